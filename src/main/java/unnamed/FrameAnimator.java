/*
 * Plays a short sprite-strip animation at a fixed point. advance steps frameIndex, and draw copies
 * that frame out of one of six GameScr trail images, chosen by type, whose frames are stacked
 * vertically. The caller pairs advance and draw each tick. frameIndex is never wrapped or capped,
 * so the caller decides when the animation ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class FrameAnimator {

    private int x;

    private int y;

    public int frameIndex = 0;

    /**
     * Picks both the frame rate in advance and the image, frame size and anchor in draw; values
     * outside 0 to 5 neither move nor draw.
     */
    private int animationType;

    private int tickCounter = 0;

    public FrameAnimator(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.animationType = type;
    }

    public final void advance() {
        if (animationType == 1) {
            // type 1: advance every 2 ticks
            tickCounter++;
            // tickCounter starts at 0, so the first call only counts and frames change on calls 2,
            // 4, 6 and so on.
            if (tickCounter % 2 == 0) {
                frameIndex++;
            }
        } else if (animationType == 0) {
            // type 0: advance every tick
            frameIndex++;
        } else if (animationType == 2 || animationType == 3
                || animationType == 4 || animationType == 5) {
            // types 2-5: advance every 2 ticks
            tickCounter++;
            if (tickCounter % 2 == 0) {
                frameIndex++;
            }
        }
    }

    public final void draw(GameGraphics g) {
        if (animationType == 0) {
            // Frame n sits at source y equal to n times the frame height; e.g. type 3 frame 4
            // reads the 8 by 8 cell at y 32. Types 2 to 5 draw 20 pixels right of and 4 below the
            // point.
            g.drawRegion(GameScr.trailImage0, 0, frameIndex * 3, 3, 3, Sprite.TRANS_NONE, x, y, 0);
        } else if (animationType == 1) {
            g.drawRegion(GameScr.trailImage1, 0, frameIndex * 20, 20, 20, Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        } else if (animationType == 2) {
            g.drawRegion(GameScr.trailImage2, 0, frameIndex * 15, 14, 15, Sprite.TRANS_NONE, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
        } else if (animationType == 3) {
            g.drawRegion(GameScr.trailImage3, 0, frameIndex << 3, 8, 8, Sprite.TRANS_NONE, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
        } else if (animationType == 4) {
            g.drawRegion(GameScr.trailImage4, 0, frameIndex << 3, 8, 8, Sprite.TRANS_NONE, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
        } else if (animationType == 5) {
            g.drawRegion(GameScr.trailImage5, 0, frameIndex * 14, 14, 14, Sprite.TRANS_NONE, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
        }
    }
}
