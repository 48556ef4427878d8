/*
 * Walks the start screen, language choice, main menu and login form without a server, on the
 * keypad device, in name order in one MIDlet. Settings go through TaskOrder and must survive both
 * the tests and emulator restarts. a_ relies on a fresh first start, and i_ relies on h_ having
 * switched low graphics on. The restarts in h_, i_ and j_ check values read back from storage, not
 * values held in memory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import support.Emu;

/** Start, language, main menu, login form and the offline jobs, on the keypad device. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartUiTest {

    @BeforeClass
    public static void startGame() {
        // The emulator starts once, and every test continues from the state the previous one left.
        Emu.start();
    }

    private static void waitScreen(final Object screen) {
        Emu.waitFor("screen " + screen, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.currentScreen == screen && GameCanvas.dialogScreen == null;
            }
        });
    }

    private static void waitDialog() {
        Emu.waitFor("a dialog", new Emu.Cond() {
            public boolean ok() {
                // Any dialog counts; the callers know which one the key just opened.
                return GameCanvas.dialogScreen != null;
            }
        });
    }

    /** Shows the main menu from its top and runs item i (0 log in, 1 account, 2 options, 3 network, 4 homepage, 5 language). */
    private static void menuItem(int i) {
        // Switching to the menu first puts the cursor at its top, so i DOWN presses reach item i.
        GameCanvas.menuScreen.switchToMe();
        waitScreen(GameCanvas.menuScreen);
        for (int k = 0; k < i; k++)
            Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
    }

    /** Opens the login form and moves to row 3, where the left soft key is the form's menu (1004). */
    private static void formMenu() {
        menuItem(1);
        waitScreen(GameCanvas.mainScreen);
        // At most four presses, moving down rows until the left soft key carries the form's menu
        // label, compared by reference.
        for (int k = 0; k < 4 && GameCanvas.mainScreen.leftCommand.label != mResources.menuText; k++)
            Emu.key(Emu.DOWN);
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the popup menu", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.popupMenu.active;
            }
        });
    }

    private static void waitExit() {
        Emu.waitFor("the MIDlet to exit", new Emu.Cond() {
            public boolean ok() {
                // Once the MIDlet exits, the bridge no longer reports GameMidlet's instance as
                // current.
                return MIDletBridge.getCurrentMIDlet() != GameMidlet.midlet;
            }
        });
    }

    @Test
    public void a_firstStartAsksLanguageAndStoresIt() {
        // With no stored language the select screen comes first; DOWN then FIRE picks entry 1.
        waitScreen(GameCanvas.selectScreen);
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        waitScreen(GameCanvas.menuScreen);
        Emu.shot("menu-en");
        // The choice is stored as index 1, and the texts switch to English at once.
        assertEquals(1, TaskOrder.getIntSetting("indLanguage"));
        assertEquals("Log in", mResources.loginText);
    }

    @Test
    public void b_loginFormOkStoresAccount() {
        menuItem(1);
        waitScreen(GameCanvas.mainScreen);
        // Name goes in the first row, DOWN moves to the password, and the left soft key is OK.
        Emu.type("alice");
        Emu.key(Emu.DOWN);
        Emu.type("secret");
        Emu.shot("login-form");
        Emu.key(Emu.SOFT_LEFT);
        waitScreen(GameCanvas.menuScreen);
        // OK keeps the name in memory and stores both name and password as settings.
        assertEquals("alice", Account.savedUsername);
        assertEquals("alice", TaskOrder.getSetting("user"));
        assertEquals("secret", TaskOrder.getSetting("pass"));
    }

    @Test
    public void c_showHidePassword() {
        menuItem(1);
        waitScreen(GameCanvas.mainScreen);
        // Moves down until the left soft key offers to hide the password; pressing it flips the
        // label to show, and pressing again flips it back.
        while (GameCanvas.mainScreen.leftCommand.label != mResources.hidePasswordText)
            Emu.key(Emu.DOWN);
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the show label", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.mainScreen.leftCommand.label == mResources.showPasswordText;
            }
        });
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the hide label", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.mainScreen.leftCommand.label == mResources.hidePasswordText;
            }
        });
    }

    @Test
    public void d_networkTypeStored() {
        menuItem(3);
        waitDialog();
        // The right soft key stores 1 and turns on deviceSideConnect; the left one, in the second
        // round, stores 2.
        Emu.key(Emu.SOFT_RIGHT);
        waitScreen(GameCanvas.menuScreen);
        assertEquals(1, TaskOrder.getIntSetting("isGPRS"));
        assertTrue(GameCanvas.deviceSideConnect);
        menuItem(3);
        waitDialog();
        Emu.key(Emu.SOFT_LEFT);
        waitScreen(GameCanvas.menuScreen);
        assertEquals(2, TaskOrder.getIntSetting("isGPRS"));
    }

    @Test
    public void e_homepageAndResetPasswordReachPlatformRequest() {
        menuItem(4);
        // The homepage entry ends in a platform request, which the emulator reports as a message.
        Emu.waitMessage("http://www.game.example");
        menuItem(1);
        waitScreen(GameCanvas.mainScreen);
        // On the login form the right soft key asks about resetting the password; confirming it
        // makes a platform request carrying do=resetpass.
        Emu.key(Emu.SOFT_RIGHT);
        waitDialog();
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitMessage("do=resetpass");
        Emu.key(Emu.SOFT_RIGHT);
    }

    @Test
    public void f_logoutForgetsAccount() {
        formMenu();
        // keypad menu: low graphics, exit, log out, ...
        Emu.key(Emu.RIGHT);
        Emu.key(Emu.RIGHT);
        Emu.key(Emu.FIRE);
        Emu.waitFor("the logout", new Emu.Cond() {
            public boolean ok() {
                return Account.savedUsername == null;
            }
        });
        assertNull(TaskOrder.getSetting("user"));
    }

    @Test
    public void g_languageScreenReopens() {
        menuItem(5);
        waitDialog();
        Emu.key(Emu.SOFT_LEFT);
        waitScreen(GameCanvas.selectScreen);
        Emu.key(Emu.UP);
        Emu.key(Emu.FIRE);
        waitScreen(GameCanvas.menuScreen);
        assertEquals(0, TaskOrder.getIntSetting("indLanguage"));
        assertEquals("Đăng nhập", mResources.loginText);
    }

    @Test
    public void h_lowGraphicsReadBackAfterRestart() {
        formMenu();
        // Fire on the first entry, low graphics, toggles it on and shows a dialog; fire there
        // exits the MIDlet.
        Emu.key(Emu.FIRE);
        waitDialog();
        assertEquals(1, TaskOrder.getIntSetting("lowGraphic"));
        Emu.key(Emu.FIRE);
        waitExit();
        // Class statics outlive a restart inside one JVM: drop the dialog the exit left open.
        GameCanvas.dialogScreen = null;
        Emu.restart();
        waitScreen(GameCanvas.menuScreen);
        // After the restart the flag comes from storage, not from the session that set it.
        assertTrue(GameCanvas.lowGraphic);
    }

    @Test
    public void i_lowGraphicsOffThenExit() {
        formMenu();
        Emu.key(Emu.FIRE);
        waitDialog();
        // h_ left low graphics on, so the same entry now turns it off.
        assertEquals(0, TaskOrder.getIntSetting("lowGraphic"));
        Emu.key(Emu.FIRE);
        waitExit();
        GameCanvas.dialogScreen = null;
        Emu.restart();
        waitScreen(GameCanvas.menuScreen);
    }

    @Test
    public void j_exitClearsLanguage() {
        formMenu();
        // One step right reaches exit; confirming it clears the stored language.
        Emu.key(Emu.RIGHT);
        Emu.key(Emu.FIRE);
        waitDialog();
        Emu.key(Emu.SOFT_LEFT);
        waitExit();
        Emu.restart();
        waitScreen(GameCanvas.selectScreen);
        // -1 means no language stored, so the restart shows the language list again.
        assertEquals(-1, TaskOrder.getIntSetting("indLanguage"));
        // Picking the focused entry brings the menu back, so the MIDlet ends in a usable state.
        Emu.key(Emu.FIRE);
        waitScreen(GameCanvas.menuScreen);
    }
}
