package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import main.GameCanvas;

public class Char extends MapEntity {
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
    public int frameCounterA;
    public int effectHeight;
    public int bodyStyle;
    private int comboHits;
    private int comboTimer;
    public int statusMe;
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
    public int coinAmount;
    public long cTimeSetxy;
    public int expMax;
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
    public byte frameFlag;
    public static AnimationData sharedData;
    public int armorId;
    public int baseHeight;
    private int hitboxLeft;
    private int headOffset;
    public boolean isJumping;
    private boolean isFollowingCam;
    public boolean isLocalPlayer;
    private boolean isAttacking;
    private boolean isStunned;
    public int animFrame2;
    private int idleTick;
    public boolean isAttacking2;
    public boolean isCrouching;
    public boolean isAirborne;
    private boolean isAlternateForm;
    public boolean isSwimming;
    public int attackSpeed;
    public int castTime;
    public int recoveryTime;
    public int stamina;
    public CharInfo2 charInfo;
    public MyVector effects;
    public MyVector buffs;
    public MyVector buffList;
    private MyVector effectList2;
    public EffectData activeSkill;
    public MountData mountData;
    private boolean canMove;
    public Item[] arrItemBag;
    public Item[] boxItems;
    public Item[] bodyItems;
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
    public Monster overlayB;
    public Npc npcFocus;
    public Char targetChar;
    public ItemInstance attackedBy;
    public MyVector partyMembers;
    public Monster[] frameSprites;
    public Char[] nearbyChars;
    public short[] skillCooldowns;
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
    private long lastAttackTime;
    public MyVector taskOrders;
    public static int autoSkillId;
    public static int partyRank;
    private long lastAttackTime2;
    public long lastAiTime;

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
    public int attackSeq;
    public MyVector effectList;
    public static boolean isChangingMap;
    public static boolean isMapChangeSent;
    public boolean canAttack;
    public boolean canTrade;
    public boolean canChat;
    public CharMove moveTarget;
    private int hitStreak;
    private boolean isFollowing;
    private long lastHealTime;
    public int chatColor;
    private long timelastSendmove;
    private static boolean isFirstLogin = true;
    private int hitDamage;
    private int lastCy;
    private int frameIndexBody;
    private int frameValue;
    private int stuckCounter;
    private long lastAttackTime3;
    private boolean isAutoAttack;
    public static byte[] bodyFrameFlags = new byte[]{0, 0, 0, -1, -1, -1, -2, -2, -2, -1, -1, -1};
    private long lastDeadTime;
    private long lastPingTime;
    private static short hitCooldown = 250;
    public short headPart;
    public short bodyPart;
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
    private int attackFrame;
    private int effectFrameC;
    private int comboStep5;
    private int castFrame;
    private int chargeFrame;
    private int comboStep2;
    private int comboStep1;
    private int comboIndex;
    private EffectCharPaint effectA;
    private EffectCharPaint effectB;
    private EffectCharPaint buffEffect;
    public CameraFollower attackTarget;
    public Party currentAttack;
    private CharEffectState[] attackHits;
    private int attackType;
    private byte dirState;
    private static CharInfo charInfoStore = new CharInfo();
    private int goldGained;
    private int animOffsetX;
    private int animDelayFrames;
    private int dmgTaken;
    private int killsTotal;
    private int deathsTotal;
    private int assistCount;
    private int chatCount;
    private int tradeCount;
    private int[] shapeIds;
    private int frameId;
    private int frameIndexA;
    private int frameId2;
    private int frameIndexB;
    private int frameWidth;
    private int effectFrame9;
    private int bodyFrameIndex;
    private int bodyIndex;
    private int weaponFrameIndex;
    private int weaponIndex;
    private int legFrameIndex;
    private int effectFrameC2;
    private int chatOffsetY;
    private int effectFrameD;
    private int effectOffsetY;
    private int effectFrameE;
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
    private int hatFrameIndex;
    private int effectFrameF;
    private int animTick;
    private int animIndex;
    private byte[] animFrames;
    private byte frameOffset;
    private int aniCounter;
    private short[] frameTable;
    private int chargeTime;
    private int chargeMax;
    private int comboTimer2;
    private int comboMax;
    private byte animStateA;
    private byte animStateB;
    private int auraOffsetY;
    private int auraOffsetX;
    private byte direction2;
    public static boolean hasTarget = false;
    public short minDamage;
    public short maxDamage;
    public boolean isTransformed;
    public EffectData pendingSkill;
    public boolean isHidden2;
    private int skillX;
    private int skillY;
    private int skillX2;
    private int skillY2;
    private int[][] poseFrames;
    private int frameIndex;
    private int poseIndex;
    private int extraOffsetY;

