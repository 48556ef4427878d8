package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class EffectManager {
    public static void addCharEffect(int p0, Char p1, int p2) {
    }
    public static void addDirEffect(int p0, int p1, int p2, int p3, byte p4) {
    }
    public static void addEffect(int p0, int p1, int p2, int p3) {
    }
    public static void addEffect(int p0, Char p1, int p2) {
    }
    public static void play(int p0, int p1, int p2, int p3) {
    }
    public static void play(int p0, int p1, int p2, int p3, byte p4) {
    }
    public static void play(int p0, Char p1, int p2) {
    }
}
