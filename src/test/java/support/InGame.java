// The way into the game the test classes share: InGame.start(user, name) starts the stand-in on a free
// port (system property game.port) with the account user (password "pw") and its character name;
// InGame.enter() then starts the MIDlet, logs in, selects the character and waits for its map.
package support;

import java.io.IOException;

import main.GameCanvas;
import standin.ServerState;
import standin.StandInServer;
import unnamed.Account;
import unnamed.Char;
import unnamed.CharSelectScreen;
import unnamed.GameScr;
import unnamed.Service;
import unnamed.Session_ME;
import unnamed.TaskOrder;

public final class InGame {
    public static StandInServer server;
    /** The character on the stand-in. */
    public static ServerState.Player player;
    private static String user;

    private InGame() {
    }

    /** Starts the stand-in on a free port, with the account user and its character name (gender 0, head 2). */
    public static void start(String user, String name) throws IOException {
        InGame.user = user;
        // Port 0 lets the system pick a free port, and getPort() gives the one taken. The tests
        // therefore never clash with a port already in use.
        server = new StandInServer(0);
        server.start();
        System.setProperty("game.port", String.valueOf(server.getPort()));
        server.state.register(user, "pw", "");
        ServerState.Account a = server.state.find(user);
        server.state.create(a, name, 0, 2);
        player = server.state.findChar(a, name);
    }

    /**
     * Starts the MIDlet, connects and logs in as user (with the random id LoginScreen stores on a
     * fresh RMS), selects the first character and waits until it stands on its loaded map.
     */
    public static void enter() {
        Emu.start();
        GameCanvas.connect(0);
        Emu.waitFor("the session", new Emu.Cond() {
            public boolean ok() {
                return Session_ME.gI().connected;
            }
        });
        // made before the session's thread can make it too: its lazy getInstance is not thread-safe
        CharSelectScreen.getInstance();
        // Only a fresh RMS lacks the id, so a relogin keeps the id stored by the first login.
        if (TaskOrder.getSetting("random") == null)
            TaskOrder.putSetting("random", Account.randomName());
        Service.gI().sendLogin(user, "pw", "");
        Emu.waitFor("the character list", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.currentScreen == CharSelectScreen.getInstance();
            }
        });
        CharSelectScreen.getInstance().performAction(1000, null);
        Emu.waitFor("the map", new Emu.Cond() {
            public boolean ok() {
                // All three must hold. The screen can already be GameScr while the map still loads
                // or before the selected character is mine.
                return GameCanvas.currentScreen == GameScr.instance && !GameCanvas.isLoading
                        && Char.getMyChar().charID == player.id;
            }
        });
    }
}
