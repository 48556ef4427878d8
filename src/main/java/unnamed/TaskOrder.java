package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class TaskOrder {
    public int taskId;
    public static int getFlag(String p0) {
        return 0;
    }
    public static int getIntSetting(String p0) {
        return 0;
    }
    public static String getKey(String p0) {
        return null;
    }
    public static String getSetting(String p0) {
        return null;
    }
    public static void logout() {
    }
    public static void putSetting(String p0, String p1) {
    }
    public static void putSetting(String p0, int p1) {
    }
    public static int readIndex(String p0) {
        return 0;
    }
    public static byte[] realdata(String p0) {
        return null;
    }
    public static void savedata(String p0, byte[] p1) {
    }
}
