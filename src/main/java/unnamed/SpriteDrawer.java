package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class SpriteDrawer {
    public static int[][] frameSizes;
    public static void draw(GameGraphics p0, int p1, int p2, int p3, int p4, int p5) {
    }
    public static void drawFrame(GameGraphics p0, int p1, int p2, int p3, int p4, int p5) {
    }
    public static void drawImage(GameGraphics p0, int p1, int p2, int p3, int p4, int p5) {
    }
    public static void drawSmallImage(GameGraphics p0, int p1, int p2, int p3, int p4, int p5) {
    }
    public static void drawSprite(GameGraphics p0, int p1, int p2, int p3, int p4, int p5) {
    }
    public static void drawSprite(GameGraphics p0, SpriteFrame p1, int p2, int p3, int p4, int p5) {
    }
    public static int frameHeight(int p0) {
        return 0;
    }
    public static int getImageHeight(int p0) {
        return 0;
    }
    public static void init() {
    }
    public static boolean isLoaded(int p0) {
        return false;
    }
}
