package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameCanvas;
import standin.ServerState;
import standin.StandInServer;
import support.Emu;
import support.WireClient;

/**
 * The world jobs D17-D19 as a player runs them, against the stand-in: entering a map, moving by
 * keys and touch, another player's moves, and an exit to the second map. The tests share one
 * running MIDlet and go in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
    private static StandInServer server;
    private static ServerState.Player walker;

    @BeforeClass
    public static void enterGame() throws Exception {
        server = new StandInServer(0);
        server.start();
        System.setProperty("game.port", String.valueOf(server.getPort()));
        System.setProperty("emu.device", "touch");
        server.state.register("walker", "pw", "");
        ServerState.Account a = server.state.find("walker");
        server.state.create(a, "Walker", 0, 2);
        walker = server.state.findChar(a, "Walker");
        Emu.start();
        GameCanvas.connect(0);
        Emu.waitFor("the session", new Emu.Cond() {
            public boolean ok() {
                return Session_ME.gI().connected;
            }
        });
        // the login request as Service.sendLogin writes it (its random id is unset on a fresh RMS)
        DataStream m = Service.newPacket((byte) -127);
        m.dataOut.writeUTF("walker");
        m.dataOut.writeUTF("pw");
        m.dataOut.writeUTF("");
        m.dataOut.writeUTF("");
        m.dataOut.writeUTF("");
        m.dataOut.writeUTF("");
        m.dataOut.writeByte(0);
        Session_ME.gI().send(m);
        Emu.waitFor("the character list", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.currentScreen == CharSelectScreen.getInstance();
            }
        });
        CharSelectScreen.getInstance().performAction(1000, null);
        Emu.waitFor("the map", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.currentScreen == GameScr.instance && !GameCanvas.isLoading;
            }
        });
    }

    @Test
    public void a_enterMap() {
        Char me = Char.getMyChar();
        assertEquals(0, TileMap.mapID);
        assertEquals("Green Field", TileMap.mapName);
        assertEquals(40 * 24, TileMap.pxw);
        assertTrue("ground under the start", TileMap.tileTypeAt(me.cx, me.cy, 2));
        assertEquals(1, TileMap.vGo.size());
        assertEquals(2, GameScr.vNpc.size());
        assertEquals(3, GameScr.vMob.size());
        assertEquals(400, ((Monster) GameScr.vMob.elementAt(0)).posX);
        assertEquals(72, me.cx);
        assertTrue(Waypoint.visible);
        Emu.shot("world-enter");
    }

    @Test
    public void b_moveByKeysAndTouch() {
        final Char me = Char.getMyChar();
        int cameraX = GameScr.cameraX;
        hold(Emu.RIGHT, 1000);
        assertTrue("walked right", me.cx > 72 + 40);
        assertTrue("the camera follows", GameScr.cameraX > cameraX);
        assertTrue(me.cx > GameScr.cameraX && me.cx < GameScr.cameraX + GameScr.screenWidth);
        // the stone wall at tile 15 stops the walk at its left face
        hold(Emu.RIGHT, 4000);
        assertEquals(15 * 24 - 11, me.cx);
        assertEquals(240, me.cy);
        Emu.shot("world-wall");
        // command 1 brought the resting position to the server
        Emu.waitFor("the position on the server", new Emu.Cond() {
            public boolean ok() {
                return walker.x == me.cx && walker.y == me.cy;
            }
        });
        // a jump rises and lands again
        Emu.display().keyPressed(Emu.UP);
        int top = me.cy;
        for (int i = 0; i < 40; i++) {
            Emu.sleep(25);
            top = Math.min(top, me.cy);
        }
        Emu.display().keyReleased(Emu.UP);
        Emu.waitFor("the landing", new Emu.Cond() {
            public boolean ok() {
                return me.statusMe == 1;
            }
        });
        assertTrue("rose " + (240 - top), top < 240 - 40);
        assertEquals(240, me.cy);
        // a tap left of the character walks it there
        int x = me.cx;
        Emu.display().pointerPressed(x - GameScr.cameraX - 100, me.cy - GameScr.camY - 10);
        Emu.display().pointerReleased(x - GameScr.cameraX - 100, me.cy - GameScr.camY - 10);
        Emu.sleep(1500);
        assertTrue("walked to the tap", me.cx < x - 80);
        // the pond (tiles 28-31): walking in sinks to swimming depth, the far bank stops the
        // swimmer, a jump gets out onto it
        me.cx = 640;
        hold(Emu.RIGHT, 1500);
        assertTrue("swimming", me.statusMe == 10 || me.statusMe == 11);
        assertEquals(252, me.cy);
        assertEquals(32 * 24 - 11, me.cx);
        Emu.display().keyPressed(Emu.RIGHT);
        Emu.key(Emu.UP);
        Emu.sleep(1000);
        Emu.display().keyReleased(Emu.RIGHT);
        assertEquals(240, me.cy);
        assertTrue("out on the bank", me.cx > 32 * 24);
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
        assertEquals(72, seen.cx);
        move(other, 150);
        move(other, 200);
        Emu.waitFor("the other player walking there", new Emu.Cond() {
            public boolean ok() {
                return seen.cx == 200 && seen.moveTarget == null;
            }
        });
        // and the other player is told of my moves
        hold(Emu.LEFT, 500);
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
        b.writeShort(240);
        c.send(1, b);
    }

    @Test
    public void d_changeMapThroughExit() {
        final Char me = Char.getMyChar();
        me.cx = 880;
        hold(Emu.RIGHT, 1500);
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
        assertEquals(2, GameScr.vMob.size());
        assertTrue("the banner shows", Waypoint.visible);
        Emu.shot("world-second-map");
    }

    private static void hold(int key, long ms) {
        Emu.display().keyPressed(key);
        Emu.sleep(ms);
        Emu.display().keyReleased(key);
        Emu.sleep(200);
    }
}
