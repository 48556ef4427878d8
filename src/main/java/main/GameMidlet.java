package main;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import unnamed.*;

public class GameMidlet extends MIDlet {
    public static int clientId;
    public static String clientName;
    public static int clientType;
    public static String clientVersion;
    public static String currentServer;
    public static String host;
    public static int language;
    public static GameMidlet midlet;
    public static String password;
    public static int port;
    public static String[] servers;
    public static String username;
    public static boolean worldVersion;
    public static int getServerIndex() {
        return 0;
    }
    public static void init() {
    }
    public static void openUrl(String p0) {
    }
    protected void startApp() {
    }
    protected void pauseApp() {
    }
    protected void destroyApp(boolean unconditional) {
    }
}
