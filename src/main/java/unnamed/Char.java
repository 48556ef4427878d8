package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * Character actor whose drawing stacks separately animated layers; each sprite sheet has 30 frames
 * per row, so a frame index is always row * 30 + column.
 *
 * Player-side actor whose drawing depends on its armor part, the item worn in equipment slot 4, a
 * status value and an alternate-form flag. getFrameIndex turns these into a frame number and two
 * drawing offsets.
 *
 * A character drawn on the map. Besides its public state flags, it keeps two private draw offsets
 * that getSkillAnimationId overwrites on every call.
 *
 * A character on the map. The isAttacking* flags, hasTarget and myChar are static, so all
 * instances share them.
 */
public class Char extends Actor {
    public boolean isHuman;
    public boolean isSelected;
    public boolean closedPopup;
    private int chatPopupY;
    private int eStandY;
    public long lastUpdateTime;
    public ChatPopup chatPopup;
    public long lastHitTime;
    public long lastHitTime2;
    private int aoeRadius;
    private int trapLifetime;
    public int cx;
    public int cy;
    public int velocityX;
    public int velocityY;
    public int poseTick;
    private int comboHits;
    private int comboTimer;
    /**
     * Values tested in drawEffects are 1, 2, 3, 4, 6, 10 and 14. 1 and 6, and 2 and 10, are
     * handled as pairs.
     *
     * The value 3 sends getFrameIndex to the portals table and its own fallback switch. Every
     * other value takes the gates or traps path, chosen by isAlternateForm.
     *
     * A value of 3 sends getSkillAnimationId to the monster tables. This test is checked before
     * isAlternateForm, so a character with statusMe 3 uses the monster tables even when that flag
     * is set.
     */
    public int statusMe;
    /**
     * Value 1 draws unflipped; x offsets are multiplied by this value.
     */
    public int direction;
    public int charID;
    public int mountType;
    public int ctaskId;
    private int lastMpRegen;
    public int speed;
    public int partyId;
    public int attackCount;
    public int goldAmount;
    public int mp;
    public int maxMp;
    public int cHP;
    public int level;
    public int maxHp;
    private int groundY;
    public int regenTimer;
    public int mpRegenPerTick;
    public long cTimeSetxy;
    public int hpRegenPerTick;
    public int spiritPower;
    public int attackCount2;
    public int hitCount2;
    public int buffTier;
    public int buffCount;
    public int buffFlags;
    public int dropRate;
    public int headBase;
    public int dodgeRate;
    public int armBase;
    public int backBase;
    public int attackPower;
    public int defense;
    public int critRate;
    public int hpRegen;
    public int mpRegen;
    public int expBonus;
    public int goldBonus;
    public int moveBonus;
    public int resistance;
    public int[] bodyFrames;
    public int[] bodyPartColors;
    public String guildName;
    public String title;
    public byte titleFrame;
    public static AnimationData2 sharedData;
    public int armorId;
    public int baseHeight;
    private int halfWidth;
    private int halfHeight;
    public boolean isJumping;
    private boolean isFollowingCam;
    public boolean isLocalPlayer;
    private boolean isAttacking;
    private boolean isStunned;
    public int poseFrame;
    private int idleTick;
    public boolean onMountB;
    public boolean onMountA;
    public boolean mountParked;
    /**
     * Read only when statusMe is not 3. It then chooses the traps table (true) or the gates table
     * (false). When statusMe is 3 it has no effect on the frame or the offsets.
     *
     * When this is set and statusMe is not 3, getSkillAnimationId looks up MapData2.items instead
     * of MapData2.npcs. Its fallback offsets are then those of the statusMe 3 path, except for
     * head part 2.
     */
    private boolean isAlternateForm;
    public boolean onPlainMount;
    public int attackSpeed;
    public int castTime;
    public int recoveryTime;
    public int stamina;
    public CharInfo2 charInfo;
    public MyVector effects;
    public MyVector buffs;
    public MyVector buffList;
    private MyVector trailEffects;
    public EffectData activeSkill;
    public MountData mountData;
    private boolean nameVisible;
    public Item[] arrItemBag;
    public Item[] boxItems;
    // Equipped item slots
    public Item[] bodyItems;
    /**
     * getFrameIndex reads equipItems[4].template.id on every path. The array needs at least five
     * entries, and slot 4 must hold an item with a template whenever a frame is computed.
     *
     * getSkillAnimationId reads slot 4 on every path. The array must therefore have at least five
     * entries, and slot 4 must hold an item with a non-null template whenever that method runs.
     */
    public Item[] equipItems;
    public Item[] ownedItems;
    public short wingId;
    public short hatId;
    public short bodyId;
    public short legId;
    public short weaponId;
    public short shieldId;
    public byte cPk;
    public byte cTypePk;
    public short headId;
    public short faceId;
    public short hairId;
    public Monster focusMob;
    public Monster companion;
    public Npc npcFocus;
    public Char targetChar;
    public ItemInstance itemFocus;
    public MyVector focusCandidates;
    public Monster[] targetMobs;
    public Char[] targetChars;
    public short[] teleport;
    public int enemyId;
    public int guildId;
    public byte fearTimer;
    public int stepCount;
    public int hitCount;
    public int comboCount;
    private int handFrame;
    private int footFrame;
    public boolean isHidden;
    public static boolean isAutoHp;
    public static boolean isAutoMp;
    public static boolean isAutoPotion;
    public static boolean isAutoSkill;
    public static boolean isAttackingMonsters;
    public static boolean isAttackingHumans;
    public static boolean isAttackingPets;
    public static boolean isAttackingAll;
    public static boolean isAutoTarget;
    public static boolean debugDraw;
    public static int autoHpLevel = 20;
    public static int autoMpLevel = 20;
    public static int autoPotionLevel = 70;
    public static int autoTargetId;
    private long lastAutoSkillTime;
    public MyVector taskOrders;
    public static int autoSkillId;
    public static int partyRank;
    private long skill42TriedTime;
    public long lastAiTime;

