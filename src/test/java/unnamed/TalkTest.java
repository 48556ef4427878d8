package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameCanvas;
import standin.StandInServer;
import standin.Talk;
import support.Emu;
import support.InGame;
import support.WireClient;

/**
 * The jobs F26-F29 as a player runs them, against the stand-in: two players chat, a notice shows,
 * an NPC's menu through two levels, and the server's prompts answered (and answered wrongly). The
 * tests share one running MIDlet, standing next to the first NPC of the first map, and go in name
 * order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TalkTest {
    private static StandInServer server;
    /** The second player, on a raw socket. */
    private static WireClient bob;

    @BeforeClass
    public static void enterGame() throws Exception {
        InGame.start("amy", "Amy");
        server = InGame.server;
        InGame.enter();
        bob = new WireClient(server.getPort());
        bob.enter("bob", "Bob");
        Emu.waitFor("Bob on my map and the NPC in focus", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(bob.charId) != null && Char.getMyChar().npcFocus != null;
            }
        });
    }

    @Test
    public void a_chatBetweenTwoPlayers() throws Exception {
        final ChatController chat = ChatController.getInstance();
        // a letter opens the chat; Send goes to the other player and shows my bubble
        Emu.type("hi");
        assertTrue(chat.chatOpen);
        assertEquals("hi", chat.chatField.text);
        Emu.key(Emu.SOFT_LEFT);
        DataInputStream line = bob.read(StandInServer.CHAT);
        assertEquals(Char.getMyChar().charID, line.readInt());
        assertEquals("hi", line.readUTF());
        assertEquals("", chat.chatField.text);
        assertNotNull("my bubble", Char.getMyChar().chatPopup);
        // Back leaves the chat open while the field holds text, and closes it once empty
        Emu.type("x");
        Emu.key(Emu.SOFT_RIGHT);
        assertTrue(chat.chatOpen);
        Emu.key(8);
        Emu.key(Emu.SOFT_RIGHT);
        assertFalse(chat.chatOpen);
        // the other player's line shows over that player
        WireClient.Body b = new WireClient.Body();
        b.writeUTF("hello Amy");
        bob.send(-23, b);
        Emu.waitFor("Bob's bubble", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(bob.charId).chatPopup != null;
            }
        });
        Emu.shot("talk-chat");
    }

    @Test
    public void b_notices() throws Exception {
        openMenu();
        pick("News");
        Emu.waitFor("the ticker", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.showNotice && mResources.noticeText.startsWith("Welcome");
            }
        });
        Emu.waitFor("the notice strip", new Emu.Cond() {
            public boolean ok() throws Exception {
                return inStrip("News: the market opens at noon.");
            }
        });
        Emu.sleep(600);
        Emu.shot("talk-notice");
        // a notice that starts as the one sliding in does joins it: the joined text is held in
        // place and measured whole
        InfoMe.showMessage("Received 5 gold");
        Emu.waitFor("the notice sliding in, and the next one", new Emu.Cond() {
            public boolean ok() throws Exception {
                if (banner("state") != 0 || !"Received 5 gold".equals(banner()))
                    return false;
                InfoMe.showMessage("Received 7 gold");
                return true;
            }
        });
        assertEquals("Received 5 gold, 7 gold", banner());
        Emu.waitFor("the joined notice held in place", new Emu.Cond() {
            public boolean ok() throws Exception {
                return banner("state") == 2 && banner("offsetX") == banner("targetX") + 2
                        && banner("textWidth") == mFont.selectedFont.stringWidth(banner());
            }
        });
    }

    @Test
    public void c_npcMenuTwoLevels() throws Exception {
        int npc = Char.getMyChar().npcFocus.template.id;
        openMenu();
        assertTrue("the new entry blinks", OptionMenu.getInstance().containsName("News") && GameScr.blinkNewEntries);
        pick("Prompts 1");
        Emu.waitFor("the sub-menu", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.popupMenu.active && label(0).equals("8887");
            }
        });
        Emu.shot("talk-submenu");
        pick("8889");
        waitAnswer("29: " + npc + " 1 1");
        Emu.waitFor("the prompt", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.dialogScreen == GameCanvas.dialog;
            }
        });
        Emu.key(Emu.SOFT_RIGHT);
        // a command entry, and an entry sent without a sub-choice
        openMenu();
        assertNotNull(Char.getMyChar().npcFocus.chatPopup);
        pick("Wave");
        waitAnswer("34: 77");
        assertNull("the NPC's text taken away", Char.getMyChar().npcFocus.chatPopup);
        openMenu();
        pick("Ask");
        waitAnswer("29: " + npc + " 5 0");
        // an OK dialog the server sends closes with fire
        Emu.waitFor("the server's text", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.dialogScreen == GameCanvas.dialog;
            }
        });
        Emu.key(Emu.FIRE);
        assertEquals(null, GameCanvas.dialogScreen);
    }

    @Test
    public void d_prompts() throws Exception {
        int b = bob.charId;
        // yes and no of the choice prompts
        answer(8887, "F", "80: 7");
        answer(8887, "R", "81: 7");
        answer(8889, "F", "24: code");
        answer(8890, "F", "107: 7");
        answer(8890, "R", "107: 0");
        answer(88810, "F", "44: 7");
        answer(88810, "R", "56: ");
        answer(88812, "F", "66: " + b);
        answer(88815, "F", "47: 0 0");
        closeServerText();
        answer(88830, "F", "-30/-62: 7");
        answer(88830, "R", "-30/-60: 7");
        answer(88840, "F", "99: " + b);
        answer(88840, "R", "106: " + b);
        answer(88842, "F", "-28/-68: ");
        closeServerText();
        answer(8883, "\u0001", "92: 12 code");
        // the text prompts
        answer(88816, "bob\u0002hi there\u0001", "-22: bob | hi there");
        answer(88818, "abc\u0001", "92: 12 abc");
        answer(888181, "abc\u0001", "118: abc 12");
        answer(88829, "x\u0001", "-28/-97: 7 x");
        closeServerText();
        answer(88832, "Lions\u0001", "-28/-95: Lions");
        answer(88833, "0\u0001", "-28/-90: 0");
        answer(88834, "5\u0001", "-28/-89: 5");
        answer(88836, "F1234567\u0001", "-28/-105: 123456");
        answer(88837, "42\u0001", "-28/-103: 42");
        answer(88838, "100000\u0002123456\u0001", "-28/-104: 100000 123456");
        answer(88839, "77\u0001F", "-28/-102: 77");
        answer(88843, "Bob\u0001", "-28/-61: " + GameScr.selectedSlot + " Bob");
        answer(1608, "a\u0002b\u0001", "-21: a b | 0");
        answer(1608, "a\u0002b\u0003", "-21: a b | 1");
        answer(1700, "hey there\u0001", "92: 100 hey there " + GameScr.mapMode);
        // 8881 shows its text, 88823-88828 are the server's dialogs
        answer(8881, "\u0001", null);
        assertTrue(inStrip("code"));
        for (int id = 88823; id <= 88828; id++) {
            answer(id, "", null);
            assertEquals(GameCanvas.dialog, GameCanvas.dialogScreen);
            Emu.key(Emu.FIRE);
        }
        // the harmless mistakes each handler checks for: nothing goes to the server
        answer(88829, "\u0001", null);
        assertEquals("an empty name keeps the prompt open", GameCanvas.inputDialog, GameCanvas.dialogScreen);
        Emu.key(Emu.SOFT_RIGHT);
        answer(88832, "\u0001", null);
        assertEquals(null, GameCanvas.dialogScreen);
        answer(88833, "99999\u0001", null);
        assertTrue(inStrip(mResources.msgInvalidAmount));
        answer(88834, "0\u0001", null);
        answer(88836, "F123\u0001", null);
        assertEquals("fewer than 6 digits", GameCanvas.dialog, GameCanvas.dialogScreen);
        Emu.key(Emu.FIRE);
        answer(88838, "123\u0002123456\u0001", null);
        assertEquals(GameCanvas.dialog, GameCanvas.dialogScreen);
        Emu.key(Emu.FIRE);
        answer(88838, "100000\u0002050000\u0001", null);
        assertEquals("below 99999", GameCanvas.dialog, GameCanvas.dialogScreen);
        Emu.key(Emu.FIRE);
        answer(88839, "\u0001", null);
        assertTrue(inStrip(mResources.msgParseError));
        answer(88843, "\u0001", null);
        assertEquals(GameCanvas.dialog, GameCanvas.dialogScreen);
        Emu.key(Emu.FIRE);
        // alone on the map, a prompt names me
        bob.close();
        Emu.waitFor("Bob gone", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(bob.charId) == null;
            }
        });
        answer(88812, "F", "66: " + Char.getMyChar().charID);
    }

    // ---- helpers ----

    /** 88815, 88842 and 88829 leave their prompt (or a wait) open: the server's text replaces it,
     * and fire closes that. */
    private static void closeServerText() throws Exception {
        Emu.waitFor("the server's text", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.dialogScreen == GameCanvas.dialog && GameCanvas.dialog.focusButton.actionId == 8882
                        && !GameCanvas.dialog.waitMode;
            }
        });
        Emu.key(Emu.FIRE);
    }

    /** Fire on the focused NPC: its menu opens. */
    private static void openMenu() throws Exception {
        press(Emu.FIRE, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.popupMenu.active && label(0).equals("News");
            }
        });
    }

    /** Presses the key and waits until cond holds. */
    private static void press(int code, Emu.Cond cond) {
        Emu.key(code);
        Emu.waitFor("the key " + code + " taken", cond);
    }

    private static String label(int i) {
        return ((MenuButton) GameCanvas.popupMenu.items.elementAt(i)).label;
    }

    /** Puts the popup's choice on the entry with that label and fires it. */
    private static void pick(String label) throws Exception {
        final MenuPanel p = GameCanvas.popupMenu;
        int i = 0;
        while (!label(i).equals(label))
            i++;
        p.selectedIndex = i;
        final Object items = p.items;
        press(Emu.FIRE, new Emu.Cond() {
            public boolean ok() {
                return p.closeTimer > 0 || !p.active || p.items != items;
            }
        });
    }

    /**
     * Triggers prompt id through the NPC's menu, then runs the keys: F fire, R the right soft key,
     * \u0001 the left soft key (OK), \u0002 down to the second field, \u0003 the right soft key,
     * any other character typed. Expected is the answer the server gets, or null for none.
     */
    private static void answer(int id, String keys, String expected) throws Exception {
        String sub = String.valueOf(id);
        int entry = 1;
        while (!contains(Talk.PROMPTS[entry], id))
            entry++;
        openMenu();
        pick("Prompts " + entry);
        Emu.waitFor("the sub-menu", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.popupMenu.active && !label(0).equals("News");
            }
        });
        pick(sub);
        Emu.waitFor("prompt " + id, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.dialogScreen != null;
            }
        });
        int before = answers();
        for (int i = 0; i < keys.length(); i++) {
            char k = keys.charAt(i);
            if (k == 'F' || k == 'R' || k < 4) {
                Emu.key(k == 'F' ? Emu.FIRE : k == 'R' || k == 3 ? Emu.SOFT_RIGHT : k == 1 ? Emu.SOFT_LEFT : Emu.DOWN);
            } else {
                // a typed character reaches the dialog's field at once, without a frame
                Emu.display().keyPressed(k);
                Emu.display().keyReleased(k);
            }
        }
        if (expected != null) {
            waitAnswer(expected);
        } else {
            Emu.sleep(300);
            assertEquals("nothing sent for " + id, before, answers());
        }
    }

    private static boolean contains(int[] ids, int id) {
        for (int i = 0; ids != null && i < ids.length; i++)
            if (ids[i] == id)
                return true;
        return false;
    }

    private static int answers() {
        synchronized (server.state) {
            return server.state.answers.size();
        }
    }

    private static void waitAnswer(final String expected) {
        Emu.waitFor("the answer " + expected, new Emu.Cond() {
            public boolean ok() {
                synchronized (server.state) {
                    return server.state.answers.size() > 0
                            && server.state.answers.get(server.state.answers.size() - 1).equals(expected);
                }
            }
        });
    }

    /** The text of the notice on the strip. */
    private static String banner() throws Exception {
        Field f = NoticeBanner.class.getDeclaredField("current");
        f.setAccessible(true);
        NoticeItem n = (NoticeItem) f.get(null);
        return n == null ? null : n.text;
    }

    /** A number of the notice strip's state: state, offsetX, textWidth, targetX. */
    private static int banner(String name) throws Exception {
        Field f = NoticeBanner.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(null);
    }

    /** Whether text is on the notice strip or queued for it. */
    private static boolean inStrip(String text) throws Exception {
        String shown = banner();
        if (shown != null && shown.indexOf(text) >= 0)
            return true;
        Field f = NoticeBanner.class.getDeclaredField("queue");
        f.setAccessible(true);
        MyVector q = (MyVector) f.get(null);
        for (int i = 0; i < q.size(); i++)
            if (((NoticeItem) q.elementAt(i)).text.indexOf(text) >= 0)
                return true;
        return false;
    }
}
