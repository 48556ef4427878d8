package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The anchor the mob parts are drawn with (lcdui BOTTOM | HCENTER = 33).
 */
public class DrawAnchor {
    /**
     * Coordinates drawn with this anchor name the bottom centre of the part.
     */
    public static int anchor = Graphics.HCENTER | Graphics.BOTTOM;
}