    /**
     * Pose table indexed [poseFrame][part][field]. Part 0 is read with the head bag, 1 with the
     * body bag, 2 with the armor bag and 3 with the weapon bag. Field 0 is the bag slot, field 1
     * an x offset scaled by direction, and field 2 a y offset subtracted from cy. The mount A
     * and mount B branches always read pose 0 for the head.
     */
    public static final int[][][] poseOffsets = {
        {{0, -10, 32}, {1, -7, 7}, {1, -11, 15}, {1, -9, 45}},
        {{0, -10, 33}, {1, -7, 7}, {1, -11, 16}, {1, -9, 46}},
        {{1, -10, 33}, {2, -10, 11}, {2, -9, 16}, {1, -12, 49}},
        {{1, -10, 32}, {3, -11, 9}, {3, -11, 16}, {1, -13, 47}},
        {{1, -10, 34}, {4, -9, 9}, {4, -8, 16}, {1, -12, 47}},
        {{1, -10, 34}, {5, -11, 11}, {5, -10, 17}, {1, -13, 49}},
        {{1, -10, 33}, {6, -9, 9}, {6, -8, 16}, {1, -12, 47}},
        {{0, -9, 36}, {7, -5, 15}, {7, -10, 21}, {1, -8, 49}},
        {{4, -13, 26}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}},
        {{5, -13, 25}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}},
        {{6, -12, 26}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}},
        {{7, -13, 25}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}},
        {{0, -9, 35}, {8, -4, 13}, {8, -14, 27}, {1, -9, 49}},
        {{0, -9, 31}, {9, -11, 8}, {10, -10, 17}, {0, 0, 0}},
        {{2, -7, 33}, {9, -11, 8}, {11, -8, 15}, {0, 0, 0}},
        {{2, -8, 32}, {9, -11, 8}, {12, -8, 14}, {0, 0, 0}},
        {{2, -7, 32}, {9, -11, 8}, {13, -12, 15}, {0, 0, 0}},
        {{0, -11, 31}, {9, -11, 8}, {14, -15, 18}, {0, 0, 0}},
        {{2, -9, 32}, {9, -11, 8}, {15, -13, 19}, {0, 0, 0}},
        {{2, -9, 31}, {9, -11, 8}, {16, -7, 22}, {0, 0, 0}},
        {{2, -9, 32}, {9, -11, 8}, {17, -11, 18}, {0, 0, 0}},
        {{3, -12, 34}, {8, -4, 13}, {8, -15, 25}, {1, -10, 46}},
        {{0, -9, 32}, {8, -4, 9}, {10, -10, 18}, {0, 0, 0}},
        {{2, -7, 34}, {8, -4, 9}, {11, -8, 16}, {0, 0, 0}},
        {{2, -8, 33}, {8, -4, 9}, {12, -8, 15}, {0, 0, 0}},
        {{2, -7, 33}, {8, -4, 9}, {13, -12, 16}, {0, 0, 0}},
        {{0, -11, 32}, {7, -5, 9}, {14, -15, 19}, {0, 0, 0}},
        {{2, -9, 33}, {7, -5, 9}, {15, -13, 20}, {0, 0, 0}},
        {{2, -9, 32}, {7, -5, 9}, {16, -7, 23}, {0, 0, 0}},
        {{2, -9, 33}, {7, -5, 9}, {17, -11, 19}, {0, 0, 0}}
    };

    private static Char myChar;
    private int jumpVelocity;
    public int cxSend;
    public int cySend;
    public int homeX;
    public int homeY;
    public MyVector moveQueue;
    public static boolean isChangingMap;
    public static boolean isMapChangeSent;
    public boolean canAttack;
    public boolean canTrade;
    public boolean skill42NotReady;
    public CharMove moveTarget;
    private int type7BuffFrames;
    private boolean hasType7Buff;
    private long lastHealTime;
    public int mountOptionLevel;
    private long timelastSendmove;
    private static boolean isFirstLogin = true;
    private int hitDamage;
    private int lastCy;
    private int auraStep;
    private int auraPoseFrame;
    private int stuckCounter;
    private long lastMovingTime;
    private boolean restSendPending;
    public static byte[] bodyFrameFlags = new byte[]{0, 0, 0, -1, -1, -1, -2, -2, -2, -1, -1, -1};
    private long lastDeadTime;
    private long lastSkillSyncTime;
    private static short moveSendInterval = 250;
    /**
     * This is used as an index into GameScr.partTemplates, so it must lie from 0 to that array's
     * length minus one. Its decimal text is also the first key into the MapData2 tables; for
     * example, 23 becomes "23".
     */
    public short headPart;
    public short bodyPart;
    /**
     * Used in three ways: as an index into GameScr.partTemplates, as a decimal string key for the
     * portals, gates and traps tables, and as the switch key for the built-in frames. A negative
     * value or one past the end of partTemplates throws before any branch is chosen.
     */
    public short armorPart;
    public short weaponPart;
    public short selectedSkillId;
    public short selectedItemId;
    private int attackFrameA;
    public int attackFrameB;
    private EffectCharPaint attackEffectA;
    public EffectCharPaint activeEffect;
    private int attackStep;
    private int effectFrameA;
    private int effectFrameB;
    private int effectFrameC;
    private int effectOffsetAX;
    private int effectOffsetBX;
    private int effectOffsetCX;
    private int effectOffsetAY;
    private int effectOffsetBY;
    private int effectOffsetCY;
    private EffectCharPaint effectA;
    private EffectCharPaint effectB;
    private EffectCharPaint effectC;
    public CameraFollower attackTarget;
    public SkillAnimation currentAttack;
    private CharEffectState[] attackHits;
    private int attackType;
    private byte dirState;
    private static HashCache charInfoStore = new HashCache();
    private int labelStackHeight;
    /**
     * getSkillAnimationId writes this horizontal draw offset. Read it after that call, since each
     * call replaces it.
     */
    private int animOffsetX;
    /**
     * getSkillAnimationId writes this together with animOffsetX. It can be negative, zero or
     * positive; the fallback tables yield values from -6 up to 1.
     */
    private int animOffsetY;
    /**
     * getFrameIndex overwrites this on every call with the first drawing offset for the chosen
     * frame. Any other use of the field is lost at the next frame lookup.
     */
    private int frameOffsetX;
    /**
     * getFrameIndex overwrites this on every call with the second drawing offset for the chosen
     * frame. It pairs with frameOffsetX.
     */
    private int frameOffsetY;
    private int bouncePhase;
    /**
     * Subtracted from y in the jumping branch; set together with bouncePhase.
     */
    private int bounceHeight;
    /**
     * Horizontal shift of the head and body in the jumping branch; bodyLift below is their extra
     * lift.
     */
    private int bodyShiftX;
    private int bodyLift;
    /**
     * Indexed by bouncePhase while status is 2 or 10 in the jumping branch, so it needs at least four
     * entries.
     */
    private int[] shapeIds;
    private int hatPoseFrame;
    private int hatPoseStep;
    private int handPoseFrame;
    private int handPoseStep;
    private int headFrameIndex;
    private int headIndex;
    private int bodyFrameIndex;
    private int bodyIndex;
    /**
     * Cycle counter for the effectTimerG animation, advanced in drawEffects. bodyFrameIndex,
     * headFrameIndex, legFrameIndex, handFrameIndex and weaponFrameIndex do the same for effectTimerH,
     * auraSkillId, attackTargetId, effectTimerA and effectTimerC.
     */
    private int backFrameIndex;
    private int backIndex;
    private int legFrameIndex;
    private int legIndex;
    private int handFrameIndex;
    private int handIndex;
    private int weaponFrameIndex;
    private int weaponIndex;
    public short effectTimerA;
    public short effectTimerB;
    public short effectTimerC;
    public short attackTargetId;
    public short auraEffect;
    private short handPose;
    private short hatPose;
    public short auraSkillId;
    private short effectTimerH;
    public short effectTimerG;
    /**
     * Cycle counter for the effectTimerB animation.
     */
    private int hatFrameIndex;
    private int hatIndex;
    /**
     * Cycle counter for the auraEffect animation; it advances only while that animation is looping.
     */
    private int animTick;
    private int animIndex;
    private byte[] animFrames;
    private byte frameOffset;
    private int auraRow;
    private short[] frameTable;
    private int layerRowF;
    private int layerRowE;
    private int layerRowD;
    private int layerRowA;
    private byte layerRowC;
    private byte layerRowB;
    private int auraOffsetY;
    private int auraOffsetX;
    /**
     * Index into the slots of the armor part's ItemBag. It is only read when a table entry and a
     * bag both exist. A negative byte or one past the slot count throws there.
     *
     * This indexes a buff template's slots. It is read only when a table entry matches and that
     * template exists; a negative byte here would throw in that case.
     */
    private byte direction2;
    public static boolean hasTarget = false;
    public short deathX;
    public short deathY;
    public boolean isTransformed;
    public EffectData pendingSkill;
    public boolean isHidden2;
    private int trailX;
    private int trailY;
    private int rearTrailX;
    private int rearTrailY;
    private int[][] poseFrames;
    private int frameIndex;
    private int poseIndex;
    private int extraOffsetY;

    public static boolean DungCoLenh = false;
    public static boolean MuaCoLenh = false;

    // Forces the current position to be sent to the server on the next update
    private static boolean forceSendMove;
    private int moveDistX;
    private int moveDistY;
    public int checkStuck;

    public int shadowEffectID;
    public long lastHitTime3;
    public long lastAttackTime4;
    public int baseHp;

    public int attackMin;
    public int attackMax;
    public int accuracy;
    public int evasion;
    public int critical;
    public int reactDamage;
    public int resistFire;
    public int resistIce;
    public int resistWind;
    private int actionTick;
    private int restX;
    private int restY;
    private int lastCx;

    public boolean isFlying;
	public boolean isVisible;
	public boolean isActive;
	public long lastActionTime;
	public long lastEffectTime;
	private int moveCount;
	public int charType;
	public int potential;
	public int attack;
	public int armor;
	public int critDamage;
	public int dodge;
	public int moveSpeed;
	public static boolean isAutoMode;
    public boolean isDead;
    public int isMount;
    public boolean isReady;
    /**
     * Selects a 3-pixel-tall row of GameScr.trailImage0 for the glow of item 443 at tier 3 or more.
     */
    private int glowFrame;
    public int targetX;
    public int targetY;
    public int fallbackBagId;
    public int moveX;
    public int moveY;
    public long lastMoveTime;
    public int nPoint;
    public int nPointSwap;
    public int favoriteTab;
    public int zoneId;
    public int x2;
    public int y2;
    public int heightTitle;
    public int[] buffIds;
    public int[] buffTimes;
    public int px2;
    public int py2;
    public boolean isBusy;
    public Monster[] frames;

    public boolean flagPrimary;
    public boolean flagSecondary;
    public int extraStat;
    public int extraLevel;
    public int extraState;
	public long			lastChat;
	public int			luong;
	public int			luongKhoa;
	public int			yenKhoa;
	public int			luongMini;
	public int			hpGoc;
	public int			hpMax;
	public int			hpFull;
	public int			mpFull;
	public boolean		isLockKey;
	public CharEffect	charEffect;
	public short		eventPoint;
	public short		eventPointMax;
	public int serverHp;
	private int tickCounter;
	public int actionTimer;
	private int stateTimer;
	private int stateStep;
	public int rank;
	public int hpBonus;
	public long expAmount;
	public boolean isLocked;
	public int actionDelay;

    static {
        int[] is17 = {-2, -6, 22, 21, 19, 22, 10, -2, -2, 5, 19};
        int[] is18 = {9, 22, 25, 17, 26, 37, 36, 49, 50, 52, 36};
        // Reads MuaCoLenh then DungCoLenh. This order must match the order the booleans were
        // stored in. On any failure both flags keep false.
        try {
            // Load the saved flag settings
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(TaskOrder.realdata("V7ProSetting")));
            MuaCoLenh = in.readBoolean();
            DungCoLenh = in.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getActiveSkillDx() {
        // Gives 0 when no skill is active.
        if (activeSkill != null) {
            return activeSkill.dx;
        }
        return 0;
    }

    private int getActiveSkillDy() {
        if (activeSkill != null) {
            return activeSkill.dy;
        }
        return 0;
    }

    public Char() {
        short[] ss = {-1, -1, -1, -1};
        chatPopupY = 0;
        eStandY = 0;
        cx = 24;
        cy = 24;
        statusMe = 5;
        direction = 1;
        bodyFrames = new int[4];
        bodyPartColors = new int[4];
        new MyVector();
        title = "";
        armorId = 22;
        baseHeight = 32;
        halfWidth = 11;
        halfHeight = 16;
        isJumping = true;
        onMountB = false;
        onMountA = false;
        isAlternateForm = false;
        onPlainMount = false;
        effects = new MyVector();
        buffs = new MyVector();
        buffList = new MyVector();
        trailEffects = new MyVector();
        charInfo = new CharInfo2();
        nameVisible = true;
        equipItems = new Item[5];
        ownedItems = new Item[5];
        focusCandidates = new MyVector();
        enemyId = -9999;
        guildId = -9999;
        lastAutoSkillTime = 0L;
        taskOrders = new MyVector();
        moveQueue = new MyVector();
        type7BuffFrames = 0;
        lastHealTime = System.currentTimeMillis();
        mountOptionLevel = 0;
        lastMovingTime = 0L;
        restSendPending = false;
        selectedSkillId = -1;
        selectedItemId = -1;
        attackFrameA = -1;
        attackFrameB = -1;
        effectA = null;
        effectB = null;
        effectC = null;
        attackTarget = null;
        labelStackHeight = 0;
        animOffsetX = 0;
        animOffsetY = 0;
        frameOffsetX = 0;
        frameOffsetY = 0;
        bouncePhase = 0;
        bounceHeight = 0;
        bodyShiftX = 0;
        bodyLift = 0;
        shapeIds = new int[]{1715, 1737, 1714, 1738};
        effectTimerA = -1;
        effectTimerB = -1;
        effectTimerC = -1;
        attackTargetId = -1;
        auraEffect = -1;
        handPose = -1;
        hatPose = -1;
        auraSkillId = -1;
        effectTimerH = -1;
        effectTimerG = -1;
        frameOffset = 0;
        frameTable = new short[]{2, 2, 3, 3, 4, 4, 5, 5, 6, 6};
        auraOffsetY = 0;
        auraOffsetX = 0;
        direction2 = 2;
        poseFrames = new int[][]{{3049, 3050}, {3051, 3051, 3052, 3052, 3053, 3053}, {3054}, {3055}, {3056},
                {3049, 3049, 3049, 3050, 3050, 3050}};
        // statusMe ends as 6, replacing the 5 set above.
        statusMe = 6;
    }

    // Groups the class ids in pairs: 1-2 -> 1, 3-4 -> 2, 5-6 -> 3, else 0
    public final int getClassGroup() {
        // charInfo must be set before this is called. Class ids outside 1 to 6 give 0.
        if (charInfo.classId != 1 && charInfo.classId != 2) {
            if (charInfo.classId != 3 && charInfo.classId != 4) {
                if (charInfo.classId != 5 && charInfo.classId != 6) {
                    return 0;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public final int getSpeed() {
        // Riding mount A or B adds 2 to the base speed, so a speed of 4 becomes 6.
        if (!onMountA && !onMountB) {
            return speed;
        }
        return speed + 2;
    }

    // True for the second class id of each pair (2, 4, 6)
    public final boolean isAltClass() {
        if (charInfo.classId != 2 && charInfo.classId != 4 && charInfo.classId != 6) {
            return false;
        }
        return true;
    }

    /**
     * Lazily builds the one local character. Only this instance gets isLocalPlayer, isFollowingCam
     * and a start time for lastSkillSyncTime.
     */
    public static Char getMyChar() {
        if (myChar == null) {
            myChar = new Char();
            myChar.isLocalPlayer = true;
            myChar.isFollowingCam = true;
            myChar.lastSkillSyncTime = System.currentTimeMillis();
        }
        return myChar;
    }

    /**
     * Clears the automation switches and drops the instance, so the next getMyChar builds a fresh
     * one. The auto levels and autoSkillId are not reset.
     */
    public static void resetMyChar() {
        isAutoTarget = false;
        isAttackingPets = false;
        isAttackingHumans = false;
        isAttackingMonsters = false;
        isAttackingAll = false;
        isAutoMp = false;
        isAutoHp = false;
        isAutoPotion = false;
        debugDraw = false;
        isAutoSkill = false;
        myChar = null;
    }

    /**
     * Fields are read as one byte for speed, then ints for maxHp and maxMp, in that order. If the
     * message ends early, fields read before the failure keep their new values.
     */
    public final void readParam(DataStream msg) {
        try {
            speed = msg.dataIn.readByte();
            maxHp = msg.dataIn.readInt();
            maxMp = msg.dataIn.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Char.readParam()");
        }
    }

    public final void bagSort() {
        try {
            MyVector vector = new MyVector();
            // Only stackable, unexpired items take part in merging. Every non-null item takes part
            // in the compaction below.
            for (int i = 0; i < this.arrItemBag.length; i++) {
                Item item;
                if ((item = this.arrItemBag[i]) != null && item.template.isUpToUp && !item.isExpires) {
                    vector.addElement(item);
                }
            }
            // Merge stackable items of the same kind
            for (int i = 0; i < vector.size(); i++) {
                Item item;
                if ((item = (Item) vector.elementAt(i)) != null) {
                    for (int j = i + 1; j < vector.size(); j++) {
                        Item other;
                        // Stacks merge only when the template and the lock state match, so locked
                        // and unlocked stacks stay apart. The later stack is added to the earlier
                        // one and its bag slot is cleared through index, which must equal its
                        // array index. Stacks of 5 and 7 become one stack of 12 in the earlier
                        // slot.
                        if ((other = (Item) vector.elementAt(j)) != null && item.template.equals(other.template)
                                && item.isLocked == other.isLocked) {
                            item.quantity += other.quantity;
                            this.arrItemBag[other.index] = null;
                            // Nulling the vector entry keeps a merged stack from being counted
                            // again in a later outer pass.
                            vector.setElementAt(null, j);
                        }
                    }
                }
            }
            // Move items down into the first free slots
            for (int i = 0; i < this.arrItemBag.length; i++) {
                if (this.arrItemBag[i] != null) {
                    // The scan stops at i, so an item only ever moves toward the front and keeps
                    // its order among the others. With no gap before it, the loop reaches i itself
                    // and leaves the item in place.
                    for (int j = 0; j <= i; j++) {
                        if (this.arrItemBag[j] == null) {
                            this.arrItemBag[j] = this.arrItemBag[i];
                            this.arrItemBag[j].index = j;
                            this.arrItemBag[i] = null;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Char.bagSort()");
        }
    }

    /**
     * Same merge-then-compact pass as bagSort, applied to boxItems.
     */
    public final void boxSort() {
        try {
            MyVector vector = new MyVector();
            for (int i = 0; i < boxItems.length; i++) {
                Item item;
                if ((item = boxItems[i]) != null && item.template.isUpToUp && !item.isExpires) {
                    vector.addElement(item);
                }
            }
            for (int i = 0; i < vector.size(); i++) {
                Item item;
                if ((item = (Item) vector.elementAt(i)) != null) {
                    for (int j = i + 1; j < vector.size(); j++) {
                        Item other;
                        if ((other = (Item) vector.elementAt(j)) != null && item.template.equals(other.template)
                                && item.isLocked == other.isLocked) {
                            item.quantity += other.quantity;
                            boxItems[other.index] = null;
                            vector.setElementAt(null, j);
                        }
                    }
                }
            }
            for (int i = 0; i < boxItems.length; i++) {
                if (boxItems[i] != null) {
                    for (int j = 0; j <= i; j++) {
                        if (boxItems[j] == null) {
                            boxItems[j] = boxItems[i];
                            boxItems[j].index = j;
                            boxItems[i] = null;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Char.boxSort()");
        }
    }

    // Equips the bag item at the given index, swapping out what was worn in that slot
    public final void useItem(int index) {
        // arrItemBag[index] must be non-null. Items that are neither body nor mount items are left
        // where they are.
        Item item;
        // A body item goes to bodyItems at its template type. A worn item of that type moves into
        // the bag slot just freed.
        if ((item = arrItemBag[index]).isTypeBody()) {
            item.isLocked = true;
            item.typeUI = 5;
            Item oldItem = bodyItems[item.template.type];
            arrItemBag[index] = null;
            if (oldItem != null) {
                oldItem.typeUI = 3;
                bodyItems[item.template.type] = null;
                oldItem.index = index;
                arrItemBag[index] = oldItem;
            }
            item.index = item.template.type;
            bodyItems[item.index] = item;
            // Rebuilds the drawn parts from all worn items: type 1 sets weaponPart, type 2
            // armorPart and type 6 bodyPart. Other types leave the parts unchanged.
            for (int i = 0; i < bodyItems.length; i++) {
                Item worn;
                if ((worn = bodyItems[i]) != null) {
                    if (worn.template.type == 1) {
                        weaponPart = worn.template.part;
                    } else if (worn.template.type == 2) {
                        armorPart = worn.template.part;
                    } else if (worn.template.type == 6) {
                        bodyPart = worn.template.part;
                    }
                }
            }
            return;
        }
        if (item.isTypeMount()) {
            item.isLocked = true;
            item.typeUI = 41;
            arrItemBag[index] = null;
            for (int i = 0; i < equipItems.length; i++) {
                int slot;
                // Mount slots are the template type minus 29, so types 29 to 33 fill equipItems
                // slots 0 to 4. index is set to the type, not the slot.
                if ((slot = item.template.type - 29) == i) {
                    Item oldItem;
                    if ((oldItem = equipItems[slot]) != null) {
                        oldItem.typeUI = 41;
                        equipItems[slot] = null;
                        oldItem.index = index;
                        arrItemBag[index] = oldItem;
                    }
                    item.index = item.template.type;
                    equipItems[slot] = item;
                    return;
                }
            }
        }
    }

    public final EffectData getEffectData(SkillTemplate template) {
        // Returns the first effect whose template is equal, or null when none matches. Every
        // element must be non-null.
        for (int i = 0; i < effects.size(); i++) {
            EffectData effect;
            if ((effect = (EffectData) effects.elementAt(i)).template.equals(template)) {
                return effect;
            }
        }
        return null;
    }

    private boolean isInWaypoint() {
        int size = TileMap.vGo.size();
        for (byte b = 0; b < size; b++) {
            Waypoint waypoint = (Waypoint) TileMap.vGo.elementAt(b);
            // All four waypoint bounds are inclusive.
            if (cx >= waypoint.minX && cx <= waypoint.maxX && cy >= waypoint.minY && cy <= waypoint.maxY) {
                return true;
            }
        }
        return false;
    }

    private static int distance(int a, int b) {
        // Absolute difference, so (3, 10) and (10, 3) both give 7.
        return Res.abs(a - b);
    }

    // Advances the aura animation to match the current status
    private void updateAura() {
        // -1 means no aura. Only the offsets are zeroed; the frame state is left as it was.
        if (auraEffect == -1) {
            auraOffsetY = 0;
            auraOffsetX = 0;
            return;
        }
        AnimationData2 aura;
        // While the aura data is missing or not yet loaded, nothing changes and the previous
        // offsets and frame stay.
        if ((aura = getCachedData(auraEffect, true)) != null && aura.enabled) {
            // The first loaded pass starts on the stand frames, so animFrames is never null when
            // the modulo below runs.
            if (animFrames == null) {
                animFrames = aura.idleFrames;
            }
            auraOffsetY = aura.offsetY;
            auraOffsetX = aura.offsetX;
            // Direction 1 mirrors the horizontal aura offset.
            if (direction == 1) {
                auraOffsetX = -auraOffsetX;
            }
            // Picks the frame list and its start offset into aura.frameIds from the status: 1 and
            // 6 stand, 2 and 10 run, 3 jumps, 4 falls, and any other status stands. Offsets come
            // from the list lengths. With 4 run, 3 stand and 2 jump frames they are 0 for stand, 3
            // for run, 5 for jump and 6 for fall.
            if (statusMe != 1 && statusMe != 6) {
                if (statusMe != 2 && statusMe != 10) {
                    if (statusMe == 4) {
                        animFrames = aura.castFrames;
                        frameOffset = (byte) (aura.moveFrames.length + aura.idleFrames.length + aura.attackFrames.length - 3);
                    } else if (statusMe == 3) {
                        animFrames = aura.attackFrames;
                        frameOffset = (byte) (aura.moveFrames.length + aura.idleFrames.length - 2);
                    } else {
                        animFrames = aura.idleFrames;
                        frameOffset = 0;
                    }
                } else {
                    animFrames = aura.moveFrames;
                    frameOffset = (byte) (aura.moveFrames.length - 1);
                }
            } else {
                animFrames = aura.idleFrames;
                frameOffset = 0;
            }
            // Frames advance only on every third game tick. The modulo uses the length of the list
            // just chosen, so the index stays in range after a status change. auraStep plus
            // frameOffset must stay inside aura.frameIds.
            if (GameCanvas.frameCount % 3 == 0) {
                auraStep = (auraStep + 1) % animFrames.length;
                auraPoseFrame = aura.sequence[auraStep + frameOffset];
                animIndex = (animIndex + 1) % animFrames.length;
            }
            // auraPoseFrame is kept between steps, so on the ticks in between poseFrame repeats the
            // last frame id.
            poseFrame = auraPoseFrame;
        }
    }

    public void update() {
        // A negative pose id means no pose. Frame indexes wrap to 0 after the last frame, so 4
        // frames play 0, 1, 2, 3, 0.
        if (hatPose >= 0) {
            AnimationData2 d = getCachedData(hatPose, false);
            if (d != null && d.sequence != null) {
                hatPoseStep++;
                if (hatPoseStep > d.sequence.length - 1) {
                    hatPoseStep = 0;
                }
                hatPoseFrame = d.sequence[hatPoseStep];
            }
        }
        if (handPose >= 0) {
            AnimationData2 d = getCachedData(handPose, false);
            if (d != null && d.sequence != null) {
                handPoseStep++;
                if (handPoseStep > d.sequence.length - 1) {
                    handPoseStep = 0;
                }
                handPoseFrame = d.sequence[handPoseStep];
            }
        }
        lastCx = cx;
        lastCy = cy;
        // The companion is dropped once body slot 10 is empty, so bodyItems must hold at least 11
        // entries.
        if (bodyItems != null && bodyItems[10] == null && companion != null) {
            companion = null;
        }
        // Each effect counter cycles 0 to 9 (headIndex 0 to 8) only while its timer is
        // non-negative. A negative timer freezes the counter.
        if (effectTimerH >= 0) {
            bodyIndex = (bodyIndex + 1) % 10;
        }
        if (auraSkillId >= 0) {
            headIndex = (headIndex + 1) % 9;
        }
        if (effectTimerG >= 0) {
            backIndex = (backIndex + 1) % 10;
        }
        if (effectTimerB >= 0) {
            hatIndex = (hatIndex + 1) % 10;
        }
        if (effectTimerA >= 0) {
            handIndex = (handIndex + 1) % 10;
        }
        if (effectTimerC >= 0) {
            weaponIndex = (weaponIndex + 1) % 10;
        }
        if (attackTargetId >= 0) {
            legIndex = (legIndex + 1) % 10;
        }
        Char ch = this;
        // Position goes to the server only for the living local player. It is sent at most every
        // 250 ms while it differs from cxSend/cySend. Setting forceSendMove forces a send on
        // the next local frame, ignoring the interval. cxSend/cySend then hold the last position
        // sent.
        if (ch.isLocalPlayer && ch.cHP > 0) {
            int diffX = ch.distance(ch.cxSend, ch.cx);
            int diffY = ch.distance(ch.cySend, ch.cy);
            if ((diffX > 0 || diffY > 0) && System.currentTimeMillis() - ch.timelastSendmove >= 250L) {
                forceSendMove = true;
            }
            if (forceSendMove) {
                forceSendMove = false;
                Service.gI().charMove(ch.cx, ch.cy);
                ch.timelastSendmove = System.currentTimeMillis();
                ch.cxSend = ch.cx;
                ch.cySend = ch.cy;
            }
        }
        Monster mob;
        // Companions other than templates 122 and 70 and template type 1 trail 20 px behind the
        // facing side and 20 px above. An x gap over 50 px closes by a tenth per frame (200 moves
        // 20). A smaller gap snaps at once.
        if (ch.companion != null && ch.companion.templateId != 122 && ch.companion.templateId != 70 && (ch.companion.getTemplate() == null || ch.companion.getTemplate().type != 1)) {
            if (ch.companion.state != 3) {
                if (ch.direction == -1) {
                    ch.companion.homeX = ch.cx + 20;
                    ch.companion.homeY = ch.cy;
                    ch.companion.direction = ch.direction;
                    ch.companion.posY = ch.cy - 20;
                } else {
                    ch.companion.homeX = ch.cx - 20;
                    ch.companion.homeY = ch.cy;
                    ch.companion.direction = ch.direction;
                    ch.companion.posY = ch.cy - 20;
                }
                int dx = ch.companion.homeX - ch.companion.posX;
                int dy = ch.companion.homeY - ch.companion.posY;
                if (dx > 50 || dx < -50) {
                    ch.companion.posX += dx / 10;
                } else {
                    mob = ch.companion;
                    mob.posX += dx;
                }
                if (dy > 50 || dy < -50) {
                    mob = ch.companion;
                    mob.posY += dy / 10;
                }
            }
            ch.companion.update();
        } else if (ch.companion != null) {
            if (ch.companion.state != 3) {
                mob = ch.companion;
                mob.homeX = ch.cx + (3 - GameCanvas.frameCount % 6) * 6;
                ch.companion.homeY = ch.cy - 60;
                int dx = ch.companion.homeX - ch.companion.posX;
                int dy = ch.companion.homeY - ch.companion.posY;
                if (dx > 50 || dx < -50) {
                    ch.companion.posX += dx / 10;
                }
                if (dy > 50 || dy < -50) {
                    ch.companion.posY += dy / 10;
                }
            }
            ch.companion.update();
        }
        ch.hasType7Buff = false;
        // fearTimer drops by one every other frame. A value above 30 is cleared outright on
        // reaching 60 or 30. For example, 45 takes 15 decrements (about 30 frames) and then
        // becomes 0. Only values of 30 or less count all the way down.
        if (ch.fearTimer > 0 && GameCanvas.frameCount % 2 == 0) {
            ch.fearTimer--;
            if (ch.fearTimer == 30 || ch.fearTimer == 60) {
                ch.fearTimer = 0;
            }
        }
        // Skills 73 and 77 get an extra updateAttackState call, so they advance two steps per frame.
        if (ch.activeSkill != null && (ch.activeSkill.template.id == 77 || ch.activeSkill.template.id == 73)) {
            ch.updateAttackState();
        }
        ch.updateAttackState();
        if (ch.companion != null) {
            ch.companion.update();
        }
        if (ch.attackTarget != null) {
            ch.attackTarget.update();
        }
        // mountOptionLevel comes from option 66 on the mount (equipItems[4]), and the last match wins. With
        // no match it keeps its previous value. Below 500 it ends the ride on mount A.
        if (ch.equipItems[4] != null && ch.equipItems[4].options != null) {
            for (int i = 0; i < ch.equipItems[4].options.size(); i++) {
                LevelEntry option = (LevelEntry) ch.equipItems[4].options.elementAt(i);
                if (option.template.id == 66) {
                    ch.mountOptionLevel = option.level;
                }
            }
        }
        if (ch.onMountA && ch.mountOptionLevel < 500) {
            ch.onMountA = false;
        }
        FrameAnimator fxLeft;
        FrameAnimator fxRight;
        if (ch.onMountA) {
            // Item 443 at upgrade 2 or more adds a pair of trail animators each frame while
            // riding it, 1 and 4 px from trailX. Shape 1737 lifts them by 5 px.
            if (ch.equipItems[4].template.id == 443 && ch.equipItems[4].upgrade >= 2) {
                if (ch.shapeIds[1] == 1737) {
                    ch.trailY -= 5;
                }
                if (ch.direction != 1) {
                    fxLeft = new FrameAnimator(ch.trailX - 4, ch.trailY, 0);
                    fxRight = new FrameAnimator(ch.trailX - 1, ch.trailY, 0);
                } else {
                    fxLeft = new FrameAnimator(ch.trailX + 4, ch.trailY, 0);
                    fxRight = new FrameAnimator(ch.trailX + 1, ch.trailY, 0);
                }
                if (ch.statusMe != 1 || ch.statusMe != 6) {
                    ch.trailEffects.addElement(fxLeft);
                    ch.trailEffects.addElement(fxRight);
                }
            }
            // Trail animators advance one step per frame and are removed once frameIndex reaches
            // 6.
            for (int i = 0; i < ch.trailEffects.size(); i++) {
                fxLeft = (FrameAnimator) ch.trailEffects.elementAt(i);
                fxLeft.advance();
                if (fxLeft.frameIndex >= 6) {
                    ch.trailEffects.removeElementAt(i);
                }
            }
        } else if (ch.onMountB) {
            // Item 524 at upgrade 2 or more adds its trail pair every third frame, only in status
            // 2 or 10.
            if (ch.equipItems[4].template.id == 524 && ch.equipItems[4].upgrade >= 2) {
                if (ch.direction != 1) {
                    fxLeft = new FrameAnimator(ch.trailX, ch.trailY, 1);
                    fxRight = new FrameAnimator(ch.rearTrailX, ch.rearTrailY, 1);
                } else {
                    fxLeft = new FrameAnimator(ch.trailX, ch.trailY, 1);
                    fxRight = new FrameAnimator(ch.rearTrailX, ch.rearTrailY, 1);
                }
                if ((ch.statusMe == 2 || ch.statusMe == 10) && GameCanvas.frameCount % 3 == 0) {
                    ch.trailEffects.addElement(fxLeft);
                    ch.trailEffects.addElement(fxRight);
                }
            }
            for (int i = 0; i < ch.trailEffects.size(); i++) {
                fxLeft = (FrameAnimator) ch.trailEffects.elementAt(i);
                fxLeft.advance();
                if (fxLeft.frameIndex >= 6) {
                    ch.trailEffects.removeElementAt(i);
                }
            }
        } else {
            for (int i = 0; i < ch.trailEffects.size(); i++) {
                fxLeft = (FrameAnimator) ch.trailEffects.elementAt(i);
                fxLeft.advance();
                if (fxLeft.frameIndex >= 6) {
                    ch.trailEffects.removeElementAt(i);
                }
            }
        }
        Item item;
        // Auto HP needs all of these: the local player, alive, not in status 5 or 14, 5 s since
        // the last heal, and cHP below autoHpLevel percent of maxHp. For example, maxHp 1000 at
        // level 30 gives a threshold of 300.
        if (ch.isLocalPlayer && isAutoHp && ch.cHP < ch.maxHp * autoHpLevel / 100 && System.currentTimeMillis() - ch.lastHealTime > 5000L && ch.statusMe != 14 && ch.statusMe != 5 && ch.cHP > 0) {
            // With no buffs, a potion is used only if the bag holds a type 16 item whose level
            // equals autoHpLevel.
            if (ch.buffList.size() == 0) {
                for (int i = 0; i < ch.arrItemBag.length; i++) {
                    item = ch.arrItemBag[i];
                    if (item != null && item.template.type == 16 && item.template.level == autoHpLevel) {
                        GameScr.gI();
                        GameScr.useHpPotion();
                        ch.lastHealTime = System.currentTimeMillis();
                        break;
                    }
                }
            } else {
                for (int i = 0; i < ch.buffList.size() && ((BuffEntry) getMyChar().buffList.elementAt(i)).template.type != 17; i++) {
                    if (i == ch.buffList.size() - 1) {
                        GameScr.gI();
                        GameScr.useHpPotion();
                        ch.lastHealTime = System.currentTimeMillis();
                    }
                }
            }
        }
        // Auto potion is checked every 10th frame and is skipped while GameScr.flagAR is set.
        // useItem takes the bag slot index. With buffs active it fires only when no buff of type 0
        // is present.
        if (ch.isLocalPlayer && isAutoPotion && GameCanvas.frameCount % 10 == 0 && !GameScr.flagAR && ch.statusMe != 14 && ch.statusMe != 5 && ch.cHP > 0) {
            if (ch.buffList.size() == 0) {
                for (int i = 0; i < ch.arrItemBag.length; i++) {
                    item = ch.arrItemBag[i];
                    if (item != null && item.template.type == 18 && item.template.level == autoPotionLevel) {
                        Service.gI().useItem(i);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < ch.buffList.size() && ((BuffEntry) getMyChar().buffList.elementAt(i)).template.type != 0; i++) {
                    if (i == ch.buffList.size() - 1) {
                        for (int k = 0; k < ch.arrItemBag.length; k++) {
                            Item item2 = ch.arrItemBag[k];
                            if (item2 != null && item2.template.type == 18 && item2.template.level == autoPotionLevel) {
                                Service.gI().useItem(k);
                                break;
                            }
                        }
                    }
                }
            }
        }
        EffectData skill;
        // Auto skill casts at most once per 500 ms, and only one skill per call. It takes the
        // first type 2 skill outside ids 67 to 72 that is not cooling down and whose buffId is not
        // already in buffList.
        if (ch.isLocalPlayer && isAutoSkill && getMyChar().statusMe != 14 && getMyChar().statusMe != 5 && ch.cHP > 0 && System.currentTimeMillis() - ch.lastAutoSkillTime > 500L) {
            for (int i = 0; i < ch.effects.size(); i++) {
                boolean hasBuff = false;
                skill = (EffectData) ch.effects.elementAt(i);
                if ((skill.template.id < 67 || skill.template.id > 72) && skill != null && skill.template.type == 2 && !skill.isCoolingDown()) {
                    for (int k = 0; k < ch.buffList.size(); k++) {
                        BuffEntry buff = (BuffEntry) ch.buffList.elementAt(k);
                        if (buff != null && buff.template.id == skill.template.buffId) {
                            hasBuff = true;
                            break;
                        }
                    }
                    if (!hasBuff) {
                        GameScr.gI().setFocus(skill, true, false);
                        Service.gI().castSelfSkill();
                        ch.syncSkill();
                        ch.lastAutoSkillTime = System.currentTimeMillis();
                        break;
                    }
                }
            }
        }
        // Auto MP has no timer of its own, only the every-4th-frame gate. maxMp acts as the
        // MP cap (see the clamp below), so level 50 with maxMp 400 triggers below 200.
        if (ch.isLocalPlayer && isAutoMp && ch.mp < ch.maxMp * autoMpLevel / 100 && GameCanvas.frameCount % 4 == 0 && ch.statusMe != 14 && ch.statusMe != 5 && ch.cHP > 0) {
            GameScr.gI();
            GameScr.useMpPotion();
        }
        Char target;
        // Auto target runs only for classId 6 with a positive autoTargetId. It fires when that
        // target is dead or in status 5 or 14, or once when debugDraw is set.
        if (ch.isLocalPlayer && isAutoTarget && ch.charInfo.classId == 6 && autoTargetId > 0 && getMyChar().statusMe != 14 && getMyChar().statusMe != 5) {
            target = GameScr.findCharById(autoTargetId);
            if (target != null && (target.cHP <= 0 || target.statusMe == 14 || target.statusMe == 5 || debugDraw)) {
                for (int i = 0; i < ch.effects.size(); i++) {
                    // Only the first type 4 skill is tried. The range check is strictly less than
                    // on both axes, and being out of range only shows a message.
                    if ((skill = (EffectData) getMyChar().effects.elementAt(i)) != null && skill.template.type == 4) {
                        if (Res.abs(ch.cx - target.cx) < skill.rangeX && Res.abs(ch.cy - target.cy) < skill.rangeY) {
                            getMyChar().activeSkill = skill;
                            GameScr.gI().sendTargetRequest(autoTargetId);
                            debugDraw = false;
                            ch.syncSkill();
                        } else {
                            InfoMe.addInfo(mResources.targetTooFar, 20, mFont.selectedFont);
                        }
                        break;
                    }
                }
            }
        }
        // Buffs tick only while alive and on blinkFlag frames. Types 0 and 12 add value to both HP
        // and MP, types 4 and 17 to HP only. Type 13 drains 3% of maxHp (15 for maxHp 500) but
        // never leaves cHP below 1.
        if (ch.cHP > 0) {
            for (int i = 0; i < ch.buffList.size(); i++) {
                BuffEntry buff = (BuffEntry) ch.buffList.elementAt(i);
                if (buff.template.type != 0 && buff.template.type != 12) {
                    if (buff.template.type == 4 || buff.template.type == 17) {
                        if (GameCanvas.blinkFlag) {
                            ch.cHP += buff.value;
                        }
                    } else if (buff.template.type == 13) {
                        if (GameCanvas.blinkFlag) {
                            ch.cHP -= ch.maxHp * 3 / 100;
                            if (ch.cHP <= 0) {
                                ch.cHP = 1;
                            }
                        }
                    } else if (buff.template.type == 7) {
                        ch.hasType7Buff = true;
                    } else if (buff.template.type == 1) {
                        ch.cHP = ch.cHP;
                    }
                } else if (GameCanvas.blinkFlag) {
                    ch.cHP += buff.value;
                    ch.mp += buff.value;
                }
            }
            // type7BuffFrames counts consecutive frames with a type 7 buff. hasType7Buff is cleared near
            // the top of every update, so one frame without the buff resets the streak.
            if (ch.hasType7Buff) {
                ch.type7BuffFrames++;
            } else {
                ch.type7BuffFrames = 0;
            }
            // Regeneration from hpRegenPerTick (HP) and mpRegenPerTick (MP) runs on slowTickFlag frames. The
            // clamps below apply after all gains, so overheal is cut in the same frame.
            if (ch.hpRegenPerTick > 0 && GameCanvas.slowTickFlag) {
                ch.cHP += ch.hpRegenPerTick;
            }
            if (ch.mpRegenPerTick > 0 && GameCanvas.slowTickFlag) {
                ch.mp += ch.mpRegenPerTick;
            }
            if (ch.cHP > ch.maxHp) {
                ch.cHP = ch.maxHp;
            }
            if (ch.mp > ch.maxMp) {
                ch.mp = ch.maxMp;
            }
        }
        // The camera leads the character by direction*cameraLead pixels.
        if (ch.isFollowingCam) {
            int speedX = ch.direction * GameScr.cameraLead;
            GameScr.cameraTargetX = ch.cx - GameScr.charScreenX + speedX;
            GameScr.cameraTargetY = ch.cy - GameScr.charScreenY;
        }
        ch.idleTick = (ch.idleTick + 1) % 100;
        if (ch.isLocalPlayer) {
            // targetChar is dropped once isFlying is set or it is no longer in charList.
            if (ch.targetChar != null && (ch.targetChar.isFlying || !GameScr.charList.contains(ch.targetChar))) {
                ch.targetChar = null;
            }
            // The local player is kept 10 px inside the map width, with horizontal speed zeroed at
            // the edge.
            if (ch.cx < 10) {
                ch.cx = 10;
                ch.velocityX = 0;
            } else if (ch.cx > TileMap.pxw - 10) {
                ch.cx = TileMap.pxw - 10;
                ch.velocityX = 0;
            }
            // A waypoint triggers exactly one change-map request, guarded by isChangingMap.
            // Position is forced out first. Held and pressed keys are cleared so input does not
            // carry into the next map. The return skips the rest of this frame.
            if (!isChangingMap && ch.isInWaypoint()) {
                forceSendMove = true;
                Service.gI().requestChangeMap();
                isMapChangeSent = true;
                isChangingMap = true;
                GameCanvas.clearKeyHeld();
                GameCanvas.clearKeyPressed();
                return;
            }
            // skill42NotReady, set when skill 42 is used before it is ready, clears 2000 ms after skill42TriedTime.
            if (ch.skill42NotReady) {
                ch.skill42NotReady = System.currentTimeMillis() - ch.skill42TriedTime < 2000L;
            }
            if (ch.canAttack) {
                ch.moveTarget = null;
            }
            // Tap-to-move walks toward moveTarget.x at getSpeed() px per frame, and stops
            // within 10 px.
            if (ch.moveTarget != null && (ch.statusMe == 1 || ch.statusMe == 2)) {
                ch.statusMe = 2;
                if (ch.cx - ch.moveTarget.x > 0) {
                    ch.direction = -1;
                    if (ch.cx - ch.moveTarget.x <= 10) {
                        ch.moveTarget = null;
                    }
                } else {
                    ch.direction = 1;
                    if (ch.cx - ch.moveTarget.x >= -10) {
                        ch.moveTarget = null;
                    }
                }
                if (ch.moveTarget != null) {
                    ch.velocityX = ch.getSpeed() * ch.direction;
                    ch.velocityY = 0;
                }
            }
            ch.updateLocalMove();
            // Any non-idle status keeps refreshing lastMovingTime. After 500 ms back in status 1
            // or 6, one position send is forced so the server gets the resting spot, and
            // restSendPending keeps it to a single send.
            if (ch.statusMe != 1 && ch.statusMe != 6) {
                ch.lastMovingTime = System.currentTimeMillis();
                ch.restSendPending = true;
            } else if (System.currentTimeMillis() - ch.lastMovingTime > 500L && ch.restSendPending) {
                forceSendMove = true;
                ch.restSendPending = false;
                ch.lastMovingTime = System.currentTimeMillis();
            }
        } else {
            // Every 20th frame a remote character with a non-negative charID checks for crowding.
            // nameVisible turns false if another character shares its cy within 35 px, or stands 1 to
            // 31 px higher within 24 px. The catch skips an index if the list shrinks during the
            // scan.
            if (GameCanvas.frameCount % 20 == 0 && ch.charID >= 0) {
                ch.nameVisible = true;
                int i = 0;
                while (i < GameScr.charList.size()) {
                    Char other = null;
                    try {
                        other = (Char) GameScr.charList.elementAt(i);
                    } catch (Exception e) {
                    }
                    if (other != null && !other.equals(ch)) {
                        int abDX = Res.abs(other.cx - ch.cx);
                        int dy = ch.cy - other.cy;
                        if ((other.cy == ch.cy && abDX < 35) || (dy < 32 && dy > 0 && abDX < 24)) {
                            ch.nameVisible = false;
                        }
                    }
                    i++;
                }
            }
            // Remote playback only advances from idle states 1 and 6. Being within 4 px on both
            // axes counts as arrival. Landing on tile flag 2 resets to standing with dust;
            // otherwise the character falls.
            if (ch.statusMe == 1 || ch.statusMe == 6) {
                boolean isReachedDest = false;
                if (ch.moveTarget != null) {
                    if (absValue(ch.moveTarget.x - ch.cx) < 4 && absValue(ch.moveTarget.y - ch.cy) < 4) {
                        ch.cx = ch.moveTarget.x;
                        ch.cy = ch.moveTarget.y;
                        ch.moveTarget = null;
                        if ((TileMap.tileTypeAt(ch.cx, ch.cy) & 2) == 2) {
                            ch.resetState();
                            GameCanvas.getInstance().addEffect(-1, ch.cx + 8, ch.cy);
                            GameCanvas.getInstance().addEffect(1, ch.cx - 8, ch.cy);
                        } else {
                            ch.statusMe = 4;
                            ch.velocityY = 0;
                        }
                        isReachedDest = true;
                    } else if (ch.cy == ch.moveTarget.y) {
                        if (ch.cx != ch.moveTarget.x) {
                            ch.cx = (ch.cx + ch.moveTarget.x) / 2;
                            ch.poseFrame = GameCanvas.frameCount % 5 + 2;
                        }
                    } else if (ch.cy < ch.moveTarget.y) {
                        ch.poseFrame = 12;
                        ch.cx = (ch.cx + ch.moveTarget.x) / 2;
                        if (ch.velocityY < 0) {
                            ch.velocityY = 0;
                        }
                        ch.cy += ch.velocityY;
                        if ((TileMap.tileTypeAt(ch.cx, ch.cy) & 2) == 2) {
                            GameCanvas.getInstance().addEffect(-1, ch.cx + 8, ch.cy);
                            GameCanvas.getInstance().addEffect(1, ch.cx - 8, ch.cy);
                        }
                        ch.velocityY++;
                        if (ch.velocityY > 16) {
                            ch.cy = (ch.cy + ch.moveTarget.y) / 2;
                        }
                    } else {
                        ch.poseFrame = 7;
                        ch.cx = (ch.cx + ch.moveTarget.x) / 2;
                        ch.cy = (ch.cy + ch.moveTarget.y) / 2;
                    }
                } else {
                    isReachedDest = true;
                }
                // More than 5 queued moves means playback has fallen behind. It jumps straight to
                // the last queued point, discards the rest, goes idle (6) and ends this frame's
                // update.
                if (isReachedDest && ch.moveQueue.size() > 0) {
                    if (ch.moveQueue.size() > 5) {
                        ch.moveTarget = (CharMove) ch.moveQueue.lastElement();
                        ch.moveQueue.removeElementAt(0);
                        ch.cx = ch.moveTarget.x;
                        ch.cy = ch.moveTarget.y;
                        ch.moveQueue.removeAllElements();
                        ch.statusMe = 6;
                        ch.moveTarget = null;
                        return;
                    }
                    ch.moveTarget = (CharMove) ch.moveQueue.firstElement();
                    ch.moveQueue.removeElementAt(0);
                    // Type 2 is a walk at 5 px per frame. Type 3 is a jump at |dx|/9 px per frame
                    // with upward velocity -10; for example, dx 90 gives 10 px per frame. Type 4
                    // is a fall at the same horizontal rate. Any other type teleports to the
                    // point.
                    if (ch.moveTarget.type == 2) {
                        ch.statusMe = 2;
                        if (ch.cx - ch.moveTarget.x > 0) {
                            ch.direction = -1;
                        } else if (ch.cx - ch.moveTarget.x < 0) {
                            ch.direction = 1;
                        }
                        ch.velocityX = 5 * ch.direction;
                        ch.velocityY = 0;
                    } else if (ch.moveTarget.type == 3) {
                        ch.statusMe = 3;
                        GameCanvas.getInstance().addEffect(-1, ch.cx + 8, ch.cy);
                        GameCanvas.getInstance().addEffect(1, ch.cx - 8, ch.cy);
                        if (ch.cx - ch.moveTarget.x > 0) {
                            ch.direction = -1;
                        } else if (ch.cx - ch.moveTarget.x < 0) {
                            ch.direction = 1;
                        }
                        ch.velocityX = absValue(ch.cx - ch.moveTarget.x) / 9 * ch.direction;
                        ch.velocityY = -10;
                    } else if (ch.moveTarget.type == 4) {
                        ch.statusMe = 4;
                        if (ch.cx - ch.moveTarget.x > 0) {
                            ch.direction = -1;
                        } else if (ch.cx - ch.moveTarget.x < 0) {
                            ch.direction = 1;
                        }
                        ch.velocityX = absValue(ch.cx - ch.moveTarget.x) / 9 * ch.direction;
                        ch.velocityY = 0;
                    } else {
                        ch.cx = ch.moveTarget.x;
                        ch.cy = ch.moveTarget.y;
                        ch.moveTarget = null;
                    }
                }
                // In idle status 6, frames 8 to 11 loop until poseTick passes 5 and then return
                // to 0. Frames 0 and 1 show 1 while poseTick is at most 6, and poseTick wraps
                // after 10.
                if (ch.statusMe == 6) {
                    if (ch.poseFrame >= 8 && ch.poseFrame <= 11) {
                        ch.poseFrame++;
                        ch.poseTick++;
                        if (ch.poseFrame > 11) {
                            ch.poseFrame = 8;
                        }
                        if (ch.poseTick > 5) {
                            ch.poseFrame = 0;
                        }
                    }
                    if (ch.poseFrame <= 1) {
                        ch.poseTick++;
                        if (ch.poseTick > 6) {
                            ch.poseFrame = 0;
                        } else {
                            ch.poseFrame = 1;
                        }
                        if (ch.poseTick > 10) {
                            ch.poseTick = 0;
                        }
                    }
                }
                ch.restX = ch.cx;
                ch.restY = ch.cy;
                // After 7 s since lastAiTime, a remote idler mounts mount A, and leaves mount B parked.
                if (System.currentTimeMillis() - ch.lastAiTime > 7000L) {
                    if (!ch.onMountA && ch.hasMountA() && ch.mountOptionLevel >= 500) {
                        ch.onMountA = true;
                        EffectManager.addCharEffect(60, ch, 1);
                    }
                    if (ch.onMountB && ch.hasMountB()) {
                        ch.onMountB = false;
                        ch.mountParked = true;
                    }
                }
            }
        }
        // While dirState is positive, frame 21 is held and the whole status switch is skipped.
        // Each frame uses up one count.
        if (ch.dirState > 0) {
            ch.poseFrame = 21;
            ch.dirState--;
        } else {
            switch (ch.statusMe) {
                // Standing: poseTick runs 0 to 30, and frame 0 shows while poseTick%15 is below
                // 5 (0 to 4, 15 to 19), otherwise frame 1.
                case 1: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    if (ch.onMountA) {
                        if (ch.direction == 1) {
                            ch.trailX = ch.cx + 21 + 4;
                            ch.trailY = ch.cy - 15;
                        } else {
                            ch.trailX = ch.cx - 24 - 4;
                            ch.trailY = ch.cy - 15;
                        }
                    }
                    for (int i = 0; i < ch.trailEffects.size(); i++) {
                        FrameAnimator fx = (FrameAnimator) ch.trailEffects.elementAt(i);
                        fx.advance();
                        if (fx.frameIndex >= 6) {
                            ch.trailEffects.removeElementAt(i);
                        }
                    }
                    ch.velocityX = 0;
                    ch.velocityY = 0;
                    ch.poseTick++;
                    ch.restX = ch.cx;
                    ch.restY = ch.cy;
                    if (ch.poseTick > 30) {
                        ch.poseTick = 0;
                    }
                    if (ch.poseTick % 15 < 5) {
                        ch.poseFrame = 0;
                    } else {
                        ch.poseFrame = 1;
                    }
                    ch.checkTileTraps();
                    if (System.currentTimeMillis() - ch.lastAiTime > 7000L) {
                        if (!ch.onMountA && ch.hasMountA() && ch.mountOptionLevel >= 500) {
                            ch.onMountA = true;
                            EffectManager.addCharEffect(60, ch, 1);
                        }
                        if (ch.onMountB && ch.hasMountB()) {
                            ch.onMountB = false;
                            ch.mountParked = true;
                        }
                    }
                }
                break;
                case 2: {
                    if (ch.onMountB) {
                        ch.actionTick++;
                        // Item 485 at upgrade 4 or more shows the alternate form for the first 20
                        // action ticks of an onMountB walk.
                        if (ch.equipItems[4].template.id == 485 && ch.equipItems[4].upgrade >= 4) {
                            ch.isAlternateForm = true;
                        }
                        if (ch.actionTick > 20) {
                            ch.isAlternateForm = false;
                        }
                    }
                    if (ch.onMountA) {
                        if (ch.direction == 1) {
                            if (ch.shapeIds[bouncePhase] == 1737) {
                                ch.trailX = ch.cx + 21 + 4;
                                ch.trailY = ch.cy - 19;
                            } else {
                                ch.trailX = ch.cx + 21 + 4;
                                ch.trailY = ch.cy - 16;
                            }
                        } else if (ch.shapeIds[bouncePhase] == 1737) {
                            ch.trailX = ch.cx - 24 - 4;
                            ch.trailY = ch.cy - 19;
                        } else {
                            ch.trailX = ch.cx - 24 - 4;
                            ch.trailY = ch.cy - 16;
                        }
                    } else if (ch.onMountB) {
                        if (ch.direction == 1) {
                            ch.trailX = ch.cx + 15;
                            ch.rearTrailX = ch.cx - 25;
                            ch.trailY = ch.cy;
                            ch.rearTrailY = ch.cy;
                        } else {
                            ch.trailX = ch.cx - 18;
                            ch.rearTrailX = ch.cx + 25;
                            ch.trailY = ch.cy;
                            ch.rearTrailY = ch.cy;
                        }
                    }
                    int abDX = 0;
                    if (!ch.isLocalPlayer && ch.moveTarget != null) {
                        abDX = absValue(ch.cx - ch.moveTarget.x);
                    }
                    ch.poseTick++;
                    if (ch.poseTick >= 10) {
                        ch.poseTick = 0;
                    }
                    // Walk frames run 2 to 6: poseTick 0 to 9 shifted right once plus 2.
                    ch.poseFrame = (ch.poseTick >> 1) + 2;
                    // Tile flag 64 underfoot halves horizontal speed. The shift rounds toward
                    // negative, so 7 becomes 3 but -7 becomes -4.
                    if ((TileMap.tileTypeAt(ch.cx, ch.cy - 1) & 64) == 64) {
                        ch.cx += ch.velocityX >> 1;
                    } else {
                        ch.cx += ch.velocityX;
                    }
                    // Walls are tested at the leading edge: flag 4 at cx+halfWidth when facing
                    // right, flag 8 at cx-halfWidth-1 when facing left. Normally the local player
                    // is stopped flush against the tile. When counterC is 1 the wall instead turns
                    // the walk into a jump with velocity lowered by 10.
                    if (ch.direction == 1) {
                        if (GameScr.counterC != 1) {
                            if (TileMap.tileTypeAt(ch.cx + ch.halfWidth, ch.cy - ch.halfHeight, 4)) {
                                if (ch.isLocalPlayer) {
                                    ch.velocityX = 0;
                                    ch.cx = TileMap.alignToTile(ch.cx + ch.halfWidth) - ch.halfWidth;
                                } else {
                                    ch.snapToTarget();
                                }
                            }
                        } else if (TileMap.tileTypeAt(ch.cx + ch.halfWidth, ch.cy - ch.halfHeight, 4)) {
                            if (ch.isLocalPlayer) {
                                ch.statusMe = 3;
                                if (ch.statusMe == 3) {
                                    ch.velocityY -= 10;
                                }
                            } else {
                                ch.snapToTarget();
                            }
                        }
                    } else if (GameScr.counterC != 1) {
                        if (TileMap.tileTypeAt(ch.cx - ch.halfWidth - 1, ch.cy - ch.halfHeight, 8)) {
                            if (ch.isLocalPlayer) {
                                ch.velocityX = 0;
                                ch.cx = TileMap.alignToTile(ch.cx - ch.halfWidth - 1) + TileMap.size + ch.halfWidth;
                            } else {
                                ch.snapToTarget();
                            }
                        }
                    } else if (TileMap.tileTypeAt(ch.cx - ch.halfWidth - 1, ch.cy - ch.halfHeight, 8)) {
                        if (ch.isLocalPlayer) {
                            ch.statusMe = 3;
                            if (ch.statusMe == 3) {
                                ch.velocityY -= 10;
                            }
                        } else {
                            ch.snapToTarget();
                        }
                    }
                    if (!ch.onPlainMount && ch.hasPlainMount()) {
                        ch.onPlainMount = true;
                        ch.mountParked = false;
                    }
                    if (!ch.onMountB && ch.hasMountB()) {
                        ch.onMountB = true;
                        ch.mountParked = false;
                    }
                    // The ride on mount A starts after moving more than 150 px (local) or 40 px (remote)
                    // from restX/restY, measured as the larger of the x and y distance.
                    if (!ch.onMountA && ch.hasMountA() && ch.mountOptionLevel >= 500) {
                        ch.moveDistX = Res.abs(ch.cx - ch.restX);
                        ch.moveDistY = Res.abs(ch.cy - ch.restY);
                        ch.moveDistX = ch.moveDistX > ch.moveDistY ? ch.moveDistX : ch.moveDistY;
                        if (ch.isLocalPlayer && ch.moveDistX > 150 || !ch.isLocalPlayer && ch.moveDistX > 40) {
                            ch.onMountA = true;
                            EffectManager.addCharEffect(60, ch, 1);
                        }
                        ch.moveDistY = 0;
                        ch.moveDistX = 0;
                    }
                    // Local walking speed decays by 1 per frame toward 0, and standing state is
                    // restored once it hits 0.
                    if (ch.isLocalPlayer) {
                        if (ch.velocityX > 0) {
                            ch.velocityX--;
                        } else if (ch.velocityX < 0) {
                            ch.velocityX++;
                        } else {
                            ch.resetState();
                        }
                    }
                    // With no flag 2 ground under the local player, walking turns into a fall at 3
                    // px per frame. This happens only if the position differs from the one last
                    // sent.
                    if ((TileMap.tileTypeAt(ch.cx, ch.cy) & 2) != 2) {
                        if (ch.isLocalPlayer) {
                            if ((ch.cx - ch.cxSend != 0 || ch.cy - ch.cySend != 0) && ch.isLocalPlayer) {
                                ch.poseFrame = 7;
                                ch.statusMe = 4;
                                ch.velocityX = 3 * ch.direction;
                                ch.comboHits = 0;
                            }
                        } else {
                            ch.snapToTarget();
                        }
                    }
                    // A remote walker that ends the frame farther from its target than it started
                    // has overshot, and is snapped instead.
                    if (!ch.isLocalPlayer && ch.moveTarget != null && absValue(ch.cx - ch.moveTarget.x) > abDX) {
                        ch.snapToTarget();
                    }
                    // Dust trails every walking frame, except with onMountB or onPlainMount,
                    // which emit effect 120 32 px behind every 5th frame.
                    if (!ch.onMountB && !ch.onPlainMount) {
                        GameCanvas.getInstance().addEffect(ch.direction, ch.cx - (ch.direction << 3), ch.cy);
                    } else if (GameCanvas.frameCount % 5 == 0) {
                        EffectManager.play(120, ch.cx - (ch.direction << 5), ch.cy, 0, (byte) ch.direction);
                    }
                    ch.checkTileTraps();
                    int effX = ch.cx - (ch.direction << 4);
                    int effY = ch.cy;
                    // A walk on mount A with equipItems[4] at upgrade 4 or more emits effect 116,
                    // 117 or 118 for body type 1, 2 or 3 every 8th frame.
                    if (ch.onMountA && ch.equipItems[4].upgrade >= 4 && ch.getClassGroup() > 0 && GameCanvas.frameCount % 8 == 0) {
                        if (ch.getClassGroup() == 1) {
                            EffectManager.play(116, effX, effY, 2);
                        } else if (ch.getClassGroup() == 2) {
                            EffectManager.play(117, effX, effY, 2);
                        } else if (ch.getClassGroup() == 3) {
                            EffectManager.play(118, effX, effY, 2);
                        }
                    }
                }
                break;
                case 3: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    if (ch.onMountA) {
                        if (ch.direction == 1) {
                            ch.trailX = ch.cx + 21 + 4;
                            ch.trailY = ch.cy - 30;
                        } else {
                            ch.trailX = ch.cx - 23 - 4;
                            ch.trailY = ch.cy - 30;
                        }
                    }
                    if (GameScr.counterC == 1) {
                        if (ch.direction == 1) {
                            ch.velocityX = 5;
                        } else {
                            ch.velocityX = -5;
                        }
                    }
                    if (ch.hasPlainMount()) {
                        ch.onPlainMount = true;
                        ch.mountParked = false;
                    }
                    if (ch.hasMountB()) {
                        ch.onMountB = true;
                        ch.mountParked = false;
                    }
                    // The jump velocity velocityY grows by 1 each frame. At the top of the map it
                    // is set to -1, which the increment below makes 0, so the fall starts this
                    // frame.
                    ch.cx += ch.velocityX;
                    ch.cy += ch.velocityY;
                    if (ch.cy < 0) {
                        ch.cy = 0;
                        ch.velocityY = -1;
                    }
                    ch.velocityY++;
                    // A remote jumper's horizontal speed is clamped so it cannot pass moveTarget.x
                    // in one frame. Speed pointing away from the target is replaced by the full
                    // gap.
                    if (!ch.isLocalPlayer && ch.moveTarget != null) {
                        int dx = ch.moveTarget.x - ch.cx;
                        if (dx > 0) {
                            if (ch.velocityX > dx) {
                                ch.velocityX = dx;
                            }
                            if (ch.velocityX < 0) {
                                ch.velocityX = dx;
                            }
                        } else if (dx < 0) {
                            if (ch.velocityX < dx) {
                                ch.velocityX = dx;
                            }
                            if (ch.velocityX > 0) {
                                ch.velocityX = dx;
                            }
                        } else {
                            ch.velocityX = dx;
                        }
                    }
                    if (ch.poseTick == 0) {
                        ch.poseFrame = 7;
                    } else {
                        ch.poseFrame = 23;
                    }
                    // isJumping maps velocities -3, -2, -1 and 0 to frames 8, 9, 10 and 11.
                    if (ch.isJumping) {
                        if (ch.velocityY == -3) {
                            ch.poseFrame = 8;
                        } else if (ch.velocityY == -2) {
                            ch.poseFrame = 9;
                        } else if (ch.velocityY == -1) {
                            ch.poseFrame = 10;
                        } else if (ch.velocityY == 0) {
                            ch.poseFrame = 11;
                        }
                    }
                    if (ch.direction == 1) {
                        if ((TileMap.tileTypeAt(ch.cx + ch.halfWidth, ch.cy - 1) & 4) == 4) {
                            if (ch.cx <= TileMap.alignToTile(ch.cx + ch.halfWidth) + 12) {
                                ch.cx = TileMap.alignToTile(ch.cx + ch.halfWidth) - ch.halfWidth;
                                ch.velocityX = 0;
                            }
                        }
                    } else if ((TileMap.tileTypeAt(ch.cx - ch.halfWidth, ch.cy - 1) & 8) == 8) {
                        if (ch.cx >= TileMap.alignToTile(ch.cx - ch.halfWidth) + 12) {
                            ch.cx = TileMap.alignToTile(ch.cx + 24 - ch.halfWidth) + ch.halfWidth;
                            ch.velocityX = 0;
                        }
                    }
                    // Zero velocity is the apex, where the jump hands over to the fall state.
                    // comboHits records whether isJumping was set.
                    if (ch.velocityY == 0) {
                        if (ch.isLocalPlayer) {
                            ch.groundY = ch.cy;
                            ch.statusMe = 4;
                            ch.poseTick = 0;
                            if (ch.isJumping) {
                                ch.comboHits = 1;
                            } else {
                                ch.comboHits = 0;
                            }
                            ch.velocityY = 1;
                        } else {
                            ch.snapToTarget();
                        }
                    }
                }
                // A jump that ends inside a waypoint changes map the same way. The break skips the
                // remaining jump checks.
                if (ch.isLocalPlayer && !isChangingMap && ch.isInWaypoint()) {
                    isChangingMap = true;
                    forceSendMove = true;
                    Service.gI().requestChangeMap();
                    isMapChangeSent = true;
                    GameCanvas.clearKeyHeld();
                    GameCanvas.clearKeyPressed();
                    break;
                }
                if (ch.comboTimer < 0) {
                    ch.comboTimer++;
                }
                // Tile flag 8192 at head height (cy-baseHeight) acts as a ceiling and ends the
                // jump.
                if (ch.cy > ch.baseHeight) {
                    if (TileMap.tileTypeAt(ch.cx, ch.cy - ch.baseHeight, 8192)) {
                        if (ch.isLocalPlayer) {
                            ch.statusMe = 4;
                            ch.poseTick = 0;
                            ch.comboHits = 0;
                            ch.velocityY = 1;
                        } else {
                            ch.snapToTarget();
                        }
                    }
                }
                if (!ch.isLocalPlayer && ch.moveTarget != null && ch.cy < ch.moveTarget.y) {
                    ch.snapToTarget();
                }
                break;
                case 4:
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    if (ch.onMountA) {
                        if (ch.direction == 1) {
                            ch.trailX = ch.cx + 21 + 4;
                            ch.trailY = ch.cy - 19;
                        } else {
                            ch.trailX = ch.cx - 24;
                            ch.trailY = ch.cy - 20;
                        }
                    }
                    ch.updateAirborne();
                    break;
                // Death movement closes a quarter of the gap to (comboHits, comboTimer) each
                // frame. For the first 7 frames, cy instead changes by poseTick-10 (-9, -8, ...
                // -3), which lifts the body before it eases down. Within 4 px on x and 10 px on y
                // it snaps to the destination and enters status 14.
                case 5:
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    ch.poseTick++;
                    ch.cx += (ch.comboHits - ch.cx) / 4;
                    if (ch.poseTick > 7) {
                        ch.cy += (ch.comboTimer - ch.cy) / 4;
                    } else {
                        ch.cy += ch.poseTick - 10;
                    }
                    if (Res.abs(ch.comboHits - ch.cx) < 4 && Res.abs(ch.comboTimer - ch.cy) < 10) {
                        ch.cx = ch.comboHits;
                        ch.cy = ch.comboTimer;
                        ch.statusMe = 14;
                        ch.setAsEffect(60);
                        if (ch.isLocalPlayer) {
                            GameScr.gI().onCharDie();
                        }
                    }
                    ch.poseFrame = 21;
                    break;
                case 6:
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    if (ch.poseFrame == 21 && ch.dirState <= 0) {
                        ch.poseFrame = 0;
                    }
                    break;
                case 9: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    ch.updateAttack();
                }
                break;
                case 10: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    ch.updateSwim();
                }
                break;
                case 11: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    ch.updateFloating();
                }
                break;
                case 12: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    ch.updateInjure();
                }
                break;
                case 13: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                }
                break;
                case 14: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                }
                break;
                default:
                    break;
            }
        }
        // A nonzero deathX or deathY is a death request. The two values become
        // comboHits and comboTimer, the x and y the body moves to in status 5. A request for
        // exactly (0,0) therefore never fires. Both fields are zeroed afterwards, so it runs once
        // per request.
        if (ch.deathX != 0 || ch.deathY != 0) {
            int destX = ch.deathX;
            int destY = ch.deathY;

            // When the local player dies, isMapChangeSent is set and every character's enemyId is
            // reset to -9999.
            if (ch.isLocalPlayer) {
                isMapChangeSent = true;
                for (int j = 0; j < GameScr.charList.size(); j++) {
                    Char other = (Char) GameScr.charList.elementAt(j);
                    other.enemyId = -9999;
                }
            }
            ch.statusMe = 5;
            ch.comboHits = destX;
            ch.comboTimer = destY;
            ch.poseTick = 0;
            ch.cHP = 0;

            ch.guildId = -9999;
            ch.enemyId = -9999;
            ch.deathX = 0;
            ch.deathY = 0;
        }
        // teleport drives a short teleport. Index 0 counts frames from 0 to 10, and
        // indexes 1 and 2 hold the destination. The effect plays at the start and again on
        // arrival. Nulling the array ends the sequence.
        if (ch.teleport != null) {
            if (ch.teleport[0] == 0) {
                ch.teleport[0]++;
                EffectManager.addCharEffect(60, ch, 1);
            } else if (ch.teleport[0] < 10) {
                ch.teleport[0]++;
            } else {
                ch.cx = ch.teleport[1];
                ch.cy = ch.teleport[2];
                ch.teleport = null;
                EffectManager.addCharEffect(60, ch, 1);
                // If the local player arrives with no ground (tile flag 2) under it, it drops into
                // the fall state and map effect 38 is applied with 1 instead of 0.
                if (ch.isLocalPlayer) {
                    if ((TileMap.tileTypeAt(ch.cx, ch.cy) & 2) != 2) {
                        ch.statusMe = 4;
                        getMyChar().applyEffect(GameScr.skillAnimations[38], 1);
                    } else {
                        getMyChar().applyEffect(GameScr.skillAnimations[38], 0);
                    }
                }
            }
        }
        // A remote character with an empty queue and a nonzero home (homeX, homeY) is pinned
        // there, and idles if alive.
        if (!ch.isLocalPlayer && ch.moveQueue.size() == 0 && ch.homeX != 0 && ch.homeY != 0 && ch.moveTarget == null) {
            if (ch.homeX != ch.cx) {
                ch.cx = ch.homeX;
            }
            if (ch.homeY != ch.cy) {
                ch.cy = ch.homeY;
            }
            if (ch.cHP > 0) {
                ch.statusMe = 6;
            }
        }
        ch.advanceTick();
        ch.updateEffects();
        ch.updateActionFrame((byte) 0, ch.statusMe);
        // auraEffect above 0 clears all three modes before the frame is built, so none of them
        // show.
        if (ch.auraEffect > 0) {
            ch.onPlainMount = false;
            ch.onMountB = false;
            ch.onMountA = false;
        }
        ch.updateFrame();
        ch.updateAura();
    }

	// Puts a remote character that got stuck in mid-air back onto the tiles below it.
	private void checkStuck() {
		if (!isLocalPlayer) {
			if (poseFrame == 12 && lastCx == cx && lastCy == this.cy) {
				stuckCounter++;
			} else if (poseFrame == 0 && (TileMap.tileTypeAt(cx, this.cy) & 2) != 2) {
				stuckCounter++;
			} else {
				stuckCounter = 0;
			}
			// The snap needs two stuck frames in a row, so a single frame that matches either test
			// above does not move the character.
			if (stuckCounter > 1) {
				// Scans downward in 24-pixel steps, from cy to cy+144 (seven rows), and acts on
				// the first row that is not flagged 2.
				for (int y = this.cy; y < this.cy + 150; y += 24) {
					if ((TileMap.tileTypeAt(cx, y) & 2) != 2) {
						int tileBottom;
						// If the tile bottom is more than 24 pixels below, the character moves
						// halfway each call. For example, cy 100 with tileBottom 160 becomes 130.
						// Otherwise it lands on tileBottom and all motion and attack counters are
						// cleared.
						if ((tileBottom = TileMap.alignToTile(y) + 24) - this.cy > 24) {
							this.cy += (tileBottom - this.cy) / 2;
							if (!onMountB && !onMountA && !onPlainMount) {
								poseFrame = 12;
							}
							moveQueue.removeAllElements();
							moveTarget = null;
						} else {
							statusMe = 1;
							moveQueue.removeAllElements();
							moveTarget = null;
							velocityX = 0;
							velocityY = 0;
							poseTick = 0;
							comboHits = 0;
							moveCount = 0;
							stuckCounter = 0;
							attackCount2 = 0;
							homeY = 0;
							this.cy = tileBottom;
						}
						restY = this.cy;
						return;
					}
				}
				return;
			}
		}
	}

	private void updateAttackState() {
		if (statusMe == 14 || statusMe == 5) {
			return;
		}

		if (currentAttack != null && focusMob != null && focusMob.state == 0) {
			if (!isLocalPlayer) {
				if ((TileMap.tileTypeAt(cx, cy) & 2) == 2) {
					resetState();
				} else {
					statusMe = 6;
				}
			}

			attackStep = 0;
			currentAttack = null;
			effectC = effectB = effectA = null;
			effectFrameB = effectFrameA = effectFrameC = 0;
			focusMob = null;
			attackHits = null;
			attackTarget = null;
		}

		if (currentAttack != null && attackTarget == null && attackStep >= getSkillFrames().length) {
			if (!isLocalPlayer) {
				if ((TileMap.tileTypeAt(cx, cy) & 2) == 2) {
					resetState();
				} else {
					statusMe = 6;
				}
			}

			attackStep = 0;
			currentAttack = null;
			effectC = effectB = effectA = null;
			effectFrameB = effectFrameA = effectFrameC = 0;
			attackTarget = null;
		}

		SkillFrame[] frames;
		if ((frames = getSkillFrames()) == null) {
			return;
		}

		// Kind-2 skills on the local player only send a byte and sync; they never call
		// performAttack.
		if (isLocalPlayer && activeSkill.template.kind == 2) {
			// The hit lands two thirds of the way through the frames, counting frames.length/3
			// back from the end. For example, 9 frames hit at step 6 and 10 frames hit at step 7.
			if (attackStep == frames.length - (frames.length / 3)) {
				Service.gI().castSelfSkill();
				syncSkill();
			}
		} else if ((focusMob != null || !isLocalPlayer && targetChar != null
				|| isLocalPlayer && targetChar != null && canAttack(targetChar)) && attackTarget == null
				&& attackStep == frames.length - (frames.length / 3)) {
			performAttack();
			if (isLocalPlayer) {
				syncSkill();
			}
		}
	}

	public final void syncSkill() {
		// Runs at most once per 500 ms, and lastSkillSyncTime is only refreshed when the body runs.
		if (System.currentTimeMillis() - lastSkillSyncTime > 500L) {
			if (activeSkill.template.kind != 1 && pendingSkill != null) {
				activeSkill = pendingSkill;
				Service.gI().selectSkill(activeSkill.template.id);
			}

			if (isHidden2) {
				if (pendingSkill != null) {
					activeSkill = pendingSkill;
					Service.gI().selectSkill(activeSkill.template.id);
				}
			} else if (GameScr.comboTimer != 1) {
				pendingSkill = activeSkill;
			}

			lastSkillSyncTime = System.currentTimeMillis();
		}
	}

	private void updateWalk() {
		poseTick++;
		if (direction == 1) {
			// Flag 4 blocks movement to the right and flag 8 blocks movement to the left, each
			// tested at the hitbox edge.
			if ((TileMap.tileTypeAt(cx + halfWidth, cy - halfHeight) & 4) == 4) {
				velocityX = 0;
			}
		} else if ((TileMap.tileTypeAt(cx - halfWidth, cy - halfHeight) & 8) == 8) {
			velocityX = 0;
		}
		if (cy > baseHeight && TileMap.tileTypeAt(cx, cy - baseHeight, 8192)) {
			if (!TileMap.tileTypeAt(cx, cy, 2)) {
				statusMe = 4;
				poseTick = 0;
				comboHits = 0;
				velocityY = 1;
			} else {
				cy = TileMap.alignToTile(cy);
			}
		}
		cx += velocityX;
		cy += velocityY;
		if (cy < 0) {
			velocityY = 0;
			cy = 0;
		}
		if (velocityY == 0) {
			if ((TileMap.tileTypeAt(cx, cy) & 2) != 2) {
				statusMe = 4;
				velocityX = (getSpeed() >> 1) * direction;
				comboHits = 0;
				poseTick = 0;
			}
		} else if (velocityY < 0) {
			velocityY++;
			if (velocityY == 0) {
				velocityY = 1;
			}
		} else {
			// Gravity adds 1 every fifth tick, and the cap below keeps the walking fall speed at 3
			// pixels per tick at most.
			if (velocityY < 20 && poseTick % 5 == 0) {
				velocityY++;
			}
			if (velocityY > 3) {
				velocityY = 3;
			}
			// Lands when the tile 3 pixels below is flagged 2, snapping cy to that tile's start
			// and stopping all motion.
			if ((TileMap.tileTypeAt(cx, cy + 3) & 2) == 2 && cy <= TileMap.alignToTile(cy + 3)) {
				velocityY = 0;
				velocityX = 0;
				cy = TileMap.alignToTile(cy + 3);
			}
			if (TileMap.tileTypeAt(cx, cy, 64) && cy % TileMap.size > 8) {
				statusMe = 10;
				velocityX = direction << 1;
				velocityY >>= 2;
				cy = TileMap.alignToTile(cy) + 12;
				statusMe = 11;
				return;
			}
			if (TileMap.tileTypeAt(cx, cy, 2048)) {
				statusMe = 11;
				return;
			}
		}
		// Horizontal speed decays by 1 per tick toward zero. The early return keeps it from being
		// changed twice.
		if (velocityX > 0) {
			velocityX--;
			return;
		}
		if (velocityX < 0) {
			velocityX++;
		}
	}

	private void updateJump() {
		cx += velocityX * direction;
		cy += jumpVelocity;
		jumpVelocity++;
		if (poseTick == 0) {
			poseFrame = 7;
		} else {
			poseFrame = 23;
		}
		if (isJumping) {
			if (jumpVelocity == -3) {
				poseFrame = 8;
			} else if (jumpVelocity == -2) {
				poseFrame = 9;
			} else if (jumpVelocity == -1) {
				poseFrame = 10;
			} else if (jumpVelocity == 0) {
				poseFrame = 11;
			}
		}
		// jumpVelocity starts negative and rises by 1 per tick. At the apex (0) the jump hands
		// over to status 6, which requires moveQueue to start with a CharMove.
		if (jumpVelocity == 0) {
			statusMe = 6;
			((CharMove) moveQueue.firstElement()).moveState = 4;
			poseTick = 0;
			velocityY = 1;
		}
	}

	private void stopMoving() {
		statusMe = 6;
		velocityX = 0;
		velocityY = 0;
		comboHits = 0;
		poseTick = 0;
	}

	/**
	 * Integer.MIN_VALUE stays negative, because its negation overflows.
	 */
	private static int absValue(int value) {
		if (value > 0) {
			return value;
		}
		return -value;
	}

	private void updateAirborne() {
		// Reaching within 4 pixels of the map's pixel height ends the airborne state at once.
		if (cy + 4 >= TileMap.pxh) {
			resetState();
			velocityY = 0;
			velocityX = 0;
			return;
		}
		// Only lands here when cy sits exactly on a 24-pixel row boundary over a tile flagged 2.
		if (cy % 24 == 0 && (TileMap.tileTypeAt(cx, cy) & 2) == 2) {
			if (isLocalPlayer) {
				velocityY = 0;
				velocityX = 0;
				comboHits = 0;
				poseTick = 0;
				resetState();
				return;
			}
			stopMoving();
			poseFrame = 0;
			GameCanvas.getInstance().addEffect(-1, cx + 8, cy);
			GameCanvas.getInstance().addEffect(1, cx - 8, cy);
		}
		poseFrame = 12;
		cx += velocityX;
		if (!isLocalPlayer && moveTarget != null) {
			int dx;
			// For remote characters, horizontal speed is clamped so the next step never passes
			// moveTarget.targetX and never points away from it. For example, dx 5 with velocityX 8 gives
			// velocityX 5.
			if ((dx = moveTarget.targetX - cx) > 0) {
				if (velocityX > dx) {
					velocityX = dx;
				}
				if (velocityX < 0) {
					velocityX = dx;
				}
			} else if (dx < 0) {
				if (velocityX < dx) {
					velocityX = dx;
				}
				if (velocityX > 0) {
					velocityX = dx;
				}
			} else {
				velocityX = dx;
			}
		}
		cy += velocityY;
		if (velocityY < 20) {
			velocityY++;
		}
		if (direction == 1) {
			if ((TileMap.tileTypeAt(cx + halfWidth, cy - 1) & 4) == 4
					&& cx <= TileMap.alignToTile(cx + halfWidth) + 12) {
				cx = TileMap.alignToTile(cx + halfWidth) - halfWidth;
				velocityX = 0;
			}
		} else if ((TileMap.tileTypeAt(cx - halfWidth, cy - 1) & 8) == 8
				&& cx >= TileMap.alignToTile(cx - halfWidth) + 12) {
			cx = TileMap.alignToTile(cx + 24 - halfWidth) + halfWidth;
			velocityX = 0;
		}
		// Landing needs a fall speed above 4, and groundY either unset (0) or at or above the row
		// 3 pixels below.
		if (velocityY > 4 && (groundY == 0 || groundY <= TileMap.alignToTile(cy + 3))
				&& (TileMap.tileTypeAt(cx, cy + 3) & 2) == 2) {
			if (isLocalPlayer) {
				groundY = 0;
				velocityY = 0;
				velocityX = 0;
				comboHits = 0;
				poseTick = 0;
				cy = TileMap.alignToTile(cy + 3);
				resetState();
				GameCanvas.getInstance().addEffect(-1, cx + 8, cy);
				GameCanvas.getInstance().addEffect(1, cx - 8, cy);
				return;
			}
			stopMoving();
			cy = TileMap.alignToTile(cy + 3);
			poseFrame = 0;
			GameCanvas.getInstance().addEffect(-1, cx + 8, cy);
			GameCanvas.getInstance().addEffect(1, cx - 8, cy);
			return;
		}
		if (comboHits == 1) {
			if (velocityY == 3) {
				poseFrame = 11;
			} else if (velocityY == 2) {
				poseFrame = 8;
			} else if (velocityY == 1) {
				poseFrame = 9;
			} else if (velocityY == 0) {
				poseFrame = 10;
			}
		} else {
			poseFrame = 12;
		}
		if (velocityY > 6 && TileMap.tileTypeAt(cx, cy, 64) && cy % TileMap.size > 8) {
			cy = TileMap.alignToTile(cy) + 8;
			statusMe = 10;
			velocityX = direction << 1;
			// Entering flag-64 tiles quarters the fall speed, for example 8 becomes 2.
			velocityY >>= 2;
			cy = TileMap.alignToTile(cy) + 12;
		}
		if (!isLocalPlayer) {
			if ((TileMap.tileTypeAt(cx, cy + 1) & 2) == 2) {
				poseFrame = 0;
			}
			// A remote character stops falling once it has dropped below its target's Y.
			if (moveTarget != null && cy > moveTarget.targetY) {
				stopMoving();
			}
		}
	}

	private void updateSwim() {
		if (!TileMap.tileTypeAt(cx, cy, 64)) {
			statusMe = 4;
		}
		poseTick++;
		if (poseTick >= 5) {
			poseTick = 0;
		}
		// poseFrame cycles through 2 to 6 while swimming.
		poseFrame = poseTick + 2;
		if (direction == 1) {
			if (TileMap.tileTypeAt(cx + halfWidth, cy - 1, 4)) {
				velocityX = 0;
				cx = TileMap.alignToTile(cx + halfWidth) - halfWidth;
			}
		} else if (TileMap.tileTypeAt(cx - halfWidth - 1, cy - 1, 8)) {
			velocityX = 0;
			cx = TileMap.alignToTile(cx - halfWidth - 1) + TileMap.size + halfWidth;
		}
		cx += velocityX;
		if (velocityX > 0) {
			velocityX--;
		} else if (velocityX < 0) {
			velocityX++;
		} else if (cx - cxSend != 0) {
			if (isLocalPlayer && System.currentTimeMillis() - (timelastSendmove + moveSendInterval) >= 0L) {
				forceSendMove = true;
			}
			statusMe = 11;
		}
		GameCanvas.getInstance();
		GameCanvas.addWave(cx, cy);
		GameCanvas.getInstance().addEffect(direction, cx - (direction << 3), cy);
	}

	private void updateFalling() {
		cy += velocityY;
		// Gravity here adds 1 every other frame, up to 20.
		if (velocityY < 20 && GameCanvas.frameCount % 2 == 0) {
			velocityY++;
		}
		poseFrame = 7;
		// Falling past the map bottom, or into a tile flagged 2048, sets HP to 0 and status 5.
		if (cy >= TileMap.pxh) {
			cHP = 0;
			statusMe = 5;
			return;
		}
		if (TileMap.tileTypeAt(cx, cy, 2)) {
			resetState();
			velocityY = 0;
			velocityX = 0;
			comboHits = 0;
			poseTick = 0;
			cy = TileMap.alignToTile(cy);
			return;
		}
		if (TileMap.tileTypeAt(cx, cy, 2048)) {
			cHP = 0;
			statusMe = 5;
		}
	}

	public final void resetParts() {
		weaponPart = 15;
		updateLegPart();
		updateHeadPart();
	}

	public final void resetBodyPart() {
		weaponPart = 15;
	}

	public static ItemBag getBuffTemplate(int type) {
		try {
			if (type == 0) {
				// An index out of range or a missing partTemplates array yields null through the
				// catch.
				return GameScr.partTemplates[27];
			}
			return GameScr.partTemplates[2];
		} catch (Exception e) {
			return null;
		}
	}

	public final void updateLegPart() {
		if (charType == 0) {
			armorPart = 10;
			return;
		}
		armorPart = 1;
	}

	public final void updateHeadPart() {
		if (charType == 0) {
			bodyPart = 9;
			return;
		}
		bodyPart = 0;
	}

	public final void useSkill(SkillAnimation skill, int type) {
		long now = System.currentTimeMillis();
		if (isLocalPlayer) {
			// Only the local player is checked for cooldown and charged mana. Mana is floored at
			// 0, and remote characters always start the skill.
			if (now - activeSkill.lastUseTime < activeSkill.cooldown) {
				activeSkill.blocked = true;
				return;
			}

			activeSkill.lastUseTime = now;
			mp -= activeSkill.manaCost;
			if (mp < 0) {
				mp = 0;
			}
		}

		beginSkill(skill, type);
	}

	private void beginSkill(SkillAnimation currentAttack, int attackType) {
		// Every combo, frame and effect counter restarts, so a new skill never continues the
		// previous one's animation.
		this.currentAttack = currentAttack;
		this.attackType = attackType;
		attackStep = 0;
		effectOffsetCY = 0;
		effectOffsetBY = 0;
		effectOffsetAY = 0;
		effectOffsetCX = 0;
		effectOffsetBX = 0;
		effectOffsetAX = 0;
		effectFrameB = 0;
		effectFrameA = 0;
		effectFrameC = 0;
		effectA = null;
		effectB = null;
		effectC = null;
	}

	private SkillFrame[] getSkillFrames() {
		if (currentAttack == null) {
			return null;
		}
		if (attackType == 0) {
			return currentAttack.primaryFrames;
		}
		return currentAttack.secondaryFrames;
	}

	public final void performAttack() {
		try {
			if (isLocalPlayer) {
				if (activeSkill.template.kind == 2) {
					return;
				}

				if (activeSkill.template.id == 42 && !activeSkill.isReady()) {
					skill42NotReady = true;
					skill42TriedTime = System.currentTimeMillis();
				}

				// An attack needs a current skill and either a focus mob or a target character
				// that canAttack accepts.
				if (currentAttack == null || focusMob == null && (targetChar == null || !canAttack(targetChar))) {
					return;
				}

				faceTarget();
				int rangeX = activeSkill.rangeX;
				int rangeY = activeSkill.rangeY;
				MyVector mobTargets = new MyVector();
				MyVector charTargets = new MyVector();
				if (targetChar != null) {
					charTargets.addElement(targetChar);
					// maxTargets counts the primary target too, and the lists are filled in scan
					// order until that total is reached.
					for (int i = 0; i < GameScr.charList.size()
							&& mobTargets.size() + charTargets.size() < activeSkill.maxTargets; i++) {
						Char aChar;
						if ((aChar = (Char) GameScr.charList.elementAt(i)).statusMe != 14
								&& aChar.statusMe != 5
								&& aChar.statusMe != 15
								&& !aChar.isHidden
								&& !aChar.equals(targetChar)
								&& canAttack(aChar)
								&& targetChar.cx - rangeX <= aChar.cx
								&& aChar.cx <= targetChar.cx + rangeX
								&& targetChar.cy - rangeY <= aChar.cy
								&& aChar.cy <= targetChar.cy + rangeY
								&& (direction == -1 && aChar.cx <= cx || direction == 1 && aChar.cx >= cx)) {
							charTargets.addElement(aChar);
						}
					}

					for (int i = 0; i < GameScr.vMob.size()
							&& mobTargets.size() + charTargets.size() < activeSkill.maxTargets; i++) {
						Monster mob;
						if ((mob = (Monster) GameScr.vMob.elementAt(i)).state != 1
								&& mob.state != 0
								&& targetChar.cx - rangeX <= mob.posX
								&& mob.posX <= targetChar.cx + rangeX
								&& targetChar.cy - rangeY <= mob.posY
								&& mob.posY <= targetChar.cy + rangeY
								&& (direction == -1 && mob.posX <= cx || direction == 1 && mob.posX >= cx)) {
							mobTargets.addElement(mob);
						}
					}
				} else if (focusMob != null && focusMob.state != 1 && focusMob.state != 0) {
					mobTargets.addElement(focusMob);

					// Extra mobs are gathered from a fixed box of ±100 by ±50 around the focus
					// mob, not from the skill's range.
					for (int i = 0; i < GameScr.vMob.size()
							&& mobTargets.size() + charTargets.size() < activeSkill.maxTargets; i++) {
						Monster mob;
						if ((mob = (Monster) GameScr.vMob.elementAt(i)).state != 1
								&& mob.state != 0
								&& !mob.equals(focusMob)
								&& focusMob.posX - 100 <= mob.posX
								&& mob.posX <= focusMob.posX + 100
								&& focusMob.posY - 50 <= mob.posY
								&& mob.posY <= focusMob.posY + 50) {
							mobTargets.addElement(mob);
						}
					}

					for (int i = 0; i < GameScr.charList.size()
							&& mobTargets.size() + charTargets.size() < activeSkill.maxTargets; i++) {
						Char aChar;
						// Characters count as targets when both have PK types 4–6 that differ,
						// when either side has type 3, when both have type 1, or when their ID
						// matches enemyId or guildId.
						if ((aChar = (Char) GameScr.charList.elementAt(i)).statusMe != 14
								&& aChar.statusMe != 5
								&& aChar.statusMe != 15
								&& !aChar.isHidden
								&& (cTypePk >= 4 && cTypePk <= 6 && aChar.cTypePk >= 4 && aChar.cTypePk <= 6
										&& cTypePk != aChar.cTypePk
										|| aChar.cTypePk == 3
										|| cTypePk == 3
										|| aChar.cTypePk == 1 && cTypePk == 1
										|| enemyId >= 0 && enemyId == aChar.charID
										|| guildId >= 0 && guildId == aChar.charID)
								&& focusMob.posX - rangeX <= aChar.cx
								&& aChar.cx <= focusMob.posX + rangeX
								&& focusMob.posY - rangeY <= aChar.cy
								&& aChar.cy <= focusMob.posY + rangeY
								&& (direction == -1 && aChar.cx <= cx || direction == 1 && aChar.cx >= cx)) {
							charTargets.addElement(aChar);
						}
					}
				}

				// Mob hits come first and character hits follow. Entry 0 becomes the path origin
				// below.
				attackHits = new CharEffectState[mobTargets.size() + charTargets.size()];

				for (int i = 0; i < mobTargets.size(); i++) {
					attackHits[i] = new CharEffectState();
					// paintIndex is 1-based, so 0 would index out of bounds.
					attackHits[i].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
					attackHits[i].monster = (Monster) mobTargets.elementAt(i);
				}

				for (int i = 0; i < charTargets.size(); i++) {
					attackHits[i + mobTargets.size()] = new CharEffectState();
					attackHits[i + mobTargets.size()].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
					attackHits[i + mobTargets.size()].character = (Char) charTargets.elementAt(i);
				}

				if (attackHits.length > 1) {
					PathNode origin = new PathNode();
					if (attackHits[0].monster != null) {
						origin = new PathNode(attackHits[0].monster.posX, attackHits[0].monster.posY);
					} else if (attackHits[0].character != null) {
						origin = new PathNode(attackHits[0].character.cx, attackHits[0].character.cy);
					}

					MyVector points = new MyVector();

					for (int i = 1; i < attackHits.length; i++) {
						if (attackHits[i].monster != null) {
							points.addElement(new PathNode(attackHits[i].monster.posX, attackHits[i].monster.posY));
						} else if (attackHits[i].character != null) {
							points.addElement(new PathNode(attackHits[i].character.cx, attackHits[i].character.cy));
						}

						// The path gets at most six further points (entries 1 to 6), however many
						// targets were hit.
						if (i > 5) {
							break;
						}
					}

					PathFinder.spawnPath(points, origin, getNameColor());
				}

				int targetKind = 0;
				// A focus mob takes precedence over a target character when reporting the target
				// kind.
				if (focusMob != null) {
					targetKind = 1;
				} else if (targetChar != null) {
					targetKind = 2;
				}

				if (isLocalPlayer) {
					Service.gI().sendAttack(mobTargets, charTargets, targetKind);
				}
			} else if (this.currentAttack != null && (this.focusMob != null || this.targetChar != null)) {
				if (this.targetMobs != null && this.targetChars != null) {
					this.attackHits = new CharEffectState[this.targetMobs.length + this.targetChars.length];

					for (int i = 0; i < this.targetMobs.length; i++) {
						this.attackHits[i] = new CharEffectState();
						this.attackHits[i].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
						this.attackHits[i].monster = this.targetMobs[i];
					}

					for (int i = 0; i < this.targetChars.length; i++) {
						this.attackHits[i + this.targetMobs.length] = new CharEffectState();
						this.attackHits[i + this.targetMobs.length].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
						this.attackHits[i + this.targetMobs.length].character = this.targetChars[i];
					}

					// The server-supplied target arrays are cleared after use, so the same hits
					// are not rebuilt on the next attack.
					this.targetMobs = null;
					this.targetChars = null;
				} else if (this.targetMobs != null) {
					this.attackHits = new CharEffectState[this.targetMobs.length];

					for (int i = 0; i < this.targetMobs.length; i++) {
						this.attackHits[i] = new CharEffectState();
						this.attackHits[i].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
						this.attackHits[i].monster = this.targetMobs[i];
					}

					this.targetMobs = null;
				} else if (this.targetChars != null) {
					this.attackHits = new CharEffectState[this.targetChars.length];

					for (int i = 0; i < this.targetChars.length; i++) {
						this.attackHits[i] = new CharEffectState();
						this.attackHits[i].effectPaint = GameScr.charEffects[currentAttack.paintIndex - 1];
						this.attackHits[i].character = this.targetChars[i];
					}

					this.targetChars = null;
				}

				if (this.attackHits.length > 1) {
					if (this.attackHits[0] == null) {
						return;
					}

					PathNode origin = new PathNode();
					if (this.attackHits[0].monster != null) {
						origin = new PathNode(this.attackHits[0].monster.posX, this.attackHits[0].monster.posY);
					} else if (this.attackHits[0].character != null) {
						origin = new PathNode(this.attackHits[0].character.cx, this.attackHits[0].character.cy);
					}

					MyVector points = new MyVector();

					for (int i = 1; i < this.attackHits.length; i++) {
						if (this.attackHits[i].monster != null) {
							points.addElement(new PathNode(this.attackHits[i].monster.posX,
									this.attackHits[i].monster.posY));
						} else if (this.attackHits[i].character != null) {
							points.addElement(new PathNode(this.attackHits[i].character.cx,
									this.attackHits[i].character.cy));
						}

						if (i > 5) {
							break;
						}
					}

					PathFinder.spawnPath(points, origin, getNameColor());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	
	/**
	 * This is true only with no aura (auraEffect below 0) and template 443 or 523 in equip slot 4.
	 * A missing slot or template gives false.
	 */
	public final boolean hasMountA()
	   {
	      if (this.auraEffect >= 0) {
	         return false;
	      }
	      if ((this.equipItems != null) && (this.equipItems[4] != null) && (this.equipItems[4].template != null) && ((this.equipItems[4].template.id == 443) || (this.equipItems[4].template.id == 523))) {
	         return true;
	      }
	      return false;
	   }
	   
	   /**
	    * This is true only with no aura and template 485 or 524 in equip slot 4. A missing slot or
	    * template gives false.
	    */
	   public final boolean hasMountB()
	   {
	      if (this.auraEffect >= 0) {
	         return false;
	      }
	      if ((this.equipItems != null) && (this.equipItems[4] != null) && (this.equipItems[4].template != null) && ((this.equipItems[4].template.id == 485) || (this.equipItems[4].template.id == 524))) {
	         return true;
	      }
	      return false;
	   }
	
	public final boolean isInScreen()
	  {
	    // The edges are inclusive, and the bottom bound allows 30 px beyond screenHeight.
	    if (cx < GameScr.cameraX) {
	      return false;
	    }
	    if (cx > GameScr.cameraX + GameScr.screenWidth) {
	      return false;
	    }
	    if (cy < GameScr.clampedCamY) {
	      return false;
	    }
	    if (cy > GameScr.clampedCamY + GameScr.screenHeight + 30) {
	      return false;
	    }
	    return true;
	  }

	  // Returns the cached animation data for the id, creating and caching it on first use.
	  private static AnimationData2 getCachedData(short id, boolean flag)
	  {
	    // -1 means no aura, and the cache is left untouched.
	    if (id == -1) {
	      return null;
	    }
	    AnimationData2 data;
	    // The key is the decimal text of the id, e.g. 12 becomes "12". The flag only matters when
	    // the entry is created; a cached entry is returned whatever flag is passed.
	    if ((data = (AnimationData2)charInfoStore.get(new StringBuffer(String.valueOf(id)).toString())) == null)
	    {
	      data = new AnimationData2(id, flag);
	      charInfoStore.put(new StringBuffer(String.valueOf(id)).toString(), data);
	      // Every lookup refreshes lastUsed, so purgeCache keeps entries that are still being
	      // drawn.
	      data.lastUsed = System.currentTimeMillis();
	    }
	    else
	    {
	      data.lastUsed = System.currentTimeMillis();
	    }
	    return data;
	  }

	  // Drops cached animation data that has not been used for more than 200 seconds.
	  public static void purgeCache()
	  {
	    Enumeration keys = charInfoStore.table.keys();
	    while (keys.hasMoreElements())
	    {
	      String key = (String)keys.nextElement();
	      AnimationData2 data = (AnimationData2)charInfoStore.get(key);
	      // The age is whole seconds by integer division, so an entry must sit idle at least 201
	      // seconds. For example, 200999 ms becomes 200 and is kept.
	      if ((System.currentTimeMillis() - data.lastUsed) / 1000L > 200L) {
	        charInfoStore.table.remove(key);
	      }
	    }
	  }

	  public void paintChar(GameGraphics g)
	  {
	    if (!isInScreen())
	    {
	      // An attack that is running when the character leaves the screen is ended, not paused.
	      // Pushing attackStep to the frame count makes the skill branch skip, and all pending
	      // effect state is dropped.
	      if (currentAttack != null)
	      {
	        attackStep = getSkillFrames().length;
	        currentAttack = null;
	        attackHits = null;
	        attackEffectA = null;
	        activeEffect = null;
	        attackFrameA = -1;
	        attackFrameB = -1;
	      }
	      return;
	    }
	    // This draws the back layer with labelStackHeight from the previous call, because paintInfo
	    // recomputes it only afterwards. Moving paintInfo above this line would change where the
	    // back layer is drawn.
	    drawBackLayer(g, cx, cy, -labelStackHeight);
	    // In these states only the back layer is drawn. Labels, effects and the front layer are
	    // all skipped.
	    if ((statusMe == 15) || ((teleport != null) && (teleport[0] > 0))) {
	      return;
	    }
	    paintInfo(g);
	    if ((currentAttack != null) && (attackStep < getSkillFrames().length)) {
	      try {
	    	  GameGraphics gfx = g;
	    	  Char self = this;
	    	  SkillFrame[] frames;

	            frames = self.getSkillFrames();
	            self.poseFrame = frames[self.attackStep].animFrame;
	            // Effect ids in a skill frame are 1-based, and 0 means no new effect. Id n selects
	            // charEffects[n - 1], and starting an effect resets its frame and latched offsets.
	            if (frames[self.attackStep].effectIdA != 0) {
	              self.effectA = GameScr.charEffects[(frames[attackStep].effectIdA - 1)];
	              self.effectOffsetAY = 0;
	              self.effectOffsetAX = 0;
	              self.effectFrameA = 0;
	            }
	            if (frames[self.attackStep].effectIdB != 0) {
	              self.effectB = GameScr.charEffects[(frames[self.attackStep].effectIdB - 1)];
	              self.effectOffsetBY = 0;
	              self.effectOffsetBX = 0;
	              self.effectFrameB = 0;
	            }
	            if (frames[self.attackStep].effectIdC != 0) {
	              self.effectC = GameScr.charEffects[(frames[self.attackStep].effectIdC - 1)];
	              self.effectOffsetCY = 0;
	              self.effectOffsetCX = 0;
	              self.effectFrameC = 0;
	            }
	            SkillFrame[] framesCopy = frames;
	            // spriteIndex is 1-based into projectileSprites, and 0 means none. The follower
	            // starts at cx, cy plus the frame's sprite offset.
	            if ((frames != null) && (framesCopy[self.attackStep] != null) && (framesCopy[self.attackStep].spriteIndex != 0))
	            {
	            	self.attackTarget = new CameraFollower(self, GameScr.projectileSprites[(framesCopy[self.attackStep].spriteIndex - 1)]);
	                self.attackTarget.cooldown = 10;
	                self.attackTarget.currentX = (self.cx + framesCopy[self.attackStep].spriteOffsetX);
	                self.attackTarget.currentY = (self.cy + framesCopy[self.attackStep].spriteOffsetY);
	              
	            }
	            self.drawEffects(gfx);
	            // Direction 1 adds the X offsets and draws with transform 0. Any other direction
	            // subtracts them and draws with transform 2, which mirrors the effect about cx. Y
	            // is never mirrored.
	            if (self.direction == 1)
	            {
	              if (self.effectA != null)
	              {
	                // Each offset field doubles as a latch. 0 means unset, so it is taken from the
	                // frame where it is first read and then held while the effect plays. A frame
	                // offset of 0 is read again on the next paint, from whatever frame is current
	                // then.
	                if (self.effectOffsetAX == 0) {
	                  self.effectOffsetAX = frames[self.attackStep].offsetAX;
	                }
	                if (self.effectOffsetAY == 0) {
	                  self.effectOffsetAY = frames[self.attackStep].offsetAY;
	                }
	                SpriteDrawer.draw(gfx, self.effectA.frames[self.effectFrameA].imageId, self.cx + self.effectOffsetAX + self.effectA.frames[self.effectFrameA].dx, self.cy + self.effectOffsetAY + self.effectA.frames[self.effectFrameA].dy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	                // Each effect advances one frame per paint, independently of attackStep. On
	                // its last frame it is cleared and its latches are zeroed so the next effect
	                // starts fresh.
	                self.effectFrameA += 1;
	                if (self.effectFrameA >= self.effectA.frames.length)
	                {
	                  self.effectA = null;
	                  self.effectOffsetAY = 0;
	                  self.effectOffsetAX = 0;
	                  self.effectFrameA = 0;
	                }
	              }
	              if (self.effectB != null)
	              {
	                if (self.effectOffsetBX == 0) {
	                  self.effectOffsetBX = frames[self.attackStep].offsetBX;
	                }
	                if (self.effectOffsetBY == 0) {
	                  self.effectOffsetBY = frames[self.attackStep].offsetBY;
	                }
	                SpriteDrawer.draw(gfx, self.effectB.frames[self.effectFrameB].imageId, self.cx + self.effectOffsetBX + self.effectB.frames[self.effectFrameB].dx, self.cy + self.effectOffsetBY + self.effectB.frames[self.effectFrameB].dy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	                self.effectFrameB += 1;
	                if (self.effectFrameB >= self.effectB.frames.length)
	                {
	                  self.effectB = null;
	                  self.effectOffsetBY = 0;
	                  self.effectOffsetBX = 0;
	                  self.effectFrameB = 0;
	                }
	              }
	              if (self.effectC != null)
	              {
	                if (self.effectOffsetCX == 0) {
	                  self.effectOffsetCX = frames[self.attackStep].offsetCX;
	                }
	                if (self.effectOffsetCY == 0) {
	                  self.effectOffsetCY = frames[self.attackStep].offsetCY;
	                }
	                SpriteDrawer.draw(gfx, self.effectC.frames[self.effectFrameC].imageId, self.cx + self.effectOffsetCX + self.effectC.frames[self.effectFrameC].dx, self.cy + self.effectOffsetCY + self.effectC.frames[self.effectFrameC].dy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	                self.effectFrameC += 1;
	                if ((self.effectC.frames != null) && (self.effectFrameC >= self.effectC.frames.length))
	                {
	                  self.effectC = null;
	                  self.effectOffsetCY = 0;
	                  self.effectOffsetCX = 0;
	                  self.effectFrameC = 0;
	                }
	              }
	            }
	            else
	            {
	              if (self.effectA != null)
	              {
	                if (self.effectOffsetAX == 0) {
	                  self.effectOffsetAX = frames[self.attackStep].offsetAX;
	                }
	                if (self.effectOffsetAY == 0) {
	                  self.effectOffsetAY = frames[self.attackStep].offsetAY;
	                }
	                SpriteDrawer.draw(gfx, self.effectA.frames[self.effectFrameA].imageId, self.cx - self.effectOffsetAX - self.effectA.frames[self.effectFrameA].dx, self.cy + self.effectOffsetAY + self.effectA.frames[self.effectFrameA].dy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
	                self.effectFrameA += 1;
	                if (self.effectFrameA >= self.effectA.frames.length)
	                {
	                  self.effectA = null;
	                  self.effectFrameA = 0;
	                  self.effectOffsetAX = 0;
	                  self.effectOffsetAY = 0;
	                }
	              }
	              if (self.effectB != null)
	              {
	                if (self.effectOffsetBX == 0) {
	                  self.effectOffsetBX = frames[self.attackStep].offsetBX;
	                }
	                if (self.effectOffsetBY == 0) {
	                  self.effectOffsetBY = frames[self.attackStep].offsetBY;
	                }
	                SpriteDrawer.draw(gfx, self.effectB.frames[self.effectFrameB].imageId, self.cx - self.effectOffsetBX - self.effectB.frames[self.effectFrameB].dx, self.cy + self.effectOffsetBY + self.effectB.frames[self.effectFrameB].dy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
	                self.effectFrameB += 1;
	                if (self.effectFrameB >= self.effectB.frames.length)
	                {
	                  self.effectB = null;
	                  self.effectFrameB = 0;
	                  self.effectOffsetBX = 0;
	                  self.effectOffsetBY = 0;
	                }
	              }
	              if (self.effectC != null)
	              {
	                if (self.effectOffsetCX == 0) {
	                  self.effectOffsetCX = frames[self.attackStep].offsetCX;
	                }
	                if (self.effectOffsetCY == 0) {
	                  self.effectOffsetCY = frames[self.attackStep].offsetCY;
	                }
	                SpriteDrawer.draw(gfx, self.effectC.frames[self.effectFrameC].imageId, self.cx - self.effectOffsetCX - self.effectC.frames[self.effectFrameC].dx, self.cy + self.effectOffsetCY + self.effectC.frames[self.effectFrameC].dy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
	                self.effectFrameC += 1;
	                if ((self.effectC.frames != null) && (self.effectFrameC >= self.effectC.frames.length))
	                {
	                  self.effectC = null;
	                  self.effectFrameC = 0;
	                  self.effectOffsetCX = 0;
	                  self.effectOffsetCY = 0;
	                }
	              }
	            }
	            
	            // The skill plays one step per paint call.
	            self.attackStep += 1;
	        
	      }
	      catch (Exception e)
	      {
	        System.out.println("loi paint charskill");
	        
	      }
	    }
	    else
	    {
	      // Without a running skill, effects are still drawn; the skill branch draws them itself
	      // after setting up the frame.
	      drawEffects(g);
	    }
	    GameGraphics gfx = g;
	    Char self = this;
	    if (attackTarget != null) {
	      self.attackTarget.draw( gfx);
	    }
	    int i;
	    if (attackHits != null) {
	      for (i = 0; i < attackHits.length; i++) {
	        if (attackHits[i] != null)
	        {
	          if (attackHits[i].monster != null)
	          {
	            // The active flag makes the start-up work run once per entry: starting the
	            // mob's recoil, playing a sound for the local player, and reserving a slot.
	            if (!attackHits[i].active)
	            {
	              attackHits[i].monster.startRecoil();
	              attackHits[i].monster.attacker = this;
	              if (isLocalPlayer)
	              {
	            	  getMyChar();
	            	  getMyChar();
	            	  TextUtil.playSound(11);
	              }
	              if ((attackHits[i].monster.templateId != 98) && (attackHits[i].monster.templateId != 99)) {
	                // The slot is reserved at half the animation's height above posY, e.g. height
	                // 40 gives 20 above. Templates 98 and 99 reserve nothing.
	                GameScr.playHitSpark(attackHits[i].monster.posX, attackHits[i].monster.posY - (attackHits[i].monster.height >> 1), direction);
	              }
	              attackHits[i].active = true;
	            }
	            SpriteDrawer.draw(gfx, attackHits[i].getDuration(), attackHits[i].monster.posX, attackHits[i].monster.posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
	          }
	          else if (attackHits[i].character != null)
	          {
	            if (!attackHits[i].active)
	            {
	              // Only targets with a non-negative charID get dirState 4 and effect 49, but
	              // every target reserves a slot at half its baseHeight.
	              if (attackHits[i].character.charID >= 0)
	              {
	                Char target;
	                (target = attackHits[i].character).dirState = 4;
	                target.setAsEffect(49);
	              }
	              GameScr.playHitSpark(attackHits[i].character.cx, attackHits[i].character.cy - (attackHits[i].character.baseHeight >> 1), direction);
	              attackHits[i].active = true;
	            }
	            SpriteDrawer.draw(gfx, attackHits[i].getDuration(), attackHits[i].character.cx, attackHits[i].character.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
	          }
	          // An entry lives for as many paints as its effectPaint has frames, and the slot is
	          // nulled after the last one.
	          attackHits[i].index += 1;
	          if (attackHits[i].index >= attackHits[i].effectPaint.frames.length) {
	            attackHits[i] = null;
	          }
	        }
	      }
	    }
	    if ((attackFrameA >= 0) && (attackEffectA != null))
	    {
	      SpriteDrawer.draw(gfx, attackEffectA.frames[attackFrameA].imageId, cx + attackEffectA.frames[attackFrameA].dx, cy + attackEffectA.frames[attackFrameA].dy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	      // These counters advance only on even frameCount, so each frame is shown for two paints.
	      // A value of -1 means no effect is playing.
	      if (GameCanvas.frameCount % 2 == 0)
	      {
	        attackFrameA += 1;
	        if (attackFrameA >= attackEffectA.frames.length)
	        {
	          attackFrameA = -1;
	          attackEffectA = null;
	        }
	      }
	    }
	    if ((attackFrameB >= 0) && (activeEffect != null))
	    {
	      SpriteDrawer.draw(gfx, activeEffect.frames[attackFrameB].imageId, cx + activeEffect.frames[attackFrameB].dx, cy + activeEffect.frames[attackFrameB].dy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	      if (GameCanvas.frameCount % 2 == 0)
	      {
	        attackFrameB += 1;
	        if (attackFrameB >= activeEffect.frames.length)
	        {
	          attackFrameB = -1;
	          activeEffect = null;
	        }
	      }
	    }
	    if (hasType7Buff)
	    {
	      // type7BuffFrames picks the sprite by threshold: below 2, below 4, below 8. At 8 or more it
	      // alternates two sprites on every paint.
	      if (type7BuffFrames < 2) {
	        SpriteDrawer.draw(gfx, 1366, cx, cy - halfHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	      } else if (type7BuffFrames < 4) {
	        SpriteDrawer.draw(gfx, 1367, cx, cy - halfHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	      } else if (type7BuffFrames < 8) {
	        SpriteDrawer.draw(gfx, 1368, cx, cy - halfHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	      } else if (GameCanvas.frameCount % 2 == 0) {
	        SpriteDrawer.draw(gfx, 1369, cx, cy - halfHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	      } else {
	        SpriteDrawer.draw(gfx, 1370, cx, cy - halfHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
	      }
	    }
	    // A failure in the companion is printed and swallowed so the effect list and front layer
	    // still draw.
	    try
	    {
	      if (companion != null) {
	        companion.paint(gfx);
	      }
	    }
	    catch (Exception e) {e.printStackTrace();}
	    // The effect list is not drawn while statusMe is 1 or 6.
	    if ((statusMe != 1) && (statusMe != 6)) {
	      for (i = 0; i < trailEffects.size(); i++) {
	        ((FrameAnimator)trailEffects.elementAt(i)).draw(gfx);
	      }
	    }
	    drawFrontLayer(g, cx, cy, -labelStackHeight);
	  }

	  public final void paintHealthBar(GameGraphics g, int x, int y)
	  {
	    // Bar width is scaled to 26 px, e.g. 30 of 120 HP gives 6 px. maxHp must be nonzero. A
	    // width above 26 is drawn as empty, not clamped.
	    int width = cHP * 26 / maxHp;
	    // A live bar shows at least 2 px. statusMe 5 or 14 forces an empty bar.
	    if ((statusMe != 5) && (statusMe != 14) && (width < 2)) {
	      width = 2;
	    } else if ((statusMe == 5) || (statusMe == 14)) {
	      width = 0;
	    }
	    if (width > 26) {
	      width = 0;
	    }
	    g.setColor(16777215);
	    g.fillRect(x, y, 26, 4);
	    g.setColor(getNameColor());
	    g.fillRect(x, y, width, 4);
	    g.setColor(0);
	    g.drawRect(x, y, 26, 4);
	  }

	  private int[] getSpecialEffectIds()
	  {
	    int[] ids = null;
	    // When onMountB is set, equipItems[4] and its template must be non-null. Unlike
	    // hasMountB, nothing here checks them.
	    if ((onMountB) && (equipItems[4].template.id == 485) && (equipItems[4].upgrade >= 3)) {
	      return new int[] { 2094, 2095, 2096 };
	    }
	    return ids;
	  }

	  private int[] getMountEffectIds()
	  {
	    int[] ids = null;
	    // This returns null unless onMountB is set, and a new array is built on each call.
	    if (onMountB) {
	      return new int[] { 2082, 2082, 2083, 2083, 2084, 2084, 2089, 2089, 2082, 2082, 2083, 2083 };
	    }
	    return ids;
	  }

	  private int[] getFlyEffectIds()
	  {
	    int[] ids = null;
	    // This returns null unless riding mount A.
	    if (onMountA) {
	      return new int[] { 2085, 2086, 2087, 2088 };
	    }
	    return ids;
	  }

	  public final int[] getWeaponEffectIds()
	  {
	    int[] ids = null;
	    short id;
	    if (isLocalPlayer)
	    {
	      id = -1;
	      // The local player reads the id from body slot 12, while others use selectedSkillId. Any
	      // id other than 420-422 gives null.
	      if (bodyItems[12] != null) {
	        id = bodyItems[12].template.id;
	      }
	    }
	    else
	    {
	      id = selectedSkillId;
	    }
	    if (id == -1) {
	      return null;
	    }
	    // Each sequence repeats its second entry last, so cycling through it plays a, b, c, b. The
	    // second set is used while riding a mount (onMountA, onMountB or onPlainMount).
	    if (id == 420)
	    {
	      if ((!onMountA) && (!onMountB) && (!onPlainMount)) {
	        return new int[] { 1635, 1636, 1637, 1636 };
	      }
	      return new int[] { 2029, 2030, 2031, 2030 };
	    }
	    if (id == 421)
	    {
	      if ((!onMountA) && (!onMountB) && (!onPlainMount)) {
	        return new int[] { 1652, 1653, 1654, 1653 };
	      }
	      return new int[] { 2035, 2036, 2037, 2036 };
	    }
	    if (id == 422)
	    {
	      if ((!onMountA) && (!onMountB) && (!onPlainMount)) {
	        return new int[] { 1655, 1656, 1657, 1656 };
	      }
	      return new int[] { 2032, 2033, 2034, 2033 };
	    }
	    return ids;
	  }

	  public final int getNameColor()
	  {
	    int color = 9145227;
	    // Kinds come in pairs that share a colour: 1/2, 3/4 and 5/6. charInfo must be non-null.
	    if ((charInfo.kind == 1) || (charInfo.kind == 2)) {
	      color = 16711680;
	    } else if ((charInfo.kind == 3) || (charInfo.kind == 4)) {
	      color = 33023;
	    } else if ((charInfo.kind == 5) || (charInfo.kind == 6)) {
	      color = 7443811;
	    }
	    return color;
	  }

	  public final void paintName(GameGraphics g)
	  {
	    if (isInScreen())
	    {
	      // The name is drawn 5 px higher when this character is the local player's target.
	      if ((getMyChar().targetChar == null) || (!getMyChar().targetChar.equals(this)))
	      {
	        mFont.normalFont.drawString(g, guildName, cx, cy - baseHeight - mFont.normalFont.height - 5, 2, mFont.shadowFont);
	        return;
	      }
	      if ((getMyChar().targetChar != null) && (getMyChar().targetChar.equals(this))) {
	        mFont.normalFont.drawString(g, guildName, cx, cy - baseHeight - mFont.normalFont.height - 10, 2, mFont.shadowFont);
	      }
	    }
	  }
  
  // labelStackHeight accumulates the height above the character at which the next label is drawn.
  public final void paintInfo(GameGraphics g)
  {
    // The label stack starts at baseHeight + 5 and gains 15 while riding a mount. For example,
    // baseHeight 40 while riding gives 60 before any label.
    labelStackHeight = (baseHeight + 5);
    int nameDrawn;
    
    labelStackHeight += ((!onMountA) && (!onMountB) && (!onPlainMount) ? 0 : 15);
    AnimationData2 data;
    // Aura data adds its extraHeight only when it is enabled.
    if ((auraEffect >= 0) && ((data = getCachedData(auraEffect, true)) != null) && (data.enabled)) {
      labelStackHeight += data.extraHeight;
    }
    // Hidden remote characters still get labelStackHeight set for the layers, but no labels.
    if ((isHidden) && (!isLocalPlayer)) {
      return;
    }
    // nameDrawn records whether a name line was drawn. The title is drawn only on top of a name.
    nameDrawn = 0;
    if (isLocalPlayer)
    {
      GameScr.gI();
      // For the local player, counterC 1 replaces the name with an on or off label chosen by
      // isDirty.
      if (GameScr.counterC == 1)
      {
        if (!GameScr.gI().isDirty)
        {
          // Every label adds its own height first, draws at cy - labelStackHeight, then adds a 1 px gap,
          // so labels stack upward.
          labelStackHeight += mFont.normalFont.height;
          mFont.normalFont.drawString(g, mResources.labelOff, cx, cy - labelStackHeight, 2, mFont.shadowFont);
        }
        else
        {
          labelStackHeight += mFont.normalFont.height;
          mFont.normalFont.drawString(g, mResources.labelOn, cx, cy - labelStackHeight, 2, mFont.shadowFont);
        }
        labelStackHeight += 1;
      }
      else if ((npcFocus == null) && (targetChar == null) && (focusMob == null) && (itemFocus == null))
      {
        nameDrawn = 1;
        labelStackHeight += mFont.normalFont.height;
        if (!isHuman) {
          mFont.redFont.drawString(g, guildName, cx, cy - labelStackHeight, 2, mFont.shadowFont);
        } else {
          mFont.normalFont.drawString(g, guildName, cx, cy - labelStackHeight, 2, mFont.shadowFont);
        }
        labelStackHeight += 1;
      }
    }
    else if ((getMyChar().targetChar != null) && (getMyChar().targetChar.equals(this)))
    {
      nameDrawn = 1;
      labelStackHeight += 5;
      // The health bar is 5 px above the stack and centred, since 13 is half of its 26 px width.
      paintHealthBar(g, cx - 13, cy - labelStackHeight);
      labelStackHeight += mFont.normalFont.height;
      if (!isHuman) {
        mFont.redFont.drawString(g, guildName, cx, cy - labelStackHeight, 2, mFont.shadowFont);
      } else {
        mFont.normalFont.drawString(g, guildName, cx, cy - labelStackHeight, 2, mFont.shadowFont);
      }
      labelStackHeight += 1;
    }
    else if (nameVisible)
    {
      nameDrawn = 1;
      labelStackHeight += mFont.normalFont.height;
      if (!isHuman) {
        mFont.redFont.drawString(g, guildName, cx, cy - labelStackHeight, 2, mFont.shadowFont);
      } else {
        mFont.normalFont.drawString(g, guildName, cx, cy - labelStackHeight, 2, mFont.shadowFont);
      }
      labelStackHeight += 1;
    }
    int offset;
    // This matches when this character's id is the negation of the local player's id.
    if (charID == -getMyChar().charID)
    {
      labelStackHeight += mFont.normalFont.height;
      mFont.normalFont.drawString(g, new StringBuffer(String.valueOf(mResources.labelPrefix)).append(" ").append(getMyChar().guildName).append(" ").append(mResources.labelSuffix).toString(), cx, cy - labelStackHeight, 2, mFont.shadowFont);
      labelStackHeight += 1;
    }
    if ((!title.equals("")) && (nameDrawn != 0))
    {
      labelStackHeight += mFont.normalFont.height - 1;
      // With a frame, the title shifts 5 px right. The frame icon sits at half the title width
      // plus (7 - offset) left of cx, e.g. width 40 and offset 5 give cx - 22.
      offset = 0;
      if (titleFrame > 0) {
        offset = 5;
      }
      mFont.normalFont.drawString(g, title, cx + offset, cy - labelStackHeight, 2, mFont.bigFont);
      if (titleFrame == 3) {
        SpriteDrawer.draw(g, 1215, cx - (mFont.normalFont.stringWidth(title) / 2 + (7 - offset)), cy - labelStackHeight + 1, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
      } else if (titleFrame == 4) {
        SpriteDrawer.draw(g, 1216, cx - (mFont.normalFont.stringWidth(title) / 2 + (7 - offset)), cy - labelStackHeight + 1, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
      } else if (titleFrame == 2) {
        SpriteDrawer.draw(g, 1217, cx - (mFont.normalFont.stringWidth(title) / 2 + (7 - offset)), cy - labelStackHeight + 1, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
      }
      labelStackHeight += 1;
    }
    // The three fear ranges are exclusive: 1-29, 31-59 and 61-89. Each draws one icon and returns,
    // so the guild or PK icon is not drawn. Values 0, 30, 60 and 90 or more fall through. All
    // three ranges use the height of sprite 1117.
    if ((fearTimer > 0) && (fearTimer < 30))
    {
      labelStackHeight += SpriteDrawer.frameSizes[1117][4];
      SpriteDrawer.draw(g, 1117, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
      labelStackHeight += 1;
      return;
    }
    if ((fearTimer > 30) && (fearTimer < 60))
    {
      labelStackHeight += SpriteDrawer.frameSizes[1117][4];
      SpriteDrawer.draw(g, 1126, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
      labelStackHeight += 1;
      return;
    }
    if ((fearTimer > 60) && (fearTimer < 90))
    {
      labelStackHeight += SpriteDrawer.frameSizes[1117][4];
      SpriteDrawer.draw(g, 1118, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
      labelStackHeight += 1;
      return;
    }
    // Only one status icon is drawn, in priority order: guild first, then cTypePk 3, 2, 1, 4, 5,
    // 6, then a positive enemyId.
    if (charID >= 0)
    {
      if (guildId >= 0)
      {
        labelStackHeight += SpriteDrawer.frameSizes[1122][4];
        SpriteDrawer.draw(g, 1122, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
        labelStackHeight += 1;
      }
      else if (cTypePk == 3)
      {
        labelStackHeight += SpriteDrawer.frameSizes[1121][4];
        SpriteDrawer.draw(g, 1121, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
        labelStackHeight += 1;
      }
      else if (cTypePk == 2)
      {
        labelStackHeight += SpriteDrawer.frameSizes[1124][4];
        SpriteDrawer.draw(g, 1124, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
        labelStackHeight += 1;
      }
      else if (cTypePk == 1)
      {
        labelStackHeight += SpriteDrawer.frameSizes[1123][4];
        SpriteDrawer.draw(g, 1123, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
        labelStackHeight += 1;
      }
      else if (cTypePk == 4)
      {
        labelStackHeight += SpriteDrawer.frameSizes[1240][4];
        SpriteDrawer.draw(g, 1240, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
        labelStackHeight += 1;
      }
      else if (cTypePk == 5)
      {
        labelStackHeight += SpriteDrawer.frameSizes[1241][4];
        SpriteDrawer.draw(g, 1241, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
        labelStackHeight += 1;
      }
      else if (cTypePk == 6)
      {
        labelStackHeight += SpriteDrawer.frameSizes[1123][4];
        SpriteDrawer.draw(g, 1123, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
        labelStackHeight += 1;
      }
      else if (enemyId > 0)
      {
        labelStackHeight += SpriteDrawer.frameSizes[1116][4];
        SpriteDrawer.draw(g, 1116, cx, cy - labelStackHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
        labelStackHeight += 1;
      }
    }
  }

  private byte getAnimFrame()
  {
    AnimationData2 data;
    if (((data = getCachedData(auraEffect, true)) != null) && (data.enabled))
    {
      if ((statusMe == 1) || (statusMe == 6)) {
        animFrames = data.idleFrames;
      } else if ((statusMe == 2) || (statusMe == 10)) {
        animFrames = data.moveFrames;
      } else if (statusMe == 4) {
        animFrames = data.castFrames;
      } else if (statusMe == 3) {
        animFrames = data.attackFrames;
      } else{
      	animFrames = data.idleFrames;
      }
      // An index past the end holds on the last entry. Adding animTick * frameStride is cast to
      // byte, so sums above 127 wrap. For example, entry 3, tick 2 and stride 10 give 23.
      if (animIndex >= animFrames.length) {
        return (byte)(animFrames[(animFrames.length - 1)] +  animTick * data.frameStride);
      }
      return (byte)(animFrames[animIndex] +  animTick * data.frameStride);
    }
    // 0 is returned when there is no aura or its data is disabled.
    return 0;
  }

  private int getFrameOffset(int frame)
  {
    // Each auraRow step moves 30 frames on, e.g. frame 4 with auraRow 2 gives 64.
    return frame + auraRow * 30;
  }

    /**
     * Draws the aura sprite from the cache looked up with true, unlike the other layers, and only
     * when the cached data is marked visible.
     */
    public final void drawAura(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.auraEffect, true);
        if (data == null || !data.visible) {
            return;
        }
        // Advances the aura counter once every 10 canvas frames, so it runs slower than the layer
        // counters that tick every 6.
        if (GameCanvas.frameCount % 10 == 0) {
            // For example, 12 frames over a 4-entry sequence gives 3, so the counter cycles 0, 1,
            // 2.
            int rowCount = data.frames.size() / data.sequence.length;
            // Guards the modulo below, which would divide by zero when there are fewer frames than
            // sequence entries.
            if (rowCount == 0) {
                rowCount = 1;
            }
            this.auraRow = (byte)((this.auraRow + 1) % rowCount);
        }
        data.draw(g, x, y, this.getFrameOffset(frameIdx), 2);
        data.drawOverlay(g, x, y, this.getFrameOffset(frameIdx), 2);
    }

    // Sprite rows hold 30 frames; in a special pose the column comes from frameTable.
    private int getBodyFrame() {
        // Status 1 and 6 always take the plain walk column poseFrame, even in a special pose.
        boolean useFrameTable = this.onMountB || this.onMountA || this.onPlainMount || this.auraEffect >= 0;
        // With bodyFrameIndex 2 and poseFrame 4 this returns 64; otherwise the column is looked
        // up in frameTable through bodyIndex.
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.bodyFrameIndex * 30 + this.poseFrame;
        }
        return this.bodyFrameIndex * 30 + this.frameTable[this.bodyIndex];
    }

    private int getLegFrame() {
        boolean useFrameTable = this.onMountB || this.onMountA || this.onPlainMount || this.auraEffect >= 0;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.legFrameIndex * 30 + this.poseFrame;
        }
        return this.legFrameIndex * 30 + this.frameTable[this.legIndex];
    }

    private int getHeadFrame() {
        // Head, back, hand and weapon frames ignore auraEffect, while body, leg and hat frames
        // also switch to frameTable when an aura is set.
        boolean useFrameTable = this.onMountB || this.onMountA || this.onPlainMount;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.headFrameIndex * 30 + this.poseFrame;
        }
        return this.headFrameIndex * 30 + this.frameTable[this.headIndex];
    }

    private int getBackFrame() {
        boolean useFrameTable = this.onMountB || this.onMountA || this.onPlainMount;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.backFrameIndex * 30 + this.poseFrame;
        }
        return this.backFrameIndex * 30 + this.frameTable[this.backIndex];
    }

    private int getHandFrame() {
        boolean useFrameTable = this.onMountB || this.onMountA || this.onPlainMount;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.handFrameIndex * 30 + this.poseFrame;
        }
        return this.handFrameIndex * 30 + this.frameTable[this.handIndex];
    }

    private int getWeaponFrame() {
        boolean useFrameTable = this.onMountB || this.onMountA || this.onPlainMount;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.weaponFrameIndex * 30 + this.poseFrame;
        }
        return this.weaponFrameIndex * 30 + this.frameTable[this.weaponIndex];
    }

    private int getHatFrame() {
        boolean useFrameTable = this.onMountB || this.onMountA || this.onPlainMount || this.auraEffect >= 0;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.hatFrameIndex * 30 + this.poseFrame;
        }
        return this.hatFrameIndex * 30 + this.frameTable[this.hatIndex];
    }

    /**
     * The four counter helpers here pick a row by their counter and keep the caller's column, e.g.
     * counter 1 and frameIdx 3 give 33.
     */
    private int animFrameA(int frameIdx) {
        return this.layerRowA * 30 + frameIdx;
    }

    private int animFrameB(int frameIdx) {
        return this.layerRowD * 30 + frameIdx;
    }

    private int animFrameC(int frameIdx) {
        return this.layerRowF * 30 + frameIdx;
    }

    private int animFrameD(int frameIdx) {
        return this.layerRowE * 30 + frameIdx;
    }

    public final void drawLayerA(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerB, false);
        if (data != null) {
            data.draw(g, x, y, this.animFrameA(frameIdx), 0);
        }
    }

    /**
     * Advances layerRowA every 10 canvas frames and draws only the overlay; drawLayerA draws the
     * base with the same row and does not advance it.
     */
    public final void drawLayerAAnim(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerB, false);
        if (data != null) {
            if (GameCanvas.frameCount % 10 == 0) {
                // The row count is the frame total over 30, e.g. 90 frames give rows 0, 1, 2 and
                // then wrap to 0.
                int rowCount = data.frames.size() / 30;
                if (rowCount == 0) {
                    rowCount = 1;
                }
                // The value stays below the row count, so the byte cast changes it only for sheets
                // of more than 128 rows.
                this.layerRowA = (byte)((this.layerRowA + 1) % rowCount);
            }
            data.drawOverlay(g, x, y, this.animFrameA(frameIdx), 0);
        }
    }

    private int animFrameE(int frameIdx) {
        return this.layerRowC * 30 + frameIdx;
    }

    private int animFrameF(int frameIdx) {
        return this.layerRowB * 30 + frameIdx;
    }

    /**
     * Draws nothing when auraSkillId has no cached data; the row advances every 6 canvas frames.
     */
    public final void drawLayerB(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.auraSkillId, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int rowCount = data.frames.size() / 30;
                if (rowCount == 0) {
                    rowCount = 1;
                }
                this.layerRowB = (byte)((this.layerRowB + 1) % rowCount);
            }
            data.drawOverlay(g, x, y, this.animFrameF(frameIdx), 0);
            data.draw(g, x, y, this.animFrameF(frameIdx), 0);
        }
    }

    /**
     * Draws only the overlay and advances the same layerRowC that drawLayerC also advances.
     */
    public final void drawLayerCBack(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerG, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int rowCount = data.frames.size() / 30;
                if (rowCount == 0) {
                    rowCount = 1;
                }
                this.layerRowC = (byte)((this.layerRowC + 1) % rowCount);
            }
            data.drawOverlay(g, x, y, this.animFrameE(frameIdx), 0);
        }
    }

    /**
     * Draws only the base for effectTimerG; the overlay half is drawLayerCBack.
     */
    public final void drawLayerC(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerG, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int rowCount = data.frames.size() / 30;
                if (rowCount == 0) {
                    rowCount = 1;
                }
                this.layerRowC = (byte)((this.layerRowC + 1) % rowCount);
            }
            data.draw(g, x, y, this.animFrameE(frameIdx), 0);
        }
    }

    /**
     * In this and the next two methods the base is drawn before the overlay, the reverse of
     * drawLayerB.
     */
    public final void drawLayerD(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerC, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int rowCount = data.frames.size() / 30;
                if (rowCount == 0) {
                    rowCount = 1;
                }
                this.layerRowD = (byte)((this.layerRowD + 1) % rowCount);
            }
            data.draw(g, x, y, this.animFrameB(frameIdx), 0);
            data.drawOverlay(g, x, y, this.animFrameB(frameIdx), 0);
        }
    }

    public final void drawLayerE(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.attackTargetId, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int rowCount = data.frames.size() / 30;
                if (rowCount == 0) {
                    rowCount = 1;
                }
                this.layerRowE = (byte)((this.layerRowE + 1) % rowCount);
            }
            data.draw(g, x, y, this.animFrameD(frameIdx), 0);
            data.drawOverlay(g, x, y, this.animFrameD(frameIdx), 0);
        }
    }

    public final void drawLayerF(GameGraphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerA, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int rowCount = data.frames.size() / 30;
                if (rowCount == 0) {
                    rowCount = 1;
                }
                this.layerRowF = (byte)((this.layerRowF + 1) % rowCount);
            }
            data.draw(g, x, y, this.animFrameC(frameIdx), 0);
            data.drawOverlay(g, x, y, this.animFrameC(frameIdx), 0);
        }
    }

    /**
     * Draws the back-slot sprite; the first matching pose wins, in the order plain mount, mount A,
     * mount B, aura, then plain standing.
     */
    private void drawEquipment(GameGraphics g, int cx, int cy, AnimationData2 data) {
        int bob = 0;
        // Bob is 0 or 2 pixels, for walk columns 0 and 1 only, and only in status 1 or 6.
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.poseFrame <= 1) {
                bob = this.poseFrame << 1;
            }
        }
        if (data == null) {
            return;
        }
        // A plain mount shifts 2 pixels toward the facing side and halves the bob to 0 or 1.
        if (this.onPlainMount) {
            int mountShiftX = -2;
            // Direction 1 draws untransformed and gets positive x shifts here; any other direction
            // passes transform 2.
            if (this.direction == 1) {
                mountShiftX = 2;
            }
            if ((this.statusMe == 1 || this.statusMe == 6) && this.poseFrame <= 1) {
                bob = this.poseFrame;
            }
            // Outside status 1 and 6 a special pose freezes on column 5 of the back row instead of
            // the animated frame.
            data.draw(g, cx + this.getRideOffsetX() + mountShiftX, cy + bob - this.getBodyHeight() + this.extraOffsetY - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.backFrameIndex * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.onMountA) {
            data.draw(g, cx + this.getRideOffsetX(), cy + bob - this.getBodyHeight() - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.backFrameIndex * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.onMountB) {
            data.draw(g, cx + this.getRideOffsetX(), cy + bob - this.getBodyHeight() - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.backFrameIndex * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        // An aura alone still animates through getBackFrame but adds offsetX and lifts the sprite
        // by the aura height.
        if (this.auraEffect >= 0) {
            data.draw(g, cx + this.getRideOffsetX() + this.auraOffsetX, cy - this.getRideHeight() - this.getBodyHeight(), this.getBackFrame(), this.direction != 1 ? 2 : 0);
            return;
        }
        data.draw(g, cx + this.getRideOffsetX(), cy - this.getRideHeight(), this.getBackFrame(), this.direction != 1 ? 2 : 0);
    }

    /**
     * Overlay twin of drawEquipment; its offsets and frame choice must stay the same so both
     * halves line up.
     */
    private void drawEquipmentOverlay(GameGraphics g, int cx, int cy, AnimationData2 data) {
        int bob = 0;
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.poseFrame <= 1) {
                bob = this.poseFrame << 1;
            }
        }
        if (data == null) {
            return;
        }
        if (this.onPlainMount) {
            int mountShiftX = -2;
            if (this.direction == 1) {
                mountShiftX = 2;
            }
            if ((this.statusMe == 1 || this.statusMe == 6) && this.poseFrame <= 1) {
                bob = this.poseFrame;
            }
            data.drawOverlay(g, cx + this.getRideOffsetX() + mountShiftX, cy + bob - this.getBodyHeight() + this.extraOffsetY - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.backFrameIndex * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.onMountA) {
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + bob - this.getBodyHeight() - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.backFrameIndex * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.onMountB) {
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + bob - this.getBodyHeight() - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.backFrameIndex * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.auraEffect >= 0) {
            data.drawOverlay(g, cx + this.getRideOffsetX() + this.auraOffsetX, cy - this.getRideHeight() - this.getBodyHeight(), this.getBackFrame(), this.direction != 1 ? 2 : 0);
            return;
        }
        data.drawOverlay(g, cx + this.getRideOffsetX(), cy - this.getRideHeight(), this.getBackFrame(), this.direction != 1 ? 2 : 0);
    }

    /**
     * The caller's bob is a per-frame multiplier here, applied only to walk columns 0 and 1 in
     * status 1 or 6.
     */
    private void drawHandLayer(GameGraphics g, int cx, int cy, int bob) {
        AnimationData2 data = Char.getCachedData(this.effectTimerA, false);
        int yOff = 0;
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.poseFrame <= 1) {
                yOff = this.poseFrame * bob;
            }
        }
        if (data != null) {
            data.draw(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getHandFrame() : 5 + this.handFrameIndex * 30, this.direction != 1 ? 2 : 0);
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getHandFrame() : 5 + this.handFrameIndex * 30, this.direction != 1 ? 2 : 0);
        }
    }

    /**
     * The plain mount is checked last, so it overrides the mount B height: 2, or 4 in status 3.
     */
    private int getRideHeight() {
        int height = 0;
        if (this.onMountB) {
            // Requires equipItems[4] and its template to be non-null whenever onMountB is set.
            if (this.equipItems[4].template.id == 485) {
                height = 4;
            } else {
                height = 6;
            }
        }
        if (this.onPlainMount) {
            height = 2;
            if (this.statusMe == 3) {
                height = 4;
            }
        }
        return height;
    }

    /**
     * Later checks override earlier ones, so the priority is plain mount, then mount B, then
     * mount A; direction 1 flips each sign.
     */
    private int getRideOffsetX() {
        int dx = 0;
        if (this.onMountA) {
            dx = 3;
            if (this.direction == 1) {
                dx = -3;
            }
        }
        // Item 485 gives a 4-pixel shift and any other item gives 7.
        if (this.onMountB) {
            if (this.equipItems[4].template.id == 485) {
                dx = 4;
                if (this.direction == 1) {
                    dx = -4;
                }
            } else {
                dx = 7;
                if (this.direction == 1) {
                    dx = -7;
                }
            }
        }
        if (this.onPlainMount) {
            dx = 1;
            if (this.direction == 1) {
                dx = -1;
            }
        }
        return dx;
    }

    /**
     * Weapon-row counterpart of drawHandLayer, using effectTimerC's sprites.
     */
    private void drawArmLayer(GameGraphics g, int cx, int cy, int bob) {
        AnimationData2 data = Char.getCachedData(this.effectTimerC, false);
        int yOff = 0;
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.poseFrame <= 1) {
                yOff = this.poseFrame * bob;
            }
        }
        if (data != null) {
            data.draw(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getWeaponFrame() : 5 + this.weaponFrameIndex * 30, this.direction != 1 ? 2 : 0);
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getWeaponFrame() : 5 + this.weaponFrameIndex * 30, this.direction != 1 ? 2 : 0);
        }
    }

    /**
     * A negative auraSkillId means no hat sprite, so nothing is drawn.
     */
    private void drawHatLayer(GameGraphics g, int cx, int cy, int bob) {
        if (this.auraSkillId < 0) {
            return;
        }
        AnimationData2 data = Char.getCachedData(this.auraSkillId, false);
        int yOff = 0;
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.poseFrame <= 1) {
                yOff = this.poseFrame * bob;
            }
        }
        if (data != null) {
            if (this.onMountA) {
                // Mount A (item 443 or 523) ignores getRideOffsetX and uses its own x shift
                // of -2, or 0 in status 1 and 6.
                if (this.equipItems[4].template.id == 443 || this.equipItems[4].template.id == 523) {
                    int xOff = -2;
                    if (this.statusMe == 1 || this.statusMe == 6) {
                        xOff = 0;
                    }
                    int yAdjust = 0;
                    // The 3-pixel lift applies only when isMount is 1 and is cleared again in
                    // status 1 and 6.
                    if (this.isMount == 1) {
                        yAdjust = 3;
                    }
                    if (this.statusMe == 1 || this.statusMe == 6) {
                        yAdjust = 0;
                    }
                    data.draw(g, cx + xOff, cy + yOff - this.getRideHeight() - yAdjust, this.statusMe == 1 || this.statusMe == 6 ? this.getHeadFrame() : 5 + this.headFrameIndex * 30, this.direction != 1 ? 2 : 0);
                    data.drawOverlay(g, cx + xOff, cy + yOff - this.getRideHeight() - yAdjust, this.statusMe == 1 || this.statusMe == 6 ? this.getHeadFrame() : 5 + this.headFrameIndex * 30, this.direction != 1 ? 2 : 0);
                    return;
                }
            }
            data.draw(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getHeadFrame() : 5 + this.headFrameIndex * 30, this.direction != 1 ? 2 : 0);
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getHeadFrame() : 5 + this.headFrameIndex * 30, this.direction != 1 ? 2 : 0);
        }
    }

    /**
     * Draws effectTimerB's base sprite above the body, each pose and item using its own offset
     * from cy.
     */
    private void drawOverhead(GameGraphics g) {
        int bob;
        AnimationData2 data = Char.getCachedData(this.effectTimerB, false);
        // On mount B, only items 485 and 524 draw; any other item draws nothing.
        if (this.onMountB) {
            if (this.equipItems[4].template.id == 485) {
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.poseFrame <= 1) {
                        bob = this.poseFrame << 1;
                    }
                }
                if (data != null) {
                    // Item 485 draws at 9 pixels up with no side shift; execution falls through to
                    // the 524 check, which cannot also match.
                    data.draw(g, this.cx + this.getRideOffsetX(), this.cy - 9 + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
                }
            }
            if (this.equipItems[4].template.id == 524) {
                int xOff;
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.poseFrame <= 1) {
                        bob = this.poseFrame << 1;
                    }
                }
                if (this.direction == 1) {
                    xOff = -2;
                } else {
                    xOff = 2;
                }
                if (data != null) {
                    // Item 524 sits 12 pixels up and shifts 2 pixels away from direction 1.
                    data.draw(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 12 + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
                }
                return;
            }
        } else if (this.onMountA) {
            if (this.equipItems[4].template.id == 523) {
                int xOff;
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.poseFrame <= 1) {
                        bob = this.poseFrame << 1;
                    }
                }
                if (this.direction == 1) {
                    xOff = -2;
                } else {
                    xOff = 2;
                }
                if (data != null) {
                    data.draw(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 15 + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
                }
                return;
            }
            if (this.equipItems[4].template.id == 443) {
                int xOff;
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.poseFrame <= 1) {
                        bob = this.poseFrame << 1;
                    }
                }
                if (this.direction == 1) {
                    xOff = -2;
                } else {
                    xOff = 2;
                }
                if (data != null) {
                    data.draw(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 15 + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
                }
                return;
            }
        } else if (this.onPlainMount) {
            // A plain mount is any other item: 18 pixels up plus extraOffsetY, with bob 0 or 1.
            int xOff;
            bob = 0;
            if (this.statusMe == 1 || this.statusMe == 6) {
                if (this.poseFrame <= 1) {
                    bob = this.poseFrame;
                }
            }
            if (this.direction == 1) {
                // Unlike the other mounts, a plain mount shifts toward positive x for direction 1.
                xOff = 4;
            } else {
                xOff = -4;
            }
            if (data != null) {
                data.draw(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 18 + this.extraOffsetY + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
            }
            return;
        } else if (data != null) {
            data.draw(g, this.cx + this.auraOffsetX + this.getRideOffsetX(), this.cy - this.auraOffsetY - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
        }
    }

    /**
     * Overlay twin of drawOverhead; every offset must match it so both halves line up.
     */
    private void drawOverheadAlt(GameGraphics g) {
        int bob;
        AnimationData2 data = Char.getCachedData(this.effectTimerB, false);
        if (this.onMountB) {
            if (this.equipItems[4].template.id == 485) {
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.poseFrame <= 1) {
                        bob = this.poseFrame << 1;
                    }
                }
                if (data != null) {
                    data.drawOverlay(g, this.cx + this.getRideOffsetX(), this.cy - 9 + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
                }
            }
            if (this.equipItems[4].template.id == 524) {
                int xOff;
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.poseFrame <= 1) {
                        bob = this.poseFrame << 1;
                    }
                }
                if (this.direction == 1) {
                    xOff = -2;
                } else {
                    xOff = 2;
                }
                if (data != null) {
                    data.drawOverlay(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 12 + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
                }
                return;
            }
        } else if (this.onMountA) {
            if (this.equipItems[4].template.id == 523) {
                int xOff;
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.poseFrame <= 1) {
                        bob = this.poseFrame << 1;
                    }
                }
                if (this.direction == 1) {
                    xOff = -2;
                } else {
                    xOff = 2;
                }
                if (data != null) {
                    data.drawOverlay(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 15 + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
                }
                return;
            }
            if (this.equipItems[4].template.id == 443) {
                int xOff;
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.poseFrame <= 1) {
                        bob = this.poseFrame << 1;
                    }
                }
                if (this.direction == 1) {
                    xOff = -2;
                } else {
                    xOff = 2;
                }
                if (data != null) {
                    data.drawOverlay(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 15 + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
                }
                return;
            }
        } else if (this.onPlainMount) {
            int xOff;
            bob = 0;
            if (this.statusMe == 1 || this.statusMe == 6) {
                if (this.poseFrame <= 1) {
                    bob = this.poseFrame;
                }
            }
            if (this.direction == 1) {
                xOff = 4;
            } else {
                xOff = -4;
            }
            if (data != null) {
                data.drawOverlay(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 18 + this.extraOffsetY + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
            }
            return;
        } else if (data != null) {
            data.drawOverlay(g, this.cx + this.auraOffsetX + this.getRideOffsetX(), this.cy - this.auraOffsetY - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
        }
    }

    // Vertical lift: the visible aura sprite's height, else 12 in any special pose.
    private int getBodyHeight() {
        AnimationData2 data;
        // A visible aura sprite's height takes precedence over the fixed pose lift.
        if (this.auraEffect >= 0 && (data = Char.getCachedData(this.auraEffect, true)) != null && data.visible) {
            return data.height;
        }
        if (this.onMountA || this.onMountB || this.onPlainMount) {
            return 12;
        }
        return 0;
    }

    /**
     * Each call advances the per-animation counters, resolves the part bags, then draws exactly
     * one of four branches: status 14, hidden, mount A/B, or layered parts.
     */
    private void drawEffects(GameGraphics g) {
        try {
            // Advance the frame counters of the attached animations
            AnimationData2 auraData;
            // Each attached animation advances its own cycle counter once every 6 frames. The
            // cycle length is frames.size() / 30, rounded down and forced to at least 1 so the
            // modulo never divides by zero. For example, 95 frames give 3 steps (0, 1, 2, 0, ...),
            // and fewer than 30 frames keep the counter at 0. The byte cast keeps the counter
            // non-negative only while the cycle length is at most 128.
            if ((auraData = getCachedData(this.effectTimerG, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (auraData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.backFrameIndex = (byte) ((this.backFrameIndex + 1) % maxCount);
            }
            AnimationData2 bodyFxData;
            if ((bodyFxData = getCachedData(this.effectTimerH, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (bodyFxData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.bodyFrameIndex = (byte) ((this.bodyFrameIndex + 1) % maxCount);
            }
            AnimationData2 weaponFxData;
            if ((weaponFxData = getCachedData(this.auraSkillId, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (weaponFxData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.headFrameIndex = (byte) ((this.headFrameIndex + 1) % maxCount);
            }
            // No counter is advanced for the hat and layer animations. They draw with hatPoseFrame and
            // handPoseFrame directly, at cy - getBodyHeight().
            AnimationData2 hatData = getCachedData(this.hatPose, false);
            AnimationData2 layerData = getCachedData(this.handPose, false);
            AnimationData2 legData;
            if ((legData = getCachedData(this.attackTargetId, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (legData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.legFrameIndex = (byte) ((this.legFrameIndex + 1) % maxCount);
            }
            AnimationData2 backData;
            // The isBody animation is fetched with the true flag and advances only when it is
            // looping, once every 10 frames. Its cycle length is frames.size() divided by
            // frameOrder.length. An empty frameOrder throws here, and the catch at the end
            // abandons the whole draw for this frame.
            if ((backData = getCachedData(this.auraEffect, true))
                    != null && backData.looping && GameCanvas.frameCount % 10 == 0) {
                int maxCount = backData.frames.size() / backData.frameOrder.length;
                if (maxCount == 0) maxCount = 1;
                this.animTick = (byte) ((this.animTick + 1) % maxCount);
            }
            AnimationData2 armorData;
            if ((armorData = getCachedData(this.effectTimerA, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (armorData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.handFrameIndex = (byte) ((this.handFrameIndex + 1) % maxCount);
            }
            AnimationData2 headData;
            if ((headData = getCachedData(this.effectTimerC, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (headData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.weaponFrameIndex = (byte) ((this.weaponFrameIndex + 1) % maxCount);
            }

            AnimationData2 overheadData;
            if ((overheadData = getCachedData(this.effectTimerB, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (overheadData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.hatFrameIndex = (byte) ((this.hatFrameIndex + 1) % maxCount);
            }
            // ---- Equipment bag resolution ----
            ItemBag headBag = GameScr.partTemplates[this.headPart];
            ItemBag bodyBag = GameScr.partTemplates[this.bodyPart];
            ItemBag armorBag = GameScr.partTemplates[this.armorPart];
            ItemBag weaponBag = GameScr.partTemplates[this.weaponPart];

            // An effectTimerG animation replaces the weapon sprite. With weaponBag null, every
            // weapon draw below is skipped.
            if (auraData != null) weaponBag = null;
            // Equip slot 11 overrides the head part, and the result is written back to headPart.
            // The override therefore stays in effect on later frames even after bodyItems[11] is
            // cleared.
            if (this.bodyItems != null && this.bodyItems[11] != null) {
                headBag = GameScr.partTemplates[this.bodyItems[11].template.part];
                this.headPart = this.bodyItems[11].template.part;
            }
            // Fall back when the head bag is incomplete or a slot sprite is not loaded
            if (headBag.slots != null && headBag.slots.length >= 8) {
                for (int i = 0; i < headBag.slots.length; i++) {
                    if (headBag.slots[i] == null || !SpriteDrawer.isLoaded(headBag.slots[i].frameId)) {
                        headBag = getBuffTemplate(this.fallbackBagId);
                        break;
                    }
                }
            } else {
                headBag = getBuffTemplate(this.fallbackBagId);
            }
            // ---- Weapon effect frames ----
            int[] fxIds = null;
            // Weapon effect ids are fetched only when the head slot for the current pose has a
            // frameId above 4. Otherwise fxIds stays null, and both the combo counter and the
            // effect sprite are skipped.
            if (headBag.slots[poseOffsets[this.poseFrame][0][0]].frameId > 4) {
                fxIds = getWeaponEffectIds();
            }
            // comboCount steps through fxIds at a rate set by statusMe: every 10th frame for 1 or
            // 6, every 2nd for 2 or 10, every 3rd for 3 or 4. Other statuses hold it. It wraps to
            // 0 after the last index.
            if (((this.statusMe == 1 || this.statusMe == 6) && GameCanvas.frameCount % 10 == 0 || (this.statusMe == 2 || this.statusMe == 10) && GameCanvas.frameCount % 2 == 0 || (this.statusMe == 4 || this.statusMe == 3) && GameCanvas.frameCount % 3 == 0) && fxIds != null) {
                this.comboCount++;
                if (this.comboCount > fxIds.length - 1) this.comboCount = 0;
            }
            // ---- Main draw branch ----
            if (this.statusMe == 14) {
                if (hasPlainMount()) {
                    paintPose(g);
                } else if (hasMountB()) {
                    // equipItems[4] is read without a null check. A null slot here ends the draw
                    // through the catch.
                    if (this.equipItems[4].template.id == 485) {
                        if (this.equipItems[4].upgrade < 2) {
                            SpriteDrawer.draw(g, 1800, this.restX, this.restY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                        } else {
                            SpriteDrawer.draw(g, 2063, this.restX, this.restY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    } else if (this.equipItems[4].template.id == 524) {
                        if (this.equipItems[4].upgrade < 2) {
                            SpriteDrawer.draw(g, 2067, this.restX, this.restY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                        } else {
                            SpriteDrawer.draw(g, 2071, this.restX, this.restY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    }
                }
                SpriteDrawer.draw(g, 1040, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);

            } else if (this.isHidden) {
                // Hidden: only the local player sees a blinking icon
                if (this.isLocalPlayer) {
                    // The alternate icon shows when frameCount % 50 is 48, one frame in fifty. A
                    // hidden character that is not the local player draws nothing here, though the
                    // canTrade marker below still applies.
                    if (GameCanvas.frameCount % 50 == 48 || GameCanvas.frameCount % 50 == 90) {
                        SpriteDrawer.draw(g, 1196, this.cx, this.cy - 18, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        SpriteDrawer.draw(g, 1195, this.cx, this.cy - 18, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }

            } else {
                // ---- Normal layered sprite draw ----

                if (auraData != null) {
                    drawEquipment(g, this.cx, this.cy, auraData);
                }
                if (bodyFxData != null) {
                    bodyFxData.drawAnim(g, this.cx, this.cy, getBodyFrame(), this.direction == 1 ? 0 : 2);
                    bodyFxData.drawAnimOverlay(g, this.cx, this.cy, getBodyFrame(), this.direction == 1 ? 0 : 2);
                }
                if (backData != null) {
                    // The isBody layer uses the opposite flip from the other animations: 2 when
                    // facing direction 1.
                    backData.drawAnim(g, this.cx, this.cy, getAnimFrame(), this.direction == 1 ? 2 : 0);
                }
                if (hatData != null) {
                    hatData.drawAnim(g, this.cx, this.cy - getBodyHeight(), this.hatPoseFrame, this.direction == 1 ? 0 : 2);
                }
                if (layerData != null) {
                    layerData.drawAnim(g, this.cx, this.cy - getBodyHeight(), this.handPoseFrame, this.direction == 1 ? 0 : 2);
                }
                // drawOverhead goes beneath the character parts; drawOverheadAlt is drawn after
                // them.
                drawOverhead(g);

                if (this.onMountB) {
                    // Sprite set chosen by the item in equip slot 4 and its tier
                    int headShiftX = 0;

                    int[] specialIds;
                    // handFrame cycles through the special effect ids every frame, wrapping at
                    // their length.
                    if ((specialIds = getSpecialEffectIds()) != null) {
                        this.handFrame++;
                        if (this.handFrame >= specialIds.length) this.handFrame = 0;
                    }

                    if (this.equipItems[4].template.id == 485) {
                        if (this.equipItems[4].upgrade < 2) {
                            // The blink rules follow two cases. In status 1 or 6 the value is 1
                            // for 7 of every 20 frames, or it follows poseFrame when an effect
                            // animation is present and poseFrame is 0 or 1. In status 2 or 10 it
                            // is 1 when frameCount % 6 is 4 or 5. The value is added to the head
                            // and body y, lowering them one pixel. The other mount sub-branches
                            // below repeat this rule.
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.poseFrame <= 1) {
                                    blinkTimer = this.poseFrame;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            // Status 3 moves the head 5 px against the facing direction, and the
                            // status 3 sprite is drawn 2 px lower.
                            headShiftX = this.statusMe == 3 ? -5 * this.direction : 0;
                            if (this.direction == 1) {
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 1711, this.cx, this.cy + 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 1709 : 1710, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    // The head is placed from pose 0 of the table, not the current
                                    // poseFrame, so it holds still on the mount. animOffsetX
                                    // and animOffsetY add their own offsets.
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    // The body y is lifted by the height of the frame from
                                    // getPartOffsetY plus 8 px. frameOffsetX and frameOffsetY shift it
                                    // sideways and down.
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 1711, this.cx, this.cy + 2, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 1709 : 1710, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        } else {
                            // tier >= 2
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.poseFrame <= 1) {
                                    blinkTimer = this.poseFrame;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            headShiftX = this.statusMe == 3 ? -5 * this.direction : 0;

                            if (this.direction == 1) {
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2057, this.cx, this.cy + 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (!this.isAlternateForm) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2056 : 2055, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    SpriteDrawer.draw(g, 2057, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                // For status 2, an extra getSpecialEffectIds sprite is drawn 25 px
                                // to the side: cx - 25 when facing direction 1 and cx + 25 when
                                // flipped. handFrame was advanced and wrapped to the array length
                                // above.
                                if (this.statusMe == 2 && specialIds != null) {
                                    SpriteDrawer.draw(g, specialIds[this.handFrame], this.cx - 25, this.cy - 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                // The alternate form draws the head and body 3 px further left and
                                // 1 px higher.
                                if (!this.isAlternateForm) {
                                    if (headData != null) {
                                        drawArmLayer(g, this.cx, this.cy - 8, 2);
                                    } else {
                                        SpriteDrawer.draw(g, getSkillAnimationId(),
                                                this.cx + headShiftX + this.animOffsetX * this.direction,
                                                this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                                Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                                    }
                                    if (armorData != null) {
                                        drawHandLayer(g, this.cx, this.cy - 8, 2);
                                    } else {
                                        SpriteDrawer.draw(g, getFrameIndex(),
                                                this.cx + this.frameOffsetX * this.direction,
                                                this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                                Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    }
                                    drawHatLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    if (headData != null) {
                                        drawArmLayer(g, this.cx, this.cy - 8, 2);
                                    } else {
                                        SpriteDrawer.draw(g, getSkillAnimationId(),
                                                this.cx + headShiftX + this.animOffsetX * this.direction - 3,
                                                this.cy - 1 - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                                Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                                    }
                                    if (armorData != null) {
                                        drawHandLayer(g, this.cx, this.cy - 8, 2);
                                    } else {
                                        SpriteDrawer.draw(g, getFrameIndex(),
                                                this.cx - 3 + this.frameOffsetX * this.direction,
                                                this.cy - 1 - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                                Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    }
                                    drawHatLayer(g, this.cx, this.cy - 8, 2);
                                }
                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2057, this.cx, this.cy + 2, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (!this.isAlternateForm) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2056 : 2055, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    SpriteDrawer.draw(g, 2057, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (this.statusMe == 2 && specialIds != null) {
                                    SpriteDrawer.draw(g, specialIds[this.handFrame], this.cx + 25, this.cy - 2, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        }
                    } else if (this.equipItems[4].template.id == 524) {
                        if (this.equipItems[4].upgrade < 2) {
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.poseFrame <= 1) {
                                    blinkTimer = this.poseFrame;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            headShiftX = this.statusMe == 3 ? -5 * this.direction : 0;
                            if (this.direction == 1) {
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2066, this.cx, this.cy + 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2064 : 2065, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }

                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);

                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2066, this.cx, this.cy + 2, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2064 : 2065, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        } else if (this.equipItems[4].upgrade >= 2 && this.equipItems[4].upgrade < 4) {
                            int[] mountIds;
                            if ((mountIds = getMountEffectIds()) != null) {
                                this.handFrame++;
                                if (this.handFrame >= mountIds.length) this.handFrame = 0;
                            }
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.poseFrame <= 1) {
                                    blinkTimer = this.poseFrame;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            headShiftX = this.statusMe == 3 ? -5 * this.direction : 0;
                            if (this.direction == 1) {
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2070, this.cx, this.cy + 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2070, this.cx, this.cy + 2, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (this.statusMe == 4) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        } else {
                            int[] mountIds;
                            if ((mountIds = getMountEffectIds()) != null) {
                                this.handFrame++;
                                if (this.handFrame >= mountIds.length) this.handFrame = 0;
                            }
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.poseFrame <= 1) {
                                    blinkTimer = this.poseFrame;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            headShiftX = this.statusMe == 3 ? -5 * this.direction : 0;
                            if (this.direction == 1) {
                                // At tier 4 and above, mountIds is indexed without a null check,
                                // so getMountEffectIds must return an array here. Two copies of
                                // the effect are drawn: at +13/-24 for status 3 and at +15/-27
                                // otherwise, mirrored when flipped.
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2070, this.cx, this.cy + 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx + 13, this.cy - 17, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx - 24, this.cy + 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx + 15, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx - 27, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx + 15, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx - 27, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx + 15, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx - 27, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2070, this.cx, this.cy + 2, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx - 12, this.cy - 17, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx + 25, this.cy + 3, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (this.statusMe == 4) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx - 15, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx + 27, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx - 15, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx + 27, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.draw(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx - 15, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    SpriteDrawer.draw(g, mountIds[this.handFrame], this.cx + 27, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(),
                                            this.cx + headShiftX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(),
                                            this.cx + this.frameOffsetX * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.frameOffsetY,
                                            Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        }
                    }
                } else if (this.onMountA) {
                    int[] flyIds;
                    // footFrame cycles through the fly effect ids every frame, wrapping at their
                    // length.
                    if ((flyIds = getFlyEffectIds()) != null) {
                        this.footFrame++;
                        if (this.footFrame >= flyIds.length) this.footFrame = 0;
                    }

                    // Pose frame and vertical bounce for the current status
                    if (this.statusMe == 1 || this.statusMe == 6) {
                        this.bouncePhase = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                        if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.poseFrame <= 1) {
                            this.bouncePhase = this.poseFrame;
                        }
                        this.bounceHeight = -this.bouncePhase;
                    } else if (this.statusMe == 2 || this.statusMe == 10) {
                        // Status 2 or 10 runs a 12-frame, four-phase cycle. Counts 0-3 give
                        // bouncePhase 0, 4-6 give 1 with bounce 2, 7-9 give 2 with bounce 4, and
                        // 10-11 give 3 with bounce 2. Phase 0 leaves bounceHeight at whatever the
                        // previous phase set, which is 2 after a full cycle. Other statuses keep
                        // both fields from the previous frame.
                        if (GameCanvas.frameCount % 12 <= 3) {
                            this.bouncePhase = 0;
                        } else if (GameCanvas.frameCount % 12 <= 6) {
                            this.bouncePhase = 1;
                            this.bounceHeight = 2;
                        } else if (GameCanvas.frameCount % 12 <= 9) {
                            this.bouncePhase = 2;
                            this.bounceHeight = 4;
                        } else {
                            this.bouncePhase = 3;
                            this.bounceHeight = 2;
                        }
                    }
                    // These arrays are indexed by bouncePhase, which runs 0 to 3, so each needs four
                    // entries. shapeIds has the same requirement.
                    int[] wingFrameA = {2050, 2053, 2049, 2052};
                    int[] wingFrameB = {2075, 2078, 2074, 2079};
                    int[] glowY = {this.cy - 22, this.cy - 23, this.cy - 22, this.cy - 23};
                    int[] glowYFlipped = {this.cy - 22, this.cy - 23, this.cy - 22, this.cy - 22};

                    // Status 3 shifts the head and body 5 px against the facing and raises them 5
                    // px; other statuses shift them 3 px. bodyLift is written here only for
                    // status 3, so other statuses reuse whatever value it last held.
                    if (this.statusMe == 3) {
                        this.bodyShiftX = -5 * this.direction;
                        this.bodyLift = 5;
                    } else {
                        this.bodyShiftX = -3 * this.direction;
                    }
                    if (this.equipItems[4].template.id == 523) {
                        if (this.direction == 1) {
                            if (weaponBag != null) {
                                // The weapon is drawn before the status sprite, so it sits beneath
                                // it. When flipped, the x offsets are subtracted and the flip and
                                // anchor pair changes from 0/0 to 2/24.
                                SpriteDrawer.draw(g, weaponBag.slots[poseOffsets[this.poseFrame][3][0]].frameId, this.cx + poseOffsets[this.poseFrame][3][1] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetX, this.cy - poseOffsets[this.poseFrame][3][2] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetY - 10, Sprite.TRANS_NONE, 0);
                            }
                            if (this.statusMe == 3) {
                                SpriteDrawer.draw(g, 2051, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.statusMe == 4) {
                                SpriteDrawer.draw(g, 2052, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.statusMe == 1 || this.statusMe == 6) {
                                SpriteDrawer.draw(g, this.bouncePhase == 0 ? 2047 : 2048, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                SpriteDrawer.draw(g, wingFrameA[this.bouncePhase], this.cx, this.cy - this.bounceHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                            // armOffset is -2 when facing direction 1 and 2 otherwise. The arm,
                            // hand and hat layers sit 15 px above cy in this branch, and 14 px for
                            // the lower tiers of item 443.
                            int armOffset = 2;
                            if (this.direction == 1) armOffset = -2;
                            if (headData != null) {
                                drawArmLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                SpriteDrawer.draw(g, getSkillAnimationId(), this.cx + this.bodyShiftX + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.bodyLift - this.bounceHeight + this.animOffsetY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                            }
                            if (armorData != null) {
                                drawHandLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                SpriteDrawer.draw(g, getFrameIndex(), this.cx + this.bodyShiftX + this.frameOffsetX * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.bodyLift - this.bounceHeight + this.frameOffsetY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                            drawHatLayer(g, this.cx + armOffset, this.cy - 15, 2);

                        } else {
                            // flipped
                            if (weaponBag != null) {
                                SpriteDrawer.draw(g, weaponBag.slots[poseOffsets[this.poseFrame][3][0]].frameId, this.cx - poseOffsets[this.poseFrame][3][1] - weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetX, this.cy - poseOffsets[this.poseFrame][3][2] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetY - 10, Sprite.TRANS_MIRROR, Graphics.RIGHT | Graphics.TOP);
                            }
                            if (this.statusMe == 3) {
                                SpriteDrawer.draw(g, 2051, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.statusMe == 4) {
                                SpriteDrawer.draw(g, 2052, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.statusMe == 1 || this.statusMe == 6) {
                                SpriteDrawer.draw(g, this.bouncePhase == 0 ? 2047 : 2048, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                SpriteDrawer.draw(g, wingFrameA[this.bouncePhase], this.cx, this.cy - this.bounceHeight, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                            int armOffset = 2;
                            if (this.direction == 1) armOffset = -2;
                            if (headData != null) {
                                drawArmLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                SpriteDrawer.draw(g, getSkillAnimationId(), this.cx + this.bodyShiftX + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.bodyLift - this.bounceHeight + this.animOffsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.TOP);
                            }
                            if (armorData != null) {
                                drawHandLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                SpriteDrawer.draw(g, getFrameIndex(), this.cx + this.bodyShiftX + this.frameOffsetX * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.bodyLift - this.bounceHeight + this.frameOffsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                            drawHatLayer(g, this.cx + armOffset, this.cy - 15, 2);
                        }

                    } else if (this.equipItems[4].template.id == 443) {
                        // Item 443 at tier 3 or more uses the wingFrameB set plus a 3x3 glow cut
                        // from GameScr.trailImage0, whose row starts at glowFrame * 3. Lower tiers
                        // use fixed frames and shapeIds.
                        if (this.equipItems[4].upgrade >= 3) {
                            if (this.direction == 1) {
                                if (weaponBag != null) {
                                    SpriteDrawer.draw(g, weaponBag.slots[poseOffsets[this.poseFrame][3][0]].frameId, this.cx + poseOffsets[this.poseFrame][3][1] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetX, this.cy - poseOffsets[this.poseFrame][3][2] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetY - 10, Sprite.TRANS_NONE, 0);
                                }
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2077, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    // The glow y follows the pose. It is 30 px above cy for status
                                    // 3 and 19 px for status 4, 1 and 6. While moving, it is taken
                                    // from glowY by bouncePhase.
                                    g.drawRegion(GameScr.trailImage0, 0, this.glowFrame * 3, 3, 3, Sprite.TRANS_NONE, this.cx + 21, this.cy - 30, 0);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.draw(g, 2076, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawRegion(GameScr.trailImage0, 0, this.glowFrame * 3, 3, 3, Sprite.TRANS_NONE, this.cx + 21, this.cy - 19, 0);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.draw(g, this.bouncePhase == 0 ? 2073 : 2072, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawRegion(GameScr.trailImage0, 0, this.glowFrame * 3, 3, 3, Sprite.TRANS_NONE, this.cx + 21, this.cy - 19, 0);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.draw(g, wingFrameB[this.bouncePhase], this.cx, this.cy - this.bounceHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawRegion(GameScr.trailImage0, 0, this.glowFrame * 3, 3, 3, Sprite.TRANS_NONE, this.cx + 21, glowY[this.bouncePhase], 0);
                                }
                                int armOffset = 2;
                                if (this.direction == 1) armOffset = -2;
                                if (headData != null) {
                                    drawArmLayer(g, this.cx + armOffset, this.cy - 15, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(), this.cx + this.bodyShiftX + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.bodyLift - this.bounceHeight + this.animOffsetY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx + armOffset, this.cy - 15, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(), this.cx + this.bodyShiftX + this.frameOffsetX * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.bodyLift - this.bounceHeight + this.frameOffsetY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                if (weaponBag != null) {
                                    SpriteDrawer.draw(g, weaponBag.slots[poseOffsets[this.poseFrame][3][0]].frameId, this.cx - poseOffsets[this.poseFrame][3][1] - weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetX, this.cy - poseOffsets[this.poseFrame][3][2] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetY - 10, Sprite.TRANS_MIRROR, Graphics.RIGHT | Graphics.TOP);
                                }
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 2077, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawRegion(GameScr.trailImage0, 0, this.glowFrame * 3, 3, 3, Sprite.TRANS_NONE, this.cx - 23, this.cy - 30, 0);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.draw(g, 2076, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawRegion(GameScr.trailImage0, 0, this.glowFrame * 3, 3, 3, Sprite.TRANS_NONE, this.cx - 24, this.cy - 20, 0);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.draw(g, this.bouncePhase == 0 ? 2073 : 2072, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawRegion(GameScr.trailImage0, 0, this.glowFrame * 3, 3, 3, Sprite.TRANS_NONE, this.cx - 24, this.cy - 20, 0);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.draw(g, wingFrameB[this.bouncePhase], this.cx, this.cy - this.bounceHeight, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                    g.drawRegion(GameScr.trailImage0, 0, this.glowFrame * 3, 3, 3, Sprite.TRANS_NONE, this.cx - 24, glowYFlipped[this.bouncePhase], 0);
                                }
                                int armOffset = 2;
                                if (this.direction == 1) armOffset = -2;
                                if (headData != null) {
                                    drawArmLayer(g, this.cx + armOffset, this.cy - 15, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(), this.cx + this.bodyShiftX + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.bodyLift - this.bounceHeight + this.animOffsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx + armOffset, this.cy - 15, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(), this.cx + this.bodyShiftX + this.frameOffsetX * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.bodyLift - this.bounceHeight + this.frameOffsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            }
                        } else {
                            if (this.direction == 1) {
                                if (weaponBag != null) {
                                    SpriteDrawer.draw(g, weaponBag.slots[poseOffsets[this.poseFrame][3][0]].frameId, this.cx + poseOffsets[this.poseFrame][3][1] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetX, this.cy - poseOffsets[this.poseFrame][3][2] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetY - 10, Sprite.TRANS_NONE, 0);
                                }
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 1716, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.draw(g, 1717, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.draw(g, this.bouncePhase == 0 ? 1712 : 1713, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.draw(g, this.shapeIds[this.bouncePhase], this.cx, this.cy - this.bounceHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                int armOffset = 2;
                                if (this.direction == 1) armOffset = -2;
                                if (headData != null) {
                                    drawArmLayer(g, this.cx + armOffset, this.cy - 14, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(), this.cx + this.bodyShiftX + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.bodyLift - this.bounceHeight + this.animOffsetY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx + armOffset, this.cy - 14, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(), this.cx + this.bodyShiftX + this.frameOffsetX * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.bodyLift - this.bounceHeight + this.frameOffsetY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx + armOffset, this.cy - 14, 2);
                            } else {
                                if (weaponBag != null) {
                                    SpriteDrawer.draw(g, weaponBag.slots[poseOffsets[this.poseFrame][3][0]].frameId, this.cx - poseOffsets[this.poseFrame][3][1] - weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetX, this.cy - poseOffsets[this.poseFrame][3][2] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetY - 10, Sprite.TRANS_MIRROR, Graphics.RIGHT | Graphics.TOP);
                                }
                                if (this.statusMe == 3) {
                                    SpriteDrawer.draw(g, 1716, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.draw(g, 1717, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.draw(g, this.bouncePhase == 0 ? 1712 : 1713, this.cx, this.cy, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.draw(g, this.shapeIds[this.bouncePhase], this.cx, this.cy - this.bounceHeight, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                int armOffset = 2;
                                if (this.direction == 1) armOffset = -2;
                                if (headData != null) {
                                    drawArmLayer(g, this.cx + armOffset, this.cy - 14, 2);
                                } else {
                                    SpriteDrawer.draw(g, getSkillAnimationId(), this.cx + this.bodyShiftX + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.bodyLift - this.bounceHeight + this.animOffsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.TOP);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx + armOffset, this.cy - 14, 2);
                                } else {
                                    SpriteDrawer.draw(g, getFrameIndex(), this.cx + this.bodyShiftX + this.frameOffsetX * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.bodyLift - this.bounceHeight + this.frameOffsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                drawHatLayer(g, this.cx + armOffset, this.cy - 14, 2);
                            }
                        }
                    }

                } else {
                    // Default: parts drawn in layers from the pose table
                    int transform = 2;
                    int anchor = 24;
                    if (this.direction == 1) {
                        transform = 0;
                        anchor = 0;
                    }
                    // The plain mount path draws the body through paintCharacter and adds the top
                    // overlays itself, then returns. It never reaches the isBody overlay or the
                    // canTrade marker at the end.
                    if (this.onPlainMount) {
                        paintCharacter(g, weaponBag, headBag, fxIds);
                        drawOverheadAlt(g);
                        if (layerData != null) {
                            layerData.drawAnimOverlay(g, this.cx, this.cy - getBodyHeight(), this.handPoseFrame, this.direction == 1 ? 0 : 2);
                        }
                        if (hatData != null) {
                            hatData.drawAnimOverlay(g, this.cx, this.cy - getBodyHeight(), this.hatPoseFrame, this.direction == 1 ? 0 : 2);
                        }
                        if (auraData != null) {
                            drawEquipmentOverlay(g, this.cx, this.cy, auraData);
                        }
                        return;
                    }

                    // While the mount is parked, paintPose draws if hasPlainMount holds. Otherwise items 485
                    // and 524 in equip slot 4 add a tier-dependent sprite at restX, restY.
                    // Normal layering then continues below.
                    if (this.mountParked) {
                        if (hasPlainMount()) {
                            paintPose(g);
                        } else if (!this.onMountB && !this.onMountA) {
                            if (this.equipItems[4].template.id == 485) {
                                if (this.equipItems[4].upgrade <= 1) {
                                    SpriteDrawer.draw(g, 1800, this.restX, this.restY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    SpriteDrawer.draw(g, 2063, this.restX, this.restY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                            } else if (this.equipItems[4].template.id == 524) {
                                if (this.equipItems[4].upgrade <= 1) {
                                    SpriteDrawer.draw(g, 2067, this.restX, this.restY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                } else {
                                    SpriteDrawer.draw(g, 2071, this.restX, this.restY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.BOTTOM);
                                }
                            }
                        }
                    }
                    // The weapon effect sprite is shown only when there is no effectTimerB
                    // animation. comboCount must be a valid index into fxIds. The wrap above keeps
                    // it valid as long as the array returned by getWeaponEffectIds does not get
                    // shorter.
                    if (fxIds != null && overheadData == null) {
                        SpriteDrawer.draw(g, fxIds[this.comboCount],
                                this.cx + this.auraOffsetX - 7 * this.direction,
                                this.cy - this.auraOffsetY - 18,
                                transform, Graphics.HCENTER | Graphics.TOP);
                    }
                    // Pose entry 3 picks the weapon slot. Its x offset plus the slot's own offsetX
                    // is scaled by direction, and its y offset is subtracted from cy.
                    if (weaponBag != null) {
                        SpriteDrawer.draw(g, weaponBag.slots[poseOffsets[this.poseFrame][3][0]].frameId,
                                this.cx + this.auraOffsetX
                                        + (poseOffsets[this.poseFrame][3][1] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetX) * this.direction,
                                this.cy - this.auraOffsetY - poseOffsets[this.poseFrame][3][2] + weaponBag.slots[poseOffsets[this.poseFrame][3][0]].offsetY,
                                transform, anchor);
                    }
                    // An isBody animation suppresses the body sprite entirely. Without one, an
                    // effect animation replaces the pose-entry-1 body sprite.
                    if (backData == null) {
                        if (legData != null) {
                            legData.drawAnim(g, this.cx, this.cy, getLegFrame(), this.direction == 1 ? 0 : 2);
                            legData.drawAnimOverlay(g, this.cx, this.cy, getLegFrame(), this.direction == 1 ? 0 : 2);
                        } else {
                            SpriteDrawer.draw(g, bodyBag.slots[poseOffsets[this.poseFrame][1][0]].frameId,
                                    this.cx + (poseOffsets[this.poseFrame][1][1] + bodyBag.slots[poseOffsets[this.poseFrame][1][0]].offsetX) * this.direction,
                                    this.cy - poseOffsets[this.poseFrame][1][2] + bodyBag.slots[poseOffsets[this.poseFrame][1][0]].offsetY,
                                    transform, anchor);
                        }
                    }
                    // Outside status 2, paintWing runs here beneath the head and armor, and again
                    // after them at the opposite offset.
                    if (this.statusMe != 2) {
                        paintWing(g, this.cx + 7 * this.direction, this.cy - 2);
                    }
                    // Head goes below the armor layer except while status is 1 or 6
                    if (this.statusMe != 1 && this.statusMe != 6) {
                        if (headData != null) {
                            headData.drawAnim(g, this.cx + this.auraOffsetX, this.cy - this.auraOffsetY, getWeaponFrame(), this.direction == 1 ? 0 : 2);
                            headData.drawAnimOverlay(g, this.cx + this.auraOffsetX, this.cy - this.auraOffsetY, getWeaponFrame(), this.direction == 1 ? 0 : 2);
                        } else {
                            SpriteDrawer.draw(g, headBag.slots[poseOffsets[this.poseFrame][0][0]].frameId,
                                    this.cx + this.auraOffsetX + (poseOffsets[this.poseFrame][0][1] + headBag.slots[poseOffsets[this.poseFrame][0][0]].offsetX) * this.direction,
                                    this.cy - this.auraOffsetY - poseOffsets[this.poseFrame][0][2] + headBag.slots[poseOffsets[this.poseFrame][0][0]].offsetY,
                                    transform, anchor);
                        }
                    }
                    if (armorData != null) {
                        armorData.drawAnim(g, this.cx + this.auraOffsetX, this.cy - this.auraOffsetY, getHandFrame(), this.direction == 1 ? 0 : 2);
                        armorData.drawAnimOverlay(g, this.cx + this.auraOffsetX, this.cy - this.auraOffsetY, getHandFrame(), this.direction == 1 ? 0 : 2);
                    } else {
                        SpriteDrawer.draw(g, armorBag.slots[poseOffsets[this.poseFrame][2][0]].frameId,
                                this.cx + this.auraOffsetX + (poseOffsets[this.poseFrame][2][1] + armorBag.slots[poseOffsets[this.poseFrame][2][0]].offsetX) * this.direction,
                                this.cy - poseOffsets[this.poseFrame][2][2] + armorBag.slots[poseOffsets[this.poseFrame][2][0]].offsetY - this.auraOffsetY,
                                transform, anchor);
                    }
                    // Status 1 or 6 draws the head after the armor so it covers it. Every other
                    // status drew the head before the armor.
                    if (this.statusMe == 1 || this.statusMe == 6) {
                        if (headData != null) {
                            headData.drawAnim(g, this.cx + this.auraOffsetX, this.cy - this.auraOffsetY, getWeaponFrame(), this.direction == 1 ? 0 : 2);
                            headData.drawAnimOverlay(g, this.cx + this.auraOffsetX, this.cy - this.auraOffsetY, getWeaponFrame(), this.direction == 1 ? 0 : 2);
                        } else {
                            SpriteDrawer.draw(g, headBag.slots[poseOffsets[this.poseFrame][0][0]].frameId,
                                    this.cx + this.auraOffsetX + (poseOffsets[this.poseFrame][0][1] + headBag.slots[poseOffsets[this.poseFrame][0][0]].offsetX) * this.direction,
                                    this.cy - this.auraOffsetY - poseOffsets[this.poseFrame][0][2] + headBag.slots[poseOffsets[this.poseFrame][0][0]].offsetY,
                                    transform, anchor);
                        }
                    }
                    if (weaponFxData != null) {
                        weaponFxData.drawAnim(g, this.cx + this.auraOffsetX, this.cy - this.auraOffsetY, getHeadFrame(), this.direction == 1 ? 0 : 2);
                        weaponFxData.drawAnimOverlay(g, this.cx + this.auraOffsetX, this.cy - this.auraOffsetY, getHeadFrame(), this.direction == 1 ? 0 : 2);
                    }
                    // Wing layers
                    if (this.statusMe == 2) {
                        paintWingDirected(g, this.cx - 14 * this.direction, this.cy - 2);
                        paintWingStill(g, this.cx + 7 * this.direction, this.cy - 2);
                    } else {
                        paintWing(g, this.cx - 7 * this.direction, this.cy - 2);
                        paintWingStill(g, this.cx + 11 * this.direction, this.cy - 2);
                    }
                }

                // ---- Post-draw overlays ----
                if (backData != null) {
                    backData.drawAnimOverlay(g, this.cx, this.cy, getAnimFrame(), this.direction == 1 ? 2 : 0);
                }
                drawOverheadAlt(g);
                if (layerData != null) {
                    layerData.drawAnimOverlay(g, this.cx, this.cy - getBodyHeight(), this.handPoseFrame, this.direction == 1 ? 0 : 2);
                }
                if (hatData != null) {
                    hatData.drawAnimOverlay(g, this.cx, this.cy - getBodyHeight(), this.hatPoseFrame, this.direction == 1 ? 0 : 2);
                }
                if (auraData != null) {
                    drawEquipmentOverlay(g, this.cx, this.cy, auraData);
                }
            }

            // The canTrade marker is drawn last, over every branch except the plain mount path, which
            // has already returned.
            if (!this.canTrade) return;

            SpriteDrawer.draw(g, 290, this.cx, this.cy, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);

        } catch (Exception e) {
            // Silently ignore rendering errors
        }
    }

    /**
     * Returns the frame id whose height, taken through SpriteDrawer.frameHeight, lifts the body in
     * the mount A and mount B branches. A MapData2 entry keyed by the decimal text of bodyPart
     * wins, for example "17" for part 17. Otherwise the fixed table below applies.
     */
    private int getPartOffsetY() {
        MapData2 partData;
        // The lookup key is String.valueOf(bodyPart); a hit returns that entry's groupId.
        if ((partData = (MapData2) MapData2.monsters.get(new StringBuffer(String.valueOf(bodyPart)).toString())) != null) {
            return partData.groupId;
        }
        switch (bodyPart) {
            case 0:
                return 26;
            case 4:
                return 58;
            case 6:
                return 86;
            case 8:
                return 114;
            case 9:
                return 123;
            case 17:
                return 353;
            case 19:
                return 379;
            case 21:
                return 405;
            case 30:
                return 484;
            case 33:
                return 518;
            case 35:
                return 544;
            case 37:
                return 571;
            case 39:
                return 810;
            case 43:
                return 982;
            case 95:
                return 1156;
            case 142:
                return 1360;
            case 155:
                return 1494;
            case 157:
                return 1519;
        }
        // Any part missing from both lookups gets 26, the same value as part 0.
        return 26;
    }
     
     // Picks the frame for the current armor part; the item in slot 4 decides the two offsets.
     // A table entry, when present, takes precedence over the built-in values below.
     private int getFrameIndex()
     {
          // Both offsets start at zero on every call. An item in slot 4 that is none of 443, 523,
          // 485 or 524 then gets offsets 0 and 0 from the fallback switches instead of the values
          // from an earlier call.
          frameOffsetX = 0;                 frameOffsetY = 0;
          
          // This lookup runs before any branch, so armorPart must be a valid index even when no
          // table entry exists and the bag is never used. A null entry is allowed and simply means
          // the table's groupId is returned.
          ItemBag bag = GameScr.partTemplates[this.armorPart];
          
          // Status 3 has its own tables and fallback values. The isAlternateForm flag is not
          // consulted on this path.
          if (this.statusMe == 3)
          {
               // Both names are needed because the inner lookup uses the outer result, and groupId
               // is read from the outer one.
               MapData2 partEntry, itemEntry;
               // Both lookups must succeed to use table values. The && stops before
               // partEntry.children is touched when the armor part has no portal entry. When the
               // armor part is present but the item id is not, control falls through to the switch
               // below and the reset offsets are rewritten there.
               if (((partEntry = (MapData2)MapData2.portals.get(this.armorPart + "")) != null) && ((itemEntry = (MapData2)partEntry.children.get(this.equipItems[4].template.id + "")) != null))
               {
                    // Table values replace the reset zeros. minLevel becomes the first offset and
                    // maxLevel the second, whatever those field names suggest.
                    this.frameOffsetX = itemEntry.minLevel;
                    this.frameOffsetY = itemEntry.maxLevel;
                    
                    // The bag only matters after a full table hit. An armor part with a bag but no
                    // matching portal entry still gets its frame from the switch below.
                    if (bag != null)
                    {
                         // The frame comes from the bag slot picked by direction2, so with a bag
                         // the result can change with direction2 while the offsets stay those of
                         // the table entry.
                         return bag.slots[direction2].value;
                    }    
                    
                    // Without a bag, every item id under the same armor part entry gives the same
                    // frame. Only the offsets differ per item.
                    return partEntry.groupId;
               }
               
               // Fallback when the tables give nothing. In each case the returned frame depends
               // only on armorPart, and the item in slot 4 only picks the two offsets. Items 443
               // and 523 get identical offsets in every case of this switch.
               switch (armorPart)
               {
                    // Worked example: armorPart 1 with item 524 gives offsets -8 and -6 and frame
                    // 13. With item 100 it gives offsets 0 and 0, still frame 13.
                    case 1:
                         // Each test rereads equipItems[4].template.id. The chain is exclusive, so
                         // only the first matching id sets the offsets.
                         if (equipItems[4].template.id == 443)
                         {
                              // Items 443 and 523 share offsets here and in every other case of
                              // all three switches. Changing one without the other breaks that
                              // pairing.
                              frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -8;                            frameOffsetY = -6;
                         }
                         
                         // The frame is returned whatever the item, including ids that matched no
                         // test above.
                         return 13;
                    case 3:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -8;                            frameOffsetY = -6;
                         }
                         // Worked example: armorPart 3 with item 485 gives offsets -1 and -4 and
                         // frame 45.
                         return 45;
                    // From here to case 22 the offsets are the same set: 4/-3 for items 443 and
                    // 523, -1/-4 for 485, -9/-7 for 524. Only the frame changes.
                    case 5:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -9;                            frameOffsetY = -7;
                         }
                         // Worked example: armorPart 5 with item 524 gives offsets -9 and -7 and
                         // frame 73.
                         return 73;
                    case 7:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -9;                            frameOffsetY = -7;
                         }
                         return 101;
                    case 10:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -9;                            frameOffsetY = -7;
                         }
                         return 137;
                    case 18:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -9;                            frameOffsetY = -7;
                         }
                         return 365;
                    case 20:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -9;                            frameOffsetY = -7;
                         }
                         return 391;
                    case 22:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 4;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -9;                            frameOffsetY = -7;
                         }
                         return 417;
                    // Cases 29 and 32 share offsets: 1/-3, -3/-3 and -11/-6. They differ only in
                    // the frame.
                    case 29:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 1;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 1;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -3;                            frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -11;                           frameOffsetY = -6;
                         }
                         return 472;
                    case 32:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 1;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 1;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -3;                            frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -11;                           frameOffsetY = -6;
                         }
                         return 506;
                    // Cases 34, 36, 38 and 42 share offsets: 3/-3, -1/-4 and -8/-7.
                    case 34:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -8;                            frameOffsetY = -7;
                         }
                         return 531;
                    case 36:
                         if (equipItems[4].template.id == 443)
                         {
                              frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {
                              frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {
                              frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {
                              frameOffsetX = -8;                            frameOffsetY = -7;
                         }
                         return 559;
                    case 38:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -8;                            frameOffsetY = -7;
                         }
                         return 798;
                    case 42:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -8;                            frameOffsetY = -7;
                         }
                         return 970;
                    // Worked example: armorPart 94 with item 443 gives offsets 0 and -4 and frame
                    // 1142.
                    case 94:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 0;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 0;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -4;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -12;                           frameOffsetY = -7;
                         }
                         return 1142;
                    case 141:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 3;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 3;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -9;                            frameOffsetY = -7;
                         }
                         return 1348;
                    // Here the second offset is 0 for three of the four items, so only item 524
                    // moves the frame on that axis, by -3.
                    case 154:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = -3;                            frameOffsetY = 0;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = -3;                            frameOffsetY = 0;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -8;                            frameOffsetY = 0;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -15;                           frameOffsetY = -3;
                         }
                         // Worked example: armorPart 154 with item 485 gives offsets -8 and 0 and
                         // frame 1487.
                         return 1487;
                    case 156:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 1;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 1;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -4;                            frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -10;                           frameOffsetY = -7;
                         }
                         return 1507;
                    case 157:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -8;                            frameOffsetY = -7;
                         }
                         return 1812;
                    case 173:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -8;                            frameOffsetY = -7;
                         }
                         return 1838;
                    case 180:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -8;                            frameOffsetY = -7;
                         }
                         return 1959;
                    case 183:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 4;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -8;                            frameOffsetY = -7;
                         }
                         return 1987;
                    // Cases 186 and 189 share offsets: -3/-2, -6/-2 and -14/-5. They return frames
                    // 2117 and 2144.
                    case 186:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = -3;                            frameOffsetY = -2;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = -3;                            frameOffsetY = -2;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -6;                            frameOffsetY = -2;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -14;                           frameOffsetY = -5;
                         }
                         return 2117;
                    case 189:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = -3;                            frameOffsetY = -2;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = -3;                            frameOffsetY = -2;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -6;                            frameOffsetY = -2;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -14;                           frameOffsetY = -5;
                        }
                         return 2144;
                    // Cases 197, 199 and 206 share offsets: -1/-4, -5/-4 and -10/-6.
                    case 197:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -5;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -10;                           frameOffsetY = -6;
                         }
                         return 2342;
                    case 199:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -5;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -10;                           frameOffsetY = -6;
                         }
                         return 2373;
                    case 206:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = -1;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = -5;                            frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -10;                           frameOffsetY = -6;
                         }
                         return 2459;
                    // Any armor part not listed, including ones with a table entry that lacked the
                    // current item id, lands here.
                    default:
                         if (equipItems[4].template.id == 443)
                         {frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 523)
                         {frameOffsetX = 3;                             frameOffsetY = -3;
                         }else if (equipItems[4].template.id == 485)
                         {frameOffsetX = 0;                             frameOffsetY = -4;
                         }else if (equipItems[4].template.id == 524)
                         {frameOffsetX = -7;                            frameOffsetY = -6;
                         }
                         // Unlisted armor parts reuse the frame of case 1 but with different
                         // offsets. For example, item 443 gives 3/-3 here but 4/-4 under case 1.
                         return 13;
               }
          }else
          {
               // Only reached when statusMe is not 3. The flag then picks the gates table for
               // false and the traps table for true.
               if (!this.isAlternateForm)
               {
                    MapData2 partEntry, itemEntry;
                    // Same two-step lookup as the portals path, keyed by the decimal strings of
                    // armorPart and the slot-4 item id. A missing item id under an existing armor
                    // part falls through to the switch.
                    if (((partEntry = (MapData2)MapData2.gates.get(this.armorPart + "")) != null) && ((itemEntry = (MapData2)partEntry.children.get(this.equipItems[4].template.id + "")) != null))
                    {
                         // As on the portals path, minLevel and maxLevel become the two drawing
                         // offsets.
                         this.frameOffsetX = itemEntry.minLevel;
                         this.frameOffsetY = itemEntry.maxLevel;
                         
                         // The bag overrides the table's groupId only after a full table hit. It
                         // is ignored when the switch below is used.
                         if (bag != null)
                         {
                              // direction2 must be a valid index into this bag's slots.
                              return (bag.slots[direction2]).value;
                         }

                         // Without a bag, every item id under this armor part entry shares the
                         // entry's frame.
                         return (partEntry.groupId);
                    }

                    // Built-in frames and offsets for the gates path. The frames differ from the
                    // status 3 ones, for example 9 instead of 13 for case 1. The offsets are
                    // mostly smaller in size. As before, the frame depends only on armorPart, and
                    // 443 and 523 share offsets.
                    switch (this.armorPart)
                    {
                         // Worked example: armorPart 1 with item 524 gives offsets -5 and -2 and
                         // frame 9. Item 485 gives 0 and 0, the same as an unlisted item.
                         case 1:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 2;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 2;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                frameOffsetY = -2;
                            }
                            return 9;
                         // Cases 3 through 42 use 0/-2 for items 443 and 523 except case 3, which
                         // uses 0/-3. Item 485 alternates between -1/-1 and 0/-1 depending on the
                         // case.
                         case 3:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -3;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -3;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                frameOffsetY = -3;
                            }
                            return 41;
                         case 5:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                frameOffsetY = -2;
                            }
                            return 70;
                         case 7:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                frameOffsetY = -2;
                            }
                            return 97;
                         // Worked example: armorPart 10 with item 485 gives offsets -1 and -1 and
                         // frame 133.
                         case 10:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                frameOffsetY = -2;
                            }
                            return 133;
                         case 18:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                frameOffsetY = -2;
                            }
                            return 369;
                         case 20:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                frameOffsetY = -2;
                            }
                            return 395;
                         case 22:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                frameOffsetY = -2;
                            }
                            return 421;
                         case 29:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                frameOffsetY = -2;
                            }
                            return 468;
                         case 32:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                frameOffsetY = -2;
                            }
                            return 502;
                         case 34:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                frameOffsetY = -2;
                            }
                            return 540;
                         case 36:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                frameOffsetY = -2;
                            }
                            return 555;
                         case 38:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                frameOffsetY = -2;
                            }
                            return 794;
                         case 42:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                frameOffsetY = -2;
                            }
                            return 966;
                         case 94:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                frameOffsetY = -2;
                            }
                            return 1139;
                         // On this path, case 141 is the only one where items 443 and 523 get a
                         // negative first offset, -2.
                         case 141:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = -2;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = -2;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -3;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -7;                 frameOffsetY = -1;
                            }
                            return 1343;
                         // Item 485 gives a positive second offset of 1 here. Every other item in
                         // this case leaves both offsets at 0 or below.
                         case 154:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = 1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -3;                 frameOffsetY = -1;
                            }
                            return 1479;
                         // Worked example: armorPart 156 with item 485 gives offsets 0 and 2 and
                         // frame 1502. Item 443 gives 3 and -2, the largest first offset on this
                         // path.
                         case 156:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 3;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 3;                 frameOffsetY = -2;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = 2;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -3;                 frameOffsetY = 0;
                            }
                            return 1502;
                         case 157:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                 frameOffsetY = -2;
                            }
                            return 1808;
                         case 173:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                 frameOffsetY = -2;
                            }
                            return 1834;
                         case 180:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                 frameOffsetY = -2;
                            }
                            return 1955;
                         case 183:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -1;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -6;                 frameOffsetY = -2;
                            }
                            return 1983;
                         // Cases 186 and 189 share offsets: 0/-1, -2/-1 and -8/-2.
                         case 186:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -2;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -8;                 frameOffsetY = -2;
                            }
                            return 2135;
                         case 189:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 0;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -2;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -8;                 frameOffsetY = -2;
                            }
                            return 2162;
                         // Cases 197 and 199 share all offsets. Case 206 matches them except for
                         // item 524, which gives -9 instead of -5.
                         case 197:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = -3;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = -3;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -4;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                 frameOffsetY = -1;
                            }
                            return 2337;
                         case 199:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = -3;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = -3;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -4;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                 frameOffsetY = -1;
                            }
                            return 2363;
                         case 206:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = -3;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = -3;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = -4;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -9;                 frameOffsetY = -1;
                            }
                            return 2456;
                         // Unlisted armor parts on this path get exactly the offsets and frame of
                         // case 1.
                         default:
                            if (equipItems[4].template.id == 443)
                            {
                               frameOffsetX = 2;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 523)
                            {
                               frameOffsetX = 2;                 frameOffsetY = -1;
                            }
                            else if (equipItems[4].template.id == 485)
                            {
                               frameOffsetX = 0;                 frameOffsetY = 0;
                            }
                            else if (equipItems[4].template.id == 524)
                            {
                               frameOffsetX = -5;                frameOffsetY = -2;
                            }
                            // Same frame as case 1 on this path. For item 443 that means offsets 2
                            // and -1 with frame 9.
                            return 9;
                    }
                    
               }else
               {
                    // Alternate form outside status 3. It uses its own traps table, but its
                    // fallback switch below gives the same offsets and frames as the status 3
                    // switch.
                    MapData2 partEntry, itemEntry;
                    // Same two-step string-keyed lookup as the other two paths. A missing armor
                    // part or item id here leads to the switch, not to the other tables.
                    if (((partEntry = (MapData2)MapData2.traps.get(this.armorPart + "")) != null) && ((itemEntry = (MapData2)partEntry.children.get(this.equipItems[4].template.id + "")) != null))
                    {
                         // As elsewhere, the table's minLevel and maxLevel become the drawing
                         // offsets.
                         this.frameOffsetX = itemEntry.minLevel;
                         this.frameOffsetY = itemEntry.maxLevel;
                         
                         // A bag found for the armor part overrides groupId only after both traps
                         // lookups succeed.
                         if (bag != null)
                         {
                              // direction2 must be a valid index into this bag's slots.
                              return (bag.slots[direction2]).value;
                         }
                         
                         // Without a bag, the frame is the entry's groupId for every item id under
                         // it.
                         return (partEntry.groupId);
                    }

                    // Case for case, the resulting offsets and frames here are the same as in the
                    // status 3 switch. Changing one without the other makes the alternate form and
                    // status 3 draw differently for the same armor part.
                    switch (this.armorPart)
                    {
                         case 1:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -6;
                                  }
                         return 13;
                    // Worked example: armorPart 3 with item 524 gives offsets -8 and -6 and frame
                    // 45, as in the status 3 switch.
                    case 3:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -6;
                                  }
                                       return 45;
                    case 5:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -9;
                                          frameOffsetY = -7;
                                  }
                                       return 73;
                    case 7:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -9;
                                          frameOffsetY = -7;
                                  }
                                       return 101;
                    case 10:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -9;
                                          frameOffsetY = -7;
                                  }
                                       return 137;
                    case 18:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -9;
                                          frameOffsetY = -7;
                                  }
                                       return 365;
                    case 20:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -9;
                                          frameOffsetY = -7;
                                  }
                                     return 391;
                    case 22:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -9;
                                          frameOffsetY = -7;
                                  }
                                     return 417;
                    // Cases 29 and 32 share offsets 1/-3, -3/-3 and -11/-6, as in the status 3
                    // switch.
                    case 29:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 1;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 1;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -11;
                                          frameOffsetY = -6;
                                  }
                                       return 472;
                    case 32:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 1;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 1;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -11;
                                          frameOffsetY = -6;
                                  }
                                       return 506;
                    case 34:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -7;
                                  }
                                       return 531;
                    case 36:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -7;
                                  }
                                       return 559;
                    case 38:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -7;
                                  }
                                       return 798;
                    case 42:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -7;
                                  }
                                       return 970;
                    case 94:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 0;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 0;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -12;
                                          frameOffsetY = -7;
                                  }
                                       return 1142;
                    case 141:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -9;
                                          frameOffsetY = -7;
                                  }
                                       return 1348;
                    // Worked example: armorPart 154 with item 524 gives offsets -15 and -3 and
                    // frame 1487.
                    case 154:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = -3;
                                          frameOffsetY = 0;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = -3;
                                          frameOffsetY = 0;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -8;
                                          frameOffsetY = 0;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -15;
                                          frameOffsetY = -3;
                                  }
                                       return 1487;
                    case 156:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 1;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 1;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -4;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -10;
                                          frameOffsetY = -7;
                                  }
                                       return 1507;
                    case 157:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -7;
                                  }
                                       return 1812;
                    case 173:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -7;
                                  }
                                       return 1838;
                    case 180:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -7;
                                  }
                                       return 1959;
                    case 183:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 4;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -8;
                                          frameOffsetY = -7;
                                  }
                                       return 1987;
                    // Cases 186 and 189 share offsets -3/-2, -6/-2 and -14/-5 and return frames
                    // 2117 and 2144.
                    case 186:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = -3;
                                          frameOffsetY = -2;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = -3;
                                          frameOffsetY = -2;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -6;
                                          frameOffsetY = -2;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -14;
                                          frameOffsetY = -5;
                                  }
                                       return 2117;
                    case 189:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = -3;
                                          frameOffsetY = -2;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = -3;
                                          frameOffsetY = -2;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -6;
                                          frameOffsetY = -2;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -14;
                                          frameOffsetY = -5;
                                  }
                                       return 2144;
                    case 197:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -5;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -10;
                                          frameOffsetY = -6;
                                  }
                                       return 2342;
                    case 199:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -5;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -10;
                                          frameOffsetY = -6;
                                  }
                                       return 2373;
                    case 206:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = -1;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = -5;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -10;
                                          frameOffsetY = -6;
                                  }
                                       return 2459;
                    // Unlisted armor parts reuse frame 13 with offsets 3/-3, 0/-4 or -7/-6, the
                    // same as the status 3 default.
                    default:
                                 if (equipItems[4].template.id == 443) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 523) {
                                    frameOffsetX = 3;
                                          frameOffsetY = -3;
                                 }else if (equipItems[4].template.id == 485) {
                                    frameOffsetX = 0;
                                          frameOffsetY = -4;
                                 }else if (equipItems[4].template.id == 524) {
                                    frameOffsetX = -7;
                                          frameOffsetY = -6;
                                  }
                                       // An unlisted armor part with an unlisted item returns 13
                                       // with offsets 0 and 0, left from the reset at the top.
                                       return 13;
                    }
               }
          }
          
     }

	// Picks the animation id for the current head part and sets the draw offsets,
	// taking the item in body slot 4 into account.
	private int getSkillAnimationId() {
        // Both offsets are zeroed first, so if the template lookup below throws for an
        // out-of-range headPart, the fields are left at zero rather than at the previous call's
        // values. Every normal path overwrites both before returning. Two preconditions hold on
        // every call: headPart must be a valid index into GameScr.partTemplates, and
        // equipItems[4].template must be non-null, because every fallback case reads it.
        animOffsetY = 0;
        animOffsetX = 0;
        // This is read before the branch so all three table paths can use it, but it only matters
        // when a table entry matches. The fallback switches return their fixed ids even when this
        // entry is non-null. A null entry is allowed and makes a table hit return the entry's
        // groupId instead.
        ItemBag template = GameScr.partTemplates[headPart];
        // Every path assigns this, so the initial 0 is never returned.
        int returnValue = 0;

        // Three sources are tried in a fixed priority. If statusMe is 3, the monster tables are
        // used; otherwise, if isAlternateForm is set, the item tables are used; otherwise the npc
        // tables are used. Each branch first tries a table entry keyed by head part and then by
        // the slot 4 item id. It falls back to its hardcoded switch only when either key is
        // missing.
        if (statusMe == 3) {
            // The key is the decimal text of headPart; for example, headPart 23 gives "23". A
            // table keyed any other way, such as "023", never matches, and the fallback switch is
            // used instead.
            MapData2 monsterFrame = (MapData2)MapData2.monsters.get(new StringBuffer().append(headPart).toString());
            // A missing head part entry is not an error; control drops to the switch below.
            if (monsterFrame != null) {
                // The second-level key is the slot 4 item id as decimal text; for example, item
                // 485 gives "485". Reading equipItems[4].template here throws if slot 4 or its
                // template is null.
                MapData2 bodyFrame = (MapData2) monsterFrame.children.get(new StringBuffer().append(equipItems[4].template.id).toString());
                if (bodyFrame != null) {
                    // On a table hit both offsets come from the entry unchanged: minLevel goes to
                    // animOffsetX and maxLevel to animOffsetY. The 485 and 524 adjustments
                    // from the switch are not applied on top.
                    animOffsetX = bodyFrame.minLevel;
                    animOffsetY = bodyFrame.maxLevel;
                    // The buff template entry for headPart takes precedence over the table's
                    // groupId. Here direction2 picks the slot, so it must be a valid index into
                    // slots and that slot must be non-null.
                    if (template != null) {
                        returnValue = template.slots[direction2].value;
                    } else {
                        returnValue = monsterFrame.groupId;
                    }
                    // The early return skips the switch, so the hardcoded offsets never overwrite
                    // a table hit.
                    return returnValue;
                }
            }

            // This switch runs when no table entry matched. The returned id depends only on
            // headPart, and slot 4 only shifts the offsets. The ids are the same in all three
            // switches, so changing one means changing all three; only the base offsets and the
            // slot 4 adjustments differ between paths. Ids do not rise in step with headPart (139
            // gives 1315, 140 gives 1313), so they cannot be computed from it.
            switch (headPart) {
                // Head part 2 shares id 33 with the default case but has its own base offsets
                // here, (0, -3) instead of the default (2, -5). It is the only case in which this
                // switch differs from the isAlternateForm switch.
                case 2:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    // This slot 4 adjustment is shared by every case in this switch. Ids 443 and
                    // 523 keep the base offsets, and so does every other id except 485 and 524.
                    // Item 485 moves animOffsetX by -2 and animOffsetY by +1; item 524 moves
                    // them by -7 and -1. Example for head part 2: item 485 gives (-2, -2) and item
                    // 524 gives (-7, -4).
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 33;
                    break;
                case 11:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 147;
                    break;
                // Example: head part 23 with item 485 gives offsets (-1, -3) and returns 427. With
                // item 524 it gives (-6, -5).
                case 23:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 427;
                    break;
                case 24:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 430;
                    break;
                case 25:
                    animOffsetX = 3;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 433;
                    break;
                case 26:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 436;
                    break;
                case 27:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 439;
                    break;
                case 28:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 442;
                    break;
                // Head part 112 returns 148, right after head part 11's 147, even though the case
                // labels are far apart. The ids are listed per case, not derived.
                case 112:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 148;
                    break;
                // The returned 443 is not compared with anything in this method. Only
                // equipItems[4].template.id is tested against 443.
                case 113:
                    animOffsetX = -1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 443;
                    break;
                case 124:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1235;
                    break;
                case 125:
                    animOffsetX = -1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1237;
                    break;
                case 126:
                    animOffsetX = -1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1255;
                    break;
                case 127:
                    animOffsetX = -1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1257;
                    break;
                // Head parts 137 and 138 share base offsets (0, -3) but return different ids, 1309
                // and 1311.
                case 137:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1309;
                    break;
                case 138:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1311;
                    break;
                // Head part 139 uses the same base offsets as the default case, (2, -5), but
                // returns 1315 rather than 33. Removing this case would change the returned id,
                // not the offsets.
                case 139:
                    animOffsetX = 2;
                    animOffsetY = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1315;
                    break;
                // Head part 140 returns 1313, which is below 139's 1315. Keep ids paired with
                // their case labels rather than with their order.
                case 140:
                    animOffsetX = 3;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1313;
                    break;
                case 146:
                    animOffsetX = 1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1416;
                    break;
                case 147:
                    animOffsetX = -2;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1418;
                    break;
                case 148:
                    animOffsetX = 0;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1422;
                    break;
                case 149:
                    animOffsetX = -2;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1424;
                    break;
                // The same inversion occurs for 150 and 151 (1441 and 1439) and for 152 and 153
                // (1447 and 1445).
                case 150:
                    animOffsetX = 0;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1441;
                    break;
                case 151:
                    animOffsetX = -2;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1439;
                    break;
                case 152:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1447;
                    break;
                case 153:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1445;
                    break;
                case 158:
                    animOffsetX = -2;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1585;
                    break;
                case 159:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1589;
                    break;
                // Head part 160 returns 1587, which is below 159's 1589.
                case 160:
                    animOffsetX = 2;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1587;
                    break;
                case 161:
                    animOffsetX = 3;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1595;
                    break;
                // Head part 162 has the most negative base animOffsetX in this switch, -5. With
                // item 524 the offsets become (-12, -4).
                case 162:
                    animOffsetX = -5;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1597;
                    break;
                case 163:
                    animOffsetX = -3;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1604;
                    break;
                case 179:
                    animOffsetX = 3;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1978;
                    break;
                case 182:
                    animOffsetX = 3;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2006;
                    break;
                // Example: head part 185 with item 485 gives (-6, -2).
                case 185:
                    animOffsetX = -4;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2129;
                    break;
                case 188:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2156;
                    break;
                case 205:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2451;
                    break;
                // Head part 210 has the lowest base animOffsetY in this switch, -5, shared
                // with 139 and the default case. With item 485 it becomes -4.
                case 210:
                    animOffsetX = 0;
                    animOffsetY = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2519;
                    break;
                case 211:
                    animOffsetX = -1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2521;
                    break;
                case 212:
                    animOffsetX = -2;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2523;
                    break;
                case 213:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2525;
                    break;
                case 214:
                    animOffsetX = 1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2526;
                    break;
                // Any non-negative head part not listed above gets id 33 with base offsets (2,
                // -5). With item 524 that becomes (-5, -6); with item 485 it becomes (0, -4).
                default:
                    animOffsetX = 2;
                    animOffsetY = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    // Id 33 is also what head part 2 returns. On this path an unlisted head part
                    // can be told apart from 2 only by its offsets, not by the returned id.
                    returnValue = 33;
                    break;
            }
        } else if (isAlternateForm) {
            // This is the same two-level lookup as the monster path, but in MapData2.items, with
            // the same key format: "23" for the head part, then "485" for the item.
            MapData2 itemFrame = (MapData2) MapData2.items.get(new StringBuffer().append(headPart).toString());
            if (itemFrame != null) {
                // A missing child entry drops to the switch, whose offsets then ignore this table
                // entirely.
                MapData2 bodyFrame = (MapData2) itemFrame.children.get(new StringBuffer().append(equipItems[4].template.id).toString());
                if (bodyFrame != null) {
                    // minLevel and maxLevel are copied unchanged, and no slot 4 adjustment
                    // follows.
                    animOffsetX = bodyFrame.minLevel;
                    animOffsetY = bodyFrame.maxLevel;
                    // The same precedence applies: the buff template slot picked by direction2
                    // wins over this entry's groupId.
                    if (template != null) {
                        returnValue = template.slots[direction2].value;
                    } else {
                        returnValue = itemFrame.groupId;
                    }
                    return returnValue;
                }
            }

            // This switch matches the statusMe 3 switch case for case, in both offsets and ids.
            // The only exception is head part 2, which here uses the default pair (2, -5).
            switch (headPart) {
                // On this path head part 2 cannot be told apart from the default case: both use
                // offsets (2, -5) and id 33. With item 485 that gives (0, -4).
                case 2:
                    animOffsetX = 2;
                    animOffsetY = -5;
                    // This adjustment is the same as on the statusMe 3 path. Item 485 adds -2 and
                    // +1, item 524 adds -7 and -1, and every other id leaves the base pair
                    // unchanged.
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 33;
                    break;
                case 11:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 147;
                    break;
                case 23:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 427;
                    break;
                case 24:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 430;
                    break;
                case 25:
                    animOffsetX = 3;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 433;
                    break;
                case 26:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 436;
                    break;
                case 27:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 439;
                    break;
                case 28:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 442;
                    break;
                case 112:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 148;
                    break;
                case 113:
                    animOffsetX = -1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 443;
                    break;
                case 124:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1235;
                    break;
                case 125:
                    animOffsetX = -1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1237;
                    break;
                case 126:
                    animOffsetX = -1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1255;
                    break;
                case 127:
                    animOffsetX = -1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1257;
                    break;
                case 137:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1309;
                    break;
                case 138:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1311;
                    break;
                // Head part 139 again shares the default's offsets, (2, -5), but returns 1315.
                // With item 524 it gives (-5, -6).
                case 139:
                    animOffsetX = 2;
                    animOffsetY = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1315;
                    break;
                case 140:
                    animOffsetX = 3;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1313;
                    break;
                case 146:
                    animOffsetX = 1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1416;
                    break;
                case 147:
                    animOffsetX = -2;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1418;
                    break;
                case 148:
                    animOffsetX = 0;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1422;
                    break;
                case 149:
                    animOffsetX = -2;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1424;
                    break;
                case 150:
                    animOffsetX = 0;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1441;
                    break;
                case 151:
                    animOffsetX = -2;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1439;
                    break;
                case 152:
                    animOffsetX = 1;
                    animOffsetY = -4;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1447;
                    break;
                case 153:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1445;
                    break;
                case 158:
                    animOffsetX = -2;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1585;
                    break;
                case 159:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1589;
                    break;
                case 160:
                    animOffsetX = 2;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1587;
                    break;
                case 161:
                    animOffsetX = 3;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1595;
                    break;
                case 162:
                    animOffsetX = -5;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1597;
                    break;
                case 163:
                    animOffsetX = -3;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1604;
                    break;
                case 179:
                    animOffsetX = 3;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1978;
                    break;
                case 182:
                    animOffsetX = 3;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2006;
                    break;
                case 185:
                    animOffsetX = -4;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2129;
                    break;
                case 188:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2156;
                    break;
                case 205:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2451;
                    break;
                case 210:
                    animOffsetX = 0;
                    animOffsetY = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2519;
                    break;
                case 211:
                    animOffsetX = -1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2521;
                    break;
                case 212:
                    animOffsetX = -2;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2523;
                    break;
                case 213:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2525;
                    break;
                case 214:
                    animOffsetX = 1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2526;
                    break;
                // Unlisted head parts get (2, -5) and id 33, as in the statusMe 3 default.
                default:
                    animOffsetX = 2;
                    animOffsetY = -5;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetX -= 2;
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 7;
                            animOffsetY--;
                        }
                    }
                    returnValue = 33;
                    break;
            }
        } else {
            // This path runs when statusMe is not 3 and isAlternateForm is not set. The key is
            // built with String.valueOf, which gives the same decimal text as the StringBuffer
            // appends in the other branches, such as "23".
            MapData2 npcFrame = (MapData2)MapData2.npcs.get(new StringBuffer(String.valueOf(headPart)).toString());
            if (npcFrame != null) {
                // The slot 4 id is again used as decimal text. A miss here falls through to the
                // switch even when the head part entry exists.
                MapData2 bodyFrame = (MapData2) npcFrame.children.get(new StringBuffer(String.valueOf(equipItems[4].template.id)).toString());
                if (bodyFrame != null) {
                    // The entry's values are copied unchanged, with no slot 4 adjustment on a
                    // table hit.
                    animOffsetX = bodyFrame.minLevel;
                    animOffsetY = bodyFrame.maxLevel;
                    // The template-over-groupId precedence is the same as on the other two paths.
                    if (template != null) {
                        returnValue = template.slots[direction2].value;
                    } else {
                        returnValue = npcFrame.groupId;
                    }
                    return returnValue;
                }
            }

            // The return ids here match the other two switches exactly. Most base pairs equal the
            // statusMe 3 pair with animOffsetX lowered by 2 and animOffsetY raised by 2; for
            // example, head part 23 is (1, -4) there and (-1, -2) here. Head parts 2, 125, 126,
            // 213 and the default do not follow that shift, so take each pair from its own case
            // rather than deriving it.
            switch (headPart) {
                // Head part 2 and the default case share offsets (-1, -3) and id 33 on this path.
                case 2:
                    animOffsetX = -1;
                    animOffsetY = -3;
                    // The adjustment on this path differs from the other two. Item 485 only adds 1
                    // to animOffsetY and leaves animOffsetX alone. Item 524 moves animOffsetX
                    // by -5 rather than -7, and animOffsetY still by -1. Example for head part
                    // 2: item 485 gives (-1, -2) and item 524 gives (-6, -4).
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 33;
                    break;
                case 11:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 147;
                    break;
                // Example: head part 23 with item 524 gives (-6, -3) here and returns 427, the
                // same id as on the other paths. On the statusMe 3 path the same inputs give (-6,
                // -5).
                case 23:
                    animOffsetX = -1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 427;
                    break;
                case 24:
                    animOffsetX = -1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 430;
                    break;
                case 25:
                    animOffsetX = 1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 433;
                    break;
                case 26:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 436;
                    break;
                case 27:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 439;
                    break;
                case 28:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 442;
                    break;
                case 112:
                    animOffsetX = -1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 148;
                    break;
                case 113:
                    animOffsetX = -3;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 443;
                    break;
                case 124:
                    animOffsetX = -1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1235;
                    break;
                // Head parts 125 and 126 share (-1, -2) here, although they differ on the other
                // paths, where they are (-1, -3) and (-1, -4).
                case 125:
                    animOffsetX = -1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1237;
                    break;
                case 126:
                    animOffsetX = -1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1255;
                    break;
                case 127:
                    animOffsetX = -3;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1257;
                    break;
                case 137:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1309;
                    break;
                case 138:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1311;
                    break;
                // Head part 139 starts at (0, -3) here, which is no longer the default's pair.
                // With item 485 it gives (0, -2).
                case 139:
                    animOffsetX = 0;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1315;
                    break;
                case 140:
                    animOffsetX = 1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1313;
                    break;
                case 146:
                    animOffsetX = -1;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1416;
                    break;
                case 147:
                    animOffsetX = -4;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1418;
                    break;
                case 148:
                    animOffsetX = -2;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1422;
                    break;
                case 149:
                    animOffsetX = -4;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1424;
                    break;
                case 150:
                    animOffsetX = -2;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1441;
                    break;
                case 151:
                    animOffsetX = -4;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1439;
                    break;
                case 152:
                    animOffsetX = -1;
                    animOffsetY = -2;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1447;
                    break;
                case 153:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1445;
                    break;
                case 158:
                    animOffsetX = -4;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1585;
                    break;
                case 159:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1589;
                    break;
                // Head part 160 starts at (0, 0) here, so item 485 makes animOffsetY positive,
                // giving (0, 1). Item 524 gives (-5, -1).
                case 160:
                    animOffsetX = 0;
                    animOffsetY = 0;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1587;
                    break;
                case 161:
                    animOffsetX = 1;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1595;
                    break;
                // Head part 162 has the most negative base on this path, -7. With item 524 it
                // reaches -12, the same animOffsetX the statusMe 3 path reaches for 162 with 524,
                // although animOffsetY differs: -2 here, -4 there.
                case 162:
                    animOffsetX = -7;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1597;
                    break;
                // Head parts 163 and 212 also start with animOffsetY 0, so item 485 gives 1.
                // For 163 that is (-5, 1).
                case 163:
                    animOffsetX = -5;
                    animOffsetY = 0;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1604;
                    break;
                case 179:
                    animOffsetX = 1;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 1978;
                    break;
                case 182:
                    animOffsetX = 1;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2006;
                    break;
                case 185:
                    animOffsetX = -6;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2129;
                    break;
                case 188:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2156;
                    break;
                case 205:
                    animOffsetX = -2;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2451;
                    break;
                case 210:
                    animOffsetX = -2;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2519;
                    break;
                case 211:
                    animOffsetX = -3;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2521;
                    break;
                case 212:
                    animOffsetX = -4;
                    animOffsetY = 0;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2523;
                    break;
                // Head part 213 starts at animOffsetX 0 here, not at the -2 that the usual shift
                // from the statusMe 3 pair would give.
                case 213:
                    animOffsetX = 0;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2525;
                    break;
                case 214:
                    animOffsetX = -1;
                    animOffsetY = -1;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 2526;
                    break;
                // Unlisted head parts get (-1, -3) and id 33. Item 485 gives (-1, -2) and item 524
                // gives (-6, -4).
                default:
                    animOffsetX = -1;
                    animOffsetY = -3;
                    if (equipItems[4].template.id != 443 && equipItems[4].template.id != 523) {
                        if (equipItems[4].template.id == 485) {
                            animOffsetY++;
                        } else if (equipItems[4].template.id == 524) {
                            animOffsetX -= 5;
                            animOffsetY--;
                        }
                    }
                    returnValue = 33;
                    break;
            }
        }
        // This is reached only from the three switches, because every table hit has already
        // returned. Callers must read animOffsetX and animOffsetY after this call: the method
        // leaves the offsets in those fields, not in the return value.
        return returnValue;
    }

    private int[] getWingFrameIds() {
        // Wings show only in these statuses; any other status returns null, so every wing painter
        // draws nothing.
        if (statusMe != 6 && statusMe != 1 && statusMe != 2 && statusMe != 10 && statusMe != 11) return null;

        // Each array holds five frames: indices 0-3 are cycled by the animated painters and index
        // 4 is the still pose. An item id other than 425, 426 or 427 leaves this null.
        int[] frameIds = null;
        // Own character: read the item equipped in slot 13
        if (isLocalPlayer) {
            if (bodyItems[13] != null) {
                if (bodyItems[13].template.id == 425) 
                {
                    frameIds = new int[]{ 1687, 1688, 1689, 1690, 1691 };
                } 
                else if (bodyItems[13].template.id == 426) 
                {
                    frameIds = new int[]{ 1682, 1683, 1684, 1685, 1686 };
                }
                else if (bodyItems[13].template.id == 427) 
                {
                    frameIds = new int[]{ 1677, 1678, 1679, 1680, 1681 };
                }
            }
        } 
        // Other characters: use the stored item id
        else 
        {
            if (selectedItemId == -1) return null;

            if (selectedItemId == 425) 
            {
                frameIds = new int[]{ 1687, 1688, 1689, 1690, 1691 };
            } 
            else if (selectedItemId == 426) 
            {
                frameIds = new int[]{ 1682, 1683, 1684, 1685, 1686 };
            }
            else if (selectedItemId == 427) 
            {
                frameIds = new int[]{ 1677, 1678, 1679, 1680, 1681 };
            }
        }

        return frameIds;
    }

    // Cycles through the first four frames every 13 ticks
    public final void paintWing(GameGraphics g, int x, int y) {
        int[] frameIds;
        if ((frameIds = getWingFrameIds()) == null) {
            return;
        }
        // For non-negative frameCount, tick runs 0..12: 10-12 shows frame 0, 7-9 frame 1, 4-6 frame
        // 2 and 0-3 frame 3. For example, frameCount 25 gives 12, which is frame 0.
        int tick;
        if ((tick = GameCanvas.frameCount % 13) > 9) {
            SpriteDrawer.draw(g, frameIds[0], x, y, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        if (tick > 6) {
            SpriteDrawer.draw(g, frameIds[1], x, y + 2, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        if (tick > 3) {
            SpriteDrawer.draw(g, frameIds[2], x - 2, y + 1, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        SpriteDrawer.draw(g, frameIds[3], x - 2, y, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
    }

    // Same animation, transformed and anchored by facing direction
    private void paintWingDirected(GameGraphics g, int x, int y) {
        int[] frameIds;
        if ((frameIds = getWingFrameIds()) == null) {
            return;
        }
        // direction 1 gives transform 6 with anchor 36, and -1 gives 5 with 40. Any other value gives 5
        // with 36. Unlike paintWing, no per-frame offsets are applied.
        int transform = direction == 1 ? 6 : 5;
        int anchor = direction == -1 ? 40 : 36;
        int tick;
        if ((tick = GameCanvas.frameCount % 13) > 9) {
            SpriteDrawer.draw(g, frameIds[0], x, y, transform, anchor);
            return;
        }
        if (tick > 6) {
            SpriteDrawer.draw(g, frameIds[1], x, y, transform, anchor);
            return;
        }
        if (tick > 3) {
            SpriteDrawer.draw(g, frameIds[2], x, y, transform, anchor);
            return;
        }
        SpriteDrawer.draw(g, frameIds[3], x, y, transform, anchor);
    }

    public final void paintWingStill(GameGraphics g, int x, int y) {
        int[] frameIds;
        if ((frameIds = getWingFrameIds()) == null) {
            return;
        }
        SpriteDrawer.draw(g, frameIds[4], x - 2, y, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.BOTTOM);
    }

    private void setAsEffect(int effectIndex) {
        attackFrameA = 0;
        attackEffectA = GameScr.charEffects[effectIndex];
    }
    

    public final void setActiveEffect(int effectIndex) {
        // Resetting the counter makes the new effect start from its first frame.
        attackFrameB = 0;
        activeEffect = GameScr.charEffects[effectIndex];
    }

    public static int indexOfChar(int id) {
        // Returns the first matching index, or -1 if there is none. Every element must be a Char
        // or the cast throws.
        for (int i = 0; i < GameScr.charList.size(); i++) {
            if (((Char) GameScr.charList.elementAt(i)).charID == id) return i;
        }
        return -1;
    }

    public final void moveTo(int x, int y) {
        // Move types are 1 for no change, 2 for horizontal, 3 for up, 4 for down and 10 for the
        // tile-based horizontal case.
        int moveType = 0;
        int dx = x - cx;
        int dy = y - cy;
        if (dx == 0 && dy == 0) {
            moveType = 1;
        } else if (dy == 0) {
            moveType = 2;
            if (moveQueue.size() > 0) {
                CharMove move = null;
                // If the last element is not a CharMove, the exception is caught, move stays null
                // and the type stays 2.
                try {
                    move = (CharMove) moveQueue.lastElement();
                } catch (Exception ignored) {
                }
                if (move != null && TileMap.tileTypeAt(move.x, move.y, 64) && move.y % TileMap.size > 8) moveType = 10;
            }
        } else if (dy != 0) {
            if (dy < 0) moveType = 3;
            if (dy > 0) moveType = 4;
        }
        // cx + dx and cy + dy equal x and y. cx and cy are not changed here; the move is only queued.
        moveQueue.addElement(new CharMove(cx + dx, cy + dy, moveType));
        statusMe = 6;
    }

	/**
	 * Picks the nearest thing to focus on from four kinds: dropped items, monsters, npcs and other
	 * chars. The distance for each kind is kept in nearestDist, slot 0 for monsters, 1 for npcs, 2
	 * for chars and 3 for items. At the end keepOnlyFocus is passed the index of the winning kind,
	 * or -1 when nothing was found. Any early return that keeps a current focus also calls
	 * keepOnlyFocus with that kind's index.
	 */
	public final void findNearestTarget() {
		// These drops run on every frame, before the frame throttle below, so a target that starts
		// flying or hiding is released at once.
		if (targetChar != null && targetChar.isFlying) {
			targetChar = null;
		}

		if (hasTarget && targetChar != null && (targetChar.statusMe == 15 || targetChar.isHidden)) {
			targetChar = null;
		}

		// The search itself runs only on odd frames, which halves its cost.
		if ((GameCanvas.frameCount % 2) == 0) {
			return;
		}

		// A target char that can still be attacked is kept, and no search is made.
		if (canAttack(targetChar)) {
			keepOnlyFocus(2);
			return;
		}

		int reachUp = 0;
		if (charInfo.mode == 0 || charInfo.mode == 1
				|| charInfo.mode == 3 || charInfo.mode == 5) {
			// In modes 0, 1, 3 and 5 the monster box reaches 40 further upward, unless comboTimer
			// is 1.
			reachUp = GameScr.comboTimer != 1 ? 40 : 0;
		}
		// nearest distance found so far per kind: mob, npc, char, item
		int[] nearestDist = {-1, -1, -1, -1};
		int left = GameScr.cameraX - 10;
		int right = GameScr.cameraX + GameCanvas.screenWidth + 10;
		// The vertical bounds follow clampedCamY. The bottom edge subtracts cursorY and adds a
		// margin of 10.
		int top = GameScr.clampedCamY;
		int bottom = GameScr.clampedCamY + GameCanvas.screenHeight - GameScr.cursorY + 10;

		// If any current focus is still inside the screen bounds, the search is skipped. Otherwise
		// hasTarget is cleared and a new search runs.
		if (hasTarget) {
			// keep the current target while it is still on screen
			if (focusMob != null && focusMob.state != 1 && focusMob.state != 8 && focusMob.state != 0
					&& left <= focusMob.posX && focusMob.posX <= right && top <= focusMob.posY && focusMob.posY <= bottom
					|| npcFocus != null && left <= npcFocus.cx && npcFocus.cx <= right
					&& top <= npcFocus.cy && npcFocus.cy <= bottom
					|| targetChar != null && left <= targetChar.cx && targetChar.cx <= right
					&& top <= targetChar.cy && targetChar.cy <= bottom
					|| itemFocus != null && left <= itemFocus.posX && itemFocus.posX <= right
					&& top <= itemFocus.posY && itemFocus.posY <= bottom) {
				return;
			}
			hasTarget = false;
		}

		int distance;
		ItemInstance item;

		if (itemFocus == null) {
			for (int m = 0; m < GameScr.itemDrops.size(); m++) {
				item = (ItemInstance) GameScr.itemDrops.elementAt(m);

				// distance is the larger of the two axis distances, which makes the search region
				// square. For example, dx 30 and dy 12 give distance 30.
				int dx = Math.abs(getMyChar().cx - item.posX);
				int dy = Math.abs(getMyChar().cy - item.posY);
				if (dx > dy) {
					distance = dx;
				} else {
					distance = dy;
				}
				// Without a current item, only items within 48 on both axes are considered.
				if ((dx <= 16 * 3 && dy <= 16 * 3)
						&& (itemFocus == null
						|| distance < nearestDist[3])) {
					GameScr.gI();
					// While comboTimer is set and the bag is full, only type 19 items can be
					// picked, and every other item is skipped.
					if (GameScr.comboTimer != 0) {
						GameScr.gI();
						if (GameScr.isItemBagFull()) {
							if (item.template.type == 19) {
								if (GameScr.isBuyMode) {
									itemFocus = null;
								} else {
									itemFocus = item;
								}
								nearestDist[3] = distance;
							}
							continue;
						}
					}
					// With no attack filter set, any item qualifies. If only isAttackingAll is
					// set, no item matches the else branch, because that branch never tests
					// isAttackingAll.
					if (!isAttackingMonsters && !isAttackingHumans && !isAttackingPets && !isAttackingAll) {
						if (GameScr.isBuyMode) {
							itemFocus = null;
						} else {
							itemFocus = item;
						}
						nearestDist[3] = distance;
					} else if (isAttackingMonsters && item.template.type == 19
							|| isAttackingHumans && (item.template.type == 19
							|| item.template.type == 16 || item.template.type == 17)
							|| isAttackingPets && (item.template.type == 19
							|| item.template.type == 16 || item.template.type == 17 || item.template.type == 26)) {
						if (GameScr.isBuyMode) {
							itemFocus = null;
						} else {
							itemFocus = item;
						}
						nearestDist[3] = distance;
					}
				}
			}
		} else {
			// A current item still on screen is kept. A lost one is dropped and the rescan uses
			// the whole screen rather than the 48 box.
			if (left <= itemFocus.posX && itemFocus.posX <= right && top <= itemFocus.posY && itemFocus.posY <= bottom) {
				keepOnlyFocus(3);
				return;
			}
			itemFocus = null;
			for (int m = 0; m < GameScr.itemDrops.size(); m++) {
				item = (ItemInstance) GameScr.itemDrops.elementAt(m);
				int dx = Math.abs(getMyChar().cx - item.posX);
				int dy = Math.abs(getMyChar().cy - item.posY);
				if (dx > dy) {
					distance = dx;
				} else {
					distance = dy;
				}
				if ((left <= item.posX && item.posX <= right && top <= item.posY
						&& item.posY <= bottom)
						&& (itemFocus == null
						|| distance < nearestDist[3])) {
					GameScr.gI();
					if (GameScr.comboTimer != 0) {
						GameScr.gI();
						if (GameScr.isItemBagFull()) {
							if (item.template.type == 19) {
								if (GameScr.isBuyMode) {
									itemFocus = null;
								} else {
									itemFocus = item;
								}
								nearestDist[3] = distance;
							}
							continue;
						}
					}
					if (!isAttackingMonsters && !isAttackingHumans && !isAttackingPets && !isAttackingAll) {
						if (GameScr.isBuyMode) {
							itemFocus = null;
						} else {
							itemFocus = item;
						}
						nearestDist[3] = distance;
					} else if (isAttackingMonsters && item.template.type == 19
							|| isAttackingHumans && (item.template.type == 19
							|| item.template.type == 16 || item.template.type == 17)
							|| isAttackingPets && (item.template.type == 19
							|| item.template.type == 16 || item.template.type == 17 || item.template.type == 26)) {
						if (GameScr.isBuyMode) {
							itemFocus = null;
						} else {
							itemFocus = item;
						}
						nearestDist[3] = distance;
					}
				}
			}
		}

		int nearestKind;
		// Maps of type 3 and map 111 take the second branch, which uses a tighter monster box and
		// different rules for picking chars.
		if (TileMap.mapType != 3 && TileMap.mapID != 111) {
			// The monster box spans getActiveSkillDx plus 10 sideways and getActiveSkillDy vertically. It is
			// stretched upward by reachUp and clipped to 30 below. For example, with cy 200 and
			// getActiveSkillDy 50, maxy is cut from 250 to 230.
			int minx = getMyChar().cx - getMyChar().getActiveSkillDx() - 10;
			int maxx = getMyChar().cx + getMyChar().getActiveSkillDx() + 10;
			int miny = getMyChar().cy - getMyChar().getActiveSkillDy() - reachUp;
			int maxy = getMyChar().cy + getMyChar().getActiveSkillDy();
			if (maxy > getMyChar().cy + 30) {
				maxy = getMyChar().cy + 30;
			}

			if (focusMob == null) {
				for (int m = 0; m < GameScr.vMob.size(); m++) {
					Monster mob = (Monster) GameScr.vMob.elementAt(m);

					int dx = Math.abs(getMyChar().cx - mob.posX);
					int dy = Math.abs(getMyChar().cy - mob.posY);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					// Some templates are skipped for a given cTypePk. Tier 3 monsters are skipped
					// in buy mode, and template 202 is never picked in this branch.
					if (mob.templateId == 97 && getMyChar().cTypePk == 4
							|| mob.templateId == 98 && getMyChar().cTypePk == 4
							|| mob.templateId == 167 && getMyChar().cTypePk == 4
							|| mob.templateId == 99 && getMyChar().cTypePk == 5
							|| mob.templateId == 96 && getMyChar().cTypePk == 5
							|| mob.templateId == 166 && getMyChar().cTypePk == 5
							|| mob.templateId == 200 && getMyChar().cTypePk == 4
							|| mob.templateId == 199 && getMyChar().cTypePk == 5
							|| mob.templateId == 198 && getMyChar().cTypePk == 6
							|| mob.templateId == 202 && mob.state == 8 && !mob.isOnScreen()
							|| GameScr.isBuyMode && mob.tier == 3
							|| mob.templateId == 202) {
						continue;
					}
					if ((minx <= mob.posX && mob.posX <= maxx
							&& miny <= mob.posY && mob.posY <= maxy
							&& mob.state != 0 && (mob.state != 1))
							&& (focusMob == null || distance < nearestDist[0])) {
						focusMob = mob;
						nearestDist[0] = distance;
					}
				}
			} else {
				// The current monster is kept while it is in the box and its state is neither 0
				// nor 1.
				if (focusMob.state != 1 && focusMob.state != 0
						&& minx <= focusMob.posX && focusMob.posX <= maxx
						&& miny <= focusMob.posY && focusMob.posY <= maxy) {
					keepOnlyFocus(0);
					return;
				}
				focusMob = null;
				for (int m = 0; m < GameScr.vMob.size(); m++) {
					Monster mob = (Monster) GameScr.vMob.elementAt(m);

					int dx = Math.abs(getMyChar().cx - mob.posX);
					int dy = Math.abs(getMyChar().cy - mob.posY);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					// This rescan list differs from the first scan. Templates 200, 199 and 198 are
					// absent, and 96, 99 and 166 are also skipped for cTypePk 6.
					if (mob.templateId == 97 && getMyChar().cTypePk == 4
							|| mob.templateId == 96 && getMyChar().cTypePk == 5
							|| mob.templateId == 98 && getMyChar().cTypePk == 4
							|| mob.templateId == 167 && getMyChar().cTypePk == 4
							|| mob.templateId == 99 && getMyChar().cTypePk == 5
							|| mob.templateId == 166 && getMyChar().cTypePk == 5
							|| mob.templateId == 96 && getMyChar().cTypePk == 6
							|| mob.templateId == 99 && getMyChar().cTypePk == 6
							|| mob.templateId == 166 && getMyChar().cTypePk == 6
							|| mob.templateId == 202 && mob.state == 8 && !mob.isOnScreen()
							|| GameScr.isBuyMode && mob.tier == 3
							|| mob.templateId == 202) {
						continue;
					}

					if ((minx <= mob.posX && mob.posX <= maxx
							&& miny <= mob.posY && mob.posY <= maxy
							&& mob.state != 0 && (mob.state != 1))
							&& (focusMob == null || distance < nearestDist[0])) {
						focusMob = mob;
						nearestDist[0] = distance;
					}
				}
			}

			// The npc box is 80 by 30 around the player. For template 13 it narrows to 20 by 10.
			int npcMinX = getMyChar().cx - 80;
			int npcMaxX = getMyChar().cx + 80;
			int npcMinY = getMyChar().cy - 30;
			int npcMaxY = getMyChar().cy + 30;

			if (npcFocus != null && npcFocus.template.id == 13) {
				npcMinX = getMyChar().cx - 20;
				npcMaxX = getMyChar().cx + 20;
				npcMinY = getMyChar().cy - 10;
				npcMaxY = getMyChar().cy + 10;
			}
			if (npcFocus == null) {
				for (int m = 0; m < GameScr.vNpc.size(); m++) {
					Npc npc = (Npc) GameScr.vNpc.elementAt(m);
					// On maps of type 1 no npc is ever chosen.
					if (npc.statusMe == 15 || TileMap.mapType == 1) {
						continue;
					}
					int dx = Math.abs(getMyChar().cx - npc.cx);
					int dy = Math.abs(getMyChar().cy - npc.cy);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					npcMinX = getMyChar().cx - 80;
					npcMaxX = getMyChar().cx + 80;
					npcMinY = getMyChar().cy - 30;
					npcMaxY = getMyChar().cy + 30;
					if (npc.template.id == 13) {
						npcMinX = getMyChar().cx - 20;
						npcMaxX = getMyChar().cx + 20;
						npcMinY = getMyChar().cy - 10;
						npcMaxY = getMyChar().cy + 10;
					}
					if (npcMinX <= npc.cx && npc.cx <= npcMaxX
							&& npcMinY <= npc.cy
							&& npc.cy <= npcMaxY
							&& (npcFocus == null || distance < nearestDist[1])) {
						// In buy mode with comboTimer 1, the scan stops at the first qualifying
						// npc and does not select it.
						if (GameScr.isBuyMode
								&& GameScr.comboTimer == 1) {
							break;
						}
						npcFocus = npc;
						nearestDist[1] = distance;
					}
				}
			} else {
				if (npcMinX <= npcFocus.cx && npcFocus.cx <= npcMaxX
						&& npcMinY <= npcFocus.cy && npcFocus.cy <= npcMaxY) {
					keepOnlyFocus(1);
					return;
				}
				clearNpcFocus();
				for (int m = 0; m < GameScr.vNpc.size(); m++) {
					Npc npc = (Npc) GameScr.vNpc.elementAt(m);
					if (npc.statusMe == 15 || TileMap.mapType == 1) {
						continue;
					}
					int dx = Math.abs(getMyChar().cx - npc.cx);
					int dy = Math.abs(getMyChar().cy - npc.cy);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					npcMinX = getMyChar().cx - 80;
					npcMaxX = getMyChar().cx + 80;
					npcMinY = getMyChar().cy - 30;
					npcMaxY = getMyChar().cy + 30;
					if (npc.template.id == 13) {
						npcMinX = getMyChar().cx - 20;
						npcMaxX = getMyChar().cx + 20;
						npcMinY = getMyChar().cy - 10;
						npcMaxY = getMyChar().cy + 10;
					}
					if (npcMinX <= npc.cx && npc.cx <= npcMaxX
							&& npcMinY <= npc.cy
							&& npc.cy <= npcMaxY
							&& (npcFocus == null || distance < nearestDist[1])) {
						if (GameScr.isBuyMode
								&& GameScr.comboTimer == 1) {
							break;
						}
						npcFocus = npc;
						nearestDist[1] = distance;
					}
				}
			}

			// chars are searched within the bounds left by the npc search
			if (targetChar == null) {
				for (int m = 0; m < GameScr.charList.size(); m++) {
					Char _char = (Char) GameScr.charList.elementAt(m);
					// Only chars with charID below -1 qualify here. The rescan below admits -1 as
					// well. A nonzero deathX or deathY on this object skips every char.
					if (_char.isFlying || _char.statusMe == 15 || _char.isHidden || _char.charID >= -1
							|| deathX != 0 || deathY != 0
							|| _char.statusMe == 14 || _char.statusMe == 5) {
						continue;
					}

					int dx = Math.abs(getMyChar().cx - _char.cx);
					int dy = Math.abs(getMyChar().cy - _char.cy);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					if ((npcMinX <= _char.cx && _char.cx <= npcMaxX
							&& npcMinY <= _char.cy && _char.cy <= npcMaxY)
							&& (targetChar == null || distance < nearestDist[2])) {
						targetChar = _char;
						nearestDist[2] = distance;
					}
				}
			} else {
				// The current char is kept while it is in the box and neither status 15 nor
				// hidden.
				if (npcMinX <= targetChar.cx && targetChar.cx <= npcMaxX
						&& npcMinY <= targetChar.cy && targetChar.cy <= npcMaxY
						&& targetChar.statusMe != 15 && !targetChar.isHidden) {
					keepOnlyFocus(2);
					return;
				}
				targetChar = null;
				for (int m = 0; m < GameScr.charList.size(); m++) {
					Char _char = (Char) GameScr.charList.elementAt(m);
					if (_char.isFlying || _char.statusMe == 15 || _char.isHidden || _char.charID >= 0
							|| deathX != 0 || deathY != 0
							|| _char.statusMe == 14 || _char.statusMe == 5) {
						continue;
					}

					int dx = Math.abs(getMyChar().cx - _char.cx);
					int dy = Math.abs(getMyChar().cy - _char.cy);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					if ((npcMinX <= _char.cx && _char.cx <= npcMaxX
							&& npcMinY <= _char.cy && _char.cy <= npcMaxY)
							&& (targetChar == null || distance < nearestDist[2])) {
						targetChar = _char;
						nearestDist[2] = distance;
					}
				}
			}
			// Chooses the kind with the smallest distance, skipping the -1 slots. Ties keep the
			// lower index. For example, nearestDist of {-1, 30, 12, -1} gives nearestKind 2.
			nearestKind = -1;
			for (int i = 0; i < 4; i++) {
				if (nearestKind == -1) {
					if (nearestDist[i] != -1) {
						nearestKind = i;
					}
				} else {
					if (nearestDist[i] < nearestDist[nearestKind] && nearestDist[i] != -1) {
						nearestKind = i;
					}
				}
			}
			// In buy mode, the combo is reset when comboTimer is 1 and the screen is not dirty.
			if (GameScr.isBuyMode && GameScr.comboTimer == 1 && !GameScr.gI().isDirty) {
				GameScr.resetCombo();
			}
		} else {
			// Unlike the first branch, this monster box has no extra 10 margin sideways.
			int minx = getMyChar().cx - getMyChar().getActiveSkillDx();
			int maxx = getMyChar().cx + getMyChar().getActiveSkillDx();
			int miny = getMyChar().cy - getMyChar().getActiveSkillDy() - reachUp;
			int maxy = getMyChar().cy + getMyChar().getActiveSkillDy();
			if (maxy > getMyChar().cy + 30) {
				maxy = getMyChar().cy + 30;
			}

			if (focusMob == null) {
				for (int m = 0; m < GameScr.vMob.size(); m++) {
					Monster mob = (Monster) GameScr.vMob.elementAt(m);

					int dx = Math.abs(getMyChar().cx - mob.posX);
					int dy = Math.abs(getMyChar().cy - mob.posY);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					if (mob.templateId == 97 && getMyChar().cTypePk == 4
							|| mob.templateId == 96 && getMyChar().cTypePk == 5
							|| mob.templateId == 98 && getMyChar().cTypePk == 4
							|| mob.templateId == 167 && getMyChar().cTypePk == 4
							|| mob.templateId == 99 && getMyChar().cTypePk == 5
							|| mob.templateId == 166 && getMyChar().cTypePk == 5
							|| mob.templateId == 200 && getMyChar().cTypePk == 4
							|| mob.templateId == 199 && getMyChar().cTypePk == 5
							|| mob.templateId == 198 && getMyChar().cTypePk == 6
							|| mob.templateId == 202 && mob.state == 8 && !mob.isOnScreen()
							|| GameScr.isBuyMode && mob.tier == 3) {
						continue;
					}
					if ((minx <= mob.posX && mob.posX <= maxx
							&& miny <= mob.posY && mob.posY <= maxy
							&& mob.state != 0 && (mob.state != 1))
							&& (focusMob == null || distance < nearestDist[0])) {
						focusMob = mob;
						nearestDist[0] = distance;
					}
				}
			} else {
				if (focusMob.state != 1 && focusMob.state != 0
						&& minx <= focusMob.posX && focusMob.posX <= maxx
						&& miny <= focusMob.posY && focusMob.posY <= maxy) {
					keepOnlyFocus(0);
					return;
				}
				focusMob = null;
				for (int m = 0; m < GameScr.vMob.size(); m++) {
					Monster mob = (Monster) GameScr.vMob.elementAt(m);

					int dx = Math.abs(getMyChar().cx - mob.posX);
					int dy = Math.abs(getMyChar().cy - mob.posY);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					if (mob.templateId == 97 && getMyChar().cTypePk == 4
							|| mob.templateId == 96 && getMyChar().cTypePk == 5
							|| mob.templateId == 98 && getMyChar().cTypePk == 4
							|| mob.templateId == 167 && getMyChar().cTypePk == 4
							|| mob.templateId == 99 && getMyChar().cTypePk == 5
							|| mob.templateId == 166 && getMyChar().cTypePk == 5
							|| mob.templateId == 200 && getMyChar().cTypePk == 4
							|| mob.templateId == 199 && getMyChar().cTypePk == 5
							|| mob.templateId == 198 && getMyChar().cTypePk == 6
							|| mob.templateId == 202 && mob.state == 8 && !mob.isOnScreen()
							|| GameScr.isBuyMode && mob.tier == 3) {
						continue;
					}

					if ((minx <= mob.posX && mob.posX <= maxx
							&& miny <= mob.posY && mob.posY <= maxy
							&& mob.state != 0 && (mob.state != 1))
							&& (focusMob == null || distance < nearestDist[0])) {
						focusMob = mob;
						nearestDist[0] = distance;
					}
				}
			}

			int keptNpcMinX = getMyChar().cx - 80;
			int keptNpcMaxX = getMyChar().cx + 80;
			int keptNpcMinY = getMyChar().cy - 30;
			int keptNpcMaxY = getMyChar().cy + 30;

			if (npcFocus != null && npcFocus.template.id == 13) {
				keptNpcMinX = getMyChar().cx - 20;
				keptNpcMaxX = getMyChar().cx + 20;
				keptNpcMinY = getMyChar().cy - 10;
				keptNpcMaxY = getMyChar().cy + 10;
			}
			// In this branch npcs are searched on every map type.
			if (npcFocus == null) {
				for (int m = 0; m < GameScr.vNpc.size(); m++) {
					Npc npc = (Npc) GameScr.vNpc.elementAt(m);
					if (npc.statusMe == 15) {
						continue;
					}
					int dx = Math.abs(getMyChar().cx - npc.cx);
					int dy = Math.abs(getMyChar().cy - npc.cy);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					int npcMinX = getMyChar().cx - 80;
					int npcMaxX = getMyChar().cx + 80;
					int npcMinY = getMyChar().cy - 30;
					int npcMaxY = getMyChar().cy + 30;
					if (npc.template.id == 13) {
						npcMinX = getMyChar().cx - 20;
						npcMaxX = getMyChar().cx + 20;
						npcMinY = getMyChar().cy - 10;
						npcMaxY = getMyChar().cy + 10;
					}
					if (npcMinX <= npc.cx && npc.cx <= npcMaxX
							&& npcMinY <= npc.cy
							&& npc.cy <= npcMaxY
							&& (npcFocus == null || distance < nearestDist[1])) {
						if (GameScr.isBuyMode
								&& GameScr.comboTimer == 1) {
							break;
						}
						npcFocus = npc;
						nearestDist[1] = distance;
					}
				}
			} else {
				// The kept npc is tested against keptNpcMinX to keptNpcMaxY, which is narrowed only
				// when the current npc is template 13.
				if (keptNpcMinX <= npcFocus.cx && npcFocus.cx <= keptNpcMaxX
						&& keptNpcMinY <= npcFocus.cy && npcFocus.cy <= keptNpcMaxY) {
					keepOnlyFocus(1);
					return;
				}
				clearNpcFocus();
				for (int m = 0; m < GameScr.vNpc.size(); m++) {
					Npc npc = (Npc) GameScr.vNpc.elementAt(m);
					if (npc.statusMe == 15) {
						continue;
					}
					int dx = Math.abs(getMyChar().cx - npc.cx);
					int dy = Math.abs(getMyChar().cy - npc.cy);
					if (dx > dy) {
						distance = dx;
					} else {
						distance = dy;
					}
					int npcMinX = getMyChar().cx - 80;
					int npcMaxX = getMyChar().cx + 80;
					int npcMinY = getMyChar().cy - 30;
					int npcMaxY = getMyChar().cy + 30;
					if (npc.template.id == 13) {
						npcMinX = getMyChar().cx - 20;
						npcMaxX = getMyChar().cx + 20;
						npcMinY = getMyChar().cy - 10;
						npcMaxY = getMyChar().cy + 10;
					}
					if (npcMinX <= npc.cx && npc.cx <= npcMaxX
							&& npcMinY <= npc.cy
							&& npc.cy <= npcMaxY
							&& (npcFocus == null || distance < nearestDist[1])) {
						if (GameScr.isBuyMode
								&& GameScr.comboTimer == 1) {
							break;
						}
						npcFocus = npc;
						nearestDist[1] = distance;
					}
				}
			}

			// Chars here are searched within 40 by 30 of the player.
			int charMinX = getMyChar().cx - 40;
			int charMaxX = getMyChar().cx + 40;
			int charMinY = getMyChar().cy - 30;
			int charMaxY = getMyChar().cy + 30;

			if (targetChar == null) {
				for (int m = 0; m < GameScr.charList.size(); m++) {
					Char _char = (Char) GameScr.charList.elementAt(m);
					// Outside map 111, a char qualifies only with a different cTypePk, and not
					// with status 14 or 5. On map 111, mode 6 applies its own team rule, and other
					// modes need a different cTypePk.
					if (!_char.isFlying && (TileMap.mapID != 111
							? _char.statusMe != 15 && !_char.isHidden && _char.cTypePk != myChar.cTypePk
							&& deathX == 0 && deathY == 0 && _char.statusMe != 14 && _char.statusMe != 5
							: _char.statusMe != 15 && !_char.isHidden && deathX == 0 && deathY == 0
							&& (myChar.charInfo.mode == 6
							? myChar.cTypePk == _char.cTypePk ? _char.statusMe == 14 && _char.statusMe == 5
							: _char.statusMe != 14 && _char.statusMe != 5
							: myChar.cTypePk != _char.cTypePk && _char.statusMe != 14 && _char.statusMe != 5))) {
						int dx = Math.abs(getMyChar().cx - _char.cx);
						int dy = Math.abs(getMyChar().cy - _char.cy);
						if (dx > dy) {
							distance = dx;
						} else {
							distance = dy;
						}
						if ((charMinX <= _char.cx && _char.cx <= charMaxX
								&& charMinY <= _char.cy && _char.cy <= charMaxY)
								&& (targetChar == null || distance < nearestDist[2])) {
							targetChar = _char;
							nearestDist[2] = distance;
						}
					}
				}
			} else {
				// Unlike the first branch, a kept char is also released when its status is 14 or
				// 5.
				if (charMinX <= targetChar.cx && targetChar.cx <= charMaxX
						&& charMinY <= targetChar.cy && targetChar.cy <= charMaxY
						&& targetChar.statusMe != 15 && !targetChar.isHidden
						&& targetChar.statusMe != 14 && targetChar.statusMe != 5) {
					keepOnlyFocus(2);
					return;
				}
				targetChar = null;
				for (int m = 0; m < GameScr.charList.size(); m++) {
					Char _char = (Char) GameScr.charList.elementAt(m);
					if (!_char.isFlying && (TileMap.mapID != 111
							? _char.statusMe != 15 && !_char.isHidden && _char.cTypePk != myChar.cTypePk
							&& deathX == 0 && deathY == 0 && _char.statusMe != 14 && _char.statusMe != 5
							: _char.statusMe != 15 && !_char.isHidden && deathX == 0 && deathY == 0
							&& (myChar.charInfo.mode == 6
							? myChar.cTypePk == _char.cTypePk ? _char.statusMe == 14 && _char.statusMe == 5
							: _char.statusMe != 14 && _char.statusMe != 5
							: myChar.cTypePk != _char.cTypePk && _char.statusMe != 14 && _char.statusMe != 5))) {
						int dx = Math.abs(getMyChar().cx - _char.cx);
						int dy = Math.abs(getMyChar().cy - _char.cy);
						if (dx > dy) {
							distance = dx;
						} else {
							distance = dy;
						}
						if ((charMinX <= _char.cx && _char.cx <= charMaxX
								&& charMinY <= _char.cy && _char.cy <= charMaxY)
								&& (targetChar == null || distance < nearestDist[2])) {
							targetChar = _char;
							nearestDist[2] = distance;
						}
					}
				}
			}
			nearestKind = -1;
			for (int i = 0; i < 4; i++) {
				if (nearestKind == -1) {
					if (nearestDist[i] != -1) {
						nearestKind = i;
					}
				} else {
					if (nearestDist[i] < nearestDist[nearestKind] && nearestDist[i] != -1) {
						nearestKind = i;
					}
				}
			}
		}

		// nearestKind is -1 when every slot in nearestDist stayed -1.
		keepOnlyFocus(nearestKind);
	}

	public static boolean isOnScreen(Char target) {
		int minX = GameScr.cameraX;
		int maxX = GameScr.cameraX + GameCanvas.screenWidth;
		int minY = GameScr.clampedCamY + 10;
		int maxY = GameScr.clampedCamY + GameScr.screenHeight;
		if (target.statusMe != 15 && !target.isHidden && minX <= target.cx && target.cx <= maxX && minY <= target.cy && target.cy <= maxY) {
			return true;
		}
		return false;
	}

	// Cycles the focus to the next visible target after the currently focused one.
	public final void findTarget() {
		if (targetChar != null && targetChar.isFlying) {
			targetChar = null;
		}
		if (getMyChar().currentAttack != null || getMyChar().attackTarget != null) {
			return;
		}
		// Each list below sets nextIndex to the list size right after adding the current focus,
		// which is the index of the element after it. With 3 candidates and the focus at index 1,
		// nextIndex becomes 2. If the focus is last, nextIndex equals the size and wraps to 0. If
		// several focus fields match, the last one added wins.
		int nextIndex = 0;
		focusCandidates.removeAllElements();
		int minX = GameScr.cameraX + 10;
		int maxX = GameScr.cameraX + GameCanvas.screenWidth - 10;
		int minY = GameScr.clampedCamY + 10;
		int maxY = GameScr.clampedCamY + GameScr.screenHeight;
		// On these maps other characters come first and are filtered by cTypePk and statusMe.
		// Otherwise items, mobs and NPCs come before characters, and characters are not filtered
		// by faction.
		if (TileMap.topOffset == 3 || TileMap.mapID == 111) {
			// Maps 98 and 104 skip the faction rules and list every visible character.
			if (TileMap.mapID != 98 && TileMap.mapID != 104) {
				for (int i = 0; i < GameScr.charList.size(); ++i) {
					Char other = (Char) GameScr.charList.elementAt(i);
					if (!other.isFlying && other.statusMe != 15 && !other.isHidden && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
						if (TileMap.mapID != 111) {
							if (other.cTypePk != getMyChar().cTypePk && other.statusMe != 14 && other.statusMe != 5) {
								focusCandidates.addElement(other);
								if (targetChar != null && other.equals(targetChar)) {
									nextIndex = focusCandidates.size();
								}
							}
						} else if (myChar.cTypePk == 0) {
							focusCandidates.addElement(other);
							if (targetChar != null && other.equals(targetChar)) {
								nextIndex = focusCandidates.size();
							}
						} else if (myChar.charInfo.kind == 6) {
							if (myChar.cTypePk == other.cTypePk) {
								if (other.statusMe == 14 || other.statusMe == 5) {
									focusCandidates.addElement(other);
									if (targetChar != null && other.equals(targetChar)) {
										nextIndex = focusCandidates.size();
									}
								}
							} else if ((myChar.cTypePk != 4 || other.cTypePk == 5 || other.cTypePk == 6) && (myChar.cTypePk != 5 || other.cTypePk == 4 || other.cTypePk == 6) && (myChar.cTypePk != 6 || other.cTypePk == 4 || other.cTypePk == 5) && other.statusMe != 14 && other.statusMe != 5) {
								focusCandidates.addElement(other);
								if (targetChar != null && other.equals(targetChar)) {
									nextIndex = focusCandidates.size();
								}
							}
						} else if ((myChar.cTypePk != 4 || other.cTypePk == 5 || other.cTypePk == 6) && (myChar.cTypePk != 5 || other.cTypePk == 4 || other.cTypePk == 6) && (myChar.cTypePk != 6 || other.cTypePk == 4 || other.cTypePk == 5) && other.statusMe != 14 && other.statusMe != 5) {
							focusCandidates.addElement(other);
							if (targetChar != null && other.equals(targetChar)) {
								nextIndex = focusCandidates.size();
							}
						}
					}
				}
			} else {
				for (int i = 0; i < GameScr.charList.size(); ++i) {
					Char other = (Char) GameScr.charList.elementAt(i);
					if (!other.isFlying && other.statusMe != 15 && !other.isHidden && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
						focusCandidates.addElement(other);
						if (targetChar != null && other.equals(targetChar)) {
							nextIndex = focusCandidates.size();
						}
					}
				}
			}
			for (int i = 0; i < GameScr.itemDrops.size(); ++i) {
				ItemInstance instance = (ItemInstance) GameScr.itemDrops.elementAt(i);
				if (minX <= instance.posX && instance.posX <= maxX && minY <= instance.posY && instance.posY <= maxY) {
					focusCandidates.addElement(instance);
					if (itemFocus != null && instance.equals(itemFocus)) {
						nextIndex = focusCandidates.size();
					}
				}
			}
			for (int i = 0; i < GameScr.vMob.size(); ++i) {
				Monster mob = (Monster) GameScr.vMob.elementAt(i);
				// Leaves out the template ids paired with the local cTypePk, mobs in state 0 or 1,
				// and template 202 in state 8 unless mob.isOnScreen() is true.
				if ((mob.templateId != 97 || getMyChar().cTypePk != 4) && (mob.templateId != 98 || getMyChar().cTypePk != 4) && (mob.templateId != 167 || getMyChar().cTypePk != 4) && (mob.templateId != 96 || getMyChar().cTypePk != 5) && (mob.templateId != 99 || getMyChar().cTypePk != 5) && (mob.templateId != 166 || getMyChar().cTypePk != 5) && (mob.templateId != 200 || getMyChar().cTypePk != 4) && (mob.templateId != 199 || getMyChar().cTypePk != 5) && (mob.templateId != 198 || getMyChar().cTypePk != 6) && (mob.templateId != 202 || mob.state != 8 || mob.isOnScreen()) && mob.state != 1 && mob.state != 0 && minX <= mob.posX && mob.posX <= maxX && minY <= mob.posY && mob.posY <= maxY) {
					focusCandidates.addElement(mob);
					if (focusMob != null && mob.equals(focusMob)) {
						nextIndex = focusCandidates.size();
					}
				}
			}
			for (int i = 0; i < GameScr.vNpc.size(); ++i) {
				Npc other = (Npc) GameScr.vNpc.elementAt(i);
				if (other.statusMe != 15 && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
					focusCandidates.addElement(other);
					if (npcFocus != null && other.equals(npcFocus)) {
						nextIndex = focusCandidates.size();
					}
				}
			}
			if (focusCandidates.size() > 0) {
				// A focus that was the last candidate makes nextIndex one past the end, so the
				// cycle restarts at the first candidate.
				if (nextIndex >= focusCandidates.size()) {
					nextIndex = 0;
				}
				// Only one element is read, so the order of these instanceof checks does not
				// change which target is chosen. Each branch clears the other focus kinds so that
				// only one stays set.
				if (focusCandidates.elementAt(nextIndex) instanceof Char) {
					focusMob = null;
					clearNpcFocus();
					targetChar = (Char) focusCandidates.elementAt(nextIndex);
					itemFocus = null;
					hasTarget = true;
					return;
				}
				if (focusCandidates.elementAt(nextIndex) instanceof Npc) {
					focusMob = null;
					clearNpcFocus();
					npcFocus = (Npc) focusCandidates.elementAt(nextIndex);
					targetChar = null;
					itemFocus = null;
					hasTarget = true;
					return;
				}
				if (focusCandidates.elementAt(nextIndex) instanceof Monster) {
					focusMob = (Monster) focusCandidates.elementAt(nextIndex);
					clearNpcFocus();
					targetChar = null;
					itemFocus = null;
					hasTarget = true;
					return;
				}
				if (focusCandidates.elementAt(nextIndex) instanceof ItemInstance) {
					focusMob = null;
					clearNpcFocus();
					targetChar = null;
					itemFocus = (ItemInstance) focusCandidates.elementAt(nextIndex);
					hasTarget = true;
				}
			} else {
				// With no candidates on screen, every focus is cleared and hasTarget becomes
				// false.
				focusMob = null;
				clearNpcFocus();
				targetChar = null;
				itemFocus = null;
				hasTarget = false;
			}
		} else {
			for (int i = 0; i < GameScr.itemDrops.size(); ++i) {
				ItemInstance instance = (ItemInstance) GameScr.itemDrops.elementAt(i);
				if (minX <= instance.posX && instance.posX <= maxX && minY <= instance.posY && instance.posY <= maxY) {
					focusCandidates.addElement(instance);
					if (itemFocus != null && instance.equals(itemFocus)) {
						nextIndex = focusCandidates.size();
					}
				}
			}
			for (int i = 0; i < GameScr.vMob.size(); ++i) {
				Monster mob = (Monster) GameScr.vMob.elementAt(i);
				if ((mob.templateId != 97 || getMyChar().cTypePk != 4) && (mob.templateId != 96 || getMyChar().cTypePk != 5) && (mob.templateId != 98 || getMyChar().cTypePk != 4) && (mob.templateId != 167 || getMyChar().cTypePk != 4) && (mob.templateId != 99 || getMyChar().cTypePk != 5) && (mob.templateId != 166 || getMyChar().cTypePk != 5) && (mob.templateId != 200 || getMyChar().cTypePk != 4) && (mob.templateId != 199 || getMyChar().cTypePk != 5) && (mob.templateId != 198 || getMyChar().cTypePk != 6) && (mob.templateId != 202 || mob.state != 8 || mob.isOnScreen()) && mob.state != 1 && mob.state != 0 && minX <= mob.posX && mob.posX <= maxX && minY <= mob.posY && mob.posY <= maxY) {
					focusCandidates.addElement(mob);
					if (focusMob != null && mob.equals(focusMob)) {
						nextIndex = focusCandidates.size();
					}
				}
			}
			for (int i = 0; i < GameScr.vNpc.size(); ++i) {
				Npc other = (Npc) GameScr.vNpc.elementAt(i);
				if (other.statusMe != 15 && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
					focusCandidates.addElement(other);
					if (npcFocus != null && other.equals(npcFocus)) {
						nextIndex = focusCandidates.size();
					}
				}
			}
			for (int i = 0; i < GameScr.charList.size(); ++i) {
				Char other = (Char) GameScr.charList.elementAt(i);
				if (!other.isFlying && other.statusMe != 15 && !other.isHidden && minX <= other.cx && other.cx <= maxX && minY <= other.cy && other.cy <= maxY) {
					focusCandidates.addElement(other);
					if (targetChar != null && other.equals(targetChar)) {
						nextIndex = focusCandidates.size();
					}
				}
			}
			if (focusCandidates.size() > 0) {
				if (nextIndex >= focusCandidates.size()) {
					nextIndex = 0;
				}
				if (focusCandidates.elementAt(nextIndex) instanceof Monster) {
					focusMob = (Monster) focusCandidates.elementAt(nextIndex);
					clearNpcFocus();
					targetChar = null;
					itemFocus = null;
					hasTarget = true;
					return;
				}
				if (focusCandidates.elementAt(nextIndex) instanceof Npc) {
					focusMob = null;
					clearNpcFocus();
					npcFocus = (Npc) focusCandidates.elementAt(nextIndex);
					targetChar = null;
					itemFocus = null;
					hasTarget = true;
					return;
				}
				if (focusCandidates.elementAt(nextIndex) instanceof Char) {
					focusMob = null;
					clearNpcFocus();
					targetChar = (Char) focusCandidates.elementAt(nextIndex);
					itemFocus = null;
					hasTarget = true;
					return;
				}
				if (focusCandidates.elementAt(nextIndex) instanceof ItemInstance) {
					focusMob = null;
					clearNpcFocus();
					targetChar = null;
					itemFocus = (ItemInstance) focusCandidates.elementAt(nextIndex);
					hasTarget = true;
				}
			} else {
				focusMob = null;
				clearNpcFocus();
				targetChar = null;
				itemFocus = null;
				hasTarget = false;
			}
		}
	}

	/**
	 * Clears every focus kind except one. Mode 0 keeps focusMob, 1 keeps npcFocus, 2 keeps
	 * targetChar and 3 keeps itemFocus. Any other mode leaves everything unchanged.
	 */
	private void keepOnlyFocus(int mode) {
		if (mode == 0) {
			clearNpcFocus();
			targetChar = null;
			itemFocus = null;
		} else if (mode == 1) {
			focusMob = null;
			targetChar = null;
			itemFocus = null;
		} else if (mode == 2) {
			focusMob = null;
			clearNpcFocus();
			itemFocus = null;
		} else if (mode == 3) {
			focusMob = null;
			clearNpcFocus();
			targetChar = null;
		}
	}

	public final void clearNpcFocus() {
		// Only the local player clears an NPC focus. Its chatPopup is dropped as well, so the
		// bubble does not stay after the focus is gone.
		if (isLocalPlayer && npcFocus != null) {
			npcFocus.chatPopup = null;
			npcFocus = null;
		}
	}

	private void checkTileTraps() {
		// In low graphics mode no tiles are destroyed at all.
		if (GameCanvas.lowGraphic) {
			return;
		}
		// Tiles under the feet are tested with flag 1024 and the side tiles with flag 512. Each
		// hit destroys the tile at cy + 1 and the one at cy - 2.
		if (TileMap.tileTypeAt(cx, cy + 1, 1024)) {
			TileMap.destroyTile(cx, cy + 1);
			TileMap.destroyTile(cx, cy - 2);
		}
		if (TileMap.tileTypeAt(cx - TileMap.size, cy + 1, 512)) {
			TileMap.destroyTile(cx - TileMap.size, cy + 1);
			TileMap.destroyTile(cx - TileMap.size, cy - 2);
		}
		if (TileMap.tileTypeAt(cx + TileMap.size, cy + 1, 512)) {
			TileMap.destroyTile(cx + TileMap.size, cy + 1);
			TileMap.destroyTile(cx + TileMap.size, cy - 2);
		}
	}

	public final void unequipMount(DataStream stream) {
		try {
			// The fields are read in wire order: char info, hpRegenPerTick, mpRegenPerTick, the equip slot,
			// then the bag slot. Reordering these reads misparses everything that follows.
			readParam(stream);
			getMyChar().hpRegenPerTick = stream.dataIn.readShort();
			getMyChar().mpRegenPerTick = stream.dataIn.readShort();
			int slot = stream.dataIn.readUnsignedByte();
			Item item = this.equipItems[slot];
			item.state = 3;
			// The slot is held in a local, so the equip entry is cleared before item.index is
			// overwritten with the bag index.
			this.equipItems[slot] = null;
			item.index = stream.dataIn.readUnsignedByte();
			arrItemBag[item.index] = item;
			// Taking off the mount (slot 4) resets the parked and riding flags.
			if (slot == 4) {
				mountParked = false;
				onMountB = false;
				onMountA = false;
				onPlainMount = false;
			}
			GameScr.canProceed = false;
			GameScr.gI().updateTabLabels();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unequipBodyItem(DataStream stream) {
		try {
			readParam(stream);
			getMyChar().hpRegenPerTick = stream.dataIn.readShort();
			getMyChar().mpRegenPerTick = stream.dataIn.readShort();
			Item item = this.bodyItems[stream.dataIn.readUnsignedByte()];
			item.state = 3;
			if (item.index == 1) {
				weaponPart = 15;
			} else if (item.index == 2) {
				updateLegPart();
			} else if (item.index == 6) {
				updateHeadPart();
			}
			// This must run before item.index is reassigned. Otherwise the wrong body slot would be
			// cleared.
			bodyItems[item.index] = null;
			item.index = stream.dataIn.readUnsignedByte();
			getMyChar().headPart = stream.dataIn.readShort();
			arrItemBag[item.index] = item;
			BaseScreen screen = GameScr.gI();
			GameScr.gI().pendingItem = null;
			screen.pendingCommand = null;
			GameScr.gI().updateTabLabels();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Char.itemBodyToBag()");
		}
	}

	public final void moveBagToBox(DataStream stream) {
		try {
			int bagIndex = stream.dataIn.readUnsignedByte();
			int boxIndex = stream.dataIn.readUnsignedByte();
			Item item = arrItemBag[bagIndex];
			if (item != null) {
				// Type 16 and 17 items also adjust GameScr.hpPotionCount and GameScr.mpPotionCount by
				// their quantity. This is undone in moveBoxToBag.
				if (item.template.type == 16) {
					GameScr.hpPotionCount -= item.quantity;
				}
				if (item.template.type == 17) {
					GameScr.mpPotionCount -= item.quantity;
				}
				arrItemBag[bagIndex] = null;
				// If the box slot is already occupied, the quantity is added onto that stack and
				// the moved object is discarded.
				if (this.boxItems[boxIndex] == null) {
					item.index = boxIndex;
					item.state = 4;
					this.boxItems[boxIndex] = item;
				} else {
					boxItems[boxIndex].quantity += item.quantity;
				}
			}
			BaseScreen screen = GameScr.gI();
			GameScr.gI().pendingItem = null;
			screen.pendingCommand = null;
			GameScr.gI().updateMenu();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Char.itemBagToBox()");
		}
	}

	public final void moveBoxToBag(DataStream stream) {
		try {
			int boxIndex = stream.dataIn.readUnsignedByte();
			int bagIndex = stream.dataIn.readUnsignedByte();
			Item item = this.boxItems[boxIndex];
			if (item != null) {
				if (item.template.type == 16) {
					GameScr.hpPotionCount += item.quantity;
				}
				if (item.template.type == 17) {
					GameScr.mpPotionCount += item.quantity;
				}
				this.boxItems[boxIndex] = null;
				if (arrItemBag[bagIndex] == null) {
					item.index = bagIndex;
					item.state = 3;
					arrItemBag[bagIndex] = item;
				} else {
					arrItemBag[bagIndex].quantity += item.quantity;
				}
			}
			BaseScreen screen = GameScr.gI();
			GameScr.gI().pendingItem = null;
			screen.pendingCommand = null;
			GameScr.gI().updateMenu();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Char.itemBoxToBag()");
		}
	}

	public static void receiveItem(DataStream stream, boolean flag) {
		try {
			// Only receivedItems[0] is filled below. Clearing the rest first keeps earlier entries
			// from showing.
			for (int i = 0; i < GameScr.receivedItems.length; ++i) {
				GameScr.receivedItems[i] = null;
			}
			byte kind = stream.dataIn.readByte();
			Item item = new Item();
			item.state = 3;
			item.index = stream.dataIn.readByte();
			item.template = ItemTemplates.get(stream.dataIn.readShort());
			item.isLocked = stream.dataIn.readBoolean();
			item.bound = stream.dataIn.readBoolean();
			item.quantity = 1;
			// The flag selects the layout. With flag set, only attackSpeed follows. Otherwise
			// recoveryTime comes first, and attackSpeed may be absent, in which case its read
			// failure is ignored.
			if (flag) {
				getMyChar().attackSpeed = stream.dataIn.readInt();
			} else {
				getMyChar().recoveryTime = stream.dataIn.readInt();
				try {
					getMyChar().attackSpeed = stream.dataIn.readInt();
				} catch (Exception ex) {
				}
			}

			GameScr.receivedItems[0] = item;
			GameScr.activeEffect = GameScr.charEffects[53];
			GameScr.effectFrame = 0;
			BaseScreen screen = GameScr.gI();
			GameScr.gI().pendingItem = null;
			screen.pendingCommand = null;
			GameScr.gI().updateSoftKeys();
			GameCanvas.endDlg();

			if (kind == 1) {
				InfoMe.showMessage(new StringBuffer(String.valueOf(mResources.msgReceived)).append(" ").append(item.template.name).toString());
			} else {
				// The message names the template with id one above the received item's id.
				InfoMe.addInfo(new StringBuffer(String.valueOf(mResources.msgFrom)).append(" ").append(ItemTemplates.get((short) (item.template.id + 1)).name).append(" ").append(mResources.msgFor).append(" ").append(item.template.name).toString(), 0x19, mFont.selectedFont);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Char.itemBagToBox()");
		}
	}

	private static void updateItemOptions(Item item, int maxCount) {
		int count = 0;
		// A null item, or one with no options, is left unchanged.
		if (item == null || item.options == null) {
			return;
		}
		for (int k = 0; k < item.options.size(); ++k) {
			LevelEntry option = (LevelEntry) item.options.elementAt(k);
			// Every rank is reset first, so options that no longer qualify turn off.
			option.rank = 0;
			// Amount-2 options switch on in list order up to maxCount. The other amounts need
			// upgrade of at least 4, 8, 12, 14 or 16 for amounts 3 to 7.
			if (option.template.amount == 2) {
				if (count >= maxCount) {
					continue;
				}
				option.rank = 1;
				++count;
			} else if (option.template.amount == 3 && item.upgrade >= 4) {
				option.rank = 1;
			} else if (option.template.amount == 4 && item.upgrade >= 8) {
				option.rank = 1;
			} else if (option.template.amount == 5 && item.upgrade >= 12) {
				option.rank = 1;
			} else if (option.template.amount == 6 && item.upgrade >= 14) {
				option.rank = 1;
			} else if (option.template.amount == 7 && item.upgrade >= 16) {
				option.rank = 1;
			}
		}
	}

	public final void updateItemSets() {
		// Each group of three slots starts at 2 and loses 1 per empty slot. With slots 0 and 6
		// filled and slot 5 empty, countA is 1, so each filled item activates at most one amount-2
		// option. The limit applies to each item separately.
		int countA = 2;
		int countB = 2;
		int countC = 2;
		if (bodyItems[0] == null) {
			--countA;
		}
		if (bodyItems[6] == null) {
			--countA;
		}
		if (bodyItems[5] == null) {
			--countA;
		}
		updateItemOptions(bodyItems[0], countA);
		updateItemOptions(bodyItems[6], countA);
		updateItemOptions(bodyItems[5], countA);
		if (bodyItems[2] == null) {
			--countB;
		}
		if (bodyItems[8] == null) {
			--countB;
		}
		if (bodyItems[7] == null) {
			--countB;
		}
		updateItemOptions(bodyItems[2], countB);
		updateItemOptions(bodyItems[8], countB);
		updateItemOptions(bodyItems[7], countB);
		if (bodyItems[4] == null) {
			--countC;
		}
		if (bodyItems[3] == null) {
			--countC;
		}
		if (bodyItems[9] == null) {
			--countC;
		}
		// Slot 1 is not part of any group. Its amount-2 options are on exactly when the item's
		// bodyType matches getClassGroup().
		if (bodyItems[1] != null) {
			if (bodyItems[1].bodyType == getClassGroup()) {
				if (bodyItems[1].options != null) {
					for (int k = 0; k < bodyItems[1].options.size(); ++k) {
						LevelEntry option = (LevelEntry) bodyItems[1].options.elementAt(k);
						if (option.template.amount == 2) {
							option.rank = 1;
						}
					}
				}
			} else if (bodyItems[1].options != null) {
				for (int k = 0; k < bodyItems[1].options.size(); ++k) {
					LevelEntry option = (LevelEntry) bodyItems[1].options.elementAt(k);
					if (option.template.amount == 2) {
						option.rank = 0;
					}
				}
			}
		}
		updateItemOptions(bodyItems[4], countC);
		updateItemOptions(bodyItems[3], countC);
		updateItemOptions(bodyItems[9], countC);
	}

	public final void takeDamage(int damage, int mpDamage, boolean showEffect, int effectId) {
		this.cHP -= damage;
		this.mp -= mpDamage;
		// For characters other than the local player, cHP is set from serverHp, so the damage
		// subtracted above does not change their shown value.
		if (!isLocalPlayer) {
			this.cHP = serverHp;
		}
		if (this.cHP < 0) {
			this.cHP = 0;
		}
		if (mp < 0) {
			mp = 0;
		}
		// Unless statusMe is 14 or 5, HP stays at least 1 and the character is not shown as dead.
		if (this.cHP <= 0 && statusMe != 14 && statusMe != 5) {
			this.cHP = 1;
		}
		// Zero or negative damage shows an empty popup, in style 7 for the local player and style
		// 4 for others.
		if (damage <= 0) {
			if (isLocalPlayer) {
				GameScr.addPopupText("", cx, cy - baseHeight, 7);
			} else {
				GameScr.addPopupText("", cx, cy - baseHeight, 4);
			}
		} else {
			GameScr.addPopupText("-" + String.valueOf(damage), cx, cy - baseHeight, 0);
		}
		if (damage > 0) {
			this.dirState = 4;
		}
		if (showEffect) {
			// Effect ids 114, 115, 139 and 144 play their own effects. Other ids play nothing when
			// showEffect is true.
			if (effectId == 114) {
				EffectManager.play(32, cx, cy - halfHeight, 1);
			} else if (effectId == 115) {
				EffectManager.play(85, cx, cy, 1);
			} else if (effectId == 139) {
				GameScr.flashPending = 1;
				GameScr.counterB = 0;
				EffectManager.play(91, this, 2);
			} else if (effectId == 144) {
				EffectManager.play(91, this, 1);
			}
		} else {
			setAsEffect(49);
		}
	}

	public final void dieAt(short x, short y) {
		this.deathX = x;
		this.deathY = y;
	}

	/**
	 * Returns to status 1 and restarts the AI timer from the current time.
	 */
	private void resetState() {
		actionTick = 0;
		statusMe = 1;
		lastAiTime = System.currentTimeMillis();
	}

	public final void revive() {
		cHP = maxHp;
		mp = maxMp;
		resetState();
		stateStep = 0;
		stateTimer = 0;
		actionTimer = 0;
		EffectManager.play(20, this, 2);
		GameScr.gI().focusedChar = null;
	}

	// Uses the first bag item of the given type whose level requirement is met.
	public final boolean useItemOfType(int type) {
		if (arrItemBag == null) {
			return false;
		}
		for (int i = 0; i < arrItemBag.length; i++) {
			if (arrItemBag[i] != null && arrItemBag[i].template.type == type
					&& arrItemBag[i].template.level <= myChar.level) {
				Service.gI().useItem(i);
				return true;
			}
		}
		return false;
	}

	private static boolean isSafeMap() {
		if (TileMap.mapID != 1 && TileMap.mapID != 27 && TileMap.mapID != 72 && TileMap.mapID != 10
				&& TileMap.mapID != 17 && TileMap.mapID != 22 && TileMap.mapID != 32 && TileMap.mapID != 38
				&& TileMap.mapID != 43 && TileMap.mapID != 48) {
			return false;
		}
		return true;
	}

	// Decides from the PK modes, party and fight targets whether the given character may be attacked.
	public static boolean canAttack(Char c) {
		if (c != null && c.isFlying) {
			return false;
		}
		if (c != null && getMyChar().activeSkill != null && getMyChar().activeSkill.template.type != 2 && getMyChar().activeSkill.template.type != 3
				&& (getMyChar().activeSkill.template.type != 4 || c.statusMe == 14 || c.statusMe == 5)) {
			attackable: {
				if (getMyChar().cTypePk == 6 && (c.cTypePk == 4 || c.cTypePk == 5)
						|| getMyChar().cTypePk == 4 && (c.cTypePk == 5 || c.cTypePk == 6)
						|| getMyChar().cTypePk == 5 && (c.cTypePk == 4 || c.cTypePk == 6)) {
					getMyChar();
					if (!isPartyMember(c) && !isSafeMap()) {
						break attackable;
					}
				}
				if (c.cTypePk == 3) {
					getMyChar();
					if (!isPartyMember(c) && !isSafeMap()) {
						break attackable;
					}
				}
				if (getMyChar().cTypePk == 3) {
					getMyChar();
					if (!isPartyMember(c) && !isSafeMap()) {
						break attackable;
					}
				}
				if (getMyChar().cTypePk == 1 && c.cTypePk == 1) {
					getMyChar();
					if (!isPartyMember(c) && !isSafeMap()) {
						break attackable;
					}
				}
				if ((getMyChar().enemyId < 0 || getMyChar().enemyId != c.charID)
						&& (getMyChar().guildId < 0 || getMyChar().guildId != c.charID || isSafeMap())
						&& (c.guildId < 0 || c.guildId != getMyChar().charID || isSafeMap())) {
					return false;
				}
			}
			if (c.statusMe != 14 && c.statusMe != 5) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static boolean isPartyMember(Char c) {
		for (int i = 0; i < GameScr.partyMembers.size(); i++) {
			PartyMember member = (PartyMember) GameScr.partyMembers.elementAt(i);
			if (c.charID == member.charId) {
				return true;
			}
		}
		return false;
	}

	public static void removeSpecialItems() {
		getMyChar().setActiveEffect(21);
		getMyChar().taskItem = null;
		for (int i = 0; i < getMyChar().arrItemBag.length; i++) {
			if (getMyChar().arrItemBag[i] != null && (getMyChar().arrItemBag[i].template.type == 25
					|| getMyChar().arrItemBag[i].template.type == 23 || getMyChar().arrItemBag[i].template.type == 24)) {
				getMyChar().arrItemBag[i] = null;
			}
		}
		Npc.clearTask();
	}

	public static int getRankLevel() {
		if (partyRank >= 4000) {
			return 4;
		}
		if (partyRank >= 1500) {
			return 3;
		}
		if (partyRank >= 600) {
			return 2;
		}
		if (partyRank >= 200) {
			return 1;
		}
		return 0;
	}

	private void advanceTick() {
		tickCounter++;
		if (tickCounter > 5) {
			tickCounter = 0;
		}
	}

	public final boolean isHuman() {
		return this.isHuman;
	}

	public final void loadPoseFrames() {
		poseFrames = (int[][]) MapData2.effects.get(new StringBuffer(String.valueOf(equipItems[4].template.id)).toString());
	}

	public final boolean hasPlainMount() {
		if (auraEffect >= 0) {
			return false;
		}
		if (equipItems != null && equipItems[4] != null && equipItems[4].template != null && equipItems[4].template.id != 443 && equipItems[4].template.id != 523 && equipItems[4].template.id != 485 && equipItems[4].template.id != 524) {
			return true;
		}else{
			return false;
		}
	}

	private void updateFrame() {
		if (auraEffect < 0 && onPlainMount) {
			this.frameIndex++;
			if (mountParked) {
				poseIndex = 5;
			}else if (statusMe == 1 || statusMe == 6) {
				poseIndex = 0;
				this.frameIndex = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
				if (effectTimerB >= 0) {
					this.frameIndex = this.poseFrame;
				}
				this.extraOffsetY = this.frameIndex;
			}else if (statusMe == 2 || statusMe == 10) {
				poseIndex = 1;
				int segment = poseFrames[poseIndex].length / 3;
				if (this.frameIndex < segment) {
					this.extraOffsetY = 0;
				}else if (this.frameIndex < segment << 1) {
					this.extraOffsetY = 1;
				}else{
					this.extraOffsetY = 2;
				}
			}else if (statusMe == 3) {
				poseIndex = 2;
			}else if (statusMe == 4) {
				poseIndex = 3;
			}else if (statusMe == 14) {
				poseIndex = 4;
			}
			if (this.frameIndex > poseFrames[poseIndex].length - 1) {
				this.frameIndex = 0;
			}
			return;
		}
	}

	private void paintPose(GameGraphics g) {
		int transform = 2;
		if (direction == 1) {
			transform = 0;
		}
		SpriteDrawer.draw(g, poseFrames[poseIndex][frameIndex], cx, cy, transform, Graphics.HCENTER | Graphics.BOTTOM);
	}

	private void paintCharacter(GameGraphics g, ItemBag weaponBag, ItemBag headBag, int[] effectFrames) {
		int transform = 2;
		int anchor = 24;
		if (direction == 1) {
			transform = 0;
			anchor = 0;
		}

		if (weaponBag != null) {
			SpriteDrawer.draw(g, weaponBag.slots[poseOffsets[poseFrame][3][0]].frameId, cx + (poseOffsets[poseFrame][3][1] + weaponBag.slots[poseOffsets[poseFrame][3][0]].offsetX) * direction, cy - poseOffsets[poseFrame][3][2] + weaponBag.slots[poseOffsets[poseFrame][3][0]].offsetY - 10 + extraOffsetY, transform, anchor);
		}

		if (effectFrames != null && effectTimerB == -1) {
			SpriteDrawer.draw(g, effectFrames[comboCount], cx + bodyShiftX + (frameOffsetX - 7) * direction, cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 19 + frameOffsetY + extraOffsetY, transform, Graphics.HCENTER | Graphics.TOP);
		}

		int layerOffsetX = -4;
		if (direction == 1) {
			layerOffsetX = 4;
		}

		SpriteDrawer.draw(g, poseFrames[poseIndex][frameIndex], cx, cy, transform, Graphics.HCENTER | Graphics.BOTTOM);
		if (this.effectTimerA >= 0) {
			drawHandLayer(g, cx + layerOffsetX + getRideOffsetX(), cy - 18 + extraOffsetY - getRideHeight(), 1);
		}else{
			SpriteDrawer.draw(g, getFrameIndex(), cx + bodyShiftX + frameOffsetX * direction, cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 + frameOffsetY + extraOffsetY, transform, Graphics.HCENTER | Graphics.BOTTOM);
		}
		if (this.effectTimerC >= 0) {
			drawArmLayer(g, cx + layerOffsetX + getRideOffsetX(), cy - 18 + extraOffsetY - getRideHeight(), 1);
		}else{
			SpriteDrawer.draw(g, getSkillAnimationId(), cx + bodyShiftX + animOffsetX * direction, cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + animOffsetY + extraOffsetY, transform, Graphics.HCENTER | Graphics.TOP);
		}
		if (auraSkillId >= 0) {
			drawHatLayer(g, cx + layerOffsetX + getRideOffsetX(), cy - 18 + extraOffsetY - getRideHeight(), 1);
		}
	}

	public final void setSlotIds(short[] ids) {
		this.effectTimerC = ids[0];
		this.effectTimerA = ids[1];
		this.attackTargetId = ids[2];
		this.effectTimerG = ids[3];
		this.effectTimerB = ids[4];
		this.handPose = ids[5];
		this.auraEffect = ids[6];
		this.hatPose = ids[7];
		this.auraSkillId = ids[8];
		this.effectTimerH = ids[9];
	}

	public static void FixMove(int cxSend, int cySend) {
		int stepsX = Res.abs(cxSend - Char.myChar.cx) / 50;
		int stepsY = Res.abs(cySend - Char.myChar.cy) / 10;
		int cx = Char.myChar.cx;
		int cy = Char.myChar.cy;
		if (stepsY < 3) {
			Service.gI().charMove(Char.myChar.cx, cy = cySend - 60);
			stepsY = 3;
		}

		for (int step = 0; step < stepsX; ++step) {
			if (cxSend > Char.myChar.cx) {
				cx += 50;
			}else{
				cx -= 50;
			}

			Service.gI().charMove(cx, cy);
		}

		Service.gI().charMove(cxSend, cy);

		for (int step = 0; step < stepsY; ++step) {
			if (cySend > cy) {
				cy += 10;
			}else{
				cy -= 10;
			}

			Service.gI().charMove(cxSend, cy);
		}

		Service.gI().charMove(cxSend, cySend);
		Char.myChar.timelastSendmove = System.currentTimeMillis();
		Char myChar = Char.myChar;
		myChar.cxSend = cxSend;
		myChar.cx = cxSend;
		myChar.cySend = cySend;
		myChar.cy = cySend;
	}

	public static boolean Move(int cxSend, int cySend) {
		Char myChar = getMyChar();
		if (cxSend == -1) {
			cxSend = myChar.cx;
		}

		if (cySend == -1) {
			cySend = myChar.cy;
		}

		if (cxSend != myChar.cx || cySend != myChar.cy) {
			int sentCount = 0;
			int cx = myChar.cx;
			int moveY = TileMap.tileTypeAt(cxSend, cySend - 12, 64) ? TileMap.alignToTile(cySend) - 24 : cySend;
			if (cxSend > cx) {
				do {
					if ((cx += 50) >= cxSend) {
						break;
					}

					Service.gI().charMove(cx, TileMap.pMove(cx, moveY));
					if (++sentCount > 50) {
						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} while(true);
			}else{
				do {
					if ((cx -= 50) <= cxSend) {
						break;
					}

					Service.gI().charMove(cx, TileMap.pMove(cx, moveY));
					if (++sentCount > 50) {
						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} while(true);
			}

			Service.gI().charMove(cxSend, cySend);
			myChar.timelastSendmove = System.currentTimeMillis();
			myChar.cxSend = cxSend;
			myChar.cx = cxSend;
			myChar.cySend = cySend;
			myChar.cy = cySend;
			return true;
		}else{
			return false;
		}
	}

	public static TaskOrder FindTask(int taskId) {
		for(int i = 0; i < getMyChar().taskOrders.size(); ++i) {
			TaskOrder order;
			if ((order = (TaskOrder) getMyChar().taskOrders.elementAt(i)) != null && order.taskId == taskId) {
				return order;
			}
		}

		return null;
	}

	public static void savedata() {
		System.out.println("Save Auto");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(stream);

		try {
			dataStream.writeBoolean(MuaCoLenh);
			dataStream.writeBoolean(DungCoLenh);
			dataStream.flush();
			stream.flush();
			TaskOrder.savedata("V7ProSetting", stream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Item CheckSL(final int itemId){
		Item[] arrItemBag = getMyChar().arrItemBag;
		for (int i = 0; i < arrItemBag.length; ++i) {
			final Item item;
			if ((item = arrItemBag[i]) != null) {
				if (item.template.id == itemId ) {
					return item;
				}
			}
		}
		return null;
    }

    // Only cleared here: nothing in the client sets a task item.
    public Item taskItem;

    // Status 9: nothing in the client or the stand-in sets it, so it has no behaviour.
    private void updateAttack() {
    }

    /**
     * Status 11: floating still in water (flag 64), until the water is left.
     */
    private void updateFloating() {
        poseFrame = 0;
        if (!TileMap.tileTypeAt(cx, cy, 64)) {
            statusMe = 4;
        }
    }

    // Status 12: nothing in the client or the stand-in sets it, so it has no behaviour.
    private void updateInjure() {
    }

    /**
     * My character's keys while it stands, walks, jumps, falls or swims: left and right (slots 4
     * and 6) walk, or steer in the air and in water; up (2) jumps, 1 and 3 jump to the left and
     * to the right.
     */
    private void updateLocalMove() {
        if (statusMe != 1 && statusMe != 2 && statusMe != 3 && statusMe != 4 && statusMe != 10 && statusMe != 11) {
            return;
        }
        // keys held for an open menu or dialog do not walk
        if (GameCanvas.popupMenu.active || GameCanvas.dialogScreen != null) {
            return;
        }
        int dir = GameCanvas.keyHeld[4] ? -1 : GameCanvas.keyHeld[6] ? 1 : 0;
        if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[1] || GameCanvas.keyPressed[3]) {
            startJump(GameCanvas.keyPressed[1] ? -1 : GameCanvas.keyPressed[3] ? 1 : dir);
            return;
        }
        if (dir == 0) {
            return;
        }
        direction = dir;
        moveTarget = null;
        velocityX = getSpeed() * dir;
        if (statusMe == 1) {
            statusMe = 2;
        } else if (statusMe == 11) {
            statusMe = 10;
        }
    }

    /**
     * Jumps from the ground or from water, toward dir (-1, 0 or 1), rising 55 px.
     */
    public final void startJump(int dir) {
        if (statusMe != 1 && statusMe != 2 && statusMe != 10 && statusMe != 11) {
            return;
        }
        if (dir != 0) {
            direction = dir;
        }
        moveTarget = null;
        statusMe = 3;
        poseTick = 0;
        velocityY = -10;
        velocityX = getSpeed() * dir;
        GameCanvas.getInstance().addEffect(-1, cx + 8, cy);
        GameCanvas.getInstance().addEffect(1, cx - 8, cy);
    }

    /**
     * Another player's character that cannot follow its queued move any further is put at the
     * move's end point and waits for the next one.
     */
    private void snapToTarget() {
        if (moveTarget != null) {
            cx = moveTarget.x;
            cy = moveTarget.y;
            moveTarget = null;
        }
        velocityX = 0;
        velocityY = 0;
        statusMe = 6;
    }

    // No per-character effect state is known beyond what update already advances: no behaviour.
    private void updateEffects() {
    }

    // Every action frame the pose code reads is set by the update paths: no behaviour here.
    private void updateActionFrame(byte action, int status) {
    }

    /**
     * Plays a skill animation without the cooldown and mana of useSkill: type 0 its ground
     * frames, 1 its air frames. A missing animation plays nothing.
     */
    public final void applyEffect(SkillAnimation skill, int type) {
        if (skill != null) {
            beginSkill(skill, type);
        }
    }

    /**
     * Before an attack collects its targets: the attacker turns to face its focus mob, or else its
     * target character, since further targets are only taken on the side it faces.
     */
    private void faceTarget() {
        int tx = focusMob != null ? focusMob.posX : targetChar != null ? targetChar.cx : cx;
        if (tx > cx) {
            direction = 1;
        } else if (tx < cx) {
            direction = -1;
        }
    }

    // No layer art exists behind or before the character: nothing to draw.
    private void drawBackLayer(GameGraphics g, int x, int y, int bob) {
    }

    private void drawFrontLayer(GameGraphics g, int x, int y, int bob) {
    }
}
