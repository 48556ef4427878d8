package main;

import javax.microedition.lcdui.Graphics;

/**
 * What the lcdui canvas (CanvasHost) hands on: keys, pointer events and paint.
 */
public abstract class BaseCanvas {
    /**
     * CanvasHost forwards each lcdui key code here unchanged, one call per event.
     */
    protected abstract void onKeyPressed(int keyCode);

    protected abstract void onKeyReleased(int keyCode);

    protected abstract void onPointerPressed(int x, int y);

    protected abstract void onPointerReleased(int x, int y);

    protected abstract void onPointerDragged(int x, int y);

    protected abstract void onPaint(Graphics g);
}
