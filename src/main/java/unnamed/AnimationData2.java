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
    /** Data for part or aura id: no frames are known for it, so it stays disabled and draws nothing. */
    public AnimationData2(short id, boolean flag) {
        this.frames = new MyVector();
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
