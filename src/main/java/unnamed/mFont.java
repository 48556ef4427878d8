package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class mFont {
    public static mFont bigFont;
    public static mFont defaultStyle;
    public static mFont drawFont;
    public static mFont font;
    public static mFont fontAlt;
    public static mFont fontBig;
    public static mFont fontHighlight;
    public static mFont fontMedium;
    public static mFont fontNormal;
    public static mFont fontSmall;
    public static mFont fontStyle;
    public static mFont fontTiny;
    public static mFont fontTitle;
    public int height;
    public static mFont infoFont;
    public static mFont labelMetrics;
    public static mFont largeFont;
    public int lineHeight;
    public static mFont metrics;
    public static mFont monsterFont;
    public static mFont normalFont;
    public static mFont playerFont;
    public static mFont selectedFont;
    public static mFont smallFont;
    public static mFont titleFont;
    public static mFont wrapFont;
    public void draw(GameGraphics p0, String p1, int p2, int p3, int p4, mFont p5) {
    }
    public void drawString(GameGraphics p0, String p1, int p2, int p3, int p4) {
    }
    public void drawString(GameGraphics p0, String p1, int p2, int p3, int p4, mFont p5) {
    }
    public int measureWidth(String p0) {
        return 0;
    }
    public String[] splitLines(String p0, int p1) {
        return null;
    }
    public int stringWidth(String p0) {
        return 0;
    }
    public MyVector wrapText(String p0, int p1) {
        return null;
    }
}
