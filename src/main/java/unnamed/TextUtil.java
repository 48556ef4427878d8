package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class TextUtil {
    public static void playSound(int p0) {
    }
    public static String replace(String p0, String p1, String p2) {
        return null;
    }
    public static void showNotice(String p0) {
    }
    public static void showNoticeWithData(String p0, short p1) {
    }
}
