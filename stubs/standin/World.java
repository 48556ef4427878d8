/*
 * Part of the STAND-IN for the game server (development and tests only; see StandInServer).
 * Its world: two maps joined by exits, with NPCs and mobs, and the handlers that put a player on
 * a map, take its position updates (command 1), relay them to the other players on that map and
 * move it through an exit (-17). The message layouts are those of the client's Controller table.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class World {

    /** Flags of tile images 1..5 (see the client's TileMap): grass top, earth, stone block, ledge, water. */
    static final int[] TILE_FLAGS = {2 | 4 | 8 | 8192, 4 | 8 | 8192, 2 | 4 | 8 | 8192, 2, 64};

    static class Exit {
        int minX, minY, maxX, maxY, toMap, toX, toY;

        Exit(int minX, int minY, int maxX, int maxY, int toMap, int toX, int toY) {
            this.minX = minX;
            this.minY = minY;
            this.maxX = maxX;
            this.maxY = maxY;
            this.toMap = toMap;
            this.toX = toX;
            this.toY = toY;
        }
    }

    static class MapDef {
        int id;
        String name;
        int bg;
        int w, h;
        byte[] tiles;
        Exit[] exits;
        /** template id, x, y */
        int[][] npcs;
        /** template id, x, y, hp, level, tier (the client's label), flags (SPEECH .. FLYING), attack range */
        int[][] mobs;
        int startX, startY;
        /** Its weather (the client's ParticleEffect kind): 0 none, 3 snow. */
        int weather;
    }

    static final byte WEATHER = -51;

    /** The flag bits of a mob, in the order the map message sends them: speech, stunned, blessed,
     * sealed, poisoned, then (after its state and tier) boss and flying. */
    static final int SPEECH = 1, STUNNED = 2, BLESSED = 4, SEALED = 8, POISONED = 16, BOSS = 32, FLYING = 64;

    static final MapDef[] MAPS = {field(), woods()};

    /** Green Field, 40 x 12 tiles: a stone wall two tiles high, a ledge a jump high, a pond, the exit east. */
    private static MapDef field() {
        MapDef m = blank(0, "Green Field", 0, 40, 12);
        fill(m, 15, 8, 15, 9, 3);
        fill(m, 20, 8, 24, 8, 4);
        fill(m, 28, 10, 31, 10, 5);
        m.exits = new Exit[]{new Exit(920, 0, 960, 288, 1, 60, 240)};
        m.npcs = new int[][]{{0, 120, 240}, {1, 520, 240}};
        m.mobs = new int[][]{{1, 400, 240, 100, 1, 0, 0, 0}, {1, 560, 192, 100, 1, 0, 0, 0}, {2, 800, 240, 150, 2, 0, 0, 0}};
        m.startX = 72;
        m.startY = 240;
        return m;
    }

    /** Old Woods, 30 x 12 tiles: a stone block, two ledges in steps, the exit west back to the field;
     * an elite mob, a talking poisoned one, a bat in the air, a guardian's mob (template 202) and
     * the boss (Combat.BOSS) beyond the block. */
    private static MapDef woods() {
        MapDef m = blank(1, "Old Woods", 2, 30, 12);
        fill(m, 8, 8, 11, 8, 4);
        fill(m, 12, 6, 15, 6, 4);
        fill(m, 24, 8, 24, 9, 3);
        m.exits = new Exit[]{new Exit(0, 0, 40, 288, 0, 880, 240)};
        m.npcs = new int[][]{{2, 300, 240}};
        m.mobs = new int[][]{{2, 450, 240, 150, 2, 1, 0, 0}, {1, 330, 144, 100, 1, 0, SPEECH | POISONED, 0},
                {3, 180, 170, 80, 2, 0, FLYING, 1}, {202, 520, 240, 200, 3, 0, 0, 0}, {Combat.BOSS, 670, 240, 500, 5, 3, BOSS, 0}};
        m.startX = 60;
        m.startY = 240;
        m.weather = 3;
        return m;
    }

    /** A map of w x h tiles with ground on its two bottom rows. */
    private static MapDef blank(int id, String name, int bg, int w, int h) {
        MapDef m = new MapDef();
        m.id = id;
        m.name = name;
        m.bg = bg;
        m.w = w;
        m.h = h;
        m.tiles = new byte[w * h];
        fill(m, 0, h - 2, w - 1, h - 2, 1);
        fill(m, 0, h - 1, w - 1, h - 1, 2);
        return m;
    }

    private static void fill(MapDef m, int x0, int y0, int x1, int y1, int tile) {
        for (int y = y0; y <= y1; y++)
            for (int x = x0; x <= x1; x++)
                m.tiles[y * m.w + x] = (byte) tile;
    }

    // ---- handlers ----

    /** Puts the player on a map at (x, y): the map to it, its arrival to the others there. */
    static void enter(StandInServer s, StandInServer.Conn c, int map, int x, int y) throws IOException {
        ServerState.Player p = c.player;
        p.map = map;
        p.x = x;
        p.y = y;
        MapDef m = MAPS[map];
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeByte(0); // no character part frames: MapData2's tables stay empty
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        c.send(StandInServer.PART_DATA, out);
        out = new StandInServer.Msg();
        out.writeShort(m.id);
        out.writeUTF(m.name);
        out.writeByte(m.bg);
        out.writeByte(m.w);
        out.writeByte(m.h);
        out.write(m.tiles);
        out.writeByte(TILE_FLAGS.length);
        for (int f : TILE_FLAGS)
            out.writeInt(f);
        out.writeByte(m.exits.length);
        for (Exit e : m.exits) {
            out.writeShort(e.minX);
            out.writeShort(e.minY);
            out.writeShort(e.maxX);
            out.writeShort(e.maxY);
        }
        out.writeShort(x);
        out.writeShort(y);
        out.writeByte(m.npcs.length);
        for (int[] n : m.npcs) {
            out.writeByte(n[0]);
            out.writeShort(n[1]);
            out.writeShort(n[2]);
        }
        out.writeByte(m.mobs.length);
        for (int i = 0; i < m.mobs.length; i++) {
            int[] b = m.mobs[i];
            out.writeShort(i);
            out.writeByte(b[0]);
            out.writeShort(b[1]);
            out.writeShort(b[2]);
            int hp = s.combat.hp(map, i);
            out.writeInt(hp);
            out.writeInt(b[3]);
            out.writeByte(b[4]);
            for (int f = SPEECH; f <= POISONED; f <<= 1)
                out.writeBoolean((b[6] & f) != 0);
            out.writeShort(b[7]);
            out.writeByte(hp > 0 ? 2 : 0); // a dead mob is not there until MOB_RESPAWN
            out.writeByte(b[5]);
            out.writeBoolean((b[6] & BOSS) != 0);
            out.writeBoolean((b[6] & FLYING) != 0);
        }
        List<StandInServer.Conn> others = othersOn(s, c, map);
        out.writeByte(others.size());
        for (StandInServer.Conn o : others)
            writeChar(s, out, o.player);
        c.send(StandInServer.MAP, out);
        out = new StandInServer.Msg();
        out.writeByte(m.weather);
        out.writeByte(60);
        c.send(WEATHER, out);
        Items.sendGround(c);
        for (StandInServer.Conn o : others) {
            StandInServer.Msg in = new StandInServer.Msg();
            writeChar(s, in, p);
            o.send(StandInServer.CHAR_IN, in);
        }
    }

    /** Command 1: my new position, relayed to the others on my map. */
    static void move(StandInServer s, StandInServer.Conn c, int x, int y) throws IOException {
        if (c.player == null)
            return;
        c.player.x = x;
        c.player.y = y;
        for (StandInServer.Conn o : othersOn(s, c, c.player.map)) {
            StandInServer.Msg out = new StandInServer.Msg();
            out.writeInt(c.player.id);
            out.writeShort(x);
            out.writeShort(y);
            o.send(StandInServer.CHAR_MOVE, out);
        }
    }

    /** -17: the exit the player stands in takes it to the next map; standing in none, it stays. */
    static void changeMap(StandInServer s, StandInServer.Conn c) throws IOException {
        ServerState.Player p = c.player;
        if (p == null)
            return;
        for (Exit e : MAPS[p.map].exits)
            if (p.x >= e.minX - 48 && p.x <= e.maxX + 48 && p.y >= e.minY && p.y <= e.maxY) {
                leave(s, c);
                enter(s, c, e.toMap, e.toX, e.toY);
                return;
            }
        enter(s, c, p.map, p.x, p.y);
    }

    /** Tells the others on the player's map that it left. */
    static void leave(StandInServer s, StandInServer.Conn c) throws IOException {
        if (c.player == null)
            return;
        for (StandInServer.Conn o : othersOn(s, c, c.player.map)) {
            StandInServer.Msg out = new StandInServer.Msg();
            out.writeInt(c.player.id);
            o.send(StandInServer.CHAR_OUT, out);
        }
    }

    private static void writeChar(StandInServer s, StandInServer.Msg out, ServerState.Player p) throws IOException {
        out.writeInt(p.id);
        out.writeUTF(p.name);
        out.writeShort(p.head);
        out.writeShort(p.body);
        out.writeShort(p.legs);
        out.writeShort(p.x);
        out.writeShort(p.y);
        out.writeByte(p.pk);
        Combat.Fighter f = s.combat.fighter(p);
        out.writeInt(f.hp);
        out.writeInt(Items.maxHp(p));
        out.writeBoolean(f.dead);
    }

    static List<StandInServer.Conn> othersOn(StandInServer s, StandInServer.Conn c, int map) {
        List<StandInServer.Conn> list = new ArrayList<StandInServer.Conn>();
        for (StandInServer.Conn o : s.connections())
            if (o != c && o.player != null && o.player.map == map)
                list.add(o);
        return list;
    }
}
