/*
 * Entry point and holder of the session's global settings. init fills host, port, the one-entry
 * server list and the language before the login path reads them. startApp builds the canvas host,
 * the game canvas and the splash, makes the host current and starts the game thread, once per run.
 */
package main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SplashScreen;
import unnamed.TaskOrder;
import unnamed.mResources;

/**
 * The MIDlet: builds the canvas and the screens, shows the splash and starts the game loop.
 * The server is read from the JVM properties game.host and game.port (default 127.0.0.1:14444).
 */
public class GameMidlet extends MIDlet {
    public static int clientId;
    public static String clientName = "";
    public static int clientType;
    public static String clientVersion = "1.8.8";
    public static String currentServer;
    public static String host;
    public static int language;
    public static GameMidlet midlet;
    public static String password;
    public static int port;
    public static String[] servers;
    public static String username;
    public static boolean worldVersion;
    private boolean started;

    public GameMidlet() {
        midlet = this;
    }

    /**
     * Always 0, so servers[getServerIndex()] is the one host that init stored.
     */
    public static int getServerIndex() {
        return 0;
    }

    /** Reads the server address and the stored language. */
    public static void init() {
        host = System.getProperty("game.host");
        if (host == null)
            host = "127.0.0.1";
        String portText = System.getProperty("game.port");
        // A game.port that is not a number makes Integer.parseInt throw NumberFormatException out
        // of init.
        port = portText == null ? 14444 : Integer.parseInt(portText);
        servers = new String[]{host};
        // A negative stored language falls back to 0 before mResources.load picks the texts.
        language = TaskOrder.getIntSetting("indLanguage");
        if (language < 0)
            language = 0;
        mResources.load(language);
    }

    public static void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void startApp() {
        // startApp can be called again after pauseApp; the started flag keeps a second call from
        // building a second canvas and thread.
        if (started)
            return;
        started = true;
        CanvasHost.host = new CanvasHost();
        GameCanvas canvas = new GameCanvas();
        GameCanvas.reloadScreenSize();
        new SplashScreen().switchToMe();
        Display.getDisplay(this).setCurrent(CanvasHost.host);
        canvas.startThread();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