    public static boolean DungCoLenh = false;
    public static boolean MuaCoLenh = false;

    static {
        int[] is17 = {-2, -6, 22, 21, 19, 22, 10, -2, -2, 5, 19};
        int[] is18 = {9, 22, 25, 17, 26, 37, 36, 49, 50, 52, 36};
        // Reads MuaCoLenh then DungCoLenh. This order must match the order the booleans were
        // stored in. On any failure both flags keep false.
        try {
            // Load the saved flag settings
            ByteArrayInputStream stream = new ByteArrayInputStream(TaskOrder.realdata("V7ProSetting"));
            DataInputStream stream1 = new DataInputStream(stream);
            MuaCoLenh = stream1.readBoolean();
            DungCoLenh = stream1.readBoolean();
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
        hitboxLeft = 11;
        headOffset = 16;
        isJumping = true;
        isAttacking2 = false;
        isCrouching = false;
        isAlternateForm = false;
        isSwimming = false;
        effects = new MyVector();
        buffs = new MyVector();
        buffList = new MyVector();
        effectList2 = new MyVector();
        canMove = true;
        equipItems = new Item[5];
        ownedItems = new Item[5];
        partyMembers = new MyVector();
        enemyId = -9999;
        guildId = -9999;
        lastAttackTime = 0L;
        taskOrders = new MyVector();
        effectList = new MyVector();
        hitStreak = 0;
        lastHealTime = System.currentTimeMillis();
        chatColor = 0;
        lastAttackTime3 = 0L;
        isAutoAttack = false;
        selectedSkillId = -1;
        selectedItemId = -1;
        attackFrameA = -1;
        attackFrameB = -1;
        effectA = null;
        effectB = null;
        buffEffect = null;
        attackTarget = null;
        goldGained = 0;
        animOffsetX = 0;
        animDelayFrames = 0;
        dmgTaken = 0;
        killsTotal = 0;
        deathsTotal = 0;
        assistCount = 0;
        chatCount = 0;
        tradeCount = 0;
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
        // Crouching or isAttacking2 adds 2 to the base speed, so a speed of 4 becomes 6.
        if (!isCrouching && !isAttacking2) {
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
     * and a start time for lastPingTime.
     */
    public static Char getMyChar() {
        if (myChar == null) {
            myChar = new Char();
            myChar.isLocalPlayer = true;
            myChar.isFollowingCam = true;
            myChar.lastPingTime = System.currentTimeMillis();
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
    public final void readParam(Message msg) {
        try {
            speed = msg.reader.readByte();
            maxHp = msg.reader.readInt();
            maxMp = msg.reader.readInt();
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
                    for (int i1 = i + 1; i1 < vector.size(); i1++) {
                        Item item1;
                        // Stacks merge only when the template and the lock state match, so locked
                        // and unlocked stacks stay apart. The later stack is added to the earlier
                        // one and its bag slot is cleared through indexUI, which must equal its
                        // array index. Stacks of 5 and 7 become one stack of 12 in the earlier
                        // slot.
                        if ((item1 = (Item) vector.elementAt(i1)) != null && item.template.equals(item1.template)
                                && item.isLocked == item1.isLocked) {
                            item.quantity += item1.quantity;
                            this.arrItemBag[item1.indexUI] = null;
                            // Nulling the vector entry keeps a merged stack from being counted
                            // again in a later outer pass.
                            vector.setElementAt(null, i1);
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
                    for (int i1 = 0; i1 <= i; i1++) {
                        if (this.arrItemBag[i1] == null) {
                            Item[] arrItemBag = this.arrItemBag;
                            arrItemBag[i1] = arrItemBag[i];
                            this.arrItemBag[i1].indexUI = i1;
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
                    for (int i1 = i + 1; i1 < vector.size(); i1++) {
                        Item item1;
                        if ((item1 = (Item) vector.elementAt(i1)) != null && item.template.equals(item1.template)
                                && item.isLocked == item1.isLocked) {
                            item.quantity += item1.quantity;
                            boxItems[item1.indexUI] = null;
                            vector.setElementAt(null, i1);
                        }
                    }
                }
            }
            for (int i = 0; i < boxItems.length; i++) {
                if (boxItems[i] != null) {
                    for (int i1 = 0; i1 <= i; i1++) {
                        if (boxItems[i1] == null) {
                            Item[] items = boxItems;
                            items[i1] = items[i];
                            boxItems[i1].indexUI = i1;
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
            Item item1 = bodyItems[item.template.type];
            arrItemBag[index] = null;
            if (item1 != null) {
                item1.typeUI = 3;
                bodyItems[item.template.type] = null;
                item1.indexUI = index;
                arrItemBag[index] = item1;
            }
            item.indexUI = item.template.type;
            bodyItems[item.indexUI] = item;
            // Rebuilds the drawn parts from all worn items: type 1 sets weaponPart, type 2
            // armorPart and type 6 bodyPart. Other types leave the parts unchanged.
            for (int i = 0; i < bodyItems.length; i++) {
                Item item2;
                if ((item2 = bodyItems[i]) != null) {
                    if (item2.template.type == 1) {
                        weaponPart = item2.template.part;
                    } else if (item2.template.type == 2) {
                        armorPart = item2.template.part;
                    } else if (item2.template.type == 6) {
                        bodyPart = item2.template.part;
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
                // slots 0 to 4. indexUI is set to the type, not the slot.
                if ((slot = item.template.type - 29) == i) {
                    Item item1;
                    if ((item1 = equipItems[slot]) != null) {
                        item1.typeUI = 41;
                        equipItems[slot] = null;
                        item1.indexUI = index;
                        arrItemBag[index] = item1;
                    }
                    item.indexUI = item.template.type;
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
        AuraData aura;
        // While the aura data is missing or not yet loaded, nothing changes and the previous
        // offsets and frame stay.
        if ((aura = getAuraData(auraEffect, true)) != null && aura.isLoaded) {
            // The first loaded pass starts on the stand frames, so animFrames is never null when
            // the modulo below runs.
            if (animFrames == null) {
                animFrames = aura.standFrames;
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
                        animFrames = aura.fallFrames;
                        frameOffset = (byte) (aura.runFrames.length + aura.standFrames.length + aura.jumpFrames.length - 3);
                    } else if (statusMe == 3) {
                        animFrames = aura.jumpFrames;
                        frameOffset = (byte) (aura.runFrames.length + aura.standFrames.length - 2);
                    } else {
                        animFrames = aura.standFrames;
                        frameOffset = 0;
                    }
                } else {
                    animFrames = aura.runFrames;
                    frameOffset = (byte) (aura.runFrames.length - 1);
                }
            } else {
                animFrames = aura.standFrames;
                frameOffset = 0;
            }
            // Frames advance only on every third game tick. The modulo uses the length of the list
            // just chosen, so the index stays in range after a status change. frameIndexBody plus
            // frameOffset must stay inside aura.frameIds.
            if (GameCanvas.gameTick % 3 == 0) {
                frameIndexBody = (frameIndexBody + 1) % animFrames.length;
                frameValue = aura.frameIds[frameIndexBody + frameOffset];
                animIndex = (animIndex + 1) % animFrames.length;
            }
            // frameValue is kept between steps, so on the ticks in between animFrame2 repeats the
            // last frame id.
            animFrame2 = frameValue;
        }
    }
}
