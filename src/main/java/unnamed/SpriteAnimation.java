/*
 * Draws one frame of a vertical strip: frame n is the region starting n times frameHeight px down.
 * It applies the given transform and anchor.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A strip of equal frames stacked top to bottom in one image.
 */
public class SpriteAnimation {
    private Image image;
    private int frameWidth;
    private int frameHeight;

    public SpriteAnimation(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void draw(int frame, int x, int y, int transform, int anchor, GameGraphics g) {
        // Frame 3 of 16 px frames starts at y 48, so frame must lie inside the strip.
        g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }

    public static void start() {
    }
}
