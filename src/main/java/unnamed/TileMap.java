package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The current map: a grid of 24-pixel tiles with a flag word per cell, its exits (vGo) and its
 * name. Flags: 2 the top of the tile can be stood on, 4 a wall met walking right, 8 a wall met
 * walking left, 64 water, 512/1024 breakable, 2048 deadly, 8192 a ceiling for jumps.
 */
public class TileMap {
    public static byte bgIndex;
    public static HashCache imageCache = new HashCache();
    public static int mapID;
    public static String mapName;
    public static int mapType;
    /** Background type of the map being shown, handed to GameCanvas.loadBackground. */
    public static int bgType;
    public static int offsetY;
    public static int pxh;
    public static int pxw;
    public static int size = 24;
    public static int topOffset;
    public static MyVector vGo = new MyVector();
    /** Width and height in tiles. */
    public static int tmw;
    public static int tmh;
    /** Tile image index of each cell, row by row; 0 is empty. */
    public static byte[] maps;
    /** Flag word of each cell. */
    public static int[] types;
    private static Image tileImage;

    /**
     * Reads the map part of the map message: size, cells, the flags of each tile index, then
     * the exits as pixel rectangles.
     */
    public static void readMap(DataInputStream in) throws java.io.IOException {
        tmw = in.readUnsignedByte();
        tmh = in.readUnsignedByte();
        pxw = tmw * size;
        pxh = tmh * size;
        maps = new byte[tmw * tmh];
        in.readFully(maps);
        // Flag words are read only for tile indices 1..n. Index 0 stays 0, so empty cells have no
        // flags.
        int[] flags = new int[in.readUnsignedByte() + 1];
        for (int i = 1; i < flags.length; i++)
            flags[i] = in.readInt();
        types = new int[maps.length];
        for (int i = 0; i < maps.length; i++)
            types[i] = maps[i] > 0 && maps[i] < flags.length ? flags[maps[i]] : 0;
        vGo.removeAllElements();
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            Waypoint w = new Waypoint();
            w.minX = in.readShort();
            w.minY = in.readShort();
            w.maxX = in.readShort();
            w.maxY = in.readShort();
            vGo.addElement(w);
        }
        // The tile sheet is loaded on the first map only and kept for later ones.
        if (tileImage == null)
            tileImage = GameCanvas.loadImage("/t/tiles.png");
    }

    public static int alignToTile(int px) {
        // Integer division rounds toward zero: 30 gives 24, but -5 gives 0, not -24.
        return px / size * size;
    }

    public static void clearTiles() {
        maps = null;
        types = null;
        tmw = tmh = 0;
        vGo.removeAllElements();
    }

    public static void destroyTile(int x, int y) {
        setTile(x, y, 0, 0);
    }

    private static void setTile(int x, int y, int tile, int flags) {
        // Truncating division maps x from -23 to -1 to column 0, so those pass the bounds check.
        int tx = x / size, ty = y / size;
        if (types == null || tx < 0 || ty < 0 || tx >= tmw || ty >= tmh)
            return;
        maps[ty * tmw + tx] = (byte) tile;
        types[ty * tmw + tx] = flags;
    }

    /** The top of the first standable tile at or below y in column x, or y when there is none. */
    public static int pMove(int x, int y) {
        // Steps a whole tile at a time from y. With the first standable cell in row 2, y=30 tests
        // 30 then 54 and returns 48.
        for (int py = y; py < pxh; py += size)
            if (tileTypeAt(x, py, 2))
                return alignToTile(py);
        return y;
    }

    /** Flags of the cell holding pixel (x, y); outside the map the sides are walls. */
    public static int tileTypeAt(int x, int y) {
        if (types == null)
            return 0;
        // Left and right of the map answer both wall flags; above and below answer none, so
        // falling out is not blocked.
        if (x < 0 || x >= pxw)
            return 4 | 8;
        if (y < 0 || y >= pxh)
            return 0;
        return types[y / size * tmw + x / size];
    }

    public static boolean tileTypeAt(int x, int y, int flag) {
        return (tileTypeAt(x, y) & flag) == flag;
    }

    /** Draws the cells inside the camera's view; the graphics are already in map coordinates. */
    public static void paintTiles(GameGraphics g) {
        if (maps == null)
            return;
        // The camera may sit partly off the map; the loops clamp the start at 0 and the end at the
        // last cell.
        int x0 = GameScr.cameraX / size, y0 = GameScr.camY / size;
        int x1 = Math.min(tmw - 1, (GameScr.cameraX + GameScr.screenWidth) / size);
        int y1 = Math.min(tmh - 1, (GameScr.camY + GameScr.screenHeight) / size);
        for (int ty = Math.max(0, y0); ty <= y1; ty++)
            for (int tx = Math.max(0, x0); tx <= x1; tx++) {
                int t = maps[ty * tmw + tx];
                if (t > 0 && tileImage != null)
                    g.drawRegion(tileImage, (t - 1) * size, 0, size, size, 0, tx * size, ty * size, Graphics.LEFT | Graphics.TOP);
            }
    }
}
