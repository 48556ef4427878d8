package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.ServerState;
import standin.StandInServer;
import support.Emu;
import support.InGame;
import support.WireClient;

/**
 * The world jobs D17-D19 as a player runs them, against the stand-in: entering a map, moving by
 * keys and touch (and a tap on the chat's buttons not moving), another player's moves, and an exit
 * to the second map. The tests share one running MIDlet and go in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
    private static StandInServer server;
    private static ServerState.Player walker;

    @BeforeClass
    public static void enterGame() throws Exception {
        InGame.start("walker", "Walker");
        server = InGame.server;
        walker = InGame.player;
        // The tests below tap the screen, so the emulated device is the touch one.
        System.setProperty("emu.device", "touch");
        InGame.enter();
    }

    @Test
    public void a_enterMap() {
        Char me = Char.getMyChar();
        assertEquals(0, TileMap.mapID);
        assertEquals("Green Field", TileMap.mapName);
        // The map is 40 tiles of 24 px, so 960 px wide.
        assertEquals(40 * 24, TileMap.pxw);
        assertTrue("ground under the start", TileMap.tileTypeAt(me.cx, me.cy, 2));
        assertEquals(1, TileMap.vGo.size());
        assertEquals(2, GameScr.vNpc.size());
        assertEquals(3, GameScr.vMob.size());
        assertEquals(400, ((Monster) GameScr.vMob.elementAt(0)).posX);
        assertEquals(72, me.cx);
        assertTrue(Waypoint.visible);
        // my character has one head (20 x 18 px of the head colour): its weapon draws none
        Emu.waitFor("one head", new Emu.Cond() {
            public boolean ok() {
                return Emu.count(0xF0C090) == 20 * 18;
            }
        });
        Emu.shot("world-enter");
    }

    @Test
    public void b_moveByKeysAndTouch() {
        final Char me = Char.getMyChar();
        // The camera is read before the walk so the condition can tell that it moved.
        final int cameraX = GameScr.cameraX;
        hold(Emu.RIGHT, "walked right, the camera following", new Emu.Cond() {
            public boolean ok() {
                // The character starts at x 72, so it has to get more than 40 px past its start.
                return me.cx > 72 + 40 && GameScr.cameraX > cameraX;
            }
        });
        assertTrue(me.cx > GameScr.cameraX && me.cx < GameScr.cameraX + GameScr.screenWidth);
        // the stone wall at tile 15 stops the walk at its left face
        hold(Emu.RIGHT, "the wall", new Emu.Cond() {
            public boolean ok() {
                // The wall's left face is at 15 * 24 = 360; the character stops at 349, 11 px
                // short of it.
                return me.cx == 15 * 24 - 11;
            }
        });
        assertEquals(15 * 24 - 11, me.cx);
        // 240 is the ground level of this stretch, and the jump and landing checks below use it.
        assertEquals(240, me.cy);
        Emu.shot("world-wall");
        // command 1 brought the resting position to the server
        Emu.waitFor("the position on the server", new Emu.Cond() {
            public boolean ok() {
                return walker.x == me.cx && walker.y == me.cy;
            }
        });
        // a jump rises and lands again
        hold(Emu.UP, "a rise of 40 px", new Emu.Cond() {
            public boolean ok() {
                // The character has risen more than 40 px above the ground, so cy is below 200.
                return me.cy < 240 - 40;
            }
        });
        Emu.waitFor("the landing", new Emu.Cond() {
            public boolean ok() {
                return me.statusMe == 1;
            }
        });
        assertEquals(240, me.cy);
        // a tap left of the character walks it there
        final int x = me.cx;
        // Taps are in screen coordinates, so the camera is subtracted: this tap is 100 px left of
        // the character and 10 px above its feet.
        Emu.tap(x - GameScr.cameraX - 100, me.cy - GameScr.camY - 10);
        Emu.waitFor("a walk to the tap", new Emu.Cond() {
            public boolean ok() {
                // A margin of 80 px lets the walk stop up to 20 px short of the tapped point.
                return me.cx < x - 80;
            }
        });
        // the pond (tiles 28-31): walking in sinks to swimming depth, the far bank stops the
        // swimmer, a jump gets out onto it
        me.cx = 640;
        hold(Emu.RIGHT, "the far bank", new Emu.Cond() {
            public boolean ok() {
                // The far bank at tile 32 stops the swimmer at 32 * 24 - 11 = 757, sunk to 252, 12
                // px below the ground.
                return me.cx == 32 * 24 - 11 && me.cy == 252;
            }
        });
        assertTrue("swimming", me.statusMe == 10 || me.statusMe == 11);
        assertEquals(252, me.cy);
        assertEquals(32 * 24 - 11, me.cx);
        // RIGHT stays held while UP is tapped, so the jump carries the character over the bank.
        Emu.press(Emu.RIGHT);
        Emu.key(Emu.UP);
        Emu.waitFor("out on the bank", new Emu.Cond() {
            public boolean ok() {
                return me.cx > 32 * 24 && me.statusMe != 10 && me.statusMe != 11;
            }
        });
        Emu.release(Emu.RIGHT);
        Emu.waitFor("the landing", new Emu.Cond() {
            public boolean ok() {
                return me.statusMe == 1;
            }
        });
        assertEquals(240, me.cy);
    }

    /** The chat, opened by a tap on the top strip (the TextBox): taps on its Send and Back walk nowhere. */
    @Test
    public void bb_chatButtonTapsDoNotWalk() {
        final ChatController chat = ChatController.getInstance();
        int x = Char.getMyChar().cx;
        // This point lies in the top strip, which opens the TextBox.
        Emu.tap(60, 10);
        Emu.waitFor("the TextBox", new Emu.Cond() {
            public boolean ok() {
                return Emu.display().getCurrent() instanceof TextBox;
            }
        });
        TextBox box = (TextBox) Emu.display().getCurrent();
        box.setString("hi");
        // This stands in for pressing OK on the TextBox.
        Emu.display().commandAction(new Command(mResources.okText, Command.OK, 1), box);
        Emu.waitFor("the chat open", new Emu.Cond() {
            public boolean ok() {
                return chat.chatOpen && chat.chatTarget != null;
            }
        });
        Emu.tap(chat.sendButton.posX + 10, chat.sendButton.posY + 5);
        // Sending the message empties the chat field.
        assertEquals("", chat.chatField.text);
        Emu.tap(chat.backButton.posX + 10, chat.backButton.posY + 5);
        assertFalse(chat.chatOpen);
        // The pause gives any walk the taps might start time to show before the position is
        // compared.
        Emu.sleep(300);
        assertEquals(x, Char.getMyChar().cx);
    }

    @Test
    public void c_otherPlayersMoves() throws Exception {
        WireClient other = new WireClient(server.getPort());
        other.enter("other", "Other");
        final int id = other.charId;
        Emu.waitFor("the other player on my map", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(id) != null;
            }
        });
        final Char seen = GameScr.findCharById(id);
        // The other player enters at the map's start, the same x 72 as mine.
        assertEquals(72, seen.cx);
        // drawn with the body and legs the server sent, and a weapon without an image
        ServerState.Player p = server.state.findChar(server.state.find("other"), "Other");
        assertEquals(p.body, seen.bodyPart);
        assertEquals(p.legs, seen.armorPart);
        assertFalse(SpriteDrawer.isLoaded(GameScr.partTemplates[seen.weaponPart].slots[0].frameId));
        // Two moves are sent; the wait needs x 200 and no move target left, so the walk has to
        // finish at the last one.
        move(other, 150);
        move(other, 200);
        Emu.waitFor("the other player walking there", new Emu.Cond() {
            public boolean ok() {
                return seen.cx == 200 && seen.moveTarget == null;
            }
        });
        // and the other player is told of my moves
        final int x = Char.getMyChar().cx;
        hold(Emu.LEFT, "a step left", new Emu.Cond() {
            public boolean ok() {
                return Char.getMyChar().cx < x - 8;
            }
        });
        // My step reaches the other player as a CHAR_MOVE whose first int is my char id.
        assertEquals(Char.getMyChar().charID, other.read(StandInServer.CHAR_MOVE).readInt());
        other.close();
        Emu.waitFor("the other player gone", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(id) == null;
            }
        });
    }

    /** Command 1 from the other player, as Service.charMove writes it. */
    private static void move(WireClient c, int x) throws Exception {
        WireClient.Body b = new WireClient.Body();
        b.writeShort(x);
        // y 240 is the ground level of the first map.
        b.writeShort(240);
        c.send(1, b);
    }

    @Test
    public void d_changeMapThroughExit() {
        final Char me = Char.getMyChar();
        // x 880 is near the right end of the 960 px map, where the exit is.
        me.cx = 880;
        hold(Emu.RIGHT, "the exit", new Emu.Cond() {
            public boolean ok() {
                // The map change may already have ended by the time the condition is polled, so
                // either state ends the hold.
                return Char.isChangingMap || TileMap.mapID == 1;
            }
        });
        Emu.waitFor("the second map", new Emu.Cond() {
            public boolean ok() {
                return TileMap.mapID == 1;
            }
        });
        assertEquals("Old Woods", TileMap.mapName);
        assertFalse(Char.isChangingMap);
        assertEquals(60, me.cx);
        assertEquals(1, walker.map);
        assertEquals(1, GameScr.vNpc.size());
        assertEquals(5, GameScr.vMob.size());
        // with the tier, speech and status the server holds for them
        assertEquals(1, ((Monster) GameScr.vMob.elementAt(0)).tier);
        assertTrue(((Monster) GameScr.vMob.elementAt(1)).hasSpeech && ((Monster) GameScr.vMob.elementAt(1)).isPoisoned);
        assertTrue("the banner shows", Waypoint.visible);
        Emu.shot("world-second-map");
    }

    /** Holds the key down until cond holds, and 300 ms more (so what cond found has to last). */
    private static void hold(int key, String what, Emu.Cond cond) {
        Emu.press(key);
        Emu.waitFor(what, cond);
        Emu.sleep(300);
        Emu.release(key);
    }
}
