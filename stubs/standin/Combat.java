/*
 * Part of the STAND-IN for the game server (development and tests only; see StandInServer).
 * Combat: the data the client's attacks read (effect and skill animations, mob templates, the
 * skills every character knows), the live mobs of each map, each character's HP and experience,
 * and the handlers of the combat requests, each read exactly as the client's Service.java writes
 * it: the attacks 60 (mob ids), 61 (char ids), 4 and 73 (mob count, mob ids, char ids), the skill
 * choice 41, the buff cast 74, the mob template request -28/-108 and the revive request -28/-69;
 * PK mode, which the NPC menu turns on and off (Talk), lets characters hit each other.
 * A ticker lets each mob strike back at the character that last hit it while that character stays
 * within reach, kills characters at 0 HP, brings dead mobs back and ends buffs. The reply layouts are those of the client's Controller table.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class Combat implements Runnable {

    // Reply ids: the same numbers as the client's Controller table.
    static final byte COMBAT_DATA = -40;
    static final byte MOB_IMAGES = -41;
    static final byte MOB_HP = -42;
    static final byte MOB_RESPAWN = -43;
    static final byte MOB_ATTACK = -44;
    static final byte EXP = -45;
    static final byte DIE = -46;
    static final byte REVIVE = -47;
    static final byte BUFF = -48;
    static final byte CHAR_HP = -49;
    static final byte CHAR_ATTACK = -39;
    static final byte CHAR_PK = -38;

    /** Effect animations (ids 0..EFFECTS-1; the client sets hit and death effects up to id 60). */
    static final int EFFECTS = 64;
    /** Skill animations (the client plays id 38 on a teleport landing). */
    static final int ANIMATIONS = 40;
    /** Mob templates: id, type, moveType, moveRange, speed, baseHp, images (the world's maps use
     * them all; 3 flies, moveType 4; the client plays 202's chase with frame 3, its recoil with 4). */
    static final int[][] MOB_TEMPLATES = {{1, 0, 1, 60, 1, 100, 3}, {2, 0, 1, 80, 2, 150, 3}, {3, 0, 4, 60, 2, 80, 3},
            {202, 0, 0, 0, 1, 200, 5}, {211, 0, 1, 40, 1, 500, 3}};
    /** The boss template (above 210, the client's boss code) and its frame tables: the pause frames,
     * two attack sets, one tile (its whole 24 x 24 image) and frames 0..10 drawn from it. */
    static final int BOSS = 211;
    static final byte[] BOSS_LOOP = {0, 1};
    static final byte[][] BOSS_ATTACKS = {{2, 3}, {2, 3}};
    static final int BOSS_FRAMES = 11;
    /** The skills every character knows: id, type, kind, buffId, cooldown ms, mana, rangeX, rangeY,
     * maxTargets, dx, dy, animation, power % (type 1 attacks, type 2 a buff cast on oneself, kind 2
     * only sends 74); the last (type 4, used on a dead character: it revives) only class 6 knows. */
    static final int[][] SKILLS = {
            {0, 1, 0, 0, 600, 0, 60, 40, 3, 100, 60, 0, 100},
            {1, 1, 0, 0, 1500, 5, 100, 60, 5, 140, 80, 1, 160},
            {2, 2, 2, 1, 6000, 10, 0, 0, 1, 100, 60, 2, 0},
            {3, 4, 0, 0, 3000, 10, 100, 60, 1, 100, 60, 0, 0}};
    /** The buff of skill 2: type 4 adds value HP each 800 ms (as the client does), for BUFF_MS. */
    static final int BUFF_TYPE = 4, BUFF_VALUE = 1, BUFF_MS = 10000;
    /** A potion: type 16 gives POTION_HP, 17 POTION_MP; 18 puts buff POTION_BUFF (type 0, which the
     * client counts as the potion's) on for BUFF_MS. */
    static final int POTION_HP = 50, POTION_MP = 30, POTION_BUFF = 100;
    /** The potion's HP and MP, server to client: int hp, int mp (the client's Controller table). */
    static final byte POTION = -50;
    static final byte SHAKE = -52;
    static final byte FLASH = -53;
    /** A mob strikes back once per MOB_ATTACK_MS; it is back RESPAWN_MS after dying. */
    static final int MOB_ATTACK_MS = 2500, RESPAWN_MS = 5000;
    /** An attack (and a mob's strike back) reaches this far from the attacker. */
    static final int REACH_X = 160, REACH_Y = 100;

    public static class Mob {
        public int id, template, x, y, hp, maxHp, level;
        long respawnAt, nextAttack;
        /** The character that hit it last, which it strikes back at. */
        ServerState.Player foe;
    }

    /** A character's fighting state. */
    public static class Fighter {
        public int hp, skill;
        public long exp, buffUntil, potionUntil, lastRegen;
        public boolean dead;
    }

    private final StandInServer s;
    private final Random random = new Random();
    private final Map<Integer, Mob[]> maps = new HashMap<Integer, Mob[]>();
    private final Map<ServerState.Player, Fighter> fighters = new IdentityHashMap<ServerState.Player, Fighter>();
    private volatile boolean stopped;
    private byte[] blankPng;

    Combat(StandInServer s) {
        this.s = s;
        Thread t = new Thread(this, "stand-in combat");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        stopped = true;
    }

    /** The live mobs of a map, made from World.MAPS the first time. */
    public synchronized Mob[] mobs(int map) {
        Mob[] m = maps.get(map);
        if (m == null) {
            int[][] defs = World.MAPS[map].mobs;
            m = new Mob[defs.length];
            for (int i = 0; i < defs.length; i++) {
                m[i] = new Mob();
                m[i].id = i;
                m[i].template = defs[i][0];
                m[i].x = defs[i][1];
                m[i].y = defs[i][2];
                m[i].hp = m[i].maxHp = defs[i][3];
                m[i].level = defs[i][4];
            }
            maps.put(map, m);
        }
        return m;
    }

    /** The HP mob i of a map has now (World.enter sends it). */
    int hp(int map, int i) {
        return mobs(map)[i].hp;
    }

    public synchronized Fighter fighter(ServerState.Player p) {
        Fighter f = fighters.get(p);
        if (f == null) {
            f = new Fighter();
            f.hp = Items.maxHp(p);
            fighters.put(p, f);
        }
        return f;
    }

    // ---- the data attacks read ----

    /** COMBAT_DATA, sent when the character enters the game, before its first map. */
    void sendData(StandInServer.Conn c) throws IOException {
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeByte(EFFECTS);
        for (int i = 0; i < EFFECTS; i++) {
            out.writeByte(4);
            for (int f = 0; f < 4; f++) {
                out.writeShort(1600 + i * 4 + f);
                out.writeShort(0);
                out.writeShort(-2 * f);
                out.writeByte(1);
            }
        }
        out.writeByte(ANIMATIONS);
        for (int i = 0; i < ANIMATIONS; i++) {
            // 0 a strike, 1 a bolt (a projectile from its third frame), 2 a buff; the rest strikes
            int kind = i < 3 ? i : 0;
            out.writeByte(1 + kind); // the hit effect is effect id kind
            for (int list = 0; list < 2; list++) {
                out.writeByte(6);
                for (int f = 0; f < 6; f++) {
                    out.writeByte(13 + f % 4);
                    out.writeByte(f == 1 ? 4 + kind : 0); // effect A: id 3 + kind
                    out.writeByte(20);
                    out.writeByte(-20);
                    out.writeByte(0);
                    out.writeByte(0);
                    out.writeByte(0);
                    out.writeByte(0);
                    out.writeByte(0);
                    out.writeByte(0);
                    out.writeByte(kind == 1 && f == 2 ? 1 : 0);
                    out.writeByte(10);
                    out.writeByte(-20);
                }
            }
        }
        out.writeByte(1); // one projectile sprite, three frames
        out.writeByte(3);
        for (int f = 0; f < 3; f++)
            out.writeShort(1590 + f);
        out.writeByte(MOB_TEMPLATES.length);
        for (int[] t : MOB_TEMPLATES) {
            out.writeShort(t[0]);
            out.writeByte(t[1]);
            out.writeByte(t[2]);
            out.writeShort(t[3]);
            out.writeByte(t[4]);
            out.writeInt(t[5]);
            if (t[0] == BOSS)
                writeBossFrames(out);
            else
                out.write(new byte[4]); // no frame tables: four counts of 0
        }
        int skills = c.player.classId == 6 ? SKILLS.length : SKILLS.length - 1;
        out.writeByte(skills);
        for (int[] k : java.util.Arrays.copyOf(SKILLS, skills)) {
            out.writeShort(k[0]);
            out.writeByte(k[1]);
            out.writeByte(k[2]);
            out.writeShort(k[3]);
            out.writeInt(k[4]);
            out.writeShort(k[5]);
            out.writeShort(k[6]);
            out.writeShort(k[7]);
            out.writeByte(k[8]);
            out.writeShort(k[9]);
            out.writeShort(k[10]);
            out.writeByte(k[11]);
        }
        c.send(COMBAT_DATA, out);
        fighter(c.player).skill = 0;
    }

    /** The boss template's frame tables, in the layout of the client's MobTemplate.read. */
    private static void writeBossFrames(StandInServer.Msg out) throws IOException {
        writeFrames(out, BOSS_LOOP);
        out.writeByte(BOSS_ATTACKS.length);
        for (byte[] set : BOSS_ATTACKS)
            writeFrames(out, set);
        out.writeByte(1); // one tile: the whole image
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(24);
        out.writeShort(24);
        out.writeByte(BOSS_FRAMES);
        for (int i = 0; i < BOSS_FRAMES; i++) {
            out.writeByte(1); // one part: that tile, centred over the mob's feet
            out.writeByte(0);
            out.writeShort(-12);
            out.writeShort(-24);
        }
    }

    private static void writeFrames(StandInServer.Msg out, byte[] frames) throws IOException {
        out.writeByte(frames.length);
        out.write(frames);
    }

    /** -28/-108: a mob template's images (its count in MOB_TEMPLATES), plain frames of one flat colour
     * (the art is missing). */
    void templateImages(StandInServer.Conn c, int template) throws IOException {
        if (blankPng == null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            BufferedImage frame = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics g = frame.getGraphics();
            g.setColor(new java.awt.Color(0x996633));
            g.fillRect(0, 0, 24, 24);
            ImageIO.write(frame, "png", png);
            blankPng = png.toByteArray();
        }
        StandInServer.Msg out = new StandInServer.Msg();
        int images = 3;
        for (int[] t : MOB_TEMPLATES)
            if (t[0] == template)
                images = t[6];
        out.writeShort(template);
        out.writeByte(images);
        for (int i = 0; i < images; i++) {
            out.writeInt(blankPng.length);
            out.write(blankPng);
        }
        c.send(MOB_IMAGES, out);
    }

    // ---- requests ----

    /** 41: the skill the character uses from now on. */
    void selectSkill(StandInServer.Conn c, int id) {
        if (c.player != null && id >= 0 && id < SKILLS.length)
            fighter(c.player).skill = id;
    }

    /**
     * 60, 61, 4 and 73: one attack on mobs and characters. 60 carries mob ids (a byte each), 61
     * char ids (an int each), 4 and 73 a mob count, the mob ids, then char ids; the ids run to the
     * end of the request.
     */
    void attack(StandInServer.Conn c, byte cmd, DataInputStream in) throws IOException {
        int mobCount = cmd == 60 ? in.available() : cmd == 61 ? 0 : in.readUnsignedByte();
        int[] mobIds = new int[mobCount];
        for (int i = 0; i < mobCount; i++)
            mobIds[i] = in.readByte();
        int[] charIds = new int[in.available() / 4];
        for (int i = 0; i < charIds.length; i++)
            charIds[i] = in.readInt();
        ServerState.Player p = c.player;
        if (p == null)
            return;
        Fighter me = fighter(p);
        int[] skill = SKILLS[me.skill];
        if (skill[1] == 4 && !me.dead) {
            // the revive: each dead character named comes back
            for (StandInServer.Conn o : s.connections())
                for (int id : charIds)
                    if (o.player != null && o.player.id == id && o.player.map == p.map)
                        revive(o);
            return;
        }
        if (me.dead || skill[12] == 0)
            return;
        relay(c, p, skill, mobIds, charIds);
        for (int id : mobIds)
            hitMob(c, p, me, skill, id);
        for (int id : charIds)
            hitChar(p, skill, id);
    }

    /** CHAR_ATTACK to the others on the map, so they see the attack and its targets. */
    private void relay(StandInServer.Conn c, ServerState.Player p, int[] skill, int[] mobIds, int[] charIds) throws IOException {
        int targetX = p.x;
        Mob[] mobs = mobs(p.map);
        if (mobIds.length > 0 && mobIds[0] >= 0 && mobIds[0] < mobs.length)
            targetX = mobs[mobIds[0]].x;
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeInt(p.id);
        out.writeByte(skill[11]);
        out.writeByte(targetX < p.x ? -1 : 1);
        out.writeByte(mobIds.length);
        for (int id : mobIds)
            out.writeShort(id);
        out.writeByte(charIds.length);
        for (int id : charIds)
            out.writeInt(id);
        for (StandInServer.Conn o : World.othersOn(s, c, p.map))
            o.send(CHAR_ATTACK, out);
    }

    /** Damage: the attacker's attack (8 + 4 per level) times the skill's power, less the target's
     * level twice, plus 0..3; at least 1. */
    private int damage(int attackerLevel, int[] skill, int targetLevel) {
        return Math.max(1, (8 + 4 * attackerLevel) * skill[12] / 100 - 2 * targetLevel + random.nextInt(4));
    }

    private void hitMob(StandInServer.Conn c, ServerState.Player p, Fighter me, int[] skill, int id) throws IOException {
        Mob[] mobs = mobs(p.map);
        if (id < 0 || id >= mobs.length)
            return;
        Mob m = mobs[id];
        int dmg;
        long gained = 0;
        synchronized (this) {
            if (m.hp <= 0 || Math.abs(m.x - p.x) > REACH_X || Math.abs(m.y - p.y) > REACH_Y)
                return;
            dmg = Math.min(m.hp, damage(p.level, skill, m.level));
            m.hp -= dmg;
            if (m.foe != p) {
                m.foe = p;
                m.nextAttack = System.currentTimeMillis() + MOB_ATTACK_MS / 2;
            }
            if (m.hp == 0) {
                m.foe = null;
                m.respawnAt = System.currentTimeMillis() + RESPAWN_MS;
                gained = 10 * m.level;
                me.exp += gained;
                while (me.exp >= 100L * p.level)
                    p.level++;
            }
        }
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeShort(m.id);
        out.writeInt(m.hp);
        out.writeInt(dmg);
        toMap(p.map, MOB_HP, out);
        if (gained > 0) {
            out = new StandInServer.Msg();
            out.writeShort(m.id);
            out.writeInt((int) gained);
            out.writeLong(me.exp);
            out.writeShort(p.level);
            c.send(EXP, out);
        }
    }

    private void hitChar(ServerState.Player p, int[] skill, int id) throws IOException {
        for (StandInServer.Conn o : s.connections()) {
            ServerState.Player t = o.player;
            if (t == null || t == p || t.id != id || t.map != p.map || p.pk != 3 && t.pk != 3
                    || Math.abs(t.x - p.x) > REACH_X || Math.abs(t.y - p.y) > REACH_Y)
                continue;
            Fighter f = fighter(t);
            int dmg;
            synchronized (this) {
                if (f.dead)
                    return;
                dmg = Math.min(f.hp, damage(p.level, skill, t.level));
                f.hp -= dmg;
            }
            StandInServer.Msg out = new StandInServer.Msg();
            out.writeInt(t.id);
            out.writeInt(f.hp);
            out.writeInt(dmg);
            toMap(t.map, CHAR_HP, out);
            if (f.hp == 0)
                die(t, f);
        }
    }

    /** PK mode (type 3) on or off, told to everyone on the map. */
    void togglePk(StandInServer.Conn c) throws IOException {
        ServerState.Player p = c.player;
        p.pk = p.pk == 3 ? 0 : 3;
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeInt(p.id);
        out.writeByte(p.pk);
        toMap(p.map, CHAR_PK, out);
    }

    /** A potion of that item type was used from the bag (Items.use). */
    void potion(StandInServer.Conn c, int type) throws IOException {
        ServerState.Player p = c.player;
        Fighter f = fighter(p);
        StandInServer.Msg out = new StandInServer.Msg();
        if (type == 18) {
            f.potionUntil = System.currentTimeMillis() + BUFF_MS;
            out.writeInt(p.id);
            out.writeShort(POTION_BUFF);
            out.writeByte(0);
            out.writeInt(0); // no regeneration: the stand-in keeps none
            out.writeBoolean(true);
            toMap(p.map, BUFF, out);
        } else if (type == 16 || type == 17) {
            int hp = 0;
            synchronized (this) {
                if (type == 16 && !f.dead)
                    f.hp += hp = Math.min(POTION_HP, Items.maxHp(p) - f.hp);
            }
            out.writeInt(hp);
            out.writeInt(type == 17 ? POTION_MP : 0);
            c.send(POTION, out);
        }
    }

    /** 74: the character casts its buff skill on itself. */
    void buff(StandInServer.Conn c) throws IOException {
        ServerState.Player p = c.player;
        if (p == null)
            return;
        Fighter f = fighter(p);
        int[] skill = SKILLS[f.skill];
        if (f.dead || skill[1] != 2)
            return;
        f.buffUntil = System.currentTimeMillis() + BUFF_MS;
        sendBuff(p, skill[3], true);
    }

    private void sendBuff(ServerState.Player p, int buffId, boolean on) throws IOException {
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeInt(p.id);
        out.writeShort(buffId);
        out.writeByte(BUFF_TYPE);
        out.writeInt(BUFF_VALUE);
        out.writeBoolean(on);
        toMap(p.map, BUFF, out);
    }

    /** -28/-69: a dead character comes back to life at its map's start, with full HP. */
    void revive(StandInServer.Conn c) throws IOException {
        ServerState.Player p = c.player;
        if (p == null)
            return;
        Fighter f = fighter(p);
        synchronized (this) {
            if (!f.dead)
                return;
            f.dead = false;
            f.hp = Items.maxHp(p);
            p.x = World.MAPS[p.map].startX;
            p.y = World.MAPS[p.map].startY;
        }
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeInt(p.id);
        out.writeShort(p.x);
        out.writeShort(p.y);
        out.writeInt(Items.maxHp(p));
        out.writeInt(p.maxMp);
        toMap(p.map, REVIVE, out);
    }

    private void die(ServerState.Player p, Fighter f) throws IOException {
        synchronized (this) {
            if (f.dead)
                return;
            f.dead = true;
        }
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeInt(p.id);
        out.writeShort(p.x);
        out.writeShort(p.y);
        toMap(p.map, DIE, out);
    }

    /** Sends the same body to every character on the map. */
    private void toMap(int map, byte id, StandInServer.Msg out) throws IOException {
        for (StandInServer.Conn o : s.connections())
            if (o.player != null && o.player.map == map)
                o.send(id, out);
    }

    // ---- the ticker ----

    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(250);
                tick(System.currentTimeMillis());
            } catch (Exception e) {
                StandInServer.log("combat: " + e);
            }
        }
    }

    /** Dead mobs come back; each living mob strikes back at its foe; buffs end. */
    void tick(long now) throws IOException {
        List<StandInServer.Conn> conns = s.connections();
        for (StandInServer.Conn c : conns) {
            ServerState.Player p = c.player;
            if (p == null)
                continue;
            Fighter f = fighter(p);
            if (f.buffUntil != 0 && now >= f.buffUntil) {
                f.buffUntil = 0;
                sendBuff(p, SKILLS[2][3], false);
            }
            synchronized (this) {
                if (f.buffUntil != 0 && !f.dead && now - f.lastRegen >= 800) {
                    f.lastRegen = now;
                    f.hp = Math.min(Items.maxHp(p), f.hp + BUFF_VALUE);
                }
            }
            if (f.potionUntil != 0 && now >= f.potionUntil) {
                f.potionUntil = 0;
                sendBuff(p, POTION_BUFF, false);
            }
            for (Mob m : mobs(p.map)) {
                boolean respawn = false;
                int dmg = 0;
                synchronized (this) {
                    if (m.hp <= 0 && now >= m.respawnAt) {
                        m.hp = m.maxHp;
                        respawn = true;
                    } else if (m.hp > 0 && m.foe == p && !f.dead && now >= m.nextAttack
                            && Math.abs(m.x - p.x) <= REACH_X && Math.abs(m.y - p.y) <= REACH_Y) {
                        m.nextAttack = now + MOB_ATTACK_MS;
                        dmg = Math.min(f.hp, Math.max(1, 3 + 2 * m.level - p.level + random.nextInt(4)));
                        f.hp -= dmg;
                    }
                }
                StandInServer.Msg out = new StandInServer.Msg();
                if (respawn) {
                    out.writeShort(m.id);
                    out.writeInt(m.hp);
                    toMap(p.map, MOB_RESPAWN, out);
                } else if (dmg > 0) {
                    out.writeShort(m.id);
                    out.writeInt(p.id);
                    out.writeInt(dmg);
                    out.writeInt(0);
                    out.writeInt(f.hp);
                    toMap(p.map, MOB_ATTACK, out);
                    // a blow of a mob above level 1 shakes the view; the killing blow flashes it
                    if (m.level > 1)
                        c.send(SHAKE, new StandInServer.Msg());
                    if (f.hp == 0) {
                        m.foe = null;
                        die(p, f);
                        out = new StandInServer.Msg();
                        out.writeByte(25);
                        c.send(FLASH, out);
                    }
                }
            }
        }
    }
}
