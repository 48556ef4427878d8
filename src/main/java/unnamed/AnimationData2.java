package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class AnimationData2 {
    public byte[] attackFrames;
    public byte[] castFrames;
    public boolean enabled;
    public int extraHeight;
    public int[] frameOrder;
    public int frameStride;
    public MyVector frames;
    public int height;
    public byte[] idleFrames;
    public long lastUsed;
    public boolean looping;
    public byte[] moveFrames;
    public int offsetX;
    public int offsetY;
    public int[] sequence;
    public boolean visible;
    public AnimationData2(short p0, boolean p1) {
    }
    public void draw(GameGraphics p0, int p1, int p2, int p3, int p4) {
    }
    public void drawAnim(GameGraphics p0, int p1, int p2, int p3, int p4) {
    }
    public void drawAnimOverlay(GameGraphics p0, int p1, int p2, int p3, int p4) {
    }
    public void drawOverlay(GameGraphics p0, int p1, int p2, int p3, int p4) {
    }
}
