/*
 * Drives the client's networked flows against a StandInServer on a free loopback port, seeded with
 * three accounts before any test runs. The helpers press emulated keys through Emu and poll
 * GameCanvas statics that the session's own thread changes. Each test starts from toMainMenu,
 * which drops the session and returns to the menu. Tests run in name order, so i_, which stops the
 * server, comes last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.ServerState;
import standin.StandInServer;
import support.Emu;

/**
 * The network jobs (A6, B7, B10, B11's request, C15, C16): the client against the stand-in on a free
 * loopback port. Each test starts at the main menu, not connected.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkTest {
    /**
     * Shared by every test and also read by toMainMenu to restore the port.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getPort then gives the one actually bound.
        server = new StandInServer(0);
        server.start();
        // The chosen port is published as the game.port property before the emulator starts.
        System.setProperty("game.port", String.valueOf(server.getPort()));
        Emu.start();
        // Seeds one account per flow. dora has one character, Dora, with the 1 and 23 that c_ and
        // f_ read back as gender and head. erin has none, so e_ lands on creation. fay has an
        // email for d_.
        ServerState s = server.state;
        s.register("dora", "pw", "");
        s.create(s.find("dora"), "Dora", 1, 23);
        s.register("erin", "pw", "");
        s.register("fay", "pw", "fay@mail");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void toMainMenu() {
        // h_ points the client at a closed port, so every test puts the real one back first.
        GameMidlet.port = server.getPort();
        Emu.waitFor("a screen after the splash", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.currentScreen != null && !(GameCanvas.currentScreen instanceof SplashScreen);
            }
        });
        // Only the first start shows the language list. DOWN then FIRE picks the second entry, the
        // one StartUiTest's a_ checks for English texts, which the waits below match.
        if (GameCanvas.currentScreen == GameCanvas.selectScreen) {
            Emu.key(Emu.DOWN);
            Emu.key(Emu.FIRE);
        }
        Session_ME.gI().disconnect();
        // away from the menu first, so that the wait below sees the reset's switch to it
        GameCanvas.mainScreen.switchToMe();
        GameCanvas.instance.onLoadComplete();
        // Waiting only after the switch away means a menu left over from the last test cannot
        // satisfy this wait early.
        waitScreen(GameCanvas.menuScreen);
    }

    private static void waitScreen(final Object screen) {
        Emu.waitFor("screen " + screen, new Emu.Cond() {
            public boolean ok() {
                // An open dialog, even over the right screen, still counts as not arrived.
                return GameCanvas.currentScreen == screen && GameCanvas.dialogScreen == null;
            }
        });
    }

    /** Waits for a message dialog that shows text; returns with it closed. */
    private static void waitText(final String text) {
        Emu.waitFor("a dialog with " + text, new Emu.Cond() {
            public boolean ok() throws Exception {
                // A dialog in waitMode is still waiting for an answer, so text matched there could
                // be replaced.
                return GameCanvas.dialogScreen == GameCanvas.dialog && !GameCanvas.dialog.waitMode
                        && shown().indexOf(text) >= 0;
            }
        });
        // Fire dismisses the message; the wait below makes sure it is gone before the caller goes
        // on.
        Emu.key(Emu.FIRE);
        waitDialogClosed();
    }

    private static String shown() throws Exception {
        // The dialog keeps its wrapped text in a private array, read here by reflection.
        Field f = MessageDialog.class.getDeclaredField("lines");
        f.setAccessible(true);
        String[] lines = (String[]) f.get(GameCanvas.dialog);
        StringBuffer b = new StringBuffer();
        // The lines are joined with single spaces, so a phrase wrapped onto two lines still
        // matches when the break fell on a space.
        for (int i = 0; i < lines.length; i++)
            b.append(lines[i]).append(' ');
        return b.toString();
    }

    private static void waitDialogClosed() {
        Emu.waitFor("the dialog to close", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.dialogScreen == null;
            }
        });
    }

    /** Stores the account as the login form's OK does, then runs the main menu's log-in. */
    private static void logIn(String user, String pass) {
        // the screens the answer shows, made before the session's thread can make them too: their
        // lazy getInstance is not thread-safe, and the waits here call it
        CharSelectScreen.getInstance();
        CreateCharScreen.getInstance();
        Account.username = user;
        Account.password = pass;
        GameCanvas.menuScreen.switchToMe();
        // Action 1 of the menu screen is the log-in, which connects using the Account fields set
        // above.
        GameCanvas.menuScreen.performAction(1, null);
    }

    /** Opens the login form's menu and runs its entry i. */
    private static void formMenu(int i) {
        // Action 2 opens the login form on mainScreen.
        GameCanvas.menuScreen.performAction(2, null);
        waitScreen(GameCanvas.mainScreen);
        // Labels are compared by reference, so this stops only on the exact menuText object. It
        // moves down rows until the left soft key is the form's menu.
        while (GameCanvas.mainScreen.leftCommand.label != mResources.menuText)
            Emu.key(Emu.DOWN);
        Emu.key(Emu.SOFT_LEFT);
        // Entries are reached by moving right. The tests use 3 for registration and 5 for the
        // forgotten password.
        for (int k = 0; k < i; k++)
            Emu.key(Emu.RIGHT);
        Emu.key(Emu.FIRE);
        Emu.waitFor("the menu closed", new Emu.Cond() {
            public boolean ok() {
                return !GameCanvas.popupMenu.active;
            }
        });
    }

    /** The name field of the create screen opens the native TextBox; this types into it and presses OK. */
    private static void enterName(String name) {
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor("the TextBox", new Emu.Cond() {
            public boolean ok() {
                return Emu.display().getCurrent() instanceof TextBox;
            }
        });
        TextBox box = (TextBox) Emu.display().getCurrent();
        box.setString(name);
        // A new OK command with the OK text is handed to the display, as if the user had chosen OK
        // in the TextBox.
        Emu.display().commandAction(new Command(mResources.okText, Command.OK, 1), box);
        Emu.waitFor("the canvas", new Emu.Cond() {
            public boolean ok() {
                return !(Emu.display().getCurrent() instanceof TextBox);
            }
        });
    }

    @Test
    public void a_registerAndTakenName() {
        // The form's rows are filled as name, a row skipped by the second DOWN, password, password
        // again and email. The two left soft key presses then send it.
        formMenu(3);
        Emu.type("robin");
        Emu.key(Emu.DOWN);
        Emu.key(Emu.DOWN);
        Emu.type("secret");
        Emu.key(Emu.DOWN);
        Emu.type("secret");
        Emu.key(Emu.DOWN);
        Emu.type("robin@mail");
        Emu.key(Emu.SOFT_LEFT);
        Emu.key(Emu.SOFT_LEFT);
        waitText("robin registered");
        // The server side is checked too: the account holds what was typed.
        ServerState.Account a = server.state.find("robin");
        assertEquals("secret", a.pass);
        assertEquals("robin@mail", a.email);
        // The same form is sent again unchanged, so the server must refuse the now existing name.
        Emu.key(Emu.SOFT_LEFT);
        Emu.key(Emu.SOFT_LEFT);
        waitText("robin is taken");
    }

    @Test
    public void b_wrongPasswordRefused() {
        logIn("dora", "nope");
        waitText("Wrong password for dora");
        // A refused login leaves the client on the main menu.
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void c_logInShowsCharacters() {
        logIn("dora", "pw");
        waitScreen(CharSelectScreen.getInstance());
        assertEquals("Dora", CharSelectScreen.getInstance().playerNames[0]);
        // The second slot stays empty because dora owns just the one character.
        assertNull(CharSelectScreen.getInstance().playerNames[1]);
        assertEquals(1, CharSelectScreen.getInstance().genders[0]);
        assertEquals(23, CharSelectScreen.getInstance().headPartIds[0]);
        // the figure has one head (20 x 18 px of the head colour): its weapon draws none
        Emu.waitFor("one head", new Emu.Cond() {
            public boolean ok() {
                // 20 × 18 = 360 pixels of that colour means exactly one head is drawn on screen.
                return Emu.count(0xF0C090) == 20 * 18;
            }
        });
        Emu.shot("net-select");
    }

    @Test
    public void d_forgotPassword() {
        formMenu(5);
        Emu.type("fay@mail");
        Emu.key(Emu.SOFT_LEFT);
        Emu.key(Emu.SOFT_LEFT);
        waitText("The password of fay was sent to fay@mail");
    }

    @Test
    public void e_emptyListOpensCreationThenCreate() {
        logIn("erin", "pw");
        waitScreen(CreateCharScreen.getInstance());
        Emu.type("dora"); // typed keys reach the name
        Emu.key(Emu.FIRE);
        // The server refuses dora as a taken name, and the create screen stays open for another
        // try.
        waitText("The name dora is taken");
        enterName("Erin");
        Emu.key(Emu.FIRE);
        waitScreen(CharSelectScreen.getInstance());
        assertEquals("Erin", CharSelectScreen.getInstance().playerNames[0]);
        assertNotNull(server.state.findChar(server.state.find("erin"), "Erin"));
    }

    @Test
    public void f_selectEntersGame() {
        logIn("dora", "pw");
        waitScreen(CharSelectScreen.getInstance());
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the game", new Emu.Cond() {
            public boolean ok() {
                // Reaching GameScr is not enough; loading must also have finished before the
                // character's fields are read.
                return GameCanvas.currentScreen == GameScr.instance && !GameCanvas.isLoading;
            }
        });
        Char me = Char.getMyChar();
        ServerState.Player dora = server.state.findChar(server.state.find("dora"), "Dora");
        assertEquals(dora.id, me.charID);
        // guildName is checked against the character name the server holds.
        assertEquals("Dora", me.guildName);
        assertEquals(1, me.charType);
        assertEquals(23, me.headPart);
        assertEquals(dora.maxHp, me.maxHp);
        assertEquals(dora.maxHp, me.cHP);
    }

    @Test
    public void g_backDisconnectsToMainMenu() {
        logIn("dora", "pw");
        waitScreen(CharSelectScreen.getInstance());
        // The right soft key on the selection screen leaves it, and the session must be closed
        // afterwards.
        Emu.key(Emu.SOFT_RIGHT);
        waitScreen(GameCanvas.menuScreen);
        assertFalse(Session_ME.gI().connected);
    }

    @Test
    public void h_failedConnectIsShown() throws Exception {
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // connect attempt fails.
        ServerSocket closed = new ServerSocket(0);
        GameMidlet.port = closed.getLocalPort();
        closed.close();
        logIn("dora", "pw");
        waitText(mResources.connectFailText);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void i_lostConnectionReturnsToMainMenu() {
        logIn("dora", "pw");
        waitScreen(CharSelectScreen.getInstance());
        Emu.sleep(600);
        // Stopping the server drops the open connection, and the client must fall back to the menu
        // on its own.
        server.stop();
        waitScreen(GameCanvas.menuScreen);
        assertFalse(Session_ME.gI().connected);
    }
}
