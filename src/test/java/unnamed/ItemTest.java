/*
 * Drives the game client's item handling from the player's side and checks both the client's
 * objects and the server's record after each step. enterGame starts one session for the whole
 * class, and the tests run in name order: a_ to g_, then h_dropsStayOnTheirMap, h_resetScreen,
 * itemSetRules and sortRules. Each lettered test starts from the bag the one before left, so
 * reordering or renaming them changes what the slot numbers point at. Menu input goes through
 * openMenu, open and choose, which wait on the popup menu, press keys and wait again.
 * assertSameBag polls until the server's bag or box matches the client's, slot by slot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameCanvas;
import standin.Items;
import standin.ServerState;
import standin.StandInServer;
import support.Emu;
import support.InGame;

/**
 * The item jobs of E25 as a player runs them through the bag menu (the left soft key), against
 * the stand-in, plus the sort rules and the reset screen the menu opens. The game tests share one
 * running MIDlet and go in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemTest {
    /**
     * Copied from InGame once the session starts, so that tests can read the server's view of
     * accounts without going through the client.
     */
    private static StandInServer server;
    private static ServerState.Player player;

    /**
     * The order matters: start creates the session, the two fields are read from it, and enter
     * runs before the wait. The wait holds until the bag array exists and the five equip slots are
     * in place, so no test reads an empty character.
     */
    @BeforeClass
    public static void enterGame() throws Exception {
        InGame.start("packer", "Packer");
        server = InGame.server;
        player = InGame.player;
        InGame.enter();
        Emu.waitFor("the bag", new Emu.Cond() {
            public boolean ok() {
                return Char.getMyChar().arrItemBag != null && Char.getMyChar().equipItems.length == 5;
            }
        });
    }

    /** Stacks of one kind and lock state join the first of them; then items close up in order. */
    @Test
    public void sortRules() {
        // A bare Char with no game running. The bag is null, a potion 5, sword, null, potion 3,
        // locked potion 2, expiring potion 1, sword. Only the first two potion stacks are free to
        // merge.
        Char c = new Char();
        ItemTemplate potion = template(16, true), sword = template(1, false);
        Item a = item(potion, 5), b = item(sword, 1), d = item(potion, 3), e = item(potion, 2), f = item(potion, 1);
        e.isLocked = true;
        f.isExpires = true;
        Item g = item(sword, 1);
        c.arrItemBag = new Item[]{null, a, b, null, d, e, f, g};
        // Each item's index is set to its slot first; the loop below then checks that sorting
        // rewrote every index to the item's new slot.
        for (int i = 0; i < c.arrItemBag.length; i++)
            if (c.arrItemBag[i] != null)
                c.arrItemBag[i].index = i;
        c.bagSort();
        // Traced: d's 3 joins a's 5 to make 8, and d leaves the bag. e and f keep apart because of
        // their flags, and g cannot stack because its template's isUpToUp is false. The five that
        // remain close up from slot 0, leaving three nulls.
        Item[] want = {a, b, e, f, g, null, null, null};
        for (int i = 0; i < want.length; i++) {
            assertSame("slot " + i, want[i], c.arrItemBag[i]);
            if (want[i] != null)
                assertEquals(i, want[i].index);
        }
        assertEquals(8, a.quantity);
        assertEquals("a locked stack stays apart", 2, e.quantity);
        assertEquals("an expired one too", 1, f.quantity);
        assertEquals("swords do not stack", 1, g.quantity);
        // the box follows the same rule
        c.boxItems = new Item[]{null, item(potion, 4), item(potion, 6)};
        c.boxItems[1].index = 1;
        c.boxItems[2].index = 2;
        c.boxSort();
        assertEquals(10, c.boxItems[0].quantity);
        assertNull(c.boxItems[1]);
    }

    /** Item sets: each group of three body slots (0 6 5, 2 8 7, 4 3 9) lets every worn item of it
     * switch on as many set options (amount 2) as the group has items worn, less one; the other
     * options need the upgrade; the weapon's set options follow its class. */
    @Test
    public void itemSetRules() {
        // A bare Char with its own CharInfo2. bodyItems has 16 slots so that every group slot and
        // the weapon slot can be set.
        Char c = new Char();
        c.charInfo = new CharInfo2();
        c.bodyItems = new Item[16];
        // Group 0 6 5 with two items worn allows 2 - 1 = 1 amount-2 option on each. Item 0
        // therefore gets [1, 0, 1]: its amount-3 option is on only through its upgrade of 4. Item
        // 6, at upgrade 0, gets [1].
        c.bodyItems[0] = setItem(new int[]{2, 2, 3}, 4);
        c.bodyItems[6] = setItem(new int[]{2}, 0);
        c.bodyItems[1] = setItem(new int[]{2, 2}, 0);
        c.bodyItems[1].bodyType = 1;
        c.updateItemSets();
        assertEquals("[1, 0, 1]", ranks(c.bodyItems[0]));
        assertEquals("[1]", ranks(c.bodyItems[6]));
        assertEquals("another class's weapon", "[0, 0]", ranks(c.bodyItems[1]));
        // Filling slot 5 makes the group three, so each item may switch on 3 - 1 = 2 amount-2
        // options. Item 5's third option stays off because its upgrade is 0. Setting the weapon's
        // bodyType to 0 switches on both of its options.
        c.bodyItems[5] = setItem(new int[]{2, 2, 2}, 0);
        c.bodyItems[1].bodyType = 0;
        c.updateItemSets();
        assertEquals("a full group", "[1, 1, 1]", ranks(c.bodyItems[0]));
        assertEquals("[1, 1, 0]", ranks(c.bodyItems[5]));
        assertEquals("[1, 1]", ranks(c.bodyItems[1]));
    }

    @Test
    public void a_equipChangesLookAndStats() {
        // Starting look and stats; the later asserts in this test and in b_unequip compare against
        // these values.
        final Char me = Char.getMyChar();
        assertEquals(10, me.armorPart);
        assertEquals(100, me.maxHp);
        // Labels are the bag entries' text as the menu shows it. Wearing the sword empties bag
        // slot 0, the slot the sword was read from.
        open("Wooden Sword");
        choose(mResources.useText);
        Emu.waitFor("the sword worn", new Emu.Cond() {
            public boolean ok() {
                return me.bodyItems[1] != null;
            }
        });
        assertEquals(4, me.weaponPart);
        assertNull(me.arrItemBag[0]);
        open("Cloth Armor");
        choose(mResources.useText);
        // The wait is on maxHp rather than on the body slot, because the stat change is what shows
        // that the armour has fully applied; it goes from 100 to 140.
        Emu.waitFor("the armour worn", new Emu.Cond() {
            public boolean ok() {
                return me.maxHp == 140;
            }
        });
        assertEquals("the look", 13, me.armorPart);
        // the armour is drawn in the legs' place, not as a second head (20 x 18 px of the head colour)
        Emu.waitFor("one head", new Emu.Cond() {
            public boolean ok() {
                return Emu.count(0xF0C090) == 20 * 18;
            }
        });
        assertEquals(4, me.speed);
        // A worn item's index becomes its body slot (2), and the server now records template 1 in
        // its worn slot 2.
        assertEquals(2, me.bodyItems[2].index);
        assertEquals(1, player.worn[2].template);
        Emu.shot("items-equipped");
    }

    @Test
    public void b_unequip() {
        final Char me = Char.getMyChar();
        openMenu();
        // Taking an item off goes through the worn list in the menu rather than through a bag
        // entry.
        choose(mResources.wornText);
        choose("Cloth Armor");
        Emu.waitFor("the armour in the bag", new Emu.Cond() {
            public boolean ok() {
                return me.bodyItems[2] == null;
            }
        });
        // Look and maxHp return to the values read at the start of a_, and the armour goes back to
        // bag slot 0 with its index matching that slot.
        assertEquals(10, me.armorPart);
        assertEquals(100, me.maxHp);
        assertEquals("Cloth Armor", me.arrItemBag[0].template.name);
        assertEquals(0, me.arrItemBag[0].index);
        assertEquals(1, player.bag[0].template);
        // a mount is ridden and taken off the same way (unequipMount)
        open("Pony");
        choose(mResources.useText);
        Emu.waitFor("on the pony", new Emu.Cond() {
            public boolean ok() {
                return me.equipItems[0] != null;
            }
        });
        assertEquals(6, me.speed);
        openMenu();
        choose(mResources.wornText);
        choose("Pony");
        Emu.waitFor("the pony in the bag", new Emu.Cond() {
            public boolean ok() {
                return me.equipItems[0] == null;
            }
        });
        assertEquals(4, me.speed);
        assertEquals("Pony", me.arrItemBag[1].template.name);
    }

    @Test
    public void c_boxAndBack() {
        final Char me = Char.getMyChar();
        // The label carries the quantity. The whole stack of 4 moves to box slot 0 and comes back
        // to the same bag slot 4.
        open("MP Potion x4");
        choose(mResources.toBoxText);
        Emu.waitFor("the potions in the box", new Emu.Cond() {
            public boolean ok() {
                return me.boxItems[0] != null;
            }
        });
        assertNull(me.arrItemBag[4]);
        assertEquals(4, me.boxItems[0].quantity);
        assertEquals(4, player.box[0].template);
        openMenu();
        choose(mResources.boxText);
        choose("MP Potion x4");
        Emu.waitFor("the potions back in the bag", new Emu.Cond() {
            public boolean ok() {
                return me.boxItems[0] == null;
            }
        });
        assertEquals("MP Potion", me.arrItemBag[4].template.name);
        assertEquals(4, player.bag[4].template);
    }

    @Test
    public void d_sort() {
        final Char me = Char.getMyChar();
        // bag: armour, pony, hat, HP 5, MP 4, HP 3, ring
        openMenu();
        // Traced from the bag in the comment above: HP 5 and HP 3 merge to 8 in slot 3, MP stays
        // at 4, and the ring closes up from 6 to 5. The wait needs slot 6 empty so that it passes
        // only after the ring has moved.
        choose(mResources.sortText);
        Emu.waitFor("the sorted bag", new Emu.Cond() {
            public boolean ok() {
                return me.arrItemBag[4] != null && me.arrItemBag[5] != null && me.arrItemBag[6] == null;
            }
        });
        assertEquals(8, me.arrItemBag[3].quantity);
        assertEquals("Iron Ring", me.arrItemBag[5].template.name);
        assertSameBag(me.arrItemBag, player.bag);
        // the box: two kinds in, the first taken out again leaves a gap that sorting closes
        open("Iron Ring");
        choose(mResources.toBoxText);
        open("Pony");
        choose(mResources.toBoxText);
        Emu.waitFor("two things in the box", new Emu.Cond() {
            public boolean ok() {
                return me.boxItems[1] != null;
            }
        });
        openMenu();
        choose(mResources.boxText);
        choose("Iron Ring");
        Emu.waitFor("the ring back", new Emu.Cond() {
            public boolean ok() {
                return me.boxItems[0] == null;
            }
        });
        openMenu();
        choose(mResources.boxText);
        choose(mResources.sortText);
        Emu.waitFor("the sorted box", new Emu.Cond() {
            public boolean ok() {
                return me.boxItems[0] != null;
            }
        });
        assertSameBag(me.boxItems, player.box);
    }

    @Test
    public void e_splitRefusesAWrongQuantity() {
        final Char me = Char.getMyChar();
        // no quantity typed: refused, as a wrong number is
        open("HP Potion x8");
        // The left soft key submits the quantity box; with nothing typed, the refusal dialog must
        // appear, and FIRE closes it.
        choose(mResources.splitText);
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the refusal of no quantity", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.dialogScreen == GameCanvas.dialog;
            }
        });
        Emu.key(Emu.FIRE);
        open("HP Potion x8");
        choose(mResources.splitText);
        // A quantity of 8 is the whole stack, so it is refused as well, and the server still holds
        // 8 in bag slot 3.
        Emu.key('8');
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the refusal", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.dialogScreen == GameCanvas.dialog;
            }
        });
        Emu.shot("items-split-refused");
        Emu.key(Emu.FIRE);
        assertEquals(8, player.bag[3].quantity);
        open("HP Potion x8");
        choose(mResources.splitText);
        // A split of 3 leaves 5 in slot 3 and puts the new stack of 3 in slot 5.
        Emu.key('3');
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("two stacks", new Emu.Cond() {
            public boolean ok() {
                return me.arrItemBag[3].quantity == 5;
            }
        });
        assertEquals(3, me.arrItemBag[5].quantity);
        assertSameBag(me.arrItemBag, player.bag);
    }

    @Test
    public void f_collect() {
        final Char me = Char.getMyChar();
        open("HP Potion x3");
        choose(mResources.collectText);
        // FIRE confirms the collect prompt. The 3 in slot 5 rejoin slot 3 to make 8, and
        // closeAnswer then dismisses the server's reply.
        Emu.key(Emu.FIRE);
        Emu.waitFor("one stack again", new Emu.Cond() {
            public boolean ok() {
                return me.arrItemBag[5] == null;
            }
        });
        assertEquals(8, me.arrItemBag[3].quantity);
        closeAnswer();
        open("HP Potion x8");
        // Collecting into the box moves the whole stack of 8 out of bag slot 3 into box slot 1,
        // after the pony already in slot 0.
        choose(mResources.collectBoxText);
        Emu.key(Emu.FIRE);
        Emu.waitFor("the potions in the box", new Emu.Cond() {
            public boolean ok() {
                return me.arrItemBag[3] == null;
            }
        });
        assertEquals(8, player.box[1].quantity);
        assertSameBag(me.boxItems, player.box);
        closeAnswer();
    }

    @Test
    public void g_dropAndPickUp() {
        final Char me = Char.getMyChar();
        open("Iron Ring");
        choose(mResources.dropText);
        Emu.waitFor("the ring on the ground", new Emu.Cond() {
            public boolean ok() {
                // The drop counts as landed only once it is the single entry and its state is 1.
                // The asserts below check that it lies at the character's position and that the
                // server lists it on the ground too.
                return GameScr.itemDrops.size() == 1 && ((ItemInstance) GameScr.itemDrops.elementAt(0)).state == 1;
            }
        });
        final ItemInstance ring = (ItemInstance) GameScr.itemDrops.elementAt(0);
        assertEquals(me.cx, ring.posX);
        assertEquals(me.cy, ring.posY);
        assertEquals(1, Items.ground.size());
        Emu.shot("items-dropped");
        // '*' moves the focus on to the next target until the ring has it (a mob may be closer)
        for (int i = 0; i < 8 && me.itemFocus != ring; i++) {
            Emu.sleep(200);
            if (me.itemFocus != ring)
                Emu.key('*');
        }
        assertSame(ring, me.itemFocus);
        Emu.key(Emu.FIRE);
        Emu.waitFor("the ring picked up", new Emu.Cond() {
            public boolean ok() {
                // Picking up empties the client's drops and fills receivedItems[0]; the assert
                // below checks that the focus is cleared along with the item.
                return GameScr.itemDrops.size() == 0 && GameScr.receivedItems[0] != null;
            }
        });
        assertEquals("Iron Ring", GameScr.receivedItems[0].template.name);
        assertNull("the focus goes with the item", me.itemFocus);
        assertEquals(0, Items.ground.size());
        assertSameBag(me.arrItemBag, player.bag);
        // the "received" effect played through its frames over my character, and went
        Emu.waitFor("the received effect played", new Emu.Cond() {
            public boolean ok() {
                // The effect counts as finished only when no effect is active and the frame
                // counter has reached the frame count of entry 53 in charEffects.
                return GameScr.activeEffect == null && GameScr.effectFrame == GameScr.charEffects[53].frames.length;
            }
        });
    }

    /** A drop stays on its map: the next map shows none of it, and back there it lies once. */
    @Test
    public void h_dropsStayOnTheirMap() {
        open("Iron Ring");
        choose(mResources.dropText);
        Emu.waitFor("the ring on the ground", new Emu.Cond() {
            public boolean ok() {
                return GameScr.itemDrops.size() == 1;
            }
        });
        // Setting cx to 880 puts the character where holding RIGHT carries it to map 1, as the
        // wait below requires.
        Char.getMyChar().cx = 880;
        Emu.press(Emu.RIGHT);
        Emu.waitFor("the second map without the ring", new Emu.Cond() {
            public boolean ok() {
                return TileMap.mapID == 1 && GameScr.itemDrops.size() == 0;
            }
        });
        Emu.release(Emu.RIGHT);
        Emu.shot("items-next-map");
        Emu.press(Emu.LEFT);
        Emu.waitFor("the first map with the ring", new Emu.Cond() {
            public boolean ok() {
                return TileMap.mapID == 0 && GameScr.itemDrops.size() == 1;
            }
        });
        Emu.release(Emu.LEFT);
        // The pause lets any late drop messages arrive, so the count of one also shows that going
        // back did not add the ring a second time.
        Emu.sleep(300);
        assertEquals(1, GameScr.itemDrops.size());
    }

    // ---- helpers ----

    /** A worn item with options of the given amounts, at the given upgrade. */
    private static Item setItem(int[] amounts, int upgrade) {
        // Every option starts at rank 5, so any 0 or 1 read later must have been written by
        // updateItemSets.
        Item item = new Item();
        item.upgrade = upgrade;
        item.options = new MyVector();
        for (int i = 0; i < amounts.length; i++) {
            LevelEntry option = new LevelEntry();
            option.template = new ItemTemplate();
            option.template.amount = amounts[i];
            option.rank = 5;
            item.options.addElement(option);
        }
        return item;
    }

    private static String ranks(Item item) {
        // Formats the ranks as, for example, "[1, 0, 1]", so that whole items can be compared in
        // one assertEquals.
        StringBuffer b = new StringBuffer("[");
        for (int i = 0; i < item.options.size(); i++)
            b.append(i > 0 ? ", " : "").append(((LevelEntry) item.options.elementAt(i)).rank);
        return b.append("]").toString();
    }

    private static ItemTemplate template(int type, boolean stacks) {
        // isUpToUp is set as the stacking flag; sortRules passes false for the sword, which then
        // never merges.
        ItemTemplate t = new ItemTemplate();
        t.type = type;
        t.isUpToUp = stacks;
        return t;
    }

    private static Item item(ItemTemplate t, int quantity) {
        Item i = new Item();
        i.template = t;
        i.quantity = quantity;
        return i;
    }

    /** The bag menu's Register: the reset screen registers on the session I play on; Close is a
     * new game screen. */
    @Test
    public void h_resetScreen() {
        final GameScr old = GameScr.instance;
        // The register entry replaces the current screen with GameCanvas.mainScreen at once, so
        // the assertSame needs no wait.
        open(mResources.registerText);
        assertSame(GameCanvas.mainScreen, GameCanvas.currentScreen);
        Emu.type("newbie");
        Emu.key(Emu.DOWN);
        Emu.type("pw2");
        Emu.key(Emu.DOWN);
        Emu.type("pw2");
        // Name, password and repeat fill three fields, moved between with DOWN. The first soft key
        // submits them, and the second confirms registering without an email.
        Emu.key(Emu.SOFT_LEFT);
        Emu.key(Emu.SOFT_LEFT); // no email: register anyway
        Emu.waitFor("the server's answer", new Emu.Cond() {
            public boolean ok() {
                // The dialog first shows in waitMode while the request is out; the wait passes
                // only once the reply has replaced it.
                return GameCanvas.dialogScreen == GameCanvas.dialog && !GameCanvas.dialog.waitMode;
            }
        });
        assertEquals("pw2", server.state.find("newbie").pass);
        Emu.key(Emu.FIRE);
        // FIRE closes the reply, and the right soft key closes the screen. A new GameScr instance,
        // not the one saved in old, must become current.
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor("a new game screen", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.currentScreen == GameScr.instance && GameScr.instance != old;
            }
        });
    }

    /** Waits until the stand-in holds the same items in the same slots as the client. */
    private static void assertSameBag(final Item[] mine, final Items.Item[] server) {
        Emu.waitFor("the same items on both sides", new Emu.Cond() {
            public boolean ok() {
                // Runs over the client array's length, so the server array must be at least that
                // long. A slot fails when only one side is empty, or when both hold items whose
                // template id or quantity differ.
                for (int i = 0; i < mine.length; i++)
                    if ((server[i] == null) != (mine[i] == null) || mine[i] != null
                            && (server[i].template != mine[i].template.id || server[i].quantity != mine[i].quantity))
                        return false;
                return true;
            }
        });
    }

    /** The server's answer shows in the dialog the request left open; fire closes it. */
    private static void closeAnswer() {
        Emu.waitFor("the answer", new Emu.Cond() {
            public boolean ok() {
                // The reply is told apart from the confirm prompt by its missing left button.
                return GameCanvas.dialogScreen == GameCanvas.dialog && GameCanvas.dialog.leftButton == null;
            }
        });
        Emu.key(Emu.FIRE);
    }

    /** Opens the bag with the left soft key. */
    private static void openMenu() {
        // Waits until no menu or dialog is showing, so that the key press below is not taken by
        // one that is still closing.
        Emu.waitFor("no menu or dialog", new Emu.Cond() {
            public boolean ok() {
                return !GameCanvas.popupMenu.active && GameCanvas.dialogScreen == null;
            }
        });
        // The menu counts as opened only when its items vector is a new object. A menu left active
        // with the old list does not pass the wait.
        final MyVector before = GameCanvas.popupMenu.items;
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the bag menu", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.popupMenu.active && GameCanvas.popupMenu.items != before;
            }
        });
    }

    /** Opens the bag and picks the entry with that label. */
    private static void open(String label) {
        openMenu();
        choose(label);
    }

    /** Moves to the entry with that label and fires it; waits for the menu it opens, if any. */
    private static void choose(final String label) {
        Emu.waitFor("a menu with " + label, new Emu.Cond() {
            public boolean ok() {
                MyVector items = GameCanvas.popupMenu.items;
                // An entry counts only while the menu is active and its closeTimer is 0, so a menu
                // that is closing is never chosen from.
                for (int i = 0; GameCanvas.popupMenu.active && GameCanvas.popupMenu.closeTimer == 0 && i < items.size(); i++)
                    if (((MenuButton) items.elementAt(i)).label.equals(label))
                        return true;
                return false;
            }
        });
        final MyVector items = GameCanvas.popupMenu.items;
        int at = -1;
        // If several entries carry the same label, the last one is taken, because at is
        // overwritten on each match.
        for (int i = 0; i < items.size(); i++)
            if (((MenuButton) items.elementAt(i)).label.equals(label))
                at = i;
        assertTrue("no entry " + label, at >= 0);
        // Presses RIGHT once per entry from the first, so selection must start at index 0; the
        // selectedIndex assert checks this before FIRE.
        for (int i = 0; i < at; i++)
            Emu.key(Emu.RIGHT);
        assertEquals(at, GameCanvas.popupMenu.selectedIndex);
        Emu.key(Emu.FIRE);
        Emu.waitFor("the menu closed or replaced", new Emu.Cond() {
            public boolean ok() {
                // Done when the menu has finished closing, or when it is active with a new items
                // vector, as when the entry opens a submenu.
                return GameCanvas.popupMenu.closeTimer == 0 && (!GameCanvas.popupMenu.active || GameCanvas.popupMenu.items != items);
            }
        });
    }
}
