package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anchors of the drawn frames and arrows, and the background tables GameCanvas.loadBackground
 * reads: for each background type 0..16 its fill colour and, per layer 0..3, the name n of
 * /bg/bg&lt;layer&gt;&lt;n&gt;.png (-1: no image).
 */
public class ButtonSkin {
    public static int anchor = Graphics.HCENTER | Graphics.VCENTER;
    public static int topRight = Graphics.RIGHT | Graphics.TOP;
    public static int bottomLeft = Graphics.LEFT | Graphics.BOTTOM;
    public static int bottomRight = Graphics.RIGHT | Graphics.BOTTOM;
    public static int topCenter = Graphics.HCENTER | Graphics.TOP;
    /**
     * One colour per background type 0..16: 17 entries, matching bgNames.
     */
    public static int[] bgColors = {0x6ec1f0, 0x6ec1f0, 0x8fd2f5, 0x4a7fc0, 0x6ec1f0, 0x203060, 0x6ec1f0,
            0x304060, 0x101010, 0x6ec1f0, 0x2a1a10, 0x6ec1f0, 0x6ec1f0, 0x000820, 0x6ec1f0, 0x000820, 0x6ec1f0};
    /**
     * Indexed [type][layer], 17 by 4, the same type count as bgColors.
     */
    public static int[][] bgNames = new int[17][4];
}
