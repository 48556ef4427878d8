package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class MobProjectile {
    public static void fire(int p0, int p1, NamedRange p2) {
    }
    public static void fire(int p0, int p1, boolean p2, short p3, int p4, int p5, int p6, Char p7) {
    }
}
