package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class Waypoint {
    public static boolean countdown;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    public static String subtitle;
    public static int timer;
    public static String title;
    public static boolean visible;
    public static void activate(String p0) {
    }
    public static void reset() {
    }
}
