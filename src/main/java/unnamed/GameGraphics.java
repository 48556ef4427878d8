package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class GameGraphics {
    public Graphics graphics;
    public static String imagePrefix;
    public void clipRect(int p0, int p1, int p2, int p3) {
    }
    public void drawColorRect(int p0, int p1, int p2, int p3) {
    }
    public void drawFrame(Image p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) {
    }
    public void drawImage(Image p0, int p1, int p2, int p3) {
    }
    public void drawImageRegion(Image p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) {
    }
    public void drawLine(int p0, int p1, int p2, int p3) {
    }
    public void drawRect(int p0, int p1, int p2, int p3) {
    }
    public void drawRegion(Image p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) {
    }
    public void fillRect(int p0, int p1, int p2, int p3) {
    }
    public static int getImageHeight(Image p0) {
        return 0;
    }
    public static int getImageWidth(Image p0) {
        return 0;
    }
    public int getTranslateX() {
        return 0;
    }
    public int getTranslateY() {
        return 0;
    }
    public static int imageHeight(Image p0) {
        return 0;
    }
    public static int imageWidth(Image p0) {
        return 0;
    }
    public void setClip(int p0, int p1, int p2, int p3) {
    }
    public void setColor(int p0) {
    }
    public void translate(int p0, int p1) {
    }
}
