package unnamed;

import javax.microedition.lcdui.Image;

import main.*;

/**
 * Draws the small images (sprites) by id. frameSizes[id] is {sheet, x, y, width, height}: the
 * region of images[sheet] that holds sprite id. An id without an entry or without a loaded sheet
 * draws nothing.
 */
public class SpriteDrawer {
    public static int[][] frameSizes;
    /** The sheets frameSizes points into. */
    public static Image[] images;

    /** The region of sprite id, or null when the id or its sheet is missing. */
    private static int[] region(int id) {
        // A null row means no entry. Ids out of range count as missing and never throw.
        if (frameSizes == null || id < 0 || id >= frameSizes.length || frameSizes[id] == null) {
            return null;
        }
        int[] f = frameSizes[id];
        // A width or height of 0 or less also counts as missing, so the zero rows left by init
        // draw nothing.
        if (images == null || f[0] < 0 || f[0] >= images.length || images[f[0]] == null || f[3] <= 0 || f[4] <= 0) {
            return null;
        }
        return f;
    }

    /** transform is a Sprite transform (0 as stored, 2 mirrored); anchor as in Graphics. */
    public static void draw(GameGraphics g, int id, int x, int y, int transform, int anchor) {
        int[] f = region(id);
        if (f != null) {
            g.drawRegion(images[f[0]], f[1], f[2], f[3], f[4], transform, x, y, anchor);
        }
    }

    public static void drawSprite(GameGraphics g, SpriteFrame frame, int x, int y, int transform, int anchor) {
        if (frame != null) {
            draw(g, frame.imageId, x, y, transform, anchor);
        }
    }

    /** Height of sprite id, 0 when it has no entry. */
    public static int frameHeight(int id) {
        if (frameSizes == null || id < 0 || id >= frameSizes.length || frameSizes[id] == null) {
            return 0;
        }
        // A zero row left by init also gives 0 here.
        return frameSizes[id][4];
    }

    /**
     * An empty table for every sprite id the game names (up to 2077), so reads of a size give 0,
     * then the character part frames GameScr.partTemplates points to: sprite 2100 + 20 * part + k
     * is frame k of that part, the head, arms or legs cell of sheet 0 (/ch/parts.png); a weapon
     * part has none.
     */
    public static void init() {
        // 2700 rows, each existing and zero: the last part frame is 2100 + 20 × 29 + 19 = 2699.
        frameSizes = new int[2700][5];
        images = new Image[]{GameCanvas.loadImage("/ch/parts.png")};
        // Rows are {sheet, x, y, width, height}; the all-zero row leaves a part without a frame.
        int[][] cells = {{0, 0, 0, 20, 18}, {0, 34, 0, 22, 9}, {0, 20, 0, 14, 7}, {0, 0, 0, 0, 0}};
        for (int part = 0; part < 30; part++) {
            for (int k = 0; k < 20; k++) {
                // All 20 frames of every part of one kind share a single array, so writing into
                // one row changes them all.
                frameSizes[2100 + 20 * part + k] = cells[GameScr.partKind(part)];
            }
        }
    }

    /** True when sprite id can be drawn. */
    public static boolean isLoaded(int id) {
        // The same check draw makes before drawing.
        return region(id) != null;
    }
}
