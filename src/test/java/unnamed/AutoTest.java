package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameCanvas;
import standin.Combat;
import standin.ServerState;
import standin.StandInServer;
import support.Emu;
import support.InGame;
import support.WireClient;

/**
 * The auto-play job G30 as a player runs it: the switches of the bag menu's Auto entry, and what
 * Char.update then does on its own against the stand-in: HP, MP and the buff potion used, the buff
 * skill cast, a dead player revived; Move's steps; the two flags kept in RMS across a restart.
 * The potions and class 6 come from the healer NPC's menu. The tests share one running MIDlet
 * and go in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoTest {
    private static StandInServer server;
    private static ServerState.Player player;

    @BeforeClass
    public static void enterGame() throws Exception {
        InGame.start("auto", "Auto");
        server = InGame.server;
        player = InGame.player;
        InGame.enter();
        // the healer's menu: a Big HP Potion (type 16, level 20), an Elixir (type 18, level 10), class 6
        final Char me = Char.getMyChar();
        // The healer stands at 520. Standing there puts it in focus so Fire can open its menu.
        standAt(520);
        Emu.waitFor("the healer in focus", new Emu.Cond() {
            public boolean ok() {
                return me.npcFocus != null && me.npcFocus.template.id == 1;
            }
        });
        String[] entries = {"Big HP Potion", "Elixir", "Learn to revive"};
        // Each purchase needs a fresh Fire, because choose() waits until the menu is closed or
        // replaced.
        for (int i = 0; i < entries.length; i++) {
            Emu.key(Emu.FIRE);
            choose(entries[i]);
        }
        Emu.waitFor("the potions, the class and its revive skill", new Emu.Cond() {
            public boolean ok() {
                // The potions land in bag slots 8 and 9. Learning the class adds its revive skill
                // (type 4) last.
                return me.arrItemBag[8] != null && me.arrItemBag[9] != null && me.charInfo.classId == 6
                        && ((EffectData) me.effects.lastElement()).template.type == 4;
            }
        });
    }

    private static Combat.Fighter fighter() {
        return server.combat.fighter(player);
    }

    /** Puts my character on the ground at x and waits until the server has the position. */
    private static void standAt(final int x) {
        Char.getMyChar().cx = x;
        Char.getMyChar().cy = 240;
        Emu.waitFor("the position on the server", new Emu.Cond() {
            public boolean ok() {
                return player.x == x && player.y == 240;
            }
        });
    }

    /** Auto HP at 20%: a mob's strike takes my HP below 20 of 100; an HP potion is used and heals. */
    @Test
    public void a_autoHp() {
        final Char me = Char.getMyChar();
        assertEquals(name(0) + "20%: " + mResources.labelOn, setAuto(name(0), "20"));
        standAt(460);
        // the nearer of the mob and the NPC beside it takes the focus; '*' moves it on to the mob
        for (int i = 0; i < 4 && me.focusMob != Monster.findMobById(0); i++) {
            Emu.sleep(200);
            Emu.key('*');
        }
        Emu.waitFor("the mob focused", new Emu.Cond() {
            public boolean ok() {
                return me.focusMob == Monster.findMobById(0) && me.currentAttack == null;
            }
        });
        // already hurt, on both sides; my hit makes the mob strike back
        fighter().hp = me.cHP = 23;
        Emu.key(Emu.FIRE);
        Emu.waitFor("the HP potion used and its HP", new Emu.Cond() {
            public boolean ok() {
                return player.bag[3].quantity == 4 && me.cHP > 50;
            }
        });
        Emu.shot("auto-hp");
        assertEquals("the big potion only names the level", 3, player.bag[8].quantity);
        // the mob dies, which ends its strikes back at me
        for (int i = 0; i < 40; i++) {
            Emu.waitFor("the skill ready", new Emu.Cond() {
                public boolean ok() {
                    return me.currentAttack == null && me.attackTarget == null && me.activeSkill.isReady();
                }
            });
            // the last hit may have landed while the skill got ready: Fire would then talk to the NPC
            if (server.combat.mobs(0)[0].hp == 0)
                break;
            Emu.key(Emu.FIRE);
        }
        assertEquals(0, server.combat.mobs(0)[0].hp);
    }

    /** Auto skill: the buff skill, whose buff is not on, is chosen (41) and cast (74) on its own. */
    @Test
    public void b_autoSkill() {
        final Char me = Char.getMyChar();
        assertEquals(name(3) + ": " + mResources.labelOn, setAuto(name(3), null));
        Emu.waitFor("the buff", new Emu.Cond() {
            public boolean ok() {
                return me.buffList.size() == 1 && ((BuffEntry) me.buffList.elementAt(0)).template.id == 1;
            }
        });
        // then the skill I had chosen is mine again, on the server too (syncSkill)
        Emu.waitFor("the first skill chosen again", new Emu.Cond() {
            public boolean ok() {
                return me.activeSkill.template.id == 0 && fighter().skill == 0;
            }
        });
        assertEquals(name(3) + ": " + mResources.labelOff, setAuto(name(3), null));
    }

    /** Auto MP at 90%: the buff skill's mana (10 of 50) takes MP below 45; an MP potion is used. */
    @Test
    public void c_autoMp() {
        final Char me = Char.getMyChar();
        // At 90% the mark is 45 of 50 MP. The buff skill costs 10, leaving 40, which is below it.
        assertEquals(50, me.mp);
        assertEquals(name(1) + "90%: " + mResources.labelOn, setAuto(name(1), "90"));
        // '#' cycles through three skills: two presses go from 0 to 2, and two more wrap back to
        // 0.
        Emu.key('#');
        Emu.key('#');
        assertEquals(2, me.activeSkill.template.id);
        Emu.key(Emu.FIRE);
        Emu.waitFor("the MP potion used and its MP", new Emu.Cond() {
            public boolean ok() {
                return player.bag[4].quantity < 4 && me.mp == 50;
            }
        });
        Emu.key('#');
        Emu.key('#');
        assertEquals(0, me.activeSkill.template.id);
    }

    /** Auto potion at level 10: the Elixir (type 18) is used while no buff of type 0 is on. */
    @Test
    public void d_autoPotion() {
        final Char me = Char.getMyChar();
        // no level typed: the message, and the switch back off
        Emu.key(Emu.SOFT_LEFT);
        choose(mResources.autoText);
        choose(name(2));
        Emu.key(Emu.SOFT_LEFT);
        assertSame(GameCanvas.dialog, GameCanvas.dialogScreen);
        assertFalse(Char.isAutoPotion);
        // Fire dismisses the message and the right soft key closes the auto list.
        Emu.key(Emu.FIRE);
        Emu.key(Emu.SOFT_RIGHT);
        assertEquals(name(2) + "10: " + mResources.labelOn, setAuto(name(2), "10"));
        Emu.waitFor("the elixir's buff", new Emu.Cond() {
            public boolean ok() {
                for (int i = 0; i < me.buffList.size(); i++)
                    if (((BuffEntry) me.buffList.elementAt(i)).template.type == 0)
                        return true;
                return false;
            }
        });
        int left = player.bag[9].quantity;
        assertTrue(left < 3);
        // While the Elixir's buff lasts, 1.5 s must pass with no further Elixir used.
        Emu.sleep(1500);
        assertEquals("none while its buff is on", left, player.bag[9].quantity);
        assertEquals(name(2) + "10: " + mResources.labelOff, setAuto(name(2), null));
    }

    /**
     * Auto target (class 6): the player I targeted when switching it on lies dead within reach;
     * my revive skill (type 4) is used on it (41, 61) and the server brings it back.
     */
    @Test
    public void e_autoTarget() throws Exception {
        final Char me = Char.getMyChar();
        WireClient rival = new WireClient(server.getPort());
        rival.enter("fallen", "Fallen");
        final int id = rival.charId;
        final ServerState.Player fallen = server.state.findChar(server.state.find("fallen"), "Fallen");
        Emu.waitFor("the other player here", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(id) != null;
            }
        });
        WireClient.Body b = new WireClient.Body();
        // Command 1 with x and y moves the wire client. Here it goes to 80, next to me at 30.
        b.writeShort(80);
        b.writeShort(240);
        rival.send(1, b);
        Emu.waitFor("the other player next to me", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(id).cx == 80;
            }
        });
        // targeted with '*' (Char.findTarget), as a player picks the one the switch watches
        for (int i = 0; i < 5 && me.targetChar == null; i++)
            Emu.key('*');
        assertEquals(id, me.targetChar.charID);
        assertEquals(name(4) + ": " + mResources.labelOn, setAuto(name(4), null));
        // Switching on takes the targeted player's id as the one to watch.
        assertEquals(id, Char.autoTargetId);
        // it falls to the mob it hits, out of my reach
        b = new WireClient.Body();
        b.writeShort(440);
        b.writeShort(240);
        rival.send(1, b);
        // With 1 HP, the mob's first blow kills it.
        server.combat.fighter(fallen).hp = 1;
        b = new WireClient.Body();
        b.writeByte(0);
        rival.send(60, b);
        Emu.waitFor("its death", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(id).statusMe == 14;
            }
        });
        assertTrue(server.combat.fighter(fallen).dead);
        // within my revive skill's reach
        standAt(460);
        Emu.waitFor("its revive", new Emu.Cond() {
            public boolean ok() {
                Char c = GameScr.findCharById(id);
                return !server.combat.fighter(fallen).dead && c.cHP > 0 && c.statusMe != 14;
            }
        });
        // the mob's blow that was on its way when it fell leaves the HP the revive sent
        Emu.sleep(1500);
        assertEquals(server.combat.fighter(fallen).hp, GameScr.findCharById(id).cHP);
        assertEquals(name(4) + ": " + mResources.labelOff, setAuto(name(4), null));
        rival.close();
    }

    /** Move: my character goes to x in steps of 50 px, each sent (1) on the ground below it. */
    @Test
    public void f_move() throws Exception {
        // From 30, the moves are 80, 130 and 180 in steps of 50, then a last short step to 200.
        standAt(30);
        WireClient watcher = new WireClient(server.getPort());
        watcher.enter("watcher", "Watcher");
        assertTrue(Char.Move(200, -1));
        int[] xs = {80, 130, 180, 200};
        for (int i = 0; i < xs.length; i++) {
            // The watcher sees each step as a CHAR_MOVE broadcast, in order.
            DataInputStream in = watcher.read(Controller.CHAR_MOVE);
            assertEquals(player.id, in.readInt());
            assertEquals(xs[i], in.readShort());
            assertEquals(240, in.readShort());
        }
        assertEquals(200, Char.getMyChar().cx);
        assertFalse("already there", Char.Move(200, -1));
        watcher.close();
    }

    /** The two flags of the auto list are stored (RMS V7ProSetting) and read back by a new start. */
    @Test
    public void z_flagsKeptAcrossRestart() throws Exception {
        assertEquals(name(5) + ": " + mResources.labelOn, setAuto(name(5), null));
        assertEquals(name(6) + ": " + mResources.labelOn, setAuto(name(6), null));
        GameCanvas.instance.performAction(8885, null);
        // The restart must wait until the old MIDlet is gone.
        Emu.waitFor("the MIDlet to exit", new Emu.Cond() {
            public boolean ok() {
                return org.microemu.MIDletBridge.getCurrentMIDlet() != main.GameMidlet.midlet;
            }
        });
        Emu.restart();
        // a new start loads Char afresh: its static initializer reads the record
        Class c = new ClassLoader(AutoTest.class.getClassLoader()) {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("unnamed.Char"))
                    return super.loadClass(name, resolve);
                try {
                    InputStream in = getParent().getResourceAsStream("unnamed/Char.class");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    for (int n; (n = in.read()) >= 0; )
                        bytes.write(n);
                    return defineClass(name, bytes.toByteArray(), 0, bytes.size());
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }.loadClass("unnamed.Char");
        // The fields are read by reflection because the fresh class differs from the Char this
        // test links to.
        assertTrue(c.getField("MuaCoLenh").getBoolean(null));
        assertTrue(c.getField("DungCoLenh").getBoolean(null));
    }

    /** The label of auto switch i, without its level and state. */
    private static String name(int i) {
        return mResources.autoNames[i];
    }

    /**
     * Bag menu (left soft key), Auto, then the switch whose label starts with name, and the level
     * typed in when it asks; returns that switch's label in the list shown again, which it closes.
     */
    private static String setAuto(final String name, String level) {
        // Otherwise the left soft key would go to an open menu or dialog instead of opening the
        // bag menu.
        Emu.waitFor("no menu or dialog", new Emu.Cond() {
            public boolean ok() {
                return !GameCanvas.popupMenu.active && GameCanvas.dialogScreen == null;
            }
        });
        Emu.key(Emu.SOFT_LEFT);
        choose(mResources.autoText);
        // The list shown again is a new object. Comparing by identity tells it from this one.
        final MyVector list = GameCanvas.popupMenu.items;
        choose(name);
        if (level != null) {
            Emu.waitFor("the level prompt", new Emu.Cond() {
                public boolean ok() {
                    return GameCanvas.dialogScreen == GameCanvas.inputDialog;
                }
            });
            ChatField field = GameCanvas.inputDialog.firstField;
            for (int i = 0; i < level.length(); i++)
                for (int tries = 0; tries < 5 && field.getText().length() <= i; tries++)
                    Emu.key(level.charAt(i));
            assertEquals(level, field.getText());
            // The left soft key confirms the level. It is retried until the prompt closes.
            for (int tries = 0; tries < 5 && GameCanvas.dialogScreen != null; tries++)
                Emu.key(Emu.SOFT_LEFT);
        }
        Emu.waitFor("the auto list again", new Emu.Cond() {
            public boolean ok() {
                // closeTimer 0 means the list is open for good, not still opening or closing.
                return GameCanvas.dialogScreen == null && GameCanvas.popupMenu.active && GameCanvas.popupMenu.items != list
                        && GameCanvas.popupMenu.closeTimer == 0 && at(name) >= 0;
            }
        });
        String label = ((MenuButton) GameCanvas.popupMenu.items.elementAt(at(name))).label;
        Emu.key(Emu.SOFT_RIGHT);
        // the list takes a few frames to close, and takes the keys until then
        Emu.waitFor("the auto list closed", new Emu.Cond() {
            public boolean ok() {
                return !GameCanvas.popupMenu.active;
            }
        });
        standAt(30); // out of the mobs' reach, and no NPC near for Fire to talk to
        return label;
    }

    /** Moves to the entry whose label starts with label and fires it. */
    private static void choose(final String label) {
        Emu.waitFor("a menu with " + label, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.popupMenu.active && GameCanvas.popupMenu.closeTimer == 0 && at(label) >= 0;
            }
        });
        final MyVector items = GameCanvas.popupMenu.items;
        // The selection only moves right, with at most 30 presses. The assert catches a label that
        // was never reached.
        for (int i = 0; i < 30 && GameCanvas.popupMenu.selectedIndex < at(label); i++)
            Emu.key(Emu.RIGHT);
        assertEquals(at(label), GameCanvas.popupMenu.selectedIndex);
        Emu.key(Emu.FIRE);
        Emu.waitFor("the menu closed or replaced", new Emu.Cond() {
            public boolean ok() {
                // The wait needs closeTimer 0 so the next key goes to the new state, not to a
                // closing menu.
                return GameCanvas.popupMenu.closeTimer == 0 && (!GameCanvas.popupMenu.active || GameCanvas.popupMenu.items != items);
            }
        });
    }

    private static int at(String label) {
        MyVector items = GameCanvas.popupMenu.items;
        // A null list gives -1. The first label with the prefix wins.
        for (int i = 0; items != null && i < items.size(); i++)
            if (((MenuButton) items.elementAt(i)).label.startsWith(label))
                return i;
        return -1;
    }
}
