package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class Res {
    public static int abs(int p0) {
        return 0;
    }
    public static int angle(int p0, int p1) {
        return 0;
    }
    public static int angleOf(int p0, int p1) {
        return 0;
    }
    public static int angleTo(int p0, int p1) {
        return 0;
    }
    public static int cos(int p0) {
        return 0;
    }
    public static int distance(int p0, int p1, int p2, int p3) {
        return 0;
    }
    public static int fixAngle(int p0) {
        return 0;
    }
    public static int normalizeAngle(int p0) {
        return 0;
    }
    public static int random(int p0, int p1) {
        return 0;
    }
    public static int random(int p0) {
        return 0;
    }
    public static int randomRange(int p0, int p1) {
        return 0;
    }
    public static int scale(int p0) {
        return 0;
    }
    public static int sin(int p0) {
        return 0;
    }
}
