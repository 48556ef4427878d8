package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The drawing surface every paint uses: the lcdui Graphics of the current frame.
 */
public class GameGraphics {
    /**
     * Every method forwards to this, so it must be set before any call.
     */
    public Graphics graphics;
    /** Inserted after "/x" in every image path (GameCanvas.loadImage). */
    public static String imagePrefix = "";

    public void clipRect(int x, int y, int w, int h) {
        graphics.clipRect(x, y, w, h);
    }

    /** Fills one item box of the popup menu (GameCanvas.popupMenu) in color, its top-left at (x, y). */
    public void drawColorRect(int color, int x, int y, int anchor) {
        // The colour stays set on graphics after the call.
        graphics.setColor(color);
        graphics.fillRect(x, y, GameCanvas.popupMenu.itemWidth - 2, GameCanvas.popupMenu.panelHeight - 2);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        graphics.drawImage(img, x, y, anchor);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int w, int h) {
        graphics.drawRect(x, y, w, h);
    }

    public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        graphics.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
    }

    public void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    /**
     * Static and independent of any surface, so these work outside a paint.
     */
    public static int getImageHeight(Image img) {
        return img.getHeight();
    }

    public static int getImageWidth(Image img) {
        return img.getWidth();
    }

    public int getTranslateX() {
        return graphics.getTranslateX();
    }

    public int getTranslateY() {
        return graphics.getTranslateY();
    }

    /**
     * Replaces the clip, whereas clipRect only narrows it to its intersection with the current
     * clip.
     */
    public void setClip(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
    }

    public void setColor(int color) {
        graphics.setColor(color);
    }

    public void translate(int x, int y) {
        graphics.translate(x, y);
    }
}
