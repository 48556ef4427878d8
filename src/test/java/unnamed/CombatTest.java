package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

import main.GameCanvas;
import standin.Combat;
import standin.ServerState;
import standin.StandInServer;
import support.Emu;
import support.InGame;
import support.WireClient;

/**
 * The combat jobs D20-D24 as a player runs them, against the stand-in: targets, attacks with the
 * fire key and with skills until a mob dies and comes back, mobs hitting my character until it
 * dies, the revive, and the effects on the way; then the rules they rest on (canAttack, the targets
 * performAttack collects). The tests share one running MIDlet and go in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CombatTest {
    private static StandInServer server;
    private static ServerState.Player player;
    private static WireClient rival;

    @BeforeClass
    public static void enterGame() throws Exception {
        InGame.start("fighter", "Fighter");
        server = InGame.server;
        player = InGame.player;
        InGame.enter();
    }

    private static Monster mob(int id) {
        return Monster.findMobById(id);
    }

    private static Combat.Mob serverMob(int id) {
        return server.combat.mobs(0)[id];
    }

    /** The rival's fighting state on the stand-in. */
    private static Combat.Fighter rivalFighter() {
        // The rival account holds a single character, its first.
        return server.combat.fighter(server.state.find("rival").chars.get(0));
    }

    /** Puts my character on the ground at x and waits until the server has the position. */
    private static void standAt(final int x) {
        final Char me = Char.getMyChar();
        me.cx = x;
        me.cy = 240;
        Emu.waitFor("the position on the server", new Emu.Cond() {
            public boolean ok() {
                return player.x == x && player.y == 240;
            }
        });
    }

    /** Cycles the target ('*') until the mob is focused. */
    private static void focus(Monster m) {
        final Char me = Char.getMyChar();
        // Up to four presses, 200 ms apart. The assert fails if the mob never gets the focus.
        for (int i = 0; i < 4 && me.focusMob != m; i++) {
            Emu.key('*');
            Emu.sleep(200);
        }
        assertSame(m, me.focusMob);
    }

    /** Targets mob 2 ('*') and fires until its stand-in state loses HP (it may patrol out of reach). */
    private static void hitMob2(Combat.Mob onServer) {
        focus(mob(2));
        int hp = onServer.hp;
        // At most ten hits, stopping at the first HP drop.
        for (int i = 0; i < 10 && onServer.hp == hp; i++)
            fire();
    }

    /** Waits until the skill is ready again. */
    private static void skillReady() {
        final Char me = Char.getMyChar();
        Emu.waitFor("the skill ready", new Emu.Cond() {
            public boolean ok() {
                // No skill playing, no projectile in flight, and the skill's wait over: only then
                // does Fire start a new attack.
                return me.currentAttack == null && me.attackTarget == null && me.activeSkill.isReady();
            }
        });
    }

    /** Fires once and waits until the skill has played. */
    private static void fire() {
        final Char me = Char.getMyChar();
        skillReady();
        Emu.key(Emu.FIRE);
        Emu.waitFor("the skill played", new Emu.Cond() {
            public boolean ok() {
                return me.currentAttack == null && me.attackTarget == null;
            }
        });
    }

    /** D22: every mob got its template, with the images the template request (-28/-108) brought. */
    @Test
    public void a_mobTemplates() {
        Emu.waitFor("the mob images", new Emu.Cond() {
            public boolean ok() {
                return Monster.templates[1].images.length == 3 && Monster.templates[2].images.length == 3;
            }
        });
        assertEquals(60, Monster.templates[1].moveRange);
        assertEquals(150, Monster.templates[2].baseHp);
        final Monster m = mob(0);
        final int x = m.posX;
        // The wait ends only once the mob has moved from where it stood.
        Emu.waitFor("the mob patrolling", new Emu.Cond() {
            public boolean ok() {
                return m.posX != x;
            }
        });
    }

    /**
     * D20: the nearest mob is focused on its own; '*' moves the focus to the next target on screen,
     * here another player (with its HP bar), and back. Another player's attack shows too (D21).
     */
    @Test
    public void b_targets() throws Exception {
        final Char me = Char.getMyChar();
        standAt(460);
        Emu.waitFor("the mob focused", new Emu.Cond() {
            public boolean ok() {
                return me.focusMob == mob(0);
            }
        });
        rival = new WireClient(server.getPort());
        rival.enter("rival", "Rival");
        WireClient.Body b = new WireClient.Body();
        // Command 1 moves the rival to 500, beside me at 460.
        b.writeShort(500);
        b.writeShort(240);
        rival.send(1, b);
        final int rivalId = rival.charId;
        Emu.waitFor("the rival next to me", new Emu.Cond() {
            public boolean ok() {
                Char c = GameScr.findCharById(rivalId);
                return c != null && c.cx == 500;
            }
        });
        // the rival's attack on the mob (60) shows here: it plays its skill, the mob loses HP
        b = new WireClient.Body();
        // The body names mob 0 as the rival's target.
        b.writeByte(0);
        rival.send(60, b);
        Emu.waitFor("the rival attacking", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(rivalId).currentAttack != null;
            }
        });
        Emu.waitFor("the rival's damage", new Emu.Cond() {
            public boolean ok() {
                // Mob 0 starts at 100 HP. The client must show exactly the server's HP.
                return serverMob(0).hp < 100 && mob(0).hp == serverMob(0).hp;
            }
        });
        // the mob strikes back at the rival: its HP here is the one the server reports
        final Combat.Fighter rivalFighter = rivalFighter();
        Emu.waitFor("the mob's blow on the rival", new Emu.Cond() {
            public boolean ok() {
                return rivalFighter.hp < 100 && GameScr.findCharById(rivalId).cHP == rivalFighter.hp;
            }
        });
        // the cycle runs mobs, NPCs, then players: the NPC at 520, the rival, the mob again
        Emu.key('*');
        Emu.waitFor("the NPC targeted", new Emu.Cond() {
            public boolean ok() {
                // The NPC at 520 is vNpc element 1.
                return me.npcFocus == GameScr.vNpc.elementAt(1) && me.focusMob == null;
            }
        });
        // the NPC's last menu entry turns PK mode (type 3) on, told to the map: other players may
        // be attacked, so the auto focus keeps one targeted
        Emu.key(Emu.FIRE);
        Emu.waitFor("the NPC's menu", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.popupMenu.active && GameCanvas.popupMenu.items.size() > 0;
            }
        });
        // Moves right until "PK on" is selected, at most 20 presses.
        for (int i = 0; i < 20 && !"PK on".equals(((MenuButton) GameCanvas.popupMenu.items.elementAt(
                GameCanvas.popupMenu.selectedIndex)).label); i++)
            Emu.key(Emu.RIGHT);
        Emu.key(Emu.FIRE);
        // The rival also gets the PK change, naming my id and type 3.
        java.io.DataInputStream pk = rival.read(Controller.CHAR_PK);
        assertEquals(player.id, pk.readInt());
        assertEquals(3, pk.readByte());
        Emu.waitFor("PK mode", new Emu.Cond() {
            public boolean ok() {
                return me.cTypePk == 3;
            }
        });
        Emu.key('*');
        Emu.waitFor("the rival targeted", new Emu.Cond() {
            public boolean ok() {
                return me.targetChar == GameScr.findCharById(rivalId) && me.focusMob == null;
            }
        });
        Emu.shot("combat-target-char");
        // Fire attacks the rival (61); the server's answer shows its HP
        fire();
        // The CHAR_HP reply to the rival names the rival's own id.
        assertEquals(rivalId, rival.read(Controller.CHAR_HP).readInt());
        Emu.waitFor("the rival's HP after my blow", new Emu.Cond() {
            public boolean ok() {
                return GameScr.findCharById(rivalId).cHP == rivalFighter.hp;
            }
        });
        // the rival's blow pushes the mob 8 px left and its strike back may leave it paused within
        // 5 px of its home (400): left of where the cycle lists mobs (10 px inside the view; 4 px
        // more for the frames until the key lands). The cycle does nothing while I attack.
        Emu.waitFor("the mob in view", new Emu.Cond() {
            public boolean ok() {
                Monster m = mob(0);
                return m.state != 0 && m.state != 1 && me.currentAttack == null && me.attackTarget == null
                        && GameScr.cameraX + 14 <= m.posX && m.posX <= GameScr.cameraX + GameCanvas.screenWidth - 14
                        && GameScr.clampedCamY + 10 <= m.posY && m.posY <= GameScr.clampedCamY + GameScr.screenHeight;
            }
        });
        Emu.key('*');
        Emu.waitFor("the mob targeted again", new Emu.Cond() {
            public boolean ok() {
                return me.focusMob == mob(0) && me.targetChar == null;
            }
        });
        rival.close();
    }

    /**
     * D21, D23, D24: the fire key attacks the focused mob (60) until it dies: the server's damage
     * comes back as its HP and a damage number, the hit plays its effect; the kill gives experience;
     * the mob comes back at full HP.
     */
    @Test
    public void c_fireKillsMob() {
        final Char me = Char.getMyChar();
        final Monster m = mob(0);
        assertSame(m, me.focusMob);
        final int hp = serverMob(0).hp;
        fire();
        Emu.waitFor("the damage and its number", new Emu.Cond() {
            public boolean ok() {
                return serverMob(0).hp < hp && m.hp == serverMob(0).hp && EffectManager.texts.size() > 0;
            }
        });
        Emu.shot("combat-hit");
        for (int i = 0; i < 30; i++) {
            // the last hit may land while the skill gets ready: Fire would then talk to the NPC
            skillReady();
            // A lost focus ends the loop too, so Fire never goes elsewhere.
            if (serverMob(0).hp == 0 || me.focusMob != m)
                break;
            fire();
        }
        assertEquals(0, serverMob(0).hp);
        Emu.waitFor("the mob dead and the experience flying to me", new Emu.Cond() {
            public boolean ok() {
                // State 1 or 0 means falling or gone. The kill is worth 10 experience.
                return (m.state == 1 || m.state == 0) && me.expAmount == 10 && GameScr.effectsList.size() > 0;
            }
        });
        Emu.shot("combat-mob-dies");
        Emu.waitFor("the mob back", new Emu.Cond() {
            public boolean ok() {
                return m.hp == 100 && m.state != 0 && m.state != 1;
            }
        });
    }

    /** D21: '#' picks the next skill (41): a bolt with its projectile, then a buff on myself (74). */
    @Test
    public void d_skillsAndBuff() {
        final Char me = Char.getMyChar();
        focus(mob(0));
        Emu.key('#');
        assertEquals(1, me.activeSkill.template.id);
        Emu.waitFor("the skill on the server", new Emu.Cond() {
            public boolean ok() {
                return server.combat.fighter(player).skill == 1;
            }
        });
        Emu.key(Emu.FIRE);
        Emu.waitFor("the projectile", new Emu.Cond() {
            public boolean ok() {
                return me.attackTarget != null;
            }
        });
        Emu.waitFor("the bolt's damage", new Emu.Cond() {
            public boolean ok() {
                // The mob came back at 100 in c_fireKillsMob, so the bolt has taken at least 17.
                return serverMob(0).hp <= 100 - 17 && mob(0).hp == serverMob(0).hp;
            }
        });
        Emu.key('#');
        assertEquals(2, me.activeSkill.template.id);
        Emu.waitFor("the buff skill on the server", new Emu.Cond() {
            public boolean ok() {
                return server.combat.fighter(player).skill == 2;
            }
        });
        fire();
        Emu.waitFor("the buff", new Emu.Cond() {
            public boolean ok() {
                return me.buffList.size() == 1 && ((BuffEntry) me.buffList.elementAt(0)).template.id == 1;
            }
        });
        Emu.key('#');
        assertEquals(0, me.activeSkill.template.id);
    }

    /**
     * D23: the mob I hit strikes back until my character dies; the rival's revive skill brings it back.
     * A re-login on the way brings my character back as the server holds it: hurt, then dead.
     */
    @Test
    public void e_mobKillsMeAndRevive() throws IOException {
        focus(mob(0));
        fire();
        Emu.waitFor("a strike back", new Emu.Cond() {
            public boolean ok() {
                return Char.getMyChar().cHP < Char.getMyChar().maxHp;
            }
        });
        relogin();
        // Experience is kept by the server across the relogin.
        assertEquals(server.combat.fighter(player).exp, Char.getMyChar().expAmount);
        Emu.waitFor("my HP as the server holds it", new Emu.Cond() {
            public boolean ok() {
                return Char.getMyChar().cHP == server.combat.fighter(player).hp && Char.getMyChar().cHP < 100;
            }
        });
        // With 1 HP the next blow of the mob kills me.
        server.combat.fighter(player).hp = 1;
        Emu.waitFor("my death", new Emu.Cond() {
            public boolean ok() {
                return Char.getMyChar().statusMe == 14 && GameCanvas.dialogScreen != null;
            }
        });
        assertTrue(server.combat.fighter(player).dead);
        relogin();
        final Char me = Char.getMyChar();
        Emu.waitFor("dead again", new Emu.Cond() {
            public boolean ok() {
                return me.statusMe == 14 && GameCanvas.dialogScreen != null;
            }
        });
        Emu.shot("combat-dead");
        // the rival, back on the map, brings me back with its revive skill (41, then 61 naming me),
        // and the dialog goes
        rival = new WireClient(server.getPort());
        rival.enter("rival", "Rival");
        // it comes onto the map hurt (b_targets): the HP shown is the server's
        final int rivalId = rival.charId;
        final Combat.Fighter rivalFighter = rivalFighter();
        Emu.waitFor("the hurt rival", new Emu.Cond() {
            public boolean ok() {
                Char c = GameScr.findCharById(rivalId);
                return c != null && c.cHP == rivalFighter.hp && c.cHP < c.maxHp;
            }
        });
        WireClient.Body b = new WireClient.Body();
        // The rival picks skill 3 (41) and then uses it on my id (61).
        b.writeShort(3);
        rival.send(41, b);
        b = new WireClient.Body();
        b.writeInt(player.id);
        rival.send(61, b);
        Emu.waitFor("the revive", new Emu.Cond() {
            public boolean ok() {
                return me.statusMe == 1 && me.cHP == me.maxHp && GameCanvas.dialogScreen == null;
            }
        });
        rival.close();
        assertEquals(72, me.cx);
        assertFalse(server.combat.fighter(player).dead);
    }

    /** Leaves the game (the reset a lost connection runs), logs in again and waits for the map. */
    private static void relogin() {
        Session_ME.gI().disconnect();
        GameCanvas.instance.onLoadComplete();
        Emu.waitFor("the main menu", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.currentScreen == GameCanvas.menuScreen && GameCanvas.dialogScreen == null;
            }
        });
        InGame.enter();
    }

    /** canAttack: who my attack skill may hit, by PK type, party, safe map, fight targets and state. */
    @Test
    public void f_canAttackRules() {
        Char me = Char.getMyChar();
        // A bare Char with id 777 stands for another player. My own PK type is restored in
        // finally, since later tests run in PK mode 3.
        Char c = new Char();
        c.charID = 777;
        byte myPk = me.cTypePk;
        try {
            assertFalse("both peaceful", attackable(me, 0, c, 0));
            assertTrue("I am in PK mode", attackable(me, 3, c, 0));
            assertTrue("it is in PK mode", attackable(me, 0, c, 3));
            assertTrue("both type 1", attackable(me, 1, c, 1));
            assertTrue("rival factions", attackable(me, 4, c, 5));
            assertFalse("one faction", attackable(me, 4, c, 4));
            me.enemyId = 777;
            assertTrue("my fight target", attackable(me, 0, c, 0));
            // -1 means no fight target.
            me.enemyId = -1;
            PartyMember friend = new PartyMember();
            friend.charId = 777;
            GameScr.partyMembers.addElement(friend);
            assertFalse("a party member", attackable(me, 3, c, 0));
            GameScr.partyMembers.removeElement(friend);
            c.statusMe = 14;
            assertFalse("already dead", attackable(me, 3, c, 0));
            c.statusMe = 1;
            c.isFlying = true;
            assertFalse("flying", attackable(me, 3, c, 0));
            c.isFlying = false;
            EffectData skill = me.activeSkill;
            // Effect 2 is the buff skill, as in d_skillsAndBuff.
            me.activeSkill = (EffectData) me.effects.elementAt(2);
            assertFalse("a buff skill attacks no one", attackable(me, 3, c, 0));
            me.activeSkill = skill;
        } finally {
            me.cTypePk = myPk;
        }
    }

    private static boolean attackable(Char me, int myPk, Char c, int itsPk) {
        me.cTypePk = (byte) myPk;
        c.cTypePk = (byte) itsPk;
        return Char.canAttack(c);
    }

    /**
     * performAttack on a focused mob takes it first, then the living mobs within 100 by 50 px of it
     * in list order, up to the skill's maxTargets; more than one target starts the chain path.
     */
    @Test
    public void g_performAttackTargets() throws Exception {
        Char attacker = new Char();
        attacker.isLocalPlayer = true;
        attacker.cx = 300;
        attacker.cy = 240;
        EffectData skill = EffectData.read(new java.io.DataInputStream(new java.io.ByteArrayInputStream(
                new byte[]{0, 9, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 60, 0, 40, 3, 0, 0, 0, 0, 0})));
        // The skill is read from the stream. The test depends only on its three targets.
        assertEquals(3, skill.maxTargets);
        attacker.activeSkill = skill;
        attacker.currentAttack = GameScr.skillAnimations[0];
        // All distances are taken from the focused mob at 400,240. near (80, 40 px) and third (70,
        // 40 px) are inside the 100 by 50 box. dead has state 1. far is 120 px out and high is 60
        // px above. fourth fits but comes after the three targets.
        Monster focus = testMob(20, 400, 240, 2);
        Monster near = testMob(21, 480, 200, 2);
        Monster dead = testMob(22, 420, 240, 1);
        Monster far = testMob(23, 520, 240, 2);
        Monster high = testMob(24, 400, 180, 2);
        Monster third = testMob(25, 330, 280, 2);
        Monster fourth = testMob(26, 350, 240, 2);
        attacker.focusMob = focus;
        MyVector live = GameScr.vMob;
        MyVector mobs = new MyVector();
        mobs.addElement(near);
        mobs.addElement(dead);
        mobs.addElement(far);
        mobs.addElement(focus);
        mobs.addElement(high);
        mobs.addElement(third);
        mobs.addElement(fourth);
        // The count of active screens is kept to see the path added and, later, removed.
        final int paths = GameScreen.activeScreens.size();
        // The game's own mob list is swapped in only for the call and put back in finally, even if
        // performAttack throws.
        GameScr.vMob = mobs;
        try {
            attacker.performAttack();
        } finally {
            GameScr.vMob = live;
        }
        // attackHits is private, so it is read by reflection.
        Field f = Char.class.getDeclaredField("attackHits");
        f.setAccessible(true);
        CharEffectState[] hits = (CharEffectState[]) f.get(attacker);
        assertEquals(3, hits.length);
        assertSame(focus, hits[0].monster);
        assertSame(near, hits[1].monster);
        assertSame(third, hits[2].monster);
        assertSame(GameScr.charEffects[0], hits[0].effectPaint);
        assertTrue("the chain path", GameScreen.activeScreens.size() > paths);
        // each leg of the path links node to node up to its target, where its end segment is the
        // coloured main stroke (kind -1); its side branches link to the leg's nodes
        final PathFinder path = (PathFinder) GameScreen.activeScreens.lastElement();
        final Field lists = PathFinder.class.getDeclaredField("nodeLists");
        final Field targets = PathFinder.class.getDeclaredField("nodes");
        lists.setAccessible(true);
        targets.setAccessible(true);
        Emu.waitFor("the path's links and end segments", new Emu.Cond() {
            public boolean ok() throws Exception {
                MyVector[] legs = (MyVector[]) lists.get(path);
                for (int i = 0; i < legs.length; i++) {
                    PathNode target = (PathNode) ((MyVector) targets.get(path)).elementAt(i);
                    int end = 1;
                    while (end < legs[i].size() && ((PathNode) legs[i].elementAt(end)).kind != -1)
                        end++;
                    if (end == legs[i].size() || ((PathNode) legs[i].elementAt(end)).x != target.x
                            || ((PathNode) legs[i].elementAt(end)).y != target.y)
                        return false;
                    for (int j = 1; j < legs[i].size(); j++) {
                        int parent = ((PathNode) legs[i].elementAt(j)).parent;
                        // Nodes up to the end segment each link to the node before them. Branch
                        // nodes after it must link to a node from 1 to end-1.
                        if (j <= end ? parent != j - 1 : parent < 1 || parent >= end)
                            return false;
                    }
                }
                return true;
            }
        });
        // a second target exactly 100 px away is hit but left out of the path: that path, with
        // no start, goes away with the other
        mobs.removeAllElements();
        // The mob at 500 is exactly 100 px from the focus at 400. It counts as a hit, for two
        // targets, but it is left out of the path.
        mobs.addElement(testMob(27, 500, 240, 2));
        GameScr.vMob = mobs;
        try {
            attacker.performAttack();
        } finally {
            GameScr.vMob = live;
        }
        assertEquals(2, ((CharEffectState[]) f.get(attacker)).length);
        Emu.waitFor("the paths gone", new Emu.Cond() {
            public boolean ok() {
                return GameScreen.activeScreens.size() == paths;
            }
        });
    }

    /**
     * D24: a blow of the level 2 mob shakes the map (Controller.SHAKE), my death flashes the screen
     * black and white (FLASH), and the second map brings its snow (WEATHER).
     */
    @Test
    public void h_shakeFlashWeather() throws Exception {
        final Char me = Char.getMyChar();
        standAt(840);
        // the mob strikes back once hit
        hitMob2(serverMob(2));
        Emu.waitFor("the map shaking", new Emu.Cond() {
            public boolean ok() {
                return GameScr.hitEffectFlag == 1;
            }
        });
        Emu.waitFor("the shake over", new Emu.Cond() {
            public boolean ok() {
                return GameScr.hitEffectFlag == 0;
            }
        });
        // a mob that strikes closes in on me first: the gap shrinks while it approaches (its
        // attack state 3 before the strike, stateTimer 0)
        final Field approach = Monster.class.getDeclaredField("stateTimer");
        approach.setAccessible(true);
        // The gap is kept across polls. It starts again whenever the mob leaves the approach
        // (state 3, stateTimer 0).
        final int[] gap = {-1};
        Emu.waitFor("the mob closing in as it strikes", new Emu.Cond() {
            public boolean ok() throws Exception {
                int now = Math.abs(mob(2).posX - Char.getMyChar().cx);
                if (mob(2).state != 3 || approach.getInt(mob(2)) != 0)
                    gap[0] = -1;
                else if (gap[0] < 0)
                    gap[0] = now;
                else if (now < gap[0])
                    return true;
                return false;
            }
        });
        server.combat.fighter(player).hp = 1;
        Emu.waitFor("the sky flashing", new Emu.Cond() {
            public boolean ok() {
                // The pixel sits in the sky, so only black or white counts as the flash.
                int p = pixel(10, 30);
                return GameCanvas.flashing && (p == 0 || p == 0xFFFFFF);
            }
        });
        Emu.waitFor("the revive dialog", new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.dialogScreen != null;
            }
        });
        // The left soft key accepts the revive dialog.
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitFor("the revive", new Emu.Cond() {
            public boolean ok() {
                return me.statusMe == 1 && !GameCanvas.flashing;
            }
        });
        assertNull(GameScr.weather);
        // Standing at 880 and walking right leads onto the second map.
        me.cx = 880;
        Emu.press(Emu.RIGHT);
        Emu.waitFor("snowflakes in the sky of the second map", new Emu.Cond() {
            public boolean ok() {
                int flakes = 0;
                for (int y = 60; y < 150; y++)
                    for (int x = 0; x < 176; x++)
                        if (pixel(x, y) == 0xFFFFFF)
                            flakes++;
                return TileMap.mapID == 1 && GameScr.weather != null && flakes > 0;
            }
        });
        Emu.release(Emu.RIGHT);
        Emu.shot("combat-snow");
        // bats (kind 1) are ten, whatever count the message names
        new ParticleEffect((byte) 1, 20).switchToMe();
    }

    /**
     * D22: the mobs come as the server holds them. The second map's boss (its template's frame
     * tables) falls with the boss frame; a new log-in brings it dead, not there (state 0), until it
     * comes back.
     */
    @Test
    public void i_bossDeadOnArrival() throws Exception {
        final Monster boss = mob(4);
        Field isBoss = Monster.class.getDeclaredField("isBoss");
        isBoss.setAccessible(true);
        assertTrue(isBoss.getBoolean(boss));
        standAt(630);
        focus(boss);
        // mobs(1) is the second map on the server. With 1 HP, one hit kills the boss.
        server.combat.mobs(1)[4].hp = 1;
        fire();
        final Field frame = Monster.class.getDeclaredField("frame");
        frame.setAccessible(true);
        Emu.waitFor("the boss falling", new Emu.Cond() {
            public boolean ok() {
                try {
                    return boss.state == 1 && frame.getInt(boss) == 10;
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        relogin();
        final Monster dead = mob(4);
        assertEquals(0, dead.state);
        assertTrue(isBoss.getBoolean(dead));
        Emu.waitFor("the boss back", new Emu.Cond() {
            public boolean ok() {
                // The boss comes back at its full 500 HP.
                return dead.state != 0 && dead.hp == 500;
            }
        });
    }

    /**
     * D22: the flying mob strikes back with a shot (HomingArrow); while it flies, the rest of the
     * frame is still drawn: the snowflakes of Old Woods (5 px white squares), painted after the
     * map's effects.
     */
    @Test
    public void j_mobShotInWholeFrame() {
        standAt(180);
        hitMob2(server.combat.mobs(1)[2]);
        final Object[] seen = new Object[1];
        Emu.waitFor("the snow drawn while a shot flies", new Emu.Cond() {
            public boolean ok() {
                Object shot = GameScreen.activeEffects.isEmpty() ? null : GameScreen.activeEffects.elementAt(0);
                // the shot seen in the last gap was there when the frame now shown was painted
                boolean painted = shot instanceof HomingArrow && shot == seen[0];
                seen[0] = shot;
                int flakes = 0;
                for (int y = 0; y < 215 && painted; y++)
                    for (int x = 0; x < 176; x++)
                        if (pixel(x, y) == 0xFFFFFF && pixel(x, y + 4) == 0xFFFFFF)
                            flakes++;
                return flakes > 0;
            }
        });
    }

    private static int pixel(int x, int y) {
        J2SEDeviceDisplay d = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        // The mask drops the alpha so colours compare with 0xFFFFFF.
        return ((BufferedImage) ((J2SEMutableImage) d.getDisplayImage()).getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    private static Monster testMob(int id, int x, int y, int state) {
        Monster m = new Monster((short) id, false, false, false, false, false, 1, 1, 100, 0, 100, (short) x, (short) y, (byte) state, (byte) 0, false, false);
        m.state = state;
        return m;
    }
}
