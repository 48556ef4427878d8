package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one lcdui Canvas on the display. It clears each frame and hands keys, pointer events and
 * paint to the game canvas.
 */
public class CanvasHost extends Canvas {
    /**
     * Must be set before this canvas goes on the display: paint and every input callback call it
     * directly.
     */
    public GameCanvas gameCanvas;
    public static CanvasHost host;

    public int getScreenHeight() {
        return getHeight();
    }

    public int getScreenWidth() {
        return getWidth();
    }

    protected void paint(Graphics g) {
        // The clip is reset to the whole screen and the screen is cleared to black, so nothing
        // from the last frame or an earlier clip remains before the game paints.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        gameCanvas.onPaint(g);
    }

    protected void keyPressed(int keyCode) {
        gameCanvas.onKeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        gameCanvas.onKeyReleased(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        gameCanvas.onPointerPressed(x, y);
    }

    protected void pointerReleased(int x, int y) {
        gameCanvas.onPointerReleased(x, y);
    }

    protected void pointerDragged(int x, int y) {
        gameCanvas.onPointerDragged(x, y);
    }
}
