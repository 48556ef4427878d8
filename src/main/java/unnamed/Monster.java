/*
 * Runs each mob as a per-tick state machine. update reads the shared MobTemplate in templates,
 * moves posX and posY, picks frame and changes state, and paint then draws that frame with its hp
 * bar and status icons. The states used here are 5 patrol, 2 pause, 3 attack, 7 recoil, 1 fall
 * after death, 0 inert, 4 rest after landing, 6 drop to home, 8 idle and 9 a one-shot frame
 * sequence. Other code switches states through engage, engageEntity, setSkill with setFollowMob or
 * setFollowChar, startRecoil and kill, and update carries them on. The static frame tables serve
 * templates from 168 up, read at row templateId - 168.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class Monster extends Actor {

    /**
     * Indexed by templateId with no bounds check, so it must be filled before any mob is built or
     * updated. A template whose images array is empty, or lacks the current frame, keeps a
     * non-boss from updating or showing; for bosses, update checks only for a null template or a
     * null images array.
     */
    public static MobTemplate[] templates;
    public static Char focusChar;
    /**
     * Only a template 202 mob adds to it here, appending a Guardian placed 100 px above its home;
     * nothing in this class removes entries.
     */
    public static MyVector mobList = new MyVector();
    /**
     * Holds the Guardian of the newest template 202 mob; a later one replaces the reference while
     * the earlier Guardian stays in mobList.
     */
    private static Guardian guardian;
    /**
     * Static and shared by every mob, and each constructor call replaces it. So the most recently
     * built mob sets the extra delay that every mob in state 2 waits after pauseStartTime before
     * patrolling again.
     */
    private static long pauseDelay;

    public int hp;
    /**
     * Denominator of the hp bar; paint raises it to hp when hp is larger, so the fill never runs
     * past the bar.
     */
    public int maxHp;
    /**
     * Tiers 1 to 3 make the hp bar 6 px tall and half again as wide and draw
     * mResources.labels[tier] above the mob; any tier above 0 also moves the speech icon higher.
     */
    public short tier;

    /**
     * Map pixels. paint hangs the bar, labels and icons above posY by height and puts the shadow
     * at posY, so posY acts as the mob's bottom edge.
     */
    public int posX;
    public int posY;
    /**
     * Fixed at spawn. Patrol turns around past homeX ± moveRange, flyers bob between homeY - 20
     * (to - 29) and homeY + 24, and the attack states glide back here before pausing.
     */
    public int homeX;
    public int homeY;
    /**
     * Stay 0 until the first paint, which measures images[0] for a non-boss and sets 40 for a
     * boss; until then every offset built from them collapses to 0.
     */
    public int width;
    public int height;

    /**
     * Image index for non-bosses and effectFrames index for bosses; update and isOnScreen skip a
     * non-boss whose frame is past images.length or points at a null image.
     */
    private int frame;
    /**
     * Selects the branch of update's switch; state 0 makes both update and isOnScreen skip the mob
     * entirely.
     */
    public int state;
    /**
     * 1 or -1 in most code, but the follow and skill paths store 0 or 1. MenuRenderer mirrors the sprite
     * whenever the value is not above 0.
     */
    public int direction = 1;
    /**
     * 1 moves down and -1 up during flying patrol; it flips at the band edges around homeY, and a
     * type 5 flyer touching a type 2 tile turns up.
     */
    private int verticalDir = 1;
    /**
     * Reused by each state: a tick count in pause, rest and drop; the fall speed added to posY in
     * state 1, starting at -5; and a phase flag in the attack code, 0 while approaching and 1
     * while returning home.
     */
    private int stateTimer;
    /**
     * Horizontal speed added to posX each falling tick; in the inline state 3 chase it instead
     * counts approach ticks, and a count above 12 forces the strike.
     */
    private int velocityX;
    /**
     * Ticks left before a falling mob can bounce again; each bounce sets 16.
     */
    private int bounceCooldown;
    /**
     * Ticks left in state 7; startRecoil sets 4, so the fourth update in state 7 ends the recoil.
     */
    private int recoilTimer;
    /**
     * Chooses the hp bar colour in getHpColor.
     */
    public int level;
    /**
     * Passed to Char.takeDamage and MobProjectile.fire when a strike lands; this class only reads
     * it, as it does mpDamage.
     */
    public int damage;
    public int mpDamage;

    /**
     * Identifies the mob for findMobById. Its remainders also vary pause, rest and speed between
     * mobs of one template, and a mob with mobId -1 is not forced into the fall at 0 hp.
     */
    public short mobId;
    /**
     * Index into templates; many branches compare it with literal ids to choose frames and
     * effects, and the static frame tables are read at templateId - 168.
     */
    public int templateId;
    /**
     * The non-boss ranged attack hands this to MobProjectile.fire in the argument where the boss
     * attacks pass tier.
     */
    public short attackRange;

    /**
     * Status flags from the constructor; entering the fall clears all five, and paint draws an
     * icon for each. Stunned, sealed or poisoned mobs do not glide toward a target or home in the
     * attack code, so a return home only ends if they already stand within 5 px of it.
     */
    public boolean hasSpeech;
    public boolean stunned;
    public boolean isBlessed;
    public boolean isSealed;
    public boolean isPoisoned;
    /**
     * Bosses draw parts from effectFrames instead of whole images, take frames from loopFrames and
     * attackFrames, get a fixed 40 by 40 size, and skip the per-frame image checks in update and
     * isOnScreen.
     */
    private boolean isBoss;
    /**
     * A flying mob is dropped from GameScr.vMob at the end of any tick with hp at 0 or below, and
     * draws no shadow.
     */
    private boolean isFlying;

    /**
     * 0 makes state 3 aim at target, 1 at targetEntity; updateChase and updateApproach overwrite
     * it with attackSet.
     */
    private int targetType;
    /**
     * Set by engage. update clears it after delivering a pending hit outside state 3; the state 3
     * code reads its cx and cy without a null check whenever targetType is 0.
     */
    private Char target;
    /**
     * Set by engageEntity; state 3 reads its startX and startY and sets done when the mob gets
     * within 24 by 15 px.
     */
    private NamedRange targetEntity;
    /**
     * Stamped by kill. Only templates 98 and 99 read it, to leave the fall for state 0 after 1200
     * ms and to cut the dying image in paint.
     */
    private long killTime = 0L;
    /**
     * Stamped when patrol stops into the pause, so the pause waits pauseDelay from that moment.
     */
    private long pauseStartTime;
    /**
     * Cursor into loopFrames or an attackFrames row for bosses, seeded per template by engage.
     * Bosses reuse it during pause and patrol, so a boss's loop position carries over from one
     * state into the next.
     */
    private int attackFrame = 0;
    /**
     * Set by other code before startRecoil or kill. updateRecoil and updatePatrol read its
     * direction to knock a killed mob sideways, and updateRecoil clears it when the recoil ends.
     */
    public Char attacker;
    /**
     * With an attacker, kill only sets this, and updateRecoil or updatePatrol then turns it into
     * the fall; without one, kill starts the fall itself.
     */
    public boolean isKilled;
    /**
     * Set through setFollowMob and setFollowChar. While either is set, updateFollow glides a
     * non-boss toward it each tick and state 3 runs updateApproach; updateFollow clears it once
     * the effect plays, and updateChase or updateApproach clear both when a boss's attack row
     * ends.
     */
    private Monster followMob;
    private Char followChar;
    /**
     * Row of attackFrames used by updateChase and updateApproach, which also copy it into
     * targetType.
     */
    private byte attackSet;
    /**
     * In updateFollow and the boss skill code, 0 plays skillId through EffectManager and 1 spawns
     * it through ShopPanel.spawn when skillId is 0 or above; any other value plays nothing there.
     */
    private byte effectType;
    /**
     * Starts at 0, and any value of 0 or above sends a state 3 mob with no follow target into
     * updateChase; only setSkill with a negative id routes that mob to the other attack code. -1
     * stands for effect 59 in updateFollow and updateApproach.
     */
    private short skillId;
    /**
     * Armed by engage and at construction. Whenever the mob is outside state 3 with this set,
     * update applies the hit to target once and clears both; the state 3 strike code clears it as
     * soon as it deals damage or fires.
     */
    public boolean pendingHit = true;
    /**
     * -1 means no bob. For templates 205 to 208, paint steps it through Char.bodyFrameFlags and
     * adds the entry to drawY; flying patrol resets it to -1 for other templates.
     */
    private byte seqIndex;
    private MyVector effects = new MyVector();
    /**
     * Frame cursor for paintTopEff.
     */
    private int effectFrameIndex;
    /**
     * Idle and walk cycles for templates from 168 on, one row per templateId - 168; pickAnimFrame
     * walks a row with the frame counter, so a value repeated in a row holds that image for extra
     * ticks.
     */
    private static byte[][] animFrames = new byte[][]{
            {3, 4, 5, 6}, {0}, {2, 2, 2, 2, 3, 3, 3, 3},
            {0, 1}, {0, 1}, {3, 4, 5},
            {0}, {3, 3, 4, 4, 5, 5}, {0},
            {3, 4, 5}, {0, 1, 2, 3, 4}, {3, 4, 5},
            {4, 5, 6}, {0}, {0, 1},
            {0, 1}, {3, 3, 4, 4, 5, 5}, {0, 1, 2},
            {0, 1, 2}, {5, 6, 7, 8}, {0, 1, 2},
            {0, 1, 2}, {0, 1, 2}, {3, 4, 5, 6},
            {0, 1, 2}, {0, 1, 2, 3}, {0, 1, 2},
            {0, 1, 2}, {0, 1, 2}, {0, 1, 2},
            {0}, {0}, {0},
            {0}, {0, 1, 2}, {0},
            {0}, {0, 0, 1, 1, 2, 2},
            {0, 0, 1, 1, 2, 2, 3, 3, 4, 4},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 1}, {0, 1}
    };
    /**
     * Rows for pickHitFrame, indexed the same way; read when a template 168+ mob is reset after
     * falling off the map.
     */
    private static byte[][] hitFrames = new byte[][]{
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0}
    };
    /**
     * Rows for pickSkillFrame in state 9. A row counting 5 down to 1 reaches frame 1, which sends
     * the mob back to state 8.
     */
    private static byte[][] skillFrames = new byte[][]{
            {5, 4, 3, 2, 1}, {}, {}, {}, {}, {},
            {}, {5, 4, 3, 2, 1}, {5, 4, 3, 2, 1}, {5, 4, 3, 2, 1}, {},
            {5, 4, 3, 2, 1}, {}, {}, {}, {},
            {}, {}, {}, {}, {},
            {}, {}, {}, {}, {},
            {}, {}, {}, {}, {},
            {}, {}, {}, {}, {},
            {}, {}, {}, {}, {},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 1, 1, 2, 2, 3, 3},
            {0}
    };

    /**
     * Copies the spawn data and makes the spawn point home. When the template has no images yet it
     * stores an empty array and asks the server for them; with zero images a non-boss's frame 0 is
     * not below the length, so update and isOnScreen leave the mob alone until the images arrive,
     * and the empty array keeps other mobs of the same template from sending the request again.
     */
    public Monster(short mobId, boolean hasSpeech, boolean stunned, boolean isBlessed, boolean isSealed, boolean isPoisoned, int templateId, int level, int hp, int attackRange, int maxHp, short posX, short posY, byte state, byte tier, boolean isBoss, boolean isFlying) {
        byte[] directions = {-1, 1};
        this.isKilled = false;
        this.seqIndex = -1;
        this.effectFrameIndex = 0;
        this.hasSpeech = hasSpeech;
        this.stunned = stunned;
        this.isBlessed = isBlessed;
        this.isSealed = isSealed;
        this.isPoisoned = isPoisoned;
        this.level = level;
        this.mobId = mobId;
        this.templateId = templateId;
        this.hp = hp;
        this.attackRange = (short) attackRange;
        this.posX = posX;
        this.homeX = posX;
        this.posY = posY;
        this.homeY = posY;
        // These templates start idle in state 8 whatever state the caller passed.
        if (templateId != 168 && templateId != 179
                && templateId != 175 && templateId != 177
                && templateId != 202) {
            this.state = state;
        } else {
            this.state = 8;
        }
        this.maxHp = maxHp;
        this.tier = tier;
        this.isBoss = isBoss;
        // A template 202 mob places a Guardian 100 px above its home, adds it to mobList and
        // becomes Guardian.owner; the static guardian field then points at that Guardian.
        if (templateId == 202) {
            guardian = new Guardian(this.homeX, this.homeY - 100);
            mobList.addElement(guardian);
            Guardian.owner = this;
        }
        if (templates[templateId].images == null) {
            templates[templateId].images = new Image[0];
            // ask the server for the template's images
            Service.gI().requestMobImages(templateId);
        }
        pauseDelay = Res.random(2000, 3500);
        this.isFlying = isFlying;
    }

    /**
     * Gating first: a mob whose template or images array is null, a non-boss with no image at its
     * frame, and any mob in state 0 do nothing. Otherwise the tick applies a hit left armed by
     * engage, forces the fall at 0 hp, runs the current state's code, then runs updateFollow,
     * which can add to this tick's move, and drops a dead flyer from GameScr.vMob.
     */
    public final void update() {
        boolean canUpdate;
        if (templates[this.templateId] == null) {
            canUpdate = false;
        } else if (templates[this.templateId].images == null) {
            canUpdate = false;
        } else if (!this.isBoss) {
            if (this.frame >= templates[this.templateId].images.length) {
                canUpdate = false;
            } else if (templates[this.templateId].images[this.frame] == null) {
                canUpdate = false;
            } else {
                canUpdate = this.state != 0;
            }
        } else {
            canUpdate = this.state != 0;
        }

        if (!canUpdate) {
            return;
        } else {
            // These templates fall back to idle whenever target is null, for example right after
            // engageEntity, which sets only targetEntity.
            if (this.target == null
                    && (this.templateId == 168 || this.templateId == 179
                    || this.templateId == 175)) {
                this.state = 8;
            }

            if (this.effects == null
                    && templates[this.templateId].moveRange != 0) {
                return;
            }

            // A hit armed by engage lands here on the first tick the mob spends outside state 3
            // while pendingHit is still set, for example after startRecoil interrupts an attack;
            // pendingHit is cleared even when there is no target to hit.
            if (this.state != 3 && this.pendingHit) {
                if (this.target != null) {
                    this.target.takeDamage(this.damage, this.mpDamage, this.isBoss, this.getTemplate().id);
                    this.target = null;
                }

                this.pendingHit = false;
            }

            // Any mob at hp 0 or below is forced into the falling state each tick, except one
            // whose mobId is -1.
            if (this.hp <= 0 && this.mobId != -1) {
                this.state = 1;
            }

            switch (this.state) {
                default:
                    break;
                // Fall: the flags are cleared, then stateTimer grows by one per tick and is added
                // to posY. From -5 the first tick adds -4, so the mob rises 4, 3, 2 and 1 px,
                // holds for a tick, and then drops 1, 2, 3 px and faster. Templates 98 and 99 skip
                // all movement and stay in place.
                case 1:
                    this.hasSpeech = false;
                    this.stunned = false;
                    this.isBlessed = false;
                    this.isSealed = false;
                    this.isPoisoned = false;
                    if (this.templateId != 98 && this.templateId != 99) {
                        ++this.stateTimer;
                        this.posY += this.stateTimer;
                        // The knock-back follows the active skill of focusChar, or of the local
                        // Char when focusChar is null. A skill with template.id above 72 adds 5 px of
                        // speed in the current direction every ninth frame. Any other skill takes
                        // 1 px off every second frame until the speed is within -1..1. A speed
                        // already in -1..1 is left unchanged, and so is any speed when no active
                        // skill is found.
                        if (focusChar != null) {
                            if (focusChar.activeSkill != null) if (focusChar.activeSkill.template.id > 72) {
                                if (GameCanvas.frameCount % 9 == 0) {
                                    if (this.velocityX > 1) {
                                        this.velocityX += 5;
                                    } else if (this.velocityX < -1) {
                                        this.velocityX += -5;
                                    }
                                }
                            } else if (GameCanvas.frameCount % 2 == 0) {
                                if (this.velocityX > 1) {
                                    --this.velocityX;
                                } else if (this.velocityX < -1) {
                                    ++this.velocityX;
                                }
                            }
                        } else if (Char.getMyChar() != null && Char.getMyChar().activeSkill != null) {
                            if (Char.getMyChar().activeSkill.template.id > 72) {
                                if (GameCanvas.frameCount % 9 == 0) {
                                    if (this.velocityX > 1) {
                                        this.velocityX += 5;
                                    } else if (this.velocityX < -1) {
                                        this.velocityX += -5;
                                    }
                                }
                            } else if (GameCanvas.frameCount % 2 == 0) {
                                if (this.velocityX > 1) {
                                    --this.velocityX;
                                } else if (this.velocityX < -1) {
                                    ++this.velocityX;
                                }
                            }
                        }

                        this.posX += this.velocityX;
                        // Falling image per template: for example 175 shows 8, 187 shows 9, 193
                        // shows 5 and 174 shows 10, while an unlisted template shows 10 for a boss
                        // and 2 otherwise.
                        int deadFrame;
                        if (this.templateId != 209 && this.templateId != 210) {
                            if (this.templateId != 168 && this.templateId != 176 && this.templateId != 177 && this.templateId != 179 && this.templateId != 180 && this.templateId != 191) {
                                if (this.templateId != 178 && this.templateId != 181 && this.templateId != 183 && this.templateId != 185 && this.templateId != 188 && this.templateId != 192 && this.templateId != 194) {
                                    if (this.templateId != 173 && this.templateId != 184) {
                                        if (this.templateId == 175) {
                                            deadFrame = 8;
                                        } else if (this.templateId != 170 && this.templateId != 195 && this.templateId != 196 && this.templateId != 197 && this.templateId != 186 && this.templateId != 189 && this.templateId != 190) {
                                            if (this.templateId == 187) {
                                                deadFrame = 9;
                                            } else if (this.templateId == 193) {
                                                deadFrame = 5;
                                            } else if (this.templateId == 174) {
                                                deadFrame = 10;
                                            } else {
                                                deadFrame = this.isBoss ? 10 : 2;
                                            }
                                        } else {
                                            deadFrame = 3;
                                        }
                                    } else {
                                        deadFrame = 6;
                                    }
                                } else {
                                    deadFrame = 4;
                                }
                            } else {
                                deadFrame = 7;
                            }
                        } else {
                            deadFrame = 6;
                        }

                        this.frame = deadFrame;
                        // Past the map's bottom or side tile bounds, each tile counted as 24 px,
                        // the mob is reset: hp back to the template's baseHp, position 0,0, an
                        // idle frame and state 0, in which update and isOnScreen skip it until
                        // other code changes the state.
                        if (this.posY > GameScr.maxTileY * 24 || this.posX < GameScr.minTileX * 24 || this.posX > GameScr.maxTileX * 24) {
                            this.stateTimer = 0;
                            this.velocityX = 0;
                            this.posX = 0;
                            this.posY = 0;
                            this.hp = this.getTemplate().baseHp;
                            this.state = 0;
                            if (this.templateId < 168) {
                                this.frame = 0;
                            } else {
                                this.frame = this.pickHitFrame(GameCanvas.frameCount);
                            }

                            this.recoilTimer = 0;
                            return;
                        }

                        // bounce off the ground once, then wait before the next bounce
                        if (this.bounceCooldown == 0 && (TileMap.tileTypeAt(this.posX, this.posY) & 2) == 2) {
                            this.stateTimer = this.stateTimer > 4 ? -4 : -this.stateTimer;
                            this.bounceCooldown = 16;
                        }

                        if (this.bounceCooldown > 0) {
                            --this.bounceCooldown;
                        }
                    } else if (System.currentTimeMillis() - this.killTime > 1200L) {
                        this.state = 0;
                    }
                    break;
                // Pause. Bosses above template 210 cycle loopFrames one step every second frame
                // until both wait tests pass; other templates show a fixed pose and wait, while
                // moveType 4 and 5 animate and leave after a few ticks.
                case 2:
                    this.recoilTimer = 0;
                    if (this.isBoss && this.templateId > 210) {
                        if (templates[this.templateId].loopFrames != null) {
                            ++this.stateTimer;
                            if (GameCanvas.frameCount % 2 == 0) {
                                ++this.attackFrame;
                            }

                            if (this.attackFrame >= templates[this.templateId].loopFrames.length) {
                                this.attackFrame = 0;
                            }

                            this.frame = templates[this.templateId].loopFrames[this.attackFrame];
                            // The pause needs both more than 10 + mobId % 10 ticks and at least
                            // pauseDelay ms since pauseStartTime. mobId is signed, so mobId 23 waits
                            // 14 ticks and mobId -7 only 4.
                            if (this.stateTimer > 10 + this.mobId % 10) {
                                // Written as a difference; the test reads "at least pauseDelay ms
                                // have passed since pauseStartTime".
                                if (System.currentTimeMillis() - (this.pauseStartTime + pauseDelay) >= 0L) {
                                    // The boss pause resets stateTimer, so its next pause counts
                                    // from zero again.
                                    this.state = 5;
                                    this.stateTimer = 0;
                                }
                            }
                        }
                    } else {
                        switch (templates[this.templateId].moveType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // Pose by template: 209 and 210 show 1, the templates in the long
                                // list show 1, 168 shows 6, 174 shows 4, and every other template
                                // shows 0.
                                if (this.templateId != 209 && this.templateId != 210) {
                                    if (this.templateId != 173 && this.templateId != 175 && this.templateId != 176 && this.templateId != 177 && this.templateId != 179 && this.templateId != 180 && this.templateId != 181 && this.templateId != 183 && this.templateId != 184 && this.templateId != 185) {
                                        if (this.templateId != 168 && this.templateId != 179) {
                                            if (this.templateId == 174) {
                                                this.frame = 4;
                                            } else {
                                                this.frame = 0;
                                            }
                                        } else {
                                            this.frame = 6;
                                        }
                                    } else {
                                        this.frame = 1;
                                    }
                                } else {
                                    this.frame = 1;
                                }

                                ++this.stateTimer;
                                if (this.stateTimer > 10 + this.mobId % 10) {
                                    if (System.currentTimeMillis() - (this.pauseStartTime + pauseDelay) >= 0L) {
                                        this.state = 5;
                                    }
                                }

                                // Bosses replace the pose with frame 1 when frameCount % 101 is 0
                                // or 1 and with 0 otherwise, so they switch to frame 1 for two
                                // ticks in every 101.
                                if (this.isBoss) {
                                    this.frame = GameCanvas.frameCount % 101 > 1 ? 0 : 1;
                                }
                                break;
                            case 4:
                            case 5:
                                if (!this.isBoss) {
                                    // Templates below 168 alternate: frameCount % 4 of 0 or 1
                                    // gives frame 1, and 2 or 3 gives 0, two ticks each.
                                    if (this.templateId < 168) {
                                        this.frame = GameCanvas.frameCount % 4 > 1 ? 0 : 1;
                                    } else {
                                        this.frame = this.pickAnimFrame(GameCanvas.frameCount);
                                    }
                                } else {
                                    this.frame = templates[this.templateId].loopFrames[this.attackFrame];
                                }

                                ++this.stateTimer;
                                // Flying types leave the pause after mobId % 3 + 1 ticks. With a
                                // negative mobId they leave on the first tick.
                                if (this.stateTimer > this.mobId % 3) {
                                    this.state = 5;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                // Attack. With no follow target, a skillId of 0 or above runs updateChase;
                // otherwise bosses above 210 play attackFrames and return home, and every other
                // mob runs the chase and strike below. A follow target routes the whole state to
                // updateApproach.
                case 3:
                    if (this.followMob == null && this.followChar == null) {
                        if (this.skillId >= 0) {
                            this.updateChase();
                        } else if (this.isBoss && this.templateId > 210) {
                            if (templates[this.templateId].attackFrames != null) {
                                // Phase 0: attackFrame advances every second frame through row 1
                                // when the target is at least 48 px away horizontally and at least
                                // 10 px vertically, through row 0 otherwise; when the row runs
                                // out, phase 1 takes the mob home. This branch deals no damage, so
                                // the armed hit lands through pendingHit once the mob pauses.
                                if (this.stateTimer == 0) {
                                    int targetX = 0;
                                    int targetY = 0;
                                    // targetType 0 reads target, 1 reads targetEntity, and any
                                    // other value leaves the aim at 0,0.
                                    if (this.targetType == 0) {
                                        targetX = this.target.cx;
                                        targetY = this.target.cy;
                                    } else if (this.targetType == 1) {
                                        targetX = this.targetEntity.startX;
                                        targetY = this.targetEntity.startY;
                                    }

                                    if (GameCanvas.frameCount % 2 == 0) {
                                        ++this.attackFrame;
                                    }

                                    if (Res.abs(targetX - this.posX) >= 48 && Res.abs(targetY - this.posY) >= 10) {
                                        if (this.attackFrame >= templates[this.templateId].attackFrames[1].length) {
                                            this.stateTimer = 1;
                                            this.attackFrame = 0;
                                        }

                                        this.frame = templates[this.templateId].attackFrames[1][this.attackFrame];
                                    } else {
                                        if (this.attackFrame >= templates[this.templateId].attackFrames[0].length) {
                                            this.stateTimer = 1;
                                            this.attackFrame = 0;
                                        }

                                        this.frame = templates[this.templateId].attackFrames[0][this.attackFrame];
                                    }
                                } else if (this.stateTimer == 1) {
                                    // Each tick closes a quarter of the gap home with integer
                                    // division: a 40 px gap becomes 30, 23, 18, 14 and so on. A
                                    // gap under 4 px no longer shrinks, which is why arriving
                                    // within 5 px is enough to start the pause.
                                    if (templates[this.templateId].moveType != 0 && !this.stunned && !this.isSealed && !this.isPoisoned) {
                                        this.posX += (this.homeX - this.posX) / 4;
                                        this.posY += (this.homeY - this.posY) / 4;
                                    }

                                    if (Res.abs(this.homeX - this.posX) < 5 && Res.abs(this.homeY - this.posY) < 5) {
                                        this.state = 2;
                                        this.attackFrame = 0;
                                        this.stateTimer = 0;
                                        this.velocityX = 0;
                                    }
                                }
                            }
                        } else {
                            // Approach image per template: 209, 210, 176, 177 and 179 show 6, 175
                            // shows 7, 193 shows 4, the long list shows 3, 187, 168 and 174 use
                            // pickAttackFrame, and the rest alternate every two ticks between 1
                            // and 0, or between 1 and 3 for moveType 5.
                            int chaseFrame;
                            if (this.templateId != 209 && this.templateId != 210) {
                                if (this.templateId != 176 && this.templateId != 177 && this.templateId != 179) {
                                    if (this.templateId == 175) {
                                        chaseFrame = 7;
                                    } else if (this.templateId != 180 && this.templateId != 181 && this.templateId != 183 && this.templateId != 184
                                            && this.templateId != 173 && this.templateId != 188 && this.templateId != 192 && this.templateId != 194
                                            && this.templateId != 202) {
                                        if (this.templateId == 193) {
                                            chaseFrame = 4;
                                        } else if (this.templateId != 187 && this.templateId != 168 && this.templateId != 175 && this.templateId != 176
                                                && this.templateId != 179 && this.templateId != 174) {
                                            chaseFrame = GameCanvas.frameCount % 4 > 1 ? templates[this.templateId].moveType == 5 ? 3 : 0 : 1;
                                        } else {
                                            chaseFrame = this.pickAttackFrame(GameCanvas.frameCount);
                                        }
                                    } else {
                                        chaseFrame = 3;
                                    }
                                } else {
                                    chaseFrame = 6;
                                }
                            } else {
                                chaseFrame = 6;
                            }
                            this.frame = chaseFrame;
                            // Phase 0: aim, pick the close-range image, move, and strike once any
                            // end test holds; phase 1 then returns home.
                            if (this.stateTimer == 0) {
                                int targetX = 0;
                                int targetY = 0;
                                if (this.targetType == 0) {
                                    targetX = this.target.cx;
                                    targetY = this.target.cy;
                                } else if (this.targetType == 1) {
                                    targetX = this.targetEntity.startX;
                                    targetY = this.targetEntity.startY;
                                }
                                // Within 24 px horizontally, or for a template that cannot move
                                // (moveType 0), the close-range image replaces the approach image.
                                if (Res.abs(targetX - this.posX) < 24 || Res.abs(targetX - this.posX) < 5 || templates[this.templateId].moveType == 0) {
                                    int closeFrame;
                                    if (this.templateId != 168 && this.templateId != 176 && this.templateId != 177 && this.templateId != 179) {
                                        if (this.templateId == 175) {
                                            closeFrame = 7;
                                        } else if (this.templateId != 180 && this.templateId != 181 && this.templateId != 183 && this.templateId != 184
                                                && this.templateId != 173 && this.templateId != 202) {
                                            if (this.templateId == 187 || this.templateId == 168 || this.templateId == 179 || this.templateId == 174) {
                                                closeFrame = this.pickAttackFrame(GameCanvas.frameCount);
                                            } else {
                                                // A template with exactly three images has no index
                                                // 3, so it uses 0.
                                                if (templates[this.templateId].images.length == 3) {
                                                    closeFrame = 0;
                                                } else {
                                                    closeFrame = 3;
                                                }
                                            }
                                        } else {
                                            closeFrame = 3;
                                        }
                                    } else {
                                        closeFrame = 6;
                                    }
                                    this.frame = closeFrame;
                                }
                                // Bosses within 48 px, or unable to move, take the same 0-or-3
                                // choice, and the block below replaces it again with an
                                // attackFrames entry.
                                if (this.isBoss && (Res.abs(targetX - this.posX) < 48 || Res.abs(targetX - this.posX) < 10
                                        || templates[this.templateId].moveType == 0)) {
                                    this.frame = templates[this.templateId].images.length == 3 ? 0 : 3;
                                }
                                // Here attackFrame advances every tick, not every second frame as
                                // in the boss branch above, and wraps to 0 at the row's end; the
                                // row choice uses the same 48 and 10 px thresholds.
                                if (this.isBoss) {
                                    ++this.attackFrame;
                                    if (Res.abs(targetX - this.posX) >= 48 && Res.abs(targetY - this.posY) >= 10) {
                                        if (this.attackFrame >= templates[this.templateId].attackFrames[1].length) {
                                            this.attackFrame = 0;
                                        }
                                        this.frame = templates[this.templateId].attackFrames[1][this.attackFrame];
                                    } else {
                                        if (this.attackFrame >= templates[this.templateId].attackFrames[0].length) {
                                            this.attackFrame = 0;
                                        }
                                        this.frame = templates[this.templateId].attackFrames[0][this.attackFrame];
                                    }
                                }
                                // Frames 3, 6 and 7 end the approach, so a mob whose close-range
                                // image is one of them strikes on this same tick.
                                if (this.frame == 3 || this.frame == 6 || this.frame == 7) {
                                    this.stateTimer = 1;
                                }
                                // Moves a third of the horizontal gap per tick; a 60 px gap closes
                                // by 20 px.
                                if (templates[this.templateId].moveType != 0 && !this.stunned && !this.isSealed && !this.isPoisoned) {
                                    this.posX += (targetX - this.posX) / 3;
                                }
                                // Going past homeX ± moveRange ends the approach, and the strike
                                // then fires from wherever the mob stands.
                                if (this.posX > this.homeX + templates[this.templateId].moveRange) {
                                    this.stateTimer = 1;
                                }
                                if (this.posX < this.homeX - templates[this.templateId].moveRange) {
                                    this.stateTimer = 1;
                                }
                                // Flying types also follow vertically, a twentieth of the gap per
                                // tick, unless stunned.
                                if ((templates[this.templateId].moveType == 4 || templates[this.templateId].moveType == 5) && !this.stunned) {
                                    this.posY += (targetY - this.posY) / 20;
                                }
                                // Counts approach ticks from the 0 set by engage; on the 13th the
                                // strike fires whatever the distance.
                                ++this.velocityX;
                                // The strike fires on the first tick any test holds: a boss within
                                // 48 by 15 px, any mob within 12 by 12, more than 12 ticks, a
                                // phase already set to 1 above, or a template 166 or 167 at the
                                // second-to-last row 0 entry. Because the phase test is included,
                                // every path that ended the approach above also strikes now, and
                                // stateTimer stays 1 afterwards.
                                if (this.isBoss && Res.abs(targetX - this.posX) < 48 && Res.abs(targetY - this.posY) < 15
                                        || Res.abs(targetX - this.posX) < 12 && Res.abs(targetY - this.posY) < 12 || this.velocityX > 12
                                        || this.stateTimer == 1 || templates != null && templates[this.templateId].attackFrames != null
                                        && this.attackFrame == templates[this.templateId].attackFrames[0].length - 2
                                        && (this.getTemplate().id == 166 || this.getTemplate().id == 167)) {
                                    this.stateTimer = 1;
                                    // Against a Char: a boss within 48 by 15 px hits in melee with
                                    // template-specific effects; otherwise a target at least 24 px
                                    // away horizontally or 15 vertically gets a ranged effect or
                                    // projectile, and a nearer one takes damage directly.
                                    if (this.targetType == 0) {
                                        if (this.isBoss && Res.abs(targetX - this.posX) < 48 && Res.abs(targetY - this.posY) < 15) {
                                            this.target.takeDamage(this.damage, this.mpDamage, this.isBoss, this.getTemplate().id);
                                            this.pendingHit = false;
                                            if (this.getTemplate().id == 210) {
                                                // Effects face the target: the overload taking
                                                // (byte) -1 mirrors them whenever the target is not
                                                // to the mob's right.
                                                if (this.target.cx > this.posX) {
                                                    EffectManager.play(142, this.posX, this.posY, 1);
                                                } else {
                                                    EffectManager.play(142, this.posX, this.posY, 1, (byte) -1);
                                                }
                                            } else if (this.getTemplate().id == 209) {
                                                if (this.target.cx > this.posX) {
                                                    EffectManager.play(108, this.posX, this.posY, 1);
                                                } else {
                                                    EffectManager.play(108, this.posX, this.posY, 1, (byte) -1);
                                                }
                                            } else if (this.getTemplate().id == 114) {
                                                EffectManager.play(79, this.target, 3);
                                            } else if (this.getTemplate().id == 115) {
                                                // For template 115 hitEffectTick is reset for any
                                                // target while hitEffectFlag is set only when the
                                                // local Char is hit; the other templates that touch
                                                // these two fields reset both only for the local
                                                // Char.
                                                if (this.target == Char.getMyChar()) {
                                                    GameScr.hitEffectFlag = 1;
                                                }
                                                GameScr.hitEffectTick = 0;
                                                EffectManager.play(81, this.target.cx, this.homeY + TileMap.offsetY, 2);
                                                EffectManager.play(81, this.target.cx - 40, this.homeY + TileMap.offsetY, 2);
                                                EffectManager.play(81, this.target.cx + 40, this.homeY + TileMap.offsetY, 2);
                                            } else if (this.getTemplate().id == 116) {
                                                if (this.target == Char.getMyChar()) {
                                                    GameScr.hitEffectFlag = 1;
                                                    GameScr.hitEffectTick = 0;
                                                }
                                                if (this.target.cx > this.posX) {
                                                    EffectManager.play(86, this.posX, this.posY - this.height / 2 + 5, 1);
                                                } else {
                                                    EffectManager.play(88, this.posX, this.posY - this.height / 2 + 5, 1);
                                                }
                                                EffectManager.play(87, this.target.cx, this.target.cy - this.target.baseHeight / 2, 2);
                                                EffectManager.play(87, this.target.cx - 40, this.target.cy - this.target.baseHeight / 2, 2);
                                                EffectManager.play(87, this.target.cx + 40, this.target.cy - this.target.baseHeight / 2, 2);
                                            } else if (this.getTemplate().id == 138) {
                                                if (this.target.cx > this.posX) {
                                                    EffectManager.play(89, this.posX + this.width / 2, this.posY - this.height / 2 - 5, 1);
                                                } else {
                                                    EffectManager.play(89, this.posX - this.width / 2, this.posY - this.height / 2 - 5, 1,
                                                            (byte) -1);
                                                }
                                                EffectManager.play(90, this.target, 2);
                                            } else if (this.getTemplate().id == 139) {
                                                if (this.target == Char.getMyChar()) {
                                                    GameScr.hitEffectFlag = 1;
                                                    GameScr.hitEffectTick = 0;
                                                }
                                                EffectManager.play(91, this.target, 2);
                                            } else if (this.getTemplate().id != 140 && this.getTemplate().id != 161) {
                                                if (this.getTemplate().id != 141 && this.getTemplate().id != 162) {
                                                    if (this.getTemplate().id != 144 && this.getTemplate().id != 163) {
                                                        if (this.getTemplate().id == 160) {
                                                            if (this.target.cx > this.posX) {
                                                                EffectManager.play(123, this.posX + this.width / 2, this.posY - 5, 1);
                                                            } else {
                                                                EffectManager.play(123, this.posX - this.width / 2, this.posY - 5, 1,
                                                                        (byte) -1);
                                                            }
                                                            EffectManager.play(91, this.target, 1);
                                                        } else if (this.getTemplate().id != 164 && this.getTemplate().id != 165) {
                                                            if (this.getTemplate().id == 167) {
                                                                if (this.target.cx > this.posX) {
                                                                    EffectManager.play(125, this.posX + this.width / 2, this.posY, 1);
                                                                } else {
                                                                    EffectManager.play(125, this.posX - this.width / 2, this.posY, 1,
                                                                            (byte) -1);
                                                                }
                                                            } else if (this.getTemplate().id == 166) {
                                                                if (this.target.cx > this.posX) {
                                                                    EffectManager.play(108, this.posX + this.width / 2, this.posY, 1);
                                                                } else {
                                                                    EffectManager.play(108, this.posX - this.width / 2, this.posY, 1,
                                                                            (byte) -1);
                                                                }
                                                            } else if (this.getTemplate().id == 198) {
                                                                if (this.target.cx > this.posX) {
                                                                    EffectManager.play(143, this.posX + this.width / 2, this.posY, 1);
                                                                } else {
                                                                    EffectManager.play(143, this.posX - this.width / 2, this.posY, 1,
                                                                            (byte) -1);
                                                                }
                                                            } else if (this.getTemplate().id == 199) {
                                                                if (this.target.cx > this.posX) {
                                                                    EffectManager.play(144, this.posX + this.width / 2, this.posY, 1);
                                                                } else {
                                                                    EffectManager.play(144, this.posX - this.width / 2, this.posY, 1,
                                                                            (byte) -1);
                                                                }
                                                            } else if (this.getTemplate().id == 200) {
                                                                if (this.target.cx > this.posX) {
                                                                    EffectManager.play(142, this.posX + this.width / 2, this.posY, 1);
                                                                } else {
                                                                    EffectManager.play(142, this.posX - this.width / 2, this.posY, 1,
                                                                            (byte) -1);
                                                                }
                                                            } else if (this.getTemplate().id == 201) {
                                                                if (this.target.cx > this.posX) {
                                                                    EffectManager.play(144, this.posX + this.width / 2, this.posY, 1);
                                                                } else {
                                                                    EffectManager.play(144, this.posX - this.width / 2, this.posY, 1,
                                                                            (byte) -1);
                                                                }
                                                            } else if (this.getTemplate().id == 203) {
                                                                if (this.target.cx > this.posX) {
                                                                    EffectManager.play(159, this.posX + this.width / 2, this.posY, 1);
                                                                    EffectManager.play(156, this.target.cx, this.target.cy, 1);
                                                                } else {
                                                                    EffectManager.play(159, this.posX - this.width / 2, this.posY, 1,
                                                                            (byte) -1);
                                                                    EffectManager.play(156, this.target.cx, this.target.cy, -1);
                                                                }
                                                            } else if (this.getTemplate().id == 204) {
                                                                if (this.target.cx > this.posX) {
                                                                    EffectManager.play(159, this.posX + this.width / 2, this.posY, 1);
                                                                    EffectManager.play(173, this.target.cx, this.target.cy, 1);
                                                                } else {
                                                                    EffectManager.play(159, this.posX - this.width / 2, this.posY, 1,
                                                                            (byte) -1);
                                                                    EffectManager.play(173, this.target.cx, this.target.cy, -1);
                                                                }
                                                            }
                                                        } else {
                                                            if (this.target.cx > this.posX) {
                                                                EffectManager.play(125, this.posX + this.width / 2, this.posY, 1);
                                                            } else {
                                                                EffectManager.play(125, this.posX - this.width / 2, this.posY, 1, (byte) -1);
                                                            }
                                                            EffectManager.play(90, this.target, 1);
                                                        }
                                                    } else {
                                                        if (this.target == Char.getMyChar()) {
                                                            GameScr.hitEffectFlag = 1;
                                                            GameScr.hitEffectTick = 0;
                                                        }
                                                        EffectManager.play(112, this.target, 2);
                                                        EffectManager.play(109, this.target.cx - 40, this.target.cy - 40, 1);
                                                        EffectManager.play(109, this.target.cx + 40, this.target.cy - 40, 1);
                                                        EffectManager.play(109, this.target.cx - 20, this.target.cy, 2);
                                                        EffectManager.play(109, this.target.cx + 20, this.target.cy, 2);
                                                    }
                                                } else {
                                                    if (this.target.cx > this.posX) {
                                                        EffectManager.play(108, this.posX + this.width / 2, this.posY, 1);
                                                    } else {
                                                        EffectManager.play(108, this.posX - this.width / 2, this.posY, 1, (byte) -1);
                                                    }
                                                    EffectManager.play(122, this.posX, this.posY, 1, (byte) this.direction);
                                                    EffectManager.play(91, this.target, 1);
                                                }
                                            } else {
                                                if (this.target == Char.getMyChar()) {
                                                    GameScr.hitEffectFlag = 1;
                                                    GameScr.hitEffectTick = 0;
                                                }
                                                EffectManager.play(112, this.target, 2);
                                                EffectManager.play(109, this.target.cx - 40, this.target.cy - 40, 1);
                                                EffectManager.play(109, this.target.cx + 40, this.target.cy - 40, 1);
                                                EffectManager.play(109, this.target.cx - 20, this.target.cy, 2);
                                                EffectManager.play(109, this.target.cx + 20, this.target.cy, 2);
                                            }
                                        } else if (Res.abs(targetX - this.posX) >= 24 || Res.abs(targetY - this.posY) >= 15) {
                                            // Listed boss templates play an effect at the target
                                            // and call takeDamage at once; templates 114, 115,
                                            // 139, 144 and 163 instead fire a MobProjectile, which
                                            // is handed the damage values.
                                            if (this.isBoss) {
                                                if (this.getTemplate().id == 210) {
                                                    if (this.target.cx > this.posX) {
                                                        EffectManager.play(178, this.target.cx, this.target.cy, 1);
                                                    } else {
                                                        EffectManager.play(178, this.target.cx, this.target.cy, 1, (byte) -1);
                                                    }
                                                } else if (this.getTemplate().id == 209) {
                                                    if (this.target.cx > this.posX) {
                                                        EffectManager.play(179, this.target.cx, this.target.cy, 1);
                                                    } else {
                                                        EffectManager.play(179, this.target.cx, this.target.cy, 1, (byte) -1);
                                                    }
                                                } else if (this.getTemplate().id != 114 && this.getTemplate().id != 115) {
                                                    if (this.getTemplate().id == 116) {
                                                        EffectManager.play(84, this.target, 2);
                                                        this.pendingHit = false;
                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss, this.getTemplate().id);
                                                    } else if (this.getTemplate().id == 138) {
                                                        if (this.target == Char.getMyChar()) {
                                                            GameScr.hitEffectFlag = 1;
                                                            GameScr.hitEffectTick = 0;
                                                        }
                                                        EffectManager.play(83, this.target, 2);
                                                        this.pendingHit = false;
                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss, this.getTemplate().id);
                                                    } else if (this.getTemplate().id == 139) {
                                                        // The origin shifts by (direction - 1) * 30: 0 when
                                                        // direction is 1 and -60 when it is -1, and it
                                                        // starts 30 px above posY.
                                                        MobProjectile.fire(this.posX + (this.direction - 1) * 30, this.posY - 30, this.isBoss,
                                                                this.tier, this.getTemplate().id, this.damage, this.mpDamage, this.target);
                                                    } else if (this.getTemplate().id != 140 && this.getTemplate().id != 161) {
                                                        if (this.getTemplate().id != 141 && this.getTemplate().id != 162) {
                                                            if (this.getTemplate().id != 144 && this.getTemplate().id != 163) {
                                                                if (this.getTemplate().id == 160) {
                                                                    EffectManager.play(124, this.target, 2);
                                                                    this.pendingHit = false;
                                                                    this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                            this.getTemplate().id);
                                                                } else if (this.getTemplate().id != 164 && this.getTemplate().id != 165) {
                                                                    if (this.getTemplate().id == 167) {
                                                                        EffectManager.play(112, this.target.cx + 5, this.target.cy, 1);
                                                                        EffectManager.play(112, this.target.cx - 5, this.target.cy, 1);
                                                                        EffectManager.play(112, this.target, 1);
                                                                        this.pendingHit = false;
                                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                                this.getTemplate().id);
                                                                    } else if (this.getTemplate().id == 166) {
                                                                        EffectManager.play(92, this.target.cx + 5, this.target.cy, 1);
                                                                        EffectManager.play(92, this.target.cx - 5, this.target.cy, 1);
                                                                        EffectManager.play(92, this.target, 1);
                                                                        this.pendingHit = false;
                                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                                this.getTemplate().id);
                                                                    } else if (this.getTemplate().id == 198) {
                                                                        EffectManager.play(142, this.target.cx + 5, this.target.cy, 1);
                                                                        EffectManager.play(142, this.target.cx - 5, this.target.cy, 1);
                                                                        EffectManager.play(142, this.target, 1);
                                                                        this.pendingHit = false;
                                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                                this.getTemplate().id);
                                                                    } else if (this.getTemplate().id == 199) {
                                                                        EffectManager.play(143, this.target.cx + 5, this.target.cy, 1);
                                                                        EffectManager.play(143, this.target.cx - 5, this.target.cy, 1);
                                                                        EffectManager.play(143, this.target, 1);
                                                                        this.pendingHit = false;
                                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                                this.getTemplate().id);
                                                                    } else if (this.getTemplate().id == 200) {
                                                                        EffectManager.play(144, this.target.cx + 5, this.target.cy, 1);
                                                                        EffectManager.play(144, this.target.cx - 5, this.target.cy, 1);
                                                                        EffectManager.play(144, this.target, 1);
                                                                        this.pendingHit = false;
                                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                                this.getTemplate().id);
                                                                    } else if (this.getTemplate().id == 201) {
                                                                        EffectManager.play(108, this.target.cx + 5, this.target.cy, 1);
                                                                        EffectManager.play(108, this.target.cx - 5, this.target.cy, 1);
                                                                        EffectManager.play(108, this.target, 1);
                                                                        this.pendingHit = false;
                                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                                this.getTemplate().id);
                                                                    } else if (this.getTemplate().id == 203) {
                                                                        EffectManager.play(149, this.target.cx + 5, this.target.cy, 1);
                                                                        EffectManager.play(149, this.target.cx - 5, this.target.cy, 1);
                                                                        EffectManager.play(149, this.target, 1);
                                                                        EffectManager.play(156, this.target, 1);
                                                                        this.pendingHit = false;
                                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                                this.getTemplate().id);
                                                                    } else if (this.getTemplate().id == 204) {
                                                                        EffectManager.play(153, this.target.cx + 5, this.target.cy, 1);
                                                                        EffectManager.play(153, this.target.cx - 5, this.target.cy, 1);
                                                                        EffectManager.play(153, this.target, 1);
                                                                        EffectManager.play(173, this.target, 1);
                                                                        this.pendingHit = false;
                                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                                this.getTemplate().id);
                                                                    }
                                                                } else {
                                                                    EffectManager.play(126, this.target, 1);
                                                                    this.pendingHit = false;
                                                                    this.target.takeDamage(this.damage, this.mpDamage, this.isBoss,
                                                                            this.getTemplate().id);
                                                                }
                                                            } else {
                                                                // Same shift at 15 px per unit, 0 or -30, starting
                                                                // 20 px above posY.
                                                                MobProjectile.fire(this.posX + (this.direction - 1) * 15, this.posY - 20,
                                                                        this.isBoss, this.tier, this.getTemplate().id, this.damage,
                                                                        this.mpDamage, this.target);
                                                            }
                                                        } else {
                                                            if (this.target == Char.getMyChar()) {
                                                                GameScr.hitEffectFlag = 1;
                                                                GameScr.hitEffectTick = 0;
                                                            }
                                                            EffectManager.play(121, this.target, 1);
                                                            this.pendingHit = false;
                                                            this.target.takeDamage(this.damage, this.mpDamage, this.isBoss, this.getTemplate().id);
                                                        }
                                                    } else {
                                                        if (this.target == Char.getMyChar()) {
                                                            GameScr.hitEffectFlag = 1;
                                                            GameScr.hitEffectTick = 0;
                                                        }
                                                        EffectManager.play(110, this.target, 2);
                                                        EffectManager.play(104, this.target.cx - 20, this.target.cy, 2);
                                                        EffectManager.play(104, this.target.cx + 20, this.target.cy, 2);
                                                        this.pendingHit = false;
                                                        this.target.takeDamage(this.damage, this.mpDamage, this.isBoss, this.getTemplate().id);
                                                    }
                                                } else {
                                                    MobProjectile.fire(this.posX + (this.direction - 1) * 15, this.posY - 20, this.isBoss,
                                                            this.tier, this.getTemplate().id, this.damage, this.mpDamage, this.target);
                                                }
                                            } else {
                                                // Non-boss shots start 5 px left of the mob, 10 px
                                                // lower when direction is 1 and 10 px higher when
                                                // -1; a direction of 0 left by the follow code gives
                                                // no vertical offset.
                                                MobProjectile.fire(this.posX - 5, this.posY + this.direction * 10, this.isBoss,
                                                        this.attackRange, this.getTemplate().id, this.damage, this.mpDamage, this.target);
                                            }
                                            // Cleared for every far attack, including those that
                                            // only play an effect, so update does not add the
                                            // armed hit later.
                                            this.pendingHit = false;
                                        } else {
                                            // Only non-bosses reach here: a boss this near already
                                            // matched the 48 by 15 px melee test above.
                                            this.target.takeDamage(this.damage, this.mpDamage, this.isBoss, this.getTemplate().id);
                                            this.pendingHit = false;
                                        }
                                    } else if (this.targetType == 1) {
                                        if (Res.abs(targetX - this.posX) < 24 && Res.abs(targetY - this.posY) < 15) {
                                            this.targetEntity.done = true;
                                        } else if (this.isBoss) {
                                            MobProjectile.fire(this.posX - 5, this.posY + this.direction * 10 - 20, this.targetEntity);
                                        } else {
                                            MobProjectile.fire(this.posX - 5, this.posY + this.direction * 10, this.targetEntity);
                                        }
                                        this.pendingHit = false;
                                    }
                                }
                                // The chase leaves direction at 1 or -1, unlike updateFollow,
                                // updateChase and updateApproach, which store 0 or 1. MenuRenderer
                                // mirrors the sprite for any value not above 0.
                                this.direction = this.posX < targetX ? 1 : -1;
                            } else if (this.stateTimer == 1) {
                                if (templates[this.templateId].moveType != 0 && !this.stunned && !this.isSealed && !this.isPoisoned) {
                                    this.posX += (this.homeX - this.posX) / 4;
                                    this.posY += (this.homeY - this.posY) / 4;
                                }
                                if (Res.abs(this.homeX - this.posX) < 5 && Res.abs(this.homeY - this.posY) < 5) {
                                    this.state = 2;
                                    this.stateTimer = 0;
                                    this.velocityX = 0;
                                }
                            }
                        }
                    } else {
                        // A follow target set by setFollowMob or setFollowChar takes precedence
                        // over skillId in this state.
                        this.updateApproach();
                    }
                    break;
                // Rest, entered when a type 5 flyer lands on a tile during patrol; the mob shows
                // frame 0 and is lifted 2 px when patrol resumes.
                case 4:
                    this.recoilTimer = 0;
                    this.frame = 0;
                    ++this.stateTimer;
                    // The rest lasts more than 40 + mobId % 5 ticks: mobId 12 rests 43 ticks, and
                    // mobId -3 rests 38.
                    if (this.stateTimer > 40 + this.mobId % 5) {
                        this.posY -= 2;
                        this.state = 5;
                        this.stateTimer = 0;
                    }
                    break;
                // The try drops the exception thrown when a boss's template has no loopFrames,
                // leaving attackFrame as it was; stepping every fourth frame makes the patrol loop
                // slower than the pause loop, which steps every second frame.
                case 5:
                    try {
                        if (GameCanvas.frameCount % 4 == 0 && this.isBoss) {
                            ++this.attackFrame;
                            if (this.attackFrame > templates[this.templateId].loopFrames.length - 1) {
                                this.attackFrame = 0;
                            }
                        }
                    } catch (Exception e) {
                    }

                    this.recoilTimer = 0;
                    this.updatePatrol();
                    break;
                // Drop to home: the speed grows by one each tick, so from stateTimer 0 the mob
                // falls 1, 2, 3 px and onward, then snaps to homeY and patrols.
                case 6:
                    this.recoilTimer = 0;
                    ++this.stateTimer;
                    this.posY += this.stateTimer;
                    if (this.posY >= this.homeY) {
                        this.posY = this.homeY;
                        this.stateTimer = 0;
                        this.state = 5;
                    }
                    break;
                case 7:
                    this.updateRecoil();
                    break;
                // This case never changes state; engage, startRecoil, kill or hp reaching 0 move
                // the mob on.
                case 8:
                    this.frame = 0;
                    break;
                // Plays the template's skillFrames row from wherever frameCount points, so a run
                // may start mid-row; frame 1 ends it back in state 8.
                case 9:
                    this.frame = this.pickSkillFrame(GameCanvas.frameCount);
                    if (this.frame == 1) {
                        this.state = 8;
                    }
                    break;
            }

            // Runs after the state code on every tick that got this far, so a follow glide adds to
            // the move above, and for bosses it holds state 3 while a follow target is set.
            this.updateFollow();
            // A flyer leaves GameScr.vMob on the tick its hp reaches 0 or below, without playing
            // out the fall.
            if (this.isFlying && this.hp <= 0) {
                GameScr.vMob.removeElement(this);
            }

            this.sendUpdate((byte) 1, this.state);
        }
    }

    /**
     * True when the mob lies inside the GameScr view box and has a drawable frame: cameraX to
     * cameraX + viewWidth horizontally, and clampedCamY to clampedCamY + viewHeight + 30 vertically.
     * State 0 is never shown. Templates 179, 175 and 202 are hidden in state 8, and 176 in frames
     * 0 and 1.
     */
    public final boolean isOnScreen() {
        if (this.posX < GameScr.cameraX) {
            return false;
        } else if (this.posX > GameScr.cameraX + GameScr.viewWidth) {
            return false;
        } else if (this.posY < GameScr.clampedCamY) {
            return false;
        } else if (this.posY > GameScr.clampedCamY + GameScr.viewHeight + 30) {
            return false;
        } else if (templates[this.templateId] == null) {
            return false;
        } else {
            // Bosses skip the image checks because they draw tiles cut from images[0].
            if (!this.isBoss) {
                if (this.frame >= templates[this.templateId].images.length) {
                    return false;
                }

                if (templates[this.templateId].images[this.frame] == null) {
                    return false;
                }

                if (this.templateId != 179 && this.templateId != 175 && this.templateId != 202) {
                    if (this.templateId == 176 && (this.frame == 1 || this.frame == 0)) {
                        return false;
                    }
                } else if (this.state == 8) {
                    return false;
                }
            }

            if (this.state == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Draws only mobs that pass isOnScreen, in this order: bob offset, size measurement, the body,
     * the shadow, the hp bar and tier label for the focused mob, then status icons. A failure
     * while drawing the body or shadow is printed and the overlays still draw.
     */
    public final void paint(GameGraphics g) {
        if (this.isOnScreen()) {
            int drawY = this.posY;
            // Templates 205 to 208 advance the bob index one entry per paint and wrap at the end
            // of Char.bodyFrameFlags; the entry shifts the whole drawing vertically.
            if (this.templateId == 205 || this.templateId == 206
                    || this.templateId == 207 || this.templateId == 208) {
                ++this.seqIndex;
                if (this.seqIndex > Char.bodyFrameFlags.length - 1) {
                    this.seqIndex = 0;
                }
            }

            if (this.seqIndex >= 0) {
                drawY += Char.bodyFrameFlags[this.seqIndex];
            }

            MobTemplate tpl = templates[this.templateId];
            if (!this.isBoss) {
                // Measured once from images[0] while still 0, so bars and icons use that size
                // whatever frame is shown; bosses are set to 40 by 40 on every paint.
                if (this.width == 0) {
                    this.width = GameGraphics.getImageWidth(tpl.images[0]);
                }

                if (this.height == 0) {
                    this.height = GameGraphics.getImageHeight(tpl.images[0]);
                }
            } else {
                this.width = 40;
                this.height = 40;
            }

            this.drawBody(g, this.posX, drawY, 0);

            try {
                int transform = this.direction > 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR;
                // Template 219 draws unmirrored whatever its direction.
                if (this.templateId == 219) {
                    transform = Sprite.TRANS_NONE;
                }

                // The dying image of templates 98 and 99 keeps less of its top part as time passes
                // since killTime. It shows the whole image before 400 ms, the top three fifths
                // before 800 ms, the top third before 1200 ms, and nothing after. For an image 50
                // px tall that is 50, 30 and 16 px. Update hides the mob at the same 1200 ms.
                if ((this.templateId == 98 || this.templateId == 99)
                        && this.state == 1) {
                    long now = System.currentTimeMillis();
                    if (now - this.killTime < 400L) {
                        g.drawRegion(tpl.images[this.frame], 0,
                                0,
                                GameGraphics.getImageWidth(tpl.images[this.frame]),
                                GameGraphics.getImageHeight(tpl.images[this.frame]),
                                transform, this.posX, drawY,
                                DrawAnchor.anchor);
                    } else if (now - this.killTime < 800L) {
                        g.drawRegion(tpl.images[this.frame], 0,
                                0,
                                GameGraphics.getImageWidth(tpl.images[this.frame]),
                                3 * GameGraphics.getImageHeight(tpl.images[this.frame]) / 5,
                                transform, this.posX, drawY,
                                DrawAnchor.anchor);
                    } else if (now - this.killTime < 1200L) {
                        g.drawRegion(tpl.images[this.frame], 0,
                                0,
                                GameGraphics.getImageWidth(tpl.images[this.frame]),
                                GameGraphics.getImageHeight(tpl.images[this.frame]) / 3,
                                transform, this.posX, drawY,
                                DrawAnchor.anchor);
                    }

                    // Overlay for the dying image: three sprites, two frames each, across an
                    // 8-frame cycle, with nothing drawn on the last two frames.
                    if (GameCanvas.frameCount % 8 < 2) {
                        SpriteDrawer.draw(g, 457, this.posX, drawY, Sprite.TRANS_NONE,
                                DrawAnchor.anchor);
                    } else if (GameCanvas.frameCount % 8 < 4) {
                        SpriteDrawer.draw(g, 458, this.posX, drawY, Sprite.TRANS_NONE,
                                DrawAnchor.anchor);
                    } else if (GameCanvas.frameCount % 8 < 6) {
                        SpriteDrawer.draw(g, 459, this.posX, drawY, Sprite.TRANS_NONE,
                                DrawAnchor.anchor);
                    }
                } else if (this.isBoss) {
                    // Bosses with effectFrames: below template 236, each part of
                    // effectFrames[frame] is a tile cut from images[0] and placed at posX plus its
                    // x offset; a direction not above 0 mirrors the tile, subtracts the offset and
                    // anchors it by its right edge. From 236 on, parts are split into a bottom
                    // pass and a top pass.
                    if (this.getTemplate().effectFrames != null) {
                        if (this.templateId < 236) {
                            ObjectDef frameDef = this.getTemplate().effectFrames[this.frame];

                            for (int k = 0; k < frameDef.xs.length; ++k) {
                                MobTemplate template = this.getTemplate();
                                byte idx = frameDef.indices[k];
                                TileDef tile = template.tiles[idx];
                                if (this.direction > 0) {
                                    g.drawRegion(this.getTemplate().images[0], tile.srcX, tile.srcY, tile.width, tile.height,
                                            Sprite.TRANS_NONE, this.posX + frameDef.xs[k],
                                            drawY + frameDef.ys[k] - 1, Graphics.LEFT | Graphics.TOP);
                                } else {
                                    g.drawRegion(this.getTemplate().images[0], tile.srcX, tile.srcY, tile.width, tile.height,
                                            Sprite.TRANS_MIRROR, this.posX - frameDef.xs[k],
                                            drawY + frameDef.ys[k] - 1, Graphics.RIGHT | Graphics.TOP);
                                }
                            }
                        } else {
                            this.paintBottomEff(g);
                            this.paintTopEff(g);
                        }
                    }
                } else {
                    g.drawRegion(tpl.images[this.frame], 0,
                            0,
                            GameGraphics.getImageWidth(tpl.images[this.frame]),
                            GameGraphics.getImageHeight(tpl.images[this.frame]),
                            transform, this.posX, drawY, DrawAnchor.anchor);
                }

                // The shadow is drawn after the body, so it lies over the body's lowest pixels.
                this.drawShadow(g, this.posX, drawY, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int y = drawY;
            // Bars show only for the local Char's focused mob while it is not falling.
            if (Char.getMyChar().focusMob != null
                    && Char.getMyChar().focusMob.equals(this) && this.state != 1) {
                int hpMax;
                int percent;
                int barWidth;
                int barHeight;
                int fillWidth;
                if (this.isBoss) {
                    hpMax = this.maxHp;
                    if (hpMax < this.hp) {
                        hpMax = this.hp;
                    }

                    // hp * 100L is computed in long, so hp above about 21 million still gives the
                    // right percentage; hp 30 of 120 gives 25.
                    percent = (int) (this.hp * 100L / hpMax);
                    barWidth = this.width;
                    barHeight = 4;
                    // isBoss is part of this test, so a boss bar is always the wide 6 px form:
                    // width 40 gives 40 + 20 + 2 = 62 px, and 25% fills 15 px.
                    if (this.tier == 1 || this.tier == 2 || this.tier == 3 || this.isBoss) {
                        barHeight = 6;
                        barWidth += barWidth / 2;
                    }

                    barWidth += 2;
                    fillWidth = barWidth * percent / 100;
                    // At least 2 px is filled, so even 0 hp shows a sliver of colour.
                    if (fillWidth < 2) {
                        fillWidth = 2;
                    }
                    // Templates 140 and 160 lift the bar and the labels drawn after it by 20 px.
                    if (this.templateId == 140 || this.templateId == 160) {
                        y -= 20;
                    }
                    // Templates 142 and 143 show sprite 988 above the body instead of a bar.
                    if (this.templateId != 142 && this.templateId != 143) {
                        g.setColor(16777215);
                        g.fillRect(this.posX - barWidth / 2 - 1,
                                y - this.height - 12, barWidth, barHeight);
                        g.setColor(this.getHpColor());
                        g.fillRect(this.posX - barWidth / 2 - 1,
                                y - this.height - 12,
                                fillWidth, barHeight);
                        g.setColor(0);
                        g.drawRect(this.posX - barWidth / 2 - 1,
                                y - this.height - 12, barWidth,
                                barHeight);
                    } else {
                        SpriteDrawer.draw(g, 988, this.posX,
                                y - this.height, Sprite.TRANS_NONE,
                                Graphics.HCENTER | Graphics.BOTTOM);
                    }
                } else {
                    hpMax = this.maxHp;
                    if (hpMax < this.hp) {
                        hpMax = this.hp;
                    }

                    percent = (int) (this.hp * 100L / hpMax);
                    barWidth = this.width;
                    // From template 168 on the bar starts at half width: a 60 px image gives 30,
                    // tier 1 widens it to 45, and the border adds 2 for 47. A tier 0 mob below 168
                    // with width 40 gets 42, and hp 30 of 120 fills 10 px.
                    if (this.templateId > 167) {
                        barWidth = this.width / 2;
                    }

                    barHeight = 4;
                    if (this.tier == 1 || this.tier == 2 || this.tier == 3 || this.isBoss) {
                        barHeight = 6;
                        barWidth += barWidth / 2;
                    }

                    barWidth += 2;
                    fillWidth = barWidth * percent / 100;
                    if (fillWidth < 2) {
                        fillWidth = 2;
                    }

                    if (this.templateId == 140 || this.templateId == 160) {
                        y -= 20;
                    }

                    if (this.templateId != 142 && this.templateId != 143) {
                        g.setColor(16777215);
                        g.fillRect(this.posX - barWidth / 2 - 1,
                                y - this.height - 12, barWidth, barHeight);
                        g.setColor(this.getHpColor());
                        g.fillRect(this.posX - barWidth / 2 - 1,
                                y - this.height - 12,
                                fillWidth, barHeight);
                        g.setColor(0);
                        g.drawRect(this.posX - barWidth / 2 - 1,
                                y - this.height - 12, barWidth,
                                barHeight);
                    } else {
                        SpriteDrawer.draw(g, 988, this.posX,
                                y - this.height, Sprite.TRANS_NONE,
                                Graphics.HCENTER | Graphics.BOTTOM);
                    }
                }

                // Tiers 1 and 2 use normalFont and tier 3 bigFont; the label sits 26 px above the
                // top of the body, above the bar, and a tier lifts the speech icon from 15 to 28
                // px above the top.
                if (this.tier > 0) {
                    if (this.tier == 1) {
                        mFont.normalFont.drawString(g, mResources.labels[this.tier], this.posX,
                                y - this.height - 26, 2, mFont.shadowFont);
                    } else if (this.tier == 2) {
                        mFont.normalFont.drawString(g, mResources.labels[this.tier], this.posX,
                                y - this.height - 26, 2, mFont.shadowFont);
                    } else if (this.tier == 3) {
                        mFont.bigFont.drawString(g, mResources.labels[this.tier], this.posX,
                                y - this.height - 26, 2, mFont.shadowFont);
                    }

                    if (this.hasSpeech) {
                        SpriteDrawer.draw(g, 494, this.posX,
                                y - this.height - 28,
                                Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                } else if (this.hasSpeech) {
                    SpriteDrawer.draw(g, 494, this.posX,
                            y - this.height - 15,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                }
            } else if (this.tier > 0) {
                if (this.tier == 1) {
                    mFont.normalFont.drawString(g, mResources.labels[this.tier], this.posX,
                            y - this.height - 20, 2, mFont.shadowFont);
                } else if (this.tier == 2) {
                    mFont.normalFont.drawString(g, mResources.labels[this.tier], this.posX,
                            y - this.height - 20, 2, mFont.shadowFont);
                } else if (this.tier == 3) {
                    mFont.bigFont.drawString(g, mResources.labels[this.tier], this.posX,
                            y - this.height - 20, 2, mFont.shadowFont);
                }

                if (this.hasSpeech) {
                    SpriteDrawer.draw(g, 494, this.posX,
                            y - this.height - 22,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                }
            } else if (this.hasSpeech) {
                SpriteDrawer.draw(g, 494, this.posX,
                        drawY - this.height - 5, Sprite.TRANS_NONE,
                        Graphics.HCENTER | Graphics.BOTTOM);
            }

            // The stun icon alternates between two sprites each frame, centred on the middle of
            // the body.
            if (this.stunned) {
                if (GameCanvas.frameCount % 2 == 0) {
                    SpriteDrawer.draw(g, 1082, this.posX,
                            drawY - this.height / 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    SpriteDrawer.draw(g, 1084, this.posX,
                            drawY - this.height / 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                }
            }

            if (this.isSealed) {
                SpriteDrawer.draw(g, 290, this.posX, drawY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
            }

            // The poison icon cycles three sprites, two frames each, 5 px above the top of the
            // body.
            if (this.isPoisoned) {
                int tick = GameCanvas.frameCount % 6;
                if (tick != 0 && tick != 1) {
                    if (tick != 2 && tick != 3) {
                        if (tick == 4 || tick == 5) {
                            SpriteDrawer.draw(g, 1000, this.posX,
                                    drawY - this.height - 5,
                                    Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    } else {
                        SpriteDrawer.draw(g, 999, this.posX,
                                drawY - this.height - 5,
                                Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                    }
                } else {
                    SpriteDrawer.draw(g, 998, this.posX,
                            drawY - this.height - 5,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                }
            }

            // Blessing sparkle: a 16-frame cycle showing four sprites one frame each, at the left
            // edge a quarter down from the top for ticks 0 to 3, the right edge at the top for 4
            // to 7, the left edge at the bottom for 8 to 11, and the right edge a quarter up from
            // the bottom for 12 to 15.
            if (this.isBlessed) {
                int tick = GameCanvas.frameCount % 16;
                if (tick == 0) {
                    SpriteDrawer.draw(g, 1013,
                            this.posX - this.width / 2,
                            drawY - this.height + this.height / 4,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 1) {
                    SpriteDrawer.draw(g, 1014,
                            this.posX - this.width / 2,
                            drawY - this.height + this.height / 4,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 2) {
                    SpriteDrawer.draw(g, 1015,
                            this.posX - this.width / 2,
                            drawY - this.height + this.height / 4,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 3) {
                    SpriteDrawer.draw(g, 1016,
                            this.posX - this.width / 2,
                            drawY - this.height + this.height / 4,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 4) {
                    SpriteDrawer.draw(g, 1013,
                            this.posX + this.width / 2,
                            drawY - this.height, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 5) {
                    SpriteDrawer.draw(g, 1014,
                            this.posX + this.width / 2,
                            drawY - this.height, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 6) {
                    SpriteDrawer.draw(g, 1015,
                            this.posX + this.width / 2,
                            drawY - this.height, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 7) {
                    SpriteDrawer.draw(g, 1016,
                            this.posX + this.width / 2,
                            drawY - this.height, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 8) {
                    SpriteDrawer.draw(g, 1013,
                            this.posX - this.width / 2,
                            drawY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 9) {
                    SpriteDrawer.draw(g, 1014,
                            this.posX - this.width / 2,
                            drawY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 10) {
                    SpriteDrawer.draw(g, 1015,
                            this.posX - this.width / 2,
                            drawY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 11) {
                    SpriteDrawer.draw(g, 1016,
                            this.posX - this.width / 2,
                            drawY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 12) {
                    SpriteDrawer.draw(g, 1013,
                            this.posX + this.width / 2,
                            drawY - this.height / 4,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 13) {
                    SpriteDrawer.draw(g, 1014,
                            this.posX + this.width / 2,
                            drawY - this.height / 4,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 14) {
                    SpriteDrawer.draw(g, 1015,
                            this.posX + this.width / 2,
                            drawY - this.height / 4,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick == 15) {
                    SpriteDrawer.draw(g, 1016,
                            this.posX + this.width / 2,
                            drawY - this.height / 4,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                }
            }

        }
    }

    /**
     * Level 1 and below and any level above 3 give the same value, since 16711680 equals 0xFF0000;
     * levels 2 and 3 get their own colours.
     */
    public final int getHpColor() {
        return this.level <= 1 ? 0xFF0000 : (this.level == 2 ? 0x80FF : (this.level == 3 ? 7443811 : 16711680));
    }

    /**
     * Sets hp to 0 and stamps killTime. Without a Char in attacker, the fall starts at once:
     * stateTimer -5 gives a short hop, and -direction << 2 knocks the mob 4 px per tick against
     * its facing (direction 1 gives -4). With an attacker, only isKilled is set; updateRecoil or
     * updatePatrol then starts the fall at 8 px per tick the attacker's way.
     */
    public final void kill() {
        this.hp = 0;
        this.killTime = System.currentTimeMillis();
        if (this.attacker != null) {
            this.isKilled = true;
        } else {
            this.isKilled = true;
            this.hp = 0;
            this.state = 1;
            this.stateTimer = -5;
            this.velocityX = -this.direction << 2;
            this.bounceCooldown = 0;
        }

    }

    /**
     * Makes the mob glide to mob and play its skill effect there; updateFollow reads the skillId
     * and effectType stored by setSkill. A boss is instead held in state 3 and animated by
     * updateApproach.
     */
    public final void setFollowMob(Monster mob) {
        this.followMob = mob;
    }

    /**
     * Same as setFollowMob for a Char, whose follow also ends when its statusMe is 5 or 14.
     */
    public final void setFollowChar(Char ch) {
        this.followChar = ch;
    }

    /**
     * Non-boss mobs close a quarter of the gap to followMob, then to followChar, each tick: 80 px
     * becomes 60, 45, 34. Arriving within 20 px both ways, a followed mob in state 1 or 0, or a
     * followed Char with statusMe 5 or 14 plays the effect at the target and clears that follow.
     * Bosses are only held in state 3; both targets can be handled in one tick.
     */
    private void updateFollow() {
        if (this.followMob != null) {
            if (this.isBoss) {
                this.state = 3;
            } else {
                int dx = this.followMob.posX - this.posX;
                int dy = this.followMob.posY - this.posY;
                this.posX += dx / 4;
                this.posY += dy / 4;
                // Stores 0 when posX is at or beyond the target's x and 1 otherwise, and the
                // effect receives -1 or 1 from that.
                this.direction = this.posX >= this.followMob.posX ? 0 : 1;
                if (this.followMob.state == 1 || this.followMob.state == 0 || Res.abs(dx) < 20 && Res.abs(dy) < 20) {
                    if (this.effectType == 0) {
                        EffectManager.play(this.skillId == -1 ? 59 : (int) this.skillId, this.followMob.posX, this.followMob.posY,
                                this.direction == 0 ? -1 : 1);
                    } else if (this.effectType == 1 && this.skillId >= 0) {
                        ShopPanel.spawn(this.skillId, this.followMob.posX, this.followMob.posY, (byte) 1, (short) -1,
                                this.direction == 0 ? -1 : 1);
                    }
                    this.followMob = null;
                }
            }
        }
        if (this.followChar != null) {
            if (this.isBoss) {
                this.state = 3;
                return;
            }
            int dx = this.followChar.cx - this.posX;
            int dy = this.followChar.cy - this.posY;
            this.posX += dx / 4;
            this.posY += dy / 4;
            this.direction = this.posX >= this.followChar.cx ? 0 : 1;
            if (this.followChar.statusMe == 5 || this.followChar.statusMe == 14 || Res.abs(dx) < 20 && Res.abs(dy) < 20) {
                if (this.effectType == 0) {
                    EffectManager.play(this.skillId == -1 ? 59 : (int) this.skillId, this.followChar.cx, this.followChar.cy,
                            this.direction == 0 ? -1 : 1);
                } else if (this.effectType == 1 && this.skillId >= 0) {
                    ShopPanel.spawn(this.skillId, this.followChar.cx, this.followChar.cy, (byte) 1, (short) -1,
                            this.direction == 0 ? -1 : 1);
                }
                this.followChar = null;
            }
        }
    }

    /**
     * Only stores the values and does not change state. A skillId of 0 or above sends a free mob
     * in state 3 to updateChase, attackSet picks the attackFrames row, and effectType picks
     * EffectManager or ShopPanel.
     */
    public final void setSkill(short skillId, byte attackSet, byte effectType) {
        this.skillId = skillId;
        this.attackSet = attackSet;
        this.effectType = effectType;
    }

    /**
     * Plays a template-specific effect on the local Char, or on target for templates 164, 165 and
     * 166; any other template plays nothing.
     */
    public final void playSummonEffect() {
        if (this.templateId == 116) {
            EffectManager.play(84, Char.getMyChar(), 1);
        } else if (this.templateId == 115) {
            EffectManager.play(81, Char.getMyChar(), 1);
        } else if (this.templateId == 138) {
            EffectManager.play(90, Char.getMyChar(), 1);
        } else if (this.templateId == 139) {
            EffectManager.play(91, Char.getMyChar(), 1);
        } else if (this.templateId != 140 && this.templateId != 161) {
            if (this.templateId != 141 && this.templateId != 162) {
                if (this.templateId != 144 && this.templateId != 163) {
                    if (this.templateId == 160) {
                        EffectManager.play(124, Char.getMyChar(), 1);
                    } else if (this.templateId != 164 && this.templateId != 165) {
                        if (this.templateId == 166) {
                            EffectManager.play(103, this.target, 1);
                        } else if (this.templateId == 166) {
                            EffectManager.play(105, this.target, 1);
                        }
                    } else {
                        EffectManager.play(126, this.target, 1);
                    }
                } else {
                    EffectManager.play(121, Char.getMyChar(), 1);
                }
            } else {
                EffectManager.play(121, Char.getMyChar(), 1);
            }
        } else {
            EffectManager.play(110, Char.getMyChar(), 2);
        }

    }

    /**
     * The index is the counter modulo the row length, so a row {3, 4, 5} yields 3, 4, 5, 3 over
     * four frames; templates 198 to 201, 203 and 204 get 0. Callers pass only templates from 168
     * up, since a lower id gives a negative row index.
     */
    private int pickAnimFrame(int idx) {
        idx %= animFrames[this.templateId - 168].length;
        return this.templateId != 198 && this.templateId != 199 && this.templateId != 200 && this.templateId != 201 && this.templateId != 203 && this.templateId != 204 ? animFrames[this.templateId - 168][idx] : 0;
    }

    /**
     * Same lookup; a template outside the table throws, and the catch turns that into frame 0.
     */
    private int pickHitFrame(int idx) {
        try {
            idx %= hitFrames[this.templateId - 168].length;
            return hitFrames[this.templateId - 168][idx];
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Steps through five values by frameCount % 5: 168 shows 1 to 5, 174 shows 5 to 9, 176 shows 2
     * to 6, 178 shows 5 to 8 and then 0, and 175 and 179 show 0, 2, 3, 4, 5. Unlisted templates
     * get 0.
     */
    private int pickAttackFrame(int idx) {
        idx %= 5;
        if (this.templateId == 178) {
            switch (idx) {
                case 0:
                    return 5;
                case 1:
                    return 6;
                case 2:
                    return 7;
                case 3:
                    return 8;
                default:
                    break;
            }
        } else if (this.templateId == 168) {
            switch (idx) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
                default:
                    break;
            }
        } else if (this.templateId == 179) {
            switch (idx) {
                case 0:
                    return 0;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
                default:
                    break;
            }
        } else if (this.templateId == 175) {
            switch (idx) {
                case 0:
                    return 0;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
                default:
                    break;
            }
        } else if (this.templateId == 176) {
            switch (idx) {
                case 0:
                    return 2;
                case 1:
                    return 3;
                case 2:
                    return 4;
                case 3:
                    return 5;
                case 4:
                    return 6;
                default:
                    break;
            }
        } else if (this.templateId == 177) {
            switch (idx) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
                default:
                    break;
            }
        } else if (this.templateId == 174) {
            switch (idx) {
                case 0:
                    return 5;
                case 1:
                    return 6;
                case 2:
                    return 7;
                case 3:
                    return 8;
                case 4:
                    return 9;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Same modulo lookup; an empty row or a template outside the table throws, and the catch
     * returns 0.
     */
    private int pickSkillFrame(int idx) {
        try {
            idx %= skillFrames[this.templateId - 168].length;
            return skillFrames[this.templateId - 168][idx];
        } catch (Exception e) {
            return 0;
        }
    }

    public final MobTemplate getTemplate() {
        return templates[this.templateId];
    }

    /**
     * Ignored at 0 hp or below, so a dying mob keeps falling; otherwise it enters four ticks of
     * state 7 from any state, interrupting an attack in progress.
     */
    public final void startRecoil() {
        if (this.hp <= 0) {
            return;
        }

        this.recoilTimer = 4;
        this.state = 7;
    }

    /**
     * Starts an attack on a Char: arms pendingHit, resets the phase and tick counters, enters
     * state 3 and seeds attackFrame per template, for example 175 gets 7, 181 gets 3, 170 gets 4,
     * 169 gets 2, 187 a pickAttackFrame value and unlisted templates 0.
     */
    public final void engage(Char target) {
        this.pendingHit = true;
        this.target = target;
        this.stateTimer = 0;
        this.velocityX = 0;
        this.state = 3;
        if (this.templateId == 209 || this.templateId == 210) {
            this.attackFrame = 0;
        } else if (this.templateId == 168 || this.templateId == 176 || this.templateId == 177 || this.templateId == 179) {
            this.attackFrame = 6;
        } else if (this.templateId != 169 && this.templateId != 171 && this.templateId != 172 && this.templateId != 182) {
            if (this.templateId == 175) {
                this.attackFrame = 7;
            } else if (this.templateId == 181 || this.templateId == 185 || this.templateId == 188 || this.templateId == 194 || this.templateId == 192) {
                this.attackFrame = 3;
            } else if (this.templateId != 183 && this.templateId != 170 && this.templateId != 193) {
                if (this.templateId == 187 || this.templateId == 168 || this.templateId == 175 || this.templateId == 176 || this.templateId == 179 || this.templateId == 174) {
                    this.attackFrame = this.pickAttackFrame(GameCanvas.frameCount);
                } else {
                    this.attackFrame = 0;
                }
            } else {
                this.attackFrame = 4;
            }
        } else {
            this.attackFrame = 2;
        }

        this.targetType = 0;
    }

    /**
     * Starts an attack on a NamedRange. Unlike engage it leaves pendingHit and attackFrame as they
     * were and does not set target.
     */
    public final void engageEntity(NamedRange targetEntity) {
        this.targetEntity = targetEntity;
        this.stateTimer = 0;
        this.velocityX = 0;
        this.state = 3;
        this.targetType = 1;
    }

    /**
     * State 7 shows the template's recoil frame while recoilTimer counts down. Meanwhile a moving
     * template is pushed 2 px per tick the way the attacker faces, but only inside its roaming
     * range. At zero the mob either starts falling, knocked 8 px per tick the attacker's way, or
     * resumes patrol facing the attacker, pausing instead when within 24 px of it. attacker is
     * cleared at the end.
     */
    private void updateRecoil() {
        // Boss recoil frame by template: 203 and 204 show 9, 139 shows 4, 160 shows 12 and any
        // other 10; non-bosses show 2. The checks below override it for the listed templates, for
        // example 141 shows 13, 174 shows 10 and 183 shows 5, bosses included.
        this.frame = this.isBoss ? (this.getTemplate().id == 204 ? 9 : (this.getTemplate().id == 203 ? 9 : (this.getTemplate().id == 139 ? 4 : (this.getTemplate().id == 160 ? 12 : 10)))) : 2;
        if (this.getTemplate().id != 209 && this.getTemplate().id != 210) {
            if (this.getTemplate().id == 141) {
                this.frame = 13;
            } else if (this.getTemplate().id != 169 && this.getTemplate().id != 170 && this.getTemplate().id != 171 && this.getTemplate().id != 172 && this.getTemplate().id != 182) {
                if (this.getTemplate().id != 168 && this.getTemplate().id != 176 && this.getTemplate().id != 177 && this.getTemplate().id != 179 && this.getTemplate().id != 180) {
                    if (this.getTemplate().id != 173 && this.getTemplate().id != 184) {
                        if (this.getTemplate().id != 181 && this.getTemplate().id != 178 && this.getTemplate().id != 185 && this.getTemplate().id != 202) {
                            if (this.getTemplate().id == 174) {
                                this.frame = 10;
                            } else if (this.getTemplate().id == 183) {
                                this.frame = 5;
                            } else if (this.getTemplate().id == 175) {
                                this.frame = 8;
                            }
                        } else {
                            this.frame = 4;
                        }
                    } else {
                        this.frame = 6;
                    }
                } else {
                    this.frame = 7;
                }
            } else {
                this.frame = 3;
            }
        } else {
            this.frame = 3;
        }

        --this.recoilTimer;
        if (this.recoilTimer <= 0) {
            // Read as (attacker set and isKilled) or hp exactly 0; either sends the mob into the
            // fall with the short hop of stateTimer -5.
            if (this.attacker != null && this.isKilled || this.hp == 0) {
                this.state = 1;
                this.velocityX = this.attacker.direction << 3;
                this.stateTimer = -5;
                this.bounceCooldown = 0;
            } else {
                this.state = 5;
                if (this.attacker != null) {
                    this.direction = -this.attacker.direction;
                    // A mob still within 24 px of the attacker pauses instead of walking off.
                    if (Res.abs(this.posX - this.attacker.cx) < 24) {
                        this.state = 2;
                    }
                }

                this.bounceCooldown = 0;
                this.velocityX = 0;
                this.stateTimer = 0;
                this.recoilTimer = 0;
            }

            this.attacker = null;
        } else if (templates[this.templateId].moveType != 0) {
            // pushed back away from the attacker while inside the roaming range
            int push = -this.attacker.direction << 1;
            // Only strictly inside homeX ± moveRange: attacker.direction 1 gives push -2, so posX
            // grows by 2 px per tick.
            if (this.posX > this.homeX - templates[this.templateId].moveRange && this.posX < this.homeX + templates[this.templateId].moveRange) {
                this.posX -= push;
            }
        }

    }

    /**
     * Skill attack on target, which must be set. Phase 0 faces the target with 0 or 1 and moves a
     * third of the gap per tick; bosses step through attackFrames[attackSet] and play the skill on
     * the last entry, while non-bosses play it on every phase 0 tick. Leaving homeX ± moveRange
     * switches to phase 1, which glides home a quarter of the gap per tick and pauses within 5 px.
     */
    private void updateChase() {
        int targetX;
        int targetY;
        if (this.stateTimer == 0) {
            targetX = this.target.cx;
            targetY = this.target.cy;
            this.targetType = this.attackSet;
            this.direction = this.posX >= targetX ? 0 : 1;
            if (this.isBoss) {
                ++this.attackFrame;
                // When the row runs out the mob is sent to pause with attackFrame 0, yet the rest
                // of phase 0 still runs this tick, showing entry 0 and moving once more.
                if (this.attackFrame >= templates[this.templateId].attackFrames[this.targetType].length) {
                    this.attackFrame = 0;
                    this.state = 2;
                    this.followMob = null;
                    this.followChar = null;
                    this.stateTimer = 0;
                    this.velocityX = 0;
                }

                // The skill fires on the last entry; a 6-entry row fires at index 5.
                if (this.attackFrame == templates[this.templateId].attackFrames[this.targetType].length - 1) {
                    if (this.effectType == 0) {
                        EffectManager.play(this.skillId, targetX, targetY, 1, (byte) (this.direction == 0 ? -1 : 1));
                    } else if (this.effectType == 1 && this.skillId >= 0) {
                        ShopPanel.spawn(this.skillId, targetX, targetY, (byte) 1, (short) -1, this.direction == 0 ? -1 : 1);
                    }
                }

                this.frame = templates[this.templateId].attackFrames[this.attackSet][this.attackFrame];
            } else {
                EffectManager.play(this.skillId, targetX, targetY, 1, (byte) (this.direction == 0 ? -1 : 1));
            }

            // Stunned, sealed or poisoned mobs hold their position here but still animate and play
            // the skill.
            if (templates[this.templateId].moveType != 0 && !this.stunned && !this.isSealed && !this.isPoisoned) {
                this.posX += (targetX - this.posX) / 3;
            }

            if (this.posX > this.homeX + templates[this.templateId].moveRange) {
                this.stateTimer = 1;
            }

            if (this.posX < this.homeX - templates[this.templateId].moveRange) {
                this.stateTimer = 1;
            }
        } else if (this.stateTimer == 1) {
            if (templates[this.templateId].moveType != 0 && !this.stunned && !this.isSealed && !this.isPoisoned) {
                this.posX += (this.homeX - this.posX) / 4;
                this.posY += (this.homeY - this.posY) / 4;
            }

            if (Res.abs(this.homeX - this.posX) < 5 && Res.abs(this.homeY - this.posY) < 5) {
                this.state = 2;
                this.attackFrame = 0;
                this.stateTimer = 0;
                this.velocityX = 0;
            }
        }

    }

    /**
     * State 5 movement. The body runs inside a catch that drops any exception, so a failure part
     * way keeps whatever this tick had already changed. isKilled switches to the fall, but the
     * rest of this tick's movement still runs. Sealed mobs hold their frame; stunned or poisoned
     * ones show frame 0.
     */
    private void updatePatrol() {
        try {
            // attacker.direction << 3 turns direction 1 into 8 px per tick and -1 into -8.
            if (this.isKilled) {
                this.state = 1;
                this.velocityX = this.attacker.direction << 3;
                this.stateTimer = -5;
                this.bounceCooldown = 0;
            }

            if (this.isSealed) {
                return;
            }

            if (this.stunned || this.isPoisoned) {
                this.frame = 0;
                return;
            }

            switch (templates[this.templateId].moveType) {
                case 0:
                    // Stationary templates stay on frame 0; template 176 moves into the state 9
                    // sequence instead.
                    if (this.templateId == 176) {
                        this.state = 9;
                    }

                    this.frame = 0;
                    return;
                case 1:
                case 2:
                case 3: {
                    byte speed;
                    // Speed 1 moves 1 px only on even frames. Speed 2 alternates 2 and 1 px, and
                    // speed 0 alternates 0 and -1 px. Above 2, mobId % 2 is added, which is -1 for
                    // a negative odd mobId.
                    if ((speed = templates[this.templateId].speed) == 1) {
                        if (GameCanvas.frameCount % 2 == 1) {
                            return;
                        }
                    } else if (speed > 2) {
                        speed += this.mobId % 2;
                    } else if (GameCanvas.frameCount % 2 == 1) {
                        --speed;
                    }

                    this.posX += speed * this.direction;
                    // The mob stops into the pause when Res.random over 0..moveRange hits
                    // moveRange / 3, which is 30 for a range of 90. pauseStartTime is stamped so
                    // the pause runs pauseDelay from now.
                    if (Res.random(0, templates[this.templateId].moveRange) == templates[this.templateId].moveRange / 3) {
                        this.state = 2;
                        this.pauseStartTime = System.currentTimeMillis();
                    }

                    // Past either end the mob turns around without being pulled back inside the
                    // range; templates 168 and 177 also play the state 9 sequence at each turn.
                    if (this.posX > this.homeX + templates[this.templateId].moveRange) {
                        this.direction = -1;
                        if (this.templateId == 168 || this.templateId == 177) {
                            this.state = 9;
                            this.stateTimer = 0;
                        }
                    } else if (this.posX < this.homeX - templates[this.templateId].moveRange) {
                        this.direction = 1;
                        if (this.templateId == 168 || this.templateId == 177) {
                            this.state = 9;
                            this.stateTimer = 0;
                        }
                    }

                    // Templates below 168 alternate 1 and 0 every two ticks, 168 and up use
                    // pickAnimFrame, and bosses use loopFrames.
                    if (!this.isBoss) {
                        if (this.templateId < 168) {
                            this.frame = GameCanvas.frameCount % 4 > 1 ? 0 : 1;
                            return;
                        }

                        this.frame = this.pickAnimFrame(GameCanvas.frameCount);
                        return;
                    }

                    this.frame = templates[this.templateId].loopFrames[this.attackFrame];
                    return;
                }
                case 4: {
                    // Flying step: the template speed plus mobId % 2.
                    byte step = (byte) (templates[this.templateId].speed + this.mobId % 2);
                    this.posX += step * this.direction;
                    // Vertical drift runs on 7 of every 10 frames, those with frameCount % 10 from
                    // 3 to 9; templates 205 to 208 keep their bob and do not drift.
                    if (GameCanvas.frameCount % 10 > 2 && this.templateId != 205 && this.templateId != 206 && this.templateId != 207 && this.templateId != 208) {
                        this.seqIndex = -1;
                        this.posY += step * this.verticalDir;
                    }

                    // Turning at either end resets stateTimer, and templates 179 and 175 also play
                    // the state 9 sequence.
                    if (this.posX > this.homeX + templates[this.templateId].moveRange) {
                        this.direction = -1;
                        if (this.templateId == 179 || this.templateId == 175) {
                            this.state = 9;
                        }

                        this.stateTimer = 0;
                    } else if (this.posX < this.homeX - templates[this.templateId].moveRange) {
                        this.direction = 1;
                        if (this.templateId == 179 || this.templateId == 175) {
                            this.state = 9;
                        }

                        this.stateTimer = 0;
                    }

                    // Vertical band: the flyer turns up below homeY + 24 and turns down above
                    // homeY - 20 to homeY - 29, the upper edge shifting with frameCount.
                    if (this.posY > this.homeY + 24) {
                        this.verticalDir = -1;
                    } else if (this.posY < this.homeY - (20 + GameCanvas.frameCount % 10)) {
                        this.verticalDir = 1;
                    }

                    if (!this.isBoss) {
                        if (this.templateId < 168) {
                            this.frame = GameCanvas.frameCount % 4 > 1 ? 0 : 1;
                            return;
                        }

                        this.frame = this.pickAnimFrame(GameCanvas.frameCount);
                        return;
                    }

                    this.frame = templates[this.templateId].loopFrames[this.attackFrame];
                    return;
                }
                // Like case 4, but each end of the range starts a pause, or the state 9 sequence
                // for 179 and 175, and a type 2 tile at the mob's position turns it up or, on
                // frames where frameCount % 10 is above 5, snaps it onto the tile to rest in state
                // 4.
                case 5: {
                    byte step = (byte) (templates[this.templateId].speed + this.mobId % 2);
                    this.posX += step * this.direction;
                    // The vertical step adds (frameCount + mobId) % 2: speed 2 and mobId 5 give a
                    // step of 3 and a vertical step of 3 or 4.
                    byte stepY = (byte) (step + (GameCanvas.frameCount + this.mobId) % 2);
                    if (GameCanvas.frameCount % 10 > 2) {
                        this.posY += stepY * this.verticalDir;
                    }

                    if (this.posX > this.homeX + templates[this.templateId].moveRange) {
                        this.direction = -1;
                        if (this.templateId != 179 && this.templateId != 175) {
                            this.state = 2;
                        } else {
                            this.state = 9;
                        }

                        this.stateTimer = 0;
                    } else if (this.posX < this.homeX - templates[this.templateId].moveRange) {
                        this.direction = 1;
                        if (this.templateId != 179 && this.templateId != 175) {
                            this.state = 2;
                        } else {
                            this.state = 9;
                        }

                        this.stateTimer = 0;
                    }

                    if (this.posY > this.homeY + 24) {
                        this.verticalDir = -1;
                    } else if (this.posY < this.homeY - (20 + GameCanvas.frameCount % 10)) {
                        this.verticalDir = 1;
                    }

                    if (TileMap.tileTypeAt(this.posX, this.posY, 2)) {
                        if (GameCanvas.frameCount % 10 > 5) {
                            this.posY = TileMap.alignToTile(this.posY);
                            this.state = 4;
                            this.stateTimer = 0;
                        }

                        this.verticalDir = -1;
                    }

                    if (!this.isBoss) {
                        if (this.templateId < 168) {
                            // Templates below 168 alternate frames 1 and 3 here, not 1 and 0.
                            this.frame = GameCanvas.frameCount % 4 > 1 ? 3 : 1;
                            return;
                        }

                        this.frame = this.pickAnimFrame(GameCanvas.frameCount);
                        return;
                    }

                    this.frame = templates[this.templateId].loopFrames[this.attackFrame];
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Attack toward followMob or followChar; followChar wins when both are set, and with neither
     * the aim is 0,0. Bosses step attackFrames[attackSet] and fire the skill two entries before
     * the row ends, with -1 replaced by effect 59; non-bosses only move. Movement and the return
     * home match updateChase.
     */
    private void updateApproach() {
        int targetX;
        int targetY;
        if (this.stateTimer == 0) {
            targetX = 0;
            targetY = 0;
            if (this.followMob != null) {
                targetX = this.followMob.posX;
                targetY = this.followMob.posY;
            }

            if (this.followChar != null) {
                targetX = this.followChar.cx;
                targetY = this.followChar.cy;
            }

            this.targetType = this.attackSet;
            this.direction = this.posX >= targetX ? 0 : 1;
            if (this.isBoss) {
                ++this.attackFrame;
                if (this.attackFrame >= templates[this.templateId].attackFrames[this.targetType].length) {
                    this.attackFrame = 0;
                    this.state = 2;
                    this.followMob = null;
                    this.followChar = null;
                    this.stateTimer = 0;
                    this.velocityX = 0;
                }

                // Fires on the second-to-last entry: a 6-entry row fires at index 4.
                if (this.attackFrame == templates[this.templateId].attackFrames[this.targetType].length - 2) {
                    if (this.effectType == 0) {
                        EffectManager.play(this.skillId == -1 ? 59 : (int) this.skillId, targetX, targetY, 1, (byte) (this.direction == 0 ? -1 : 1));
                    } else if (this.effectType == 1 && this.skillId >= 0) {
                        ShopPanel.spawn(this.skillId, targetX, targetY, (byte) 1, (short) -1, this.direction == 0 ? -1 : 1);
                    }
                }

                this.frame = templates[this.templateId].attackFrames[this.attackSet][this.attackFrame];
            }

            if (templates[this.templateId].moveType != 0 && !this.stunned && !this.isSealed && !this.isPoisoned) {
                this.posX += (targetX - this.posX) / 3;
            }

            if (this.posX > this.homeX + templates[this.templateId].moveRange) {
                this.stateTimer = 1;
            }

            if (this.posX < this.homeX - templates[this.templateId].moveRange) {
                this.stateTimer = 1;
            }
        } else if (this.stateTimer == 1) {
            if (templates[this.templateId].moveType != 0 && !this.stunned && !this.isSealed && !this.isPoisoned) {
                this.posX += (this.homeX - this.posX) / 4;
                this.posY += (this.homeY - this.posY) / 4;
            }

            if (Res.abs(this.homeX - this.posX) < 5 && Res.abs(this.homeY - this.posY) < 5) {
                this.state = 2;
                this.attackFrame = 0;
                this.stateTimer = 0;
                this.velocityX = 0;
            }
        }

    }

    /**
     * Finds a mob in GameScr.vMob by mobId, searching from the newest entry back, so on duplicate
     * ids the last one added wins. Null entries are skipped, and null is returned when none
     * match.
     */
    public static Monster findMobById(final int id) {
        for (int i = GameScr.vMob.size() - 1; i >= 0; --i) {
            final Monster mob = (Monster) GameScr.vMob.elementAt(i);
            if (mob != null && mob.mobId == id) {
                return mob;
            }
        }
        return null;
    }

    /**
     * Draws the parts of effectFrames[frame] whose enabled value is 0, each a tile cut from
     * images[0]. A source offset past the image edge drops to 0 and sizes are trimmed to fit: a 20
     * px tile at srcX 90 in a 100 px image draws 10 px. An error is printed and the rest of the
     * frame is skipped.
     */
    private void paintBottomEff(GameGraphics g) {
        try {
            final ObjectDef frameDef = this.getTemplate().effectFrames[this.frame];
            for (int i = 0; i < frameDef.xs.length; i++) {
                if (frameDef.enabled[i] == 0) {
                    MobTemplate template = this.getTemplate();
                    byte idx = frameDef.indices[i];
                    TileDef tile = template.tiles[idx];
                    int tx = tile.srcX;
                    int ty = tile.srcY;
                    int tw = tile.width;
                    int th = tile.height;
                    int ox = frameDef.xs[i];
                    short oy = frameDef.ys[i];
                    if (tx > this.getTemplate().images[0].getWidth()) {
                        tx = 0;
                    }
                    if (ty > this.getTemplate().images[0].getHeight()) {
                        ty = 0;
                    }
                    if (tx + tw > this.getTemplate().images[0].getWidth()) {
                        tw = this.getTemplate().images[0].getWidth() - tx;
                    }
                    if (ty + th > this.getTemplate().images[0].getHeight()) {
                        th = this.getTemplate().images[0].getHeight() - ty;
                    }
                    // When direction is 1 each part's flip is inverted and its x offset mirrored
                    // around posX: an unflipped part at offset 10 and 20 px wide draws mirrored at
                    // -30, and a flipped one shifts right by its width.
                    int flip = (frameDef.flips[i] == 1) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
                    if (this.direction == 1) {
                        if (flip == Sprite.TRANS_MIRROR) {
                            flip = Sprite.TRANS_NONE;
                            ox += tw;
                        } else {
                            flip = Sprite.TRANS_MIRROR;
                            ox = -(ox + tw);
                        }
                    }
                    // Drawn at posY, not the bob-adjusted drawY, with anchor 0, which MIDP treats
                    // as top-left.
                    g.drawRegion(this.getTemplate().images[0], tx, ty, tw, th, flip, this.posX + ox, this.posY + oy, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println(new StringBuffer("Err DataSkillEff  paintBottomEff:").append(this.templateId).toString());
        }
    }

    /**
     * Draws the parts whose enabled value is not 0, with the same trimming and mirroring. It also
     * advances effectFrameIndex every second frame, writes it into frame, and copies the local Char's direction
     * into direction. So for these bosses, the frame and facing chosen by update are replaced on
     * every paint.
     */
    private void paintTopEff(GameGraphics g) {
        try {
            if (GameCanvas.frameCount % 2 == 0) {
                ++this.effectFrameIndex;
                // effectFrameIndex wraps to 0 after the last effect frame.
                if (this.effectFrameIndex > this.getTemplate().effectFrames.length - 1) {
                    this.effectFrameIndex = 0;
                }
            }
            this.frame = this.effectFrameIndex;
            // Facing comes from the local Char, not from this mob's own movement, and only a value
            // of 1 inverts the parts.
            this.direction = Char.getMyChar().direction;
            final ObjectDef frameDef = this.getTemplate().effectFrames[this.frame];
            for (int i = 0; i < frameDef.xs.length; ++i) {
                if (frameDef.enabled[i] != 0) {
                    MobTemplate template = this.getTemplate();
                    byte idx = frameDef.indices[i];
                    TileDef tile = template.tiles[idx];
                    int tx = tile.srcX;
                    int ty = tile.srcY;
                    int tw = tile.width;
                    int th = tile.height;
                    int ox = frameDef.xs[i];
                    short oy = frameDef.ys[i];
                    if (tx > this.getTemplate().images[0].getWidth()) {
                        tx = 0;
                    }
                    if (ty > this.getTemplate().images[0].getHeight()) {
                        ty = 0;
                    }
                    if (tx + tw > this.getTemplate().images[0].getWidth()) {
                        tw = this.getTemplate().images[0].getWidth() - tx;
                    }
                    if (ty + th > this.getTemplate().images[0].getHeight()) {
                        th = this.getTemplate().images[0].getHeight() - ty;
                    }
                    int flip = (frameDef.flips[i] == 1) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
                    if (this.direction == 1) {
                        if (flip == Sprite.TRANS_MIRROR) {
                            flip = Sprite.TRANS_NONE;
                            ox += tw;
                        } else {
                            flip = Sprite.TRANS_MIRROR;
                            ox = -(ox + tw);
                        }
                    }
                    g.drawRegion(this.getTemplate().images[0], tx, ty, tw, th, flip, this.posX + ox, this.posY + oy, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println(new StringBuffer("Err paintTopMobNew:").append(this.templateId).toString());
        }
    }

    // The server keeps no per-tick mob state, so nothing is sent.
    private void sendUpdate(byte kind, int value) {
    }

    // Nothing is drawn behind the body: no mob has a back layer.
    private void drawBody(GameGraphics g, int x, int y, int layer) {
    }

    /**
     * A dark ellipse half the mob's width at its feet (x, y), for mobs that walk and are not
     * falling.
     */
    private void drawShadow(GameGraphics g, int x, int y, int layer) {
        if (this.isFlying || this.state == 1) {
            return;
        }
        g.setColor(0x303030);
        // fillArc from 0 through 360 degrees fills a whole ellipse: width 40 gives a 20 by 4 px
        // shadow starting at x - 10, its top 2 px above y.
        g.graphics.fillArc(x - this.width / 4, y - 2, this.width / 2, 4, 0, 360);
    }
}
