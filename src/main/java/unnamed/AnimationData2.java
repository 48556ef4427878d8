/*
 * Holds per-id animation fields for a part or an aura. The constructor ignores its arguments and
 * the four draw methods are empty, so an instance draws nothing.
 */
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
        // Only frames is set, so every other field keeps its default: null arrays, zero sizes and
        // false flags.
        this.frames = new MyVector();
    }
    /**
     * Each draw method returns at once, so callers can draw this data without a check.
     */
    public void draw(GameGraphics g, int x, int y, int frame, int transform) {
    }
    public void drawAnim(GameGraphics g, int x, int y, int frame, int transform) {
    }
    public void drawAnimOverlay(GameGraphics g, int x, int y, int frame, int transform) {
    }
    public void drawOverlay(GameGraphics g, int x, int y, int frame, int transform) {
    }
}
