package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class TileMap {
    public static byte bgIndex;
    public static HashCache imageCache;
    public static int mapID;
    public static String mapName;
    public static int mapType;
    public static int nextMapId;
    public static int offsetY;
    public static int pxh;
    public static int pxw;
    public static int size;
    public static int tileSize;
    public static int tileWidth;
    public static int topOffset;
    public static MyVector vGo;
    public static int alignToTile(int p0) {
        return 0;
    }
    public static void clearTiles() {
    }
    public static void destroySideTile(int p0, int p1) {
    }
    public static void destroyTile(int p0, int p1) {
    }
    public static int pMove(int p0, int p1) {
        return 0;
    }
    public static int tileStartPixel(int p0) {
        return 0;
    }
    public static int tileTypeAt(int p0, int p1) {
        return 0;
    }
    public static boolean tileTypeAt(int p0, int p1, int p2) {
        return false;
    }
    public static int tileYofPixel(int p0) {
        return 0;
    }
}
