package unnamed;

import main.GameCanvas;

public class Char extends Actor {

    public static boolean isAutoHp, isAutoMp, isAutoPotion, isAutoSkill, isAutoTarget, debugDraw;

    public static int autoHpLevel;
    public static int autoMpLevel;
    public static int autoPotionLevel;
    public static int autoTargetId;
    public static int autoSkillId;

    private long lastAttackTime;
    private long lastAttackTime2;
    private long lastAttackTime3;
    public long lastAiTime;

    public static boolean isChangingMap;
    public static boolean isMapChangeSent;

    // Forces the current position to be sent to the server on the next update
    private static boolean isPartyMemberMove;

    public CharInfo2 charInfo;
    public int charID;
    private boolean isAutoAttack;

    public byte fearTimer;

    public int statusMe;
    private byte dirState;
    private int deathsTotal;
    public int cy, cx, direction;

    public MyVector effectList;
    private MyVector effectList2;
    public MyVector effects;

    public CameraFollower attackTarget;
    public EffectData activeSkill;
    public ChatPopup chatPopup;

    public short[] skillCooldowns;

    private int auraOffsetY;
    public short minimumDamage;
    public short damageAmount;
    private int comboHits;
    private int comboTimer;
    private int moveDistX;
    private int moveDistY;
    private int bodyIndex;
    private int effectFrame9;
    public int checkStuck;

    public boolean canAttack;
    public boolean isMoveLocked;

    private int effectFrameC;
    private int effectFrameD;
    private int effectFrameE;
    private int effectFrameF;

    private boolean isFollowingCam;

    public Monster overlayB;
    public long lastUpdateTime;

    public CharMove moveTarget;
    private long timelastSendmove;

    public Char targetChar;

    public Item[] equipItems;
    public Item[] bodyItems;
    public Item[] arrItemBag;

    public int shadowEffectID;

    public int chatColor;

    public short effectTimerA;
    public short effectTimerB;
    public short effectTimerC;
    public short effectTimerD;

    public short effectTimerG;
    public short auraSkillId;
    public short auraEffect;

    private short effectTimerH;
    private short ridePoseType;
    private short handPose;
    private int frameId;
    private int frameIndexA;
    private int frameId2;
    private int frameIndexB;
    private int[] shapeIds;
    public int animFrame2;
    private boolean canMove;
    public int cxSend, cySend;
    public MyVector buffList;
    public long lastHitTime3;
    public long lastAttackTime4;
    public long lastHitTime2;

    public int mp;
    public int levelBonus;
    public int maxHp;
    public int cHP;
    public int baseHp;
    public int expMax;

    public int coinAmount;
    public int goldAmount;

    public int attackMin;
    public int attackMax;
    public int defense;
    public int accuracy;
    public int evasion;
    public int critical;
    public int reactDamage;
    public int resistFire;
    public int resistIce;
    public int resistWind;

    private int idleTick;
    public boolean isLocalPlayer;
    public int direction2;
    public int attackSeq;
    private int headOffset;
    private int hitboxLeft;
    public int baseWidth;
    public int baseHeight;
    private int groundY;

    public int frameCounterA;
    public int effectHeight;
    public int bodyStyle;
    private int actionTick;
    private int bubbleX;
    private int bubbleY;
    private int lastX;
    private int lastY;
    private int skillX;
    private int skillY;
    private int skillX2;
    private int skillY2;
    public int guildId;
    public int enemyId;

    public boolean isFlying;
    public boolean isSelected;
    public boolean isJumping;
    public boolean isAttacking2;
    public boolean isCrouching;
    public boolean isAirborne;
    private boolean isAlternateForm;
    public boolean isSwimming;

    private boolean isFollowing;
    private long lastHealTime;
    private int hitStreak;
    public int homeX;

    public void update() {
        // A negative pose id means no pose. Frame indexes wrap to 0 after the last frame, so 4
        // frames play 0, 1, 2, 3, 0.
        if (ridePoseType >= 0) {
            AnimationData2 d = getCachedData(ridePoseType, false);
            if (d != null && d.frames != null) {
                frameIndexA++;
                if (frameIndexA > d.frames.length - 1) {
                    frameIndexA = 0;
                }
                frameId = d.frames[frameIndexA];
            }
        }
        if (handPose >= 0) {
            AnimationData2 d = getCachedData(handPose, false);
            if (d != null && d.frames != null) {
                frameIndexB++;
                if (frameIndexB > d.frames.length - 1) {
                    frameIndexB = 0;
                }
                frameId2 = d.frames[frameIndexB];
            }
        }
        lastX = cx;
        lastY = cy;
        // The overlay is dropped once body slot 10 is empty, so bodyItems must hold at least 11
        // entries.
        if (bodyItems != null && bodyItems[10] == null && overlayB != null) {
            overlayB = null;
        }
        // Each effect counter cycles 0 to 9 (effectFrame9 0 to 8) only while its timer is
        // non-negative. A negative timer freezes the counter.
        if (effectTimerH >= 0) {
            bodyIndex = (bodyIndex + 1) % 10;
        }
        if (auraSkillId >= 0) {
            effectFrame9 = (effectFrame9 + 1) % 9;
        }
        if (effectTimerG >= 0) {
            auraOffsetY = (auraOffsetY + 1) % 10;
        }
        if (effectTimerB >= 0) {
            effectFrameC = (effectFrameC + 1) % 10;
        }
        if (effectTimerA >= 0) {
            effectFrameD = (effectFrameD + 1) % 10;
        }
        if (effectTimerC >= 0) {
            effectFrameE = (effectFrameE + 1) % 10;
        }
        if (effectTimerD >= 0) {
            effectFrameF = (effectFrameF + 1) % 10;
        }
        Char ch = this;
        // Position goes to the server only for the living local player. It is sent at most every
        // 250 ms while it differs from cxSend/cySend. Setting isPartyMemberMove forces a send on
        // the next local frame, ignoring the interval. cxSend/cySend then hold the last position
        // sent.
        if (ch.isLocalPlayer && ch.cHP > 0) {
            int diffX = ch.distance(ch.cxSend, ch.cx);
            int diffY = ch.distance(ch.cySend, ch.cy);
            if ((diffX > 0 || diffY > 0) && System.currentTimeMillis() - ch.timelastSendmove >= 250L) {
                isPartyMemberMove = true;
            }
            if (isPartyMemberMove) {
                isPartyMemberMove = false;
                Service.gI().charMove(ch.cx, ch.cy);
                ch.timelastSendmove = System.currentTimeMillis();
                ch.cxSend = ch.cx;
                ch.cySend = ch.cy;
            }
        }
        Monster mob;
        // Overlays other than templates 122 and 70 and template type 1 trail 20 px behind the
        // facing side and 20 px above. An x gap over 50 px closes by a tenth per frame (200 moves
        // 20). A smaller gap snaps at once.
        if (ch.overlayB != null && ch.overlayB.templateId != 122 && ch.overlayB.templateId != 70 && (ch.overlayB.getTemplate() == null || ch.overlayB.getTemplate().type != 1)) {
            if (ch.overlayB.state != 3) {
                if (ch.direction == -1) {
                    ch.overlayB.homeX = ch.cx + 20;
                    ch.overlayB.homeY = ch.cy;
                    ch.overlayB.direction = ch.direction;
                    ch.overlayB.posY = ch.cy - 20;
                } else {
                    ch.overlayB.homeX = ch.cx - 20;
                    ch.overlayB.homeY = ch.cy;
                    ch.overlayB.direction = ch.direction;
                    ch.overlayB.posY = ch.cy - 20;
                }
                int dx = ch.overlayB.homeX - ch.overlayB.posX;
                int dy = ch.overlayB.homeY - ch.overlayB.posY;
                if (dx > 50 || dx < -50) {
                    ch.overlayB.posX += dx / 10;
                } else {
                    mob = ch.overlayB;
                    mob.posX += dx;
                }
                if (dy > 50 || dy < -50) {
                    mob = ch.overlayB;
                    mob.posY += dy / 10;
                }
            }
            ch.overlayB.update();
        } else if (ch.overlayB != null) {
            if (ch.overlayB.state != 3) {
                mob = ch.overlayB;
                int headAngle = (3 - GameCanvas.frameCount % 6) * 6;
                mob.homeX = ch.cx + headAngle;
                ch.overlayB.homeY = ch.cy - 60;
                int dx = ch.overlayB.homeX - ch.overlayB.posX;
                int dy = ch.overlayB.homeY - ch.overlayB.posY;
                if (dx > 50 || dx < -50) {
                    ch.overlayB.posX += dx / 10;
                }
                if (dy > 50 || dy < -50) {
                    ch.overlayB.posY += dy / 10;
                }
            }
            ch.overlayB.update();
        }
        ch.isFollowing = false;
        // fearTimer drops by one every other frame. A value above 30 is cleared outright on
        // reaching 60 or 30. For example, 45 takes 15 decrements (about 30 frames) and then
        // becomes 0. Only values of 30 or less count all the way down.
        if (ch.fearTimer > 0 && GameCanvas.frameCount % 2 == 0) {
            ch.fearTimer--;
            if (ch.fearTimer == 30 || ch.fearTimer == 60) {
                ch.fearTimer = 0;
            }
        }
        // Skills 73 and 77 get an extra updateSkill call, so they advance two steps per frame.
        if (ch.activeSkill != null && (ch.activeSkill.template.id == 77 || ch.activeSkill.template.id == 73)) {
            ch.updateSkill();
        }
        ch.updateSkill();
        if (ch.overlayB != null) {
            ch.overlayB.update();
        }
        if (ch.attackTarget != null) {
            ch.attackTarget.update();
        }
        // chatColor comes from option 66 on equipItems[4], and the last match wins. With no match
        // it keeps its previous value. Below 500 it cancels crouching.
        if (ch.equipItems[4] != null && ch.equipItems[4].options != null) {
            for (int i = 0; i < ch.equipItems[4].options.size(); i++) {
                LevelEntry option = (LevelEntry) ch.equipItems[4].options.elementAt(i);
                if (option.template.id == 66) {
                    ch.chatColor = option.param;
                }
            }
        }
        if (ch.isCrouching && ch.chatColor < 500) {
            ch.isCrouching = false;
        }
        FrameAnimator fxLeft;
        FrameAnimator fxRight;
        if (ch.isCrouching) {
            // Item 443 at upgrade 2 or more adds a pair of trail animators each frame while
            // crouching, 1 and 4 px from skillX. Shape 1737 lifts them by 5 px.
            if (ch.equipItems[4].template.id == 443 && ch.equipItems[4].upgrade >= 2) {
                if (ch.shapeIds[1] == 1737) {
                    ch.skillY -= 5;
                }
                if (ch.direction != 1) {
                    fxLeft = new FrameAnimator(ch.skillX - 4, ch.skillY, 0);
                    fxRight = new FrameAnimator(ch.skillX - 1, ch.skillY, 0);
                } else {
                    fxLeft = new FrameAnimator(ch.skillX + 4, ch.skillY, 0);
                    fxRight = new FrameAnimator(ch.skillX + 1, ch.skillY, 0);
                }
                if (ch.statusMe != 1 || ch.statusMe != 6) {
                    ch.effectList2.addElement(fxLeft);
                    ch.effectList2.addElement(fxRight);
                }
            }
            // Trail animators advance one step per frame and are removed once frameIndex reaches
            // 6.
            for (int i = 0; i < ch.effectList2.size(); i++) {
                fxLeft = (FrameAnimator) ch.effectList2.elementAt(i);
                fxLeft.advance();
                if (fxLeft.frameIndex >= 6) {
                    ch.effectList2.removeElementAt(i);
                }
            }
        } else if (ch.isAttacking2) {
            // Item 524 at upgrade 2 or more adds its trail pair every third frame, only in status
            // 2 or 10.
            if (ch.equipItems[4].template.id == 524 && ch.equipItems[4].upgrade >= 2) {
                if (ch.direction != 1) {
                    fxLeft = new FrameAnimator(ch.skillX, ch.skillY, 1);
                    fxRight = new FrameAnimator(ch.skillX2, ch.skillY2, 1);
                } else {
                    fxLeft = new FrameAnimator(ch.skillX, ch.skillY, 1);
                    fxRight = new FrameAnimator(ch.skillX2, ch.skillY2, 1);
                }
                if ((ch.statusMe == 2 || ch.statusMe == 10) && GameCanvas.frameCount % 3 == 0) {
                    ch.effectList2.addElement(fxLeft);
                    ch.effectList2.addElement(fxRight);
                }
            }
            for (int i = 0; i < ch.effectList2.size(); i++) {
                fxLeft = (FrameAnimator) ch.effectList2.elementAt(i);
                fxLeft.advance();
                if (fxLeft.frameIndex >= 6) {
                    ch.effectList2.removeElementAt(i);
                }
            }
        } else {
            for (int i = 0; i < ch.effectList2.size(); i++) {
                fxLeft = (FrameAnimator) ch.effectList2.elementAt(i);
                fxLeft.advance();
                if (fxLeft.frameIndex >= 6) {
                    ch.effectList2.removeElementAt(i);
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
        if (ch.isLocalPlayer && isAutoSkill && getMyChar().statusMe != 14 && getMyChar().statusMe != 5 && ch.cHP > 0 && System.currentTimeMillis() - ch.lastAttackTime > 500L) {
            for (int i = 0; i < ch.effects.size(); i++) {
                boolean flag = false;
                skill = (EffectData) ch.effects.elementAt(i);
                if ((skill.template.id < 67 || skill.template.id > 72) && skill != null && skill.template.type == 2 && !skill.isCoolingDown()) {
                    for (int k = 0; k < ch.buffList.size(); k++) {
                        BuffEntry buff = (BuffEntry) ch.buffList.elementAt(k);
                        if (buff != null && buff.template.id == skill.template.buffId) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        GameScr.gI().setFocus(skill, true, false);
                        Service.gI().sendOwnCharByte();
                        ch.onSkillUsed();
                        ch.lastAttackTime = System.currentTimeMillis();
                        break;
                    }
                }
            }
        }
        // Auto MP has no timer of its own, only the every-4th-frame gate. levelBonus acts as the
        // MP cap (see the clamp below), so level 50 with levelBonus 400 triggers below 200.
        if (ch.isLocalPlayer && isAutoMp && ch.mp < ch.levelBonus * autoMpLevel / 100 && GameCanvas.frameCount % 4 == 0 && ch.statusMe != 14 && ch.statusMe != 5 && ch.cHP > 0) {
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
                            ch.onSkillUsed();
                        } else {
                            InfoMe.addInfo(mResources.targetTooFar, 20, mFont.infoFont);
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
                        ch.isFollowing = true;
                    } else if (buff.template.type == 1) {
                        ch.cHP = ch.cHP;
                    }
                } else if (GameCanvas.blinkFlag) {
                    ch.cHP += buff.value;
                    ch.mp += buff.value;
                }
            }
            // hitStreak counts consecutive frames with a type 7 buff. isFollowing is cleared near
            // the top of every update, so one frame without the buff resets the streak.
            if (ch.isFollowing) {
                ch.hitStreak++;
            } else {
                ch.hitStreak = 0;
            }
            // Regeneration from expMax (HP) and coinAmount (MP) runs on slowTickFlag frames. The
            // clamps below apply after all gains, so overheal is cut in the same frame.
            if (ch.expMax > 0 && GameCanvas.slowTickFlag) {
                ch.cHP += ch.expMax;
            }
            if (ch.coinAmount > 0 && GameCanvas.slowTickFlag) {
                ch.mp += ch.coinAmount;
            }
            if (ch.cHP > ch.maxHp) {
                ch.cHP = ch.maxHp;
            }
            if (ch.mp > ch.levelBonus) {
                ch.mp = ch.levelBonus;
            }
        }
        // The camera leads the character by direction*tabMode pixels.
        if (ch.isFollowingCam) {
            int speedX = ch.direction * GameScr.tabMode;
            GameScr.focusIndex = ch.cx - GameScr.pointerX + speedX;
            GameScr.cursorX3 = ch.cy - GameScr.pointerY;
        }
        ch.idleTick = (ch.idleTick + 1) % 100;
        if (ch.isLocalPlayer) {
            // targetChar is dropped once hidden or no longer in charList.
            if (ch.targetChar != null && (ch.targetChar.isHidden() || !GameScr.charList.contains(ch.targetChar))) {
                ch.targetChar = null;
            }
            // The local player is kept 10 px inside the map width, with horizontal speed zeroed at
            // the edge.
            if (ch.cx < 10) {
                ch.cx = 10;
                ch.frameCounterA = 0;
            } else if (ch.cx > TileMap.pxw - 10) {
                ch.cx = TileMap.pxw - 10;
                ch.frameCounterA = 0;
            }
            // A waypoint triggers exactly one change-map request, guarded by isChangingMap.
            // Position is forced out first. Held and pressed keys are cleared so input does not
            // carry into the next map. The return skips the rest of this frame.
            if (!isChangingMap && ch.isInWaypoint()) {
                isPartyMemberMove = true;
                Service.gI().requestChangeMap();
                isMapChangeSent = true;
                isChangingMap = true;
                GameCanvas.clearKeyHeld();
                GameCanvas.clearKeyPressed();
                return;
            }
            // This line can only clear isMoveLocked, and does so 2000 ms after lastAttackTime2.
            if (ch.isMoveLocked) {
                ch.isMoveLocked = System.currentTimeMillis() - ch.lastAttackTime2 < 2000L;
            }
            if (ch.canAttack) {
                ch.moveTarget = null;
            }
            // Tap-to-move walks toward moveTarget.x at getBodyHeight() px per frame, and stops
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
                    ch.frameCounterA = ch.getBodyHeight() * ch.direction;
                    ch.effectHeight = 0;
                }
            }
            ch.updateLocalMove();
            // Any non-idle status keeps refreshing lastAttackTime3. After 500 ms back in status 1
            // or 6, one position send is forced so the server gets the resting spot, and
            // isAutoAttack keeps it to a single send.
            if (ch.statusMe != 1 && ch.statusMe != 6) {
                ch.lastAttackTime3 = System.currentTimeMillis();
                ch.isAutoAttack = true;
            } else if (System.currentTimeMillis() - ch.lastAttackTime3 > 500L && ch.isAutoAttack) {
                isPartyMemberMove = true;
                ch.isAutoAttack = false;
                ch.lastAttackTime3 = System.currentTimeMillis();
            }
        } else {
            // Every 20th frame a remote character with a non-negative charID checks for crowding.
            // canMove turns false if another character shares its cy within 35 px, or stands 1 to
            // 31 px higher within 24 px. The catch skips an index if the list shrinks during the
            // scan.
            if (GameCanvas.frameCount % 20 == 0 && ch.charID >= 0) {
                ch.canMove = true;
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
                            ch.canMove = false;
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
                    if (abs(ch.moveTarget.x - ch.cx) < 4 && abs(ch.moveTarget.y - ch.cy) < 4) {
                        ch.cx = ch.moveTarget.x;
                        ch.cy = ch.moveTarget.y;
                        ch.moveTarget = null;
                        if ((TileMap.tileTypeAt(ch.cx, ch.cy) & 2) == 2) {
                            ch.resetState();
                            GameCanvas.getInstance().addEffect(-1, ch.cx + 8, ch.cy);
                            GameCanvas.getInstance().addEffect(1, ch.cx - 8, ch.cy);
                        } else {
                            ch.statusMe = 4;
                            ch.effectHeight = 0;
                        }
                        isReachedDest = true;
                    } else if (ch.cy == ch.moveTarget.y) {
                        if (ch.cx != ch.moveTarget.x) {
                            ch.cx = (ch.cx + ch.moveTarget.x) / 2;
                            ch.animFrame2 = GameCanvas.frameCount % 5 + 2;
                        }
                    } else if (ch.cy < ch.moveTarget.y) {
                        ch.animFrame2 = 12;
                        ch.cx = (ch.cx + ch.moveTarget.x) / 2;
                        if (ch.effectHeight < 0) {
                            ch.effectHeight = 0;
                        }
                        ch.cy += ch.effectHeight;
                        if ((TileMap.tileTypeAt(ch.cx, ch.cy) & 2) == 2) {
                            GameCanvas.getInstance().addEffect(-1, ch.cx + 8, ch.cy);
                            GameCanvas.getInstance().addEffect(1, ch.cx - 8, ch.cy);
                        }
                        ch.effectHeight++;
                        if (ch.effectHeight > 16) {
                            ch.cy = (ch.cy + ch.moveTarget.y) / 2;
                        }
                    } else {
                        ch.animFrame2 = 7;
                        ch.cx = (ch.cx + ch.moveTarget.x) / 2;
                        ch.cy = (ch.cy + ch.moveTarget.y) / 2;
                    }
                } else {
                    isReachedDest = true;
                }
                // More than 5 queued moves means playback has fallen behind. It jumps straight to
                // the last queued point, discards the rest, goes idle (6) and ends this frame's
                // update.
                if (isReachedDest && ch.effectList.size() > 0) {
                    if (ch.effectList.size() > 5) {
                        ch.moveTarget = (CharMove) ch.effectList.lastElement();
                        ch.effectList.removeElementAt(0);
                        ch.cx = ch.moveTarget.x;
                        ch.cy = ch.moveTarget.y;
                        ch.effectList.removeAllElements();
                        ch.statusMe = 6;
                        ch.moveTarget = null;
                        return;
                    }
                    ch.moveTarget = (CharMove) ch.effectList.firstElement();
                    ch.effectList.removeElementAt(0);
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
                        ch.frameCounterA = 5 * ch.direction;
                        ch.effectHeight = 0;
                    } else if (ch.moveTarget.type == 3) {
                        ch.statusMe = 3;
                        GameCanvas.getInstance().addEffect(-1, ch.cx + 8, ch.cy);
                        GameCanvas.getInstance().addEffect(1, ch.cx - 8, ch.cy);
                        if (ch.cx - ch.moveTarget.x > 0) {
                            ch.direction = -1;
                        } else if (ch.cx - ch.moveTarget.x < 0) {
                            ch.direction = 1;
                        }
                        ch.frameCounterA = abs(ch.cx - ch.moveTarget.x) / 9 * ch.direction;
                        ch.effectHeight = -10;
                    } else if (ch.moveTarget.type == 4) {
                        ch.statusMe = 4;
                        if (ch.cx - ch.moveTarget.x > 0) {
                            ch.direction = -1;
                        } else if (ch.cx - ch.moveTarget.x < 0) {
                            ch.direction = 1;
                        }
                        ch.frameCounterA = abs(ch.cx - ch.moveTarget.x) / 9 * ch.direction;
                        ch.effectHeight = 0;
                    } else {
                        ch.cx = ch.moveTarget.x;
                        ch.cy = ch.moveTarget.y;
                        ch.moveTarget = null;
                    }
                }
                // In idle status 6, frames 8 to 11 loop until bodyStyle passes 5 and then return
                // to 0. Frames 0 and 1 show 1 while bodyStyle is at most 6, and bodyStyle wraps
                // after 10.
                if (ch.statusMe == 6) {
                    if (ch.animFrame2 >= 8 && ch.animFrame2 <= 11) {
                        ch.animFrame2++;
                        ch.bodyStyle++;
                        if (ch.animFrame2 > 11) {
                            ch.animFrame2 = 8;
                        }
                        if (ch.bodyStyle > 5) {
                            ch.animFrame2 = 0;
                        }
                    }
                    if (ch.animFrame2 <= 1) {
                        ch.bodyStyle++;
                        if (ch.bodyStyle > 6) {
                            ch.animFrame2 = 0;
                        } else {
                            ch.animFrame2 = 1;
                        }
                        if (ch.bodyStyle > 10) {
                            ch.bodyStyle = 0;
                        }
                    }
                }
                ch.bubbleX = ch.cx;
                ch.bubbleY = ch.cy;
                // After 7 s since lastAiTime, ring effects are re-applied to a remote idler.
                if (System.currentTimeMillis() - ch.lastAiTime > 7000L) {
                    if (!ch.isCrouching && ch.hasRingTypeA() && ch.chatColor >= 500) {
                        ch.isCrouching = true;
                        EffectManager.addCharEffect(60, ch, 1);
                    }
                    if (ch.isAttacking2 && ch.hasRingTypeB()) {
                        ch.isAttacking2 = false;
                        ch.isAirborne = true;
                    }
                }
            }
        }
        // While dirState is positive, frame 21 is held and the whole status switch is skipped.
        // Each frame uses up one count.
        if (ch.dirState > 0) {
            ch.animFrame2 = 21;
            ch.dirState--;
        } else {
            switch (ch.statusMe) {
                // Standing: bodyStyle runs 0 to 30, and frame 0 shows while bodyStyle%15 is below
                // 5 (0 to 4, 15 to 19), otherwise frame 1.
                case 1: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    if (ch.isCrouching) {
                        if (ch.direction == 1) {
                            ch.skillX = ch.cx + 21 + 4;
                            ch.skillY = ch.cy - 15;
                        } else {
                            ch.skillX = ch.cx - 24 - 4;
                            ch.skillY = ch.cy - 15;
                        }
                    }
                    for (int i = 0; i < ch.effectList2.size(); i++) {
                        FrameAnimator fx = (FrameAnimator) ch.effectList2.elementAt(i);
                        fx.advance();
                        if (fx.frameIndex >= 6) {
                            ch.effectList2.removeElementAt(i);
                        }
                    }
                    ch.frameCounterA = 0;
                    ch.effectHeight = 0;
                    ch.bodyStyle++;
                    ch.bubbleX = ch.cx;
                    ch.bubbleY = ch.cy;
                    if (ch.bodyStyle > 30) {
                        ch.bodyStyle = 0;
                    }
                    if (ch.bodyStyle % 15 < 5) {
                        ch.animFrame2 = 0;
                    } else {
                        ch.animFrame2 = 1;
                    }
                    ch.checkTileTraps();
                    if (System.currentTimeMillis() - ch.lastAiTime > 7000L) {
                        if (!ch.isCrouching && ch.hasRingTypeA() && ch.chatColor >= 500) {
                            ch.isCrouching = true;
                            EffectManager.addCharEffect(60, ch, 1);
                        }
                        if (ch.isAttacking2 && ch.hasRingTypeB()) {
                            ch.isAttacking2 = false;
                            ch.isAirborne = true;
                        }
                    }
                }
                break;
                case 2: {
                    if (ch.isAttacking2) {
                        ch.actionTick++;
                        // Item 485 at upgrade 4 or more shows the alternate form for the first 20
                        // action ticks of an isAttacking2 walk.
                        if (ch.equipItems[4].template.id == 485 && ch.equipItems[4].upgrade >= 4) {
                            ch.isAlternateForm = true;
                        }
                        if (ch.actionTick > 20) {
                            ch.isAlternateForm = false;
                        }
                    }
                    if (ch.isCrouching) {
                        if (ch.direction == 1) {
                            if (ch.shapeIds[deathsTotal] == 1737) {
                                ch.skillX = ch.cx + 21 + 4;
                                ch.skillY = ch.cy - 19;
                            } else {
                                ch.skillX = ch.cx + 21 + 4;
                                ch.skillY = ch.cy - 16;
                            }
                        } else if (ch.shapeIds[deathsTotal] == 1737) {
                            ch.skillX = ch.cx - 24 - 4;
                            ch.skillY = ch.cy - 19;
                        } else {
                            ch.skillX = ch.cx - 24 - 4;
                            ch.skillY = ch.cy - 16;
                        }
                    } else if (ch.isAttacking2) {
                        if (ch.direction == 1) {
                            ch.skillX = ch.cx + 15;
                            ch.skillX2 = ch.cx - 25;
                            ch.skillY = ch.cy;
                            ch.skillY2 = ch.cy;
                        } else {
                            ch.skillX = ch.cx - 18;
                            ch.skillX2 = ch.cx + 25;
                            ch.skillY = ch.cy;
                            ch.skillY2 = ch.cy;
                        }
                    }
                    int abDX = 0;
                    if (!ch.isLocalPlayer && ch.moveTarget != null) {
                        abDX = abs(ch.cx - ch.moveTarget.x);
                    }
                    ch.bodyStyle++;
                    if (ch.bodyStyle >= 10) {
                        ch.bodyStyle = 0;
                    }
                    // Walk frames run 2 to 6: bodyStyle 0 to 9 shifted right once plus 2.
                    ch.animFrame2 = (ch.bodyStyle >> 1) + 2;
                    // Tile flag 64 underfoot halves horizontal speed. The shift rounds toward
                    // negative, so 7 becomes 3 but -7 becomes -4.
                    if ((TileMap.tileTypeAt(ch.cx, ch.cy - 1) & 64) == 64) {
                        ch.cx += ch.frameCounterA >> 1;
                    } else {
                        ch.cx += ch.frameCounterA;
                    }
                    // Walls are tested at the leading edge: flag 4 at cx+hitboxLeft when facing
                    // right, flag 8 at cx-hitboxLeft-1 when facing left. Normally the local player
                    // is stopped flush against the tile. When counterC is 1 the wall instead turns
                    // the walk into a jump with velocity lowered by 10.
                    if (ch.direction == 1) {
                        if (GameScr.counterC != 1) {
                            if (TileMap.tileTypeAt(ch.cx + ch.hitboxLeft, ch.cy - ch.headOffset, 4)) {
                                if (ch.isLocalPlayer) {
                                    ch.frameCounterA = 0;
                                    ch.cx = TileMap.alignToTile(ch.cx + ch.hitboxLeft) - ch.hitboxLeft;
                                } else {
                                    ch.snapToTarget();
                                }
                            }
                        } else if (TileMap.tileTypeAt(ch.cx + ch.hitboxLeft, ch.cy - ch.headOffset, 4)) {
                            if (ch.isLocalPlayer) {
                                ch.statusMe = 3;
                                if (ch.statusMe == 3) {
                                    ch.effectHeight -= 10;
                                }
                            } else {
                                ch.snapToTarget();
                            }
                        }
                    } else if (GameScr.counterC != 1) {
                        if (TileMap.tileTypeAt(ch.cx - ch.hitboxLeft - 1, ch.cy - ch.headOffset, 8)) {
                            if (ch.isLocalPlayer) {
                                ch.frameCounterA = 0;
                                ch.cx = TileMap.alignToTile(ch.cx - ch.hitboxLeft - 1) + TileMap.size + ch.hitboxLeft;
                            } else {
                                ch.snapToTarget();
                            }
                        }
                    } else if (TileMap.tileTypeAt(ch.cx - ch.hitboxLeft - 1, ch.cy - ch.headOffset, 8)) {
                        if (ch.isLocalPlayer) {
                            ch.statusMe = 3;
                            if (ch.statusMe == 3) {
                                ch.effectHeight -= 10;
                            }
                        } else {
                            ch.snapToTarget();
                        }
                    }
                    if (!ch.isSwimming && ch.hasValidWeapon()) {
                        ch.isSwimming = true;
                        ch.isAirborne = false;
                    }
                    if (!ch.isAttacking2 && ch.hasRingTypeB()) {
                        ch.isAttacking2 = true;
                        ch.isAirborne = false;
                    }
                    // Ring A crouch starts after moving more than 150 px (local) or 40 px (remote)
                    // from bubbleX/bubbleY, measured as the larger of the x and y distance.
                    if (!ch.isCrouching && ch.hasRingTypeA() && ch.chatColor >= 500) {
                        ch.moveDistX = Res.abs(ch.cx - ch.bubbleX);
                        ch.moveDistY = Res.abs(ch.cy - ch.bubbleY);
                        ch.moveDistX = ch.moveDistX > ch.moveDistY ? ch.moveDistX : ch.moveDistY;
                        if (ch.isLocalPlayer && ch.moveDistX > 150 || !ch.isLocalPlayer && ch.moveDistX > 40) {
                            ch.isCrouching = true;
                            EffectManager.addCharEffect(60, ch, 1);
                        }
                        ch.moveDistY = 0;
                        ch.moveDistX = 0;
                    }
                    // Local walking speed decays by 1 per frame toward 0, and standing state is
                    // restored once it hits 0.
                    if (ch.isLocalPlayer) {
                        if (ch.frameCounterA > 0) {
                            ch.frameCounterA--;
                        } else if (ch.frameCounterA < 0) {
                            ch.frameCounterA++;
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
                                ch.animFrame2 = 7;
                                ch.statusMe = 4;
                                ch.frameCounterA = 3 * ch.direction;
                                ch.comboHits = 0;
                            }
                        } else {
                            ch.snapToTarget();
                        }
                    }
                    // A remote walker that ends the frame farther from its target than it started
                    // has overshot, and is snapped instead.
                    if (!ch.isLocalPlayer && ch.moveTarget != null && abs(ch.cx - ch.moveTarget.x) > abDX) {
                        ch.snapToTarget();
                    }
                    // Dust trails every walking frame, except with isAttacking2 or isSwimming,
                    // which emit effect 120 32 px behind every 5th frame.
                    if (!ch.isAttacking2 && !ch.isSwimming) {
                        GameCanvas.getInstance().addEffect(ch.direction, ch.cx - (ch.direction << 3), ch.cy);
                    } else if (GameCanvas.frameCount % 5 == 0) {
                        EffectManager.addDirEffect(120, ch.cx - (ch.direction << 5), ch.cy, 0, (byte) ch.direction);
                    }
                    ch.checkTileTraps();
                    int effX = ch.cx - (ch.direction << 4);
                    int effY = ch.cy;
                    // A crouching walk with equipItems[4] at upgrade 4 or more emits effect 116,
                    // 117 or 118 for body type 1, 2 or 3 every 8th frame.
                    if (ch.isCrouching && ch.equipItems[4].upgrade >= 4 && ch.getBodyType() > 0 && GameCanvas.frameCount % 8 == 0) {
                        if (ch.getBodyType() == 1) {
                            EffectManager.addEffect(116, effX, effY, 2);
                        } else if (ch.getBodyType() == 2) {
                            EffectManager.addEffect(117, effX, effY, 2);
                        } else if (ch.getBodyType() == 3) {
                            EffectManager.addEffect(118, effX, effY, 2);
                        }
                    }
                }
                break;
                case 3: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    if (ch.isCrouching) {
                        if (ch.direction == 1) {
                            ch.skillX = ch.cx + 21 + 4;
                            ch.skillY = ch.cy - 30;
                        } else {
                            ch.skillX = ch.cx - 23 - 4;
                            ch.skillY = ch.cy - 30;
                        }
                    }
                    if (GameScr.counterC == 1) {
                        if (ch.direction == 1) {
                            ch.frameCounterA = 5;
                        } else {
                            ch.frameCounterA = -5;
                        }
                    }
                    if (ch.hasValidWeapon()) {
                        ch.isSwimming = true;
                        ch.isAirborne = false;
                    }
                    if (ch.hasRingTypeB()) {
                        ch.isAttacking2 = true;
                        ch.isAirborne = false;
                    }
                    // Jump velocity effectHeight grows by 1 each frame. At the top of the map it
                    // is set to -1, which the increment below makes 0, so the fall starts this
                    // frame.
                    ch.cx += ch.frameCounterA;
                    ch.cy += ch.effectHeight;
                    if (ch.cy < 0) {
                        ch.cy = 0;
                        ch.effectHeight = -1;
                    }
                    ch.effectHeight++;
                    // A remote jumper's horizontal speed is clamped so it cannot pass moveTarget.x
                    // in one frame. Speed pointing away from the target is replaced by the full
                    // gap.
                    if (!ch.isLocalPlayer && ch.moveTarget != null) {
                        int abDX = ch.moveTarget.x - ch.cx;
                        if (abDX > 0) {
                            if (ch.frameCounterA > abDX) {
                                ch.frameCounterA = abDX;
                            }
                            if (ch.frameCounterA < 0) {
                                ch.frameCounterA = abDX;
                            }
                        } else if (abDX < 0) {
                            if (ch.frameCounterA < abDX) {
                                ch.frameCounterA = abDX;
                            }
                            if (ch.frameCounterA > 0) {
                                ch.frameCounterA = abDX;
                            }
                        } else {
                            ch.frameCounterA = abDX;
                        }
                    }
                    if (ch.bodyStyle == 0) {
                        ch.animFrame2 = 7;
                    } else {
                        ch.animFrame2 = 23;
                    }
                    // isJumping maps velocities -3, -2, -1 and 0 to frames 8, 9, 10 and 11.
                    if (ch.isJumping) {
                        if (ch.effectHeight == -3) {
                            ch.animFrame2 = 8;
                        } else if (ch.effectHeight == -2) {
                            ch.animFrame2 = 9;
                        } else if (ch.effectHeight == -1) {
                            ch.animFrame2 = 10;
                        } else if (ch.effectHeight == 0) {
                            ch.animFrame2 = 11;
                        }
                    }
                    if (ch.direction == 1) {
                        if ((TileMap.tileTypeAt(ch.cx + ch.hitboxLeft, ch.cy - 1) & 4) == 4) {
                            if (ch.cx <= TileMap.alignToTile(ch.cx + ch.hitboxLeft) + 12) {
                                ch.cx = TileMap.alignToTile(ch.cx + ch.hitboxLeft) - ch.hitboxLeft;
                                ch.frameCounterA = 0;
                            }
                        }
                    } else if ((TileMap.tileTypeAt(ch.cx - ch.hitboxLeft, ch.cy - 1) & 8) == 8) {
                        if (ch.cx >= TileMap.alignToTile(ch.cx - ch.hitboxLeft) + 12) {
                            ch.cx = TileMap.alignToTile(ch.cx + 24 - ch.hitboxLeft) + ch.hitboxLeft;
                            ch.frameCounterA = 0;
                        }
                    }
                    // Zero velocity is the apex, where the jump hands over to the fall state.
                    // comboHits records whether isJumping was set.
                    if (ch.effectHeight == 0) {
                        if (ch.isLocalPlayer) {
                            ch.groundY = ch.cy;
                            ch.statusMe = 4;
                            ch.bodyStyle = 0;
                            if (ch.isJumping) {
                                ch.comboHits = 1;
                            } else {
                                ch.comboHits = 0;
                            }
                            ch.effectHeight = 1;
                        } else {
                            ch.snapToTarget();
                        }
                    }
                }
                // A jump that ends inside a waypoint changes map the same way. The break skips the
                // remaining jump checks.
                if (ch.isLocalPlayer && !isChangingMap && ch.isInWaypoint()) {
                    isChangingMap = true;
                    isPartyMemberMove = true;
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
                            ch.bodyStyle = 0;
                            ch.comboHits = 0;
                            ch.effectHeight = 1;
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
                    if (ch.isCrouching) {
                        if (ch.direction == 1) {
                            ch.skillX = ch.cx + 21 + 4;
                            ch.skillY = ch.cy - 19;
                        } else {
                            ch.skillX = ch.cx - 24;
                            ch.skillY = ch.cy - 20;
                        }
                    }
                    ch.updateFall();
                    break;
                // Death movement closes a quarter of the gap to (comboHits, comboTimer) each
                // frame. For the first 7 frames, cy instead changes by bodyStyle-10 (-9, -8, ...
                // -3), which lifts the body before it eases down. Within 4 px on x and 10 px on y
                // it snaps to the destination and enters status 14.
                case 5:
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    ch.bodyStyle++;
                    ch.cx += (ch.comboHits - ch.cx) / 4;
                    if (ch.bodyStyle > 7) {
                        ch.cy += (ch.comboTimer - ch.cy) / 4;
                    } else {
                        ch.cy += ch.bodyStyle - 10;
                    }
                    if (Res.abs(ch.comboHits - ch.cx) < 4 && Res.abs(ch.comboTimer - ch.cy) < 10) {
                        ch.cx = ch.comboHits;
                        ch.cy = ch.comboTimer;
                        ch.statusMe = 14;
                        ch.setFirstEffect(60);
                        if (ch.isLocalPlayer) {
                            GameScr.gI().onCharDie();
                        }
                    }
                    ch.animFrame2 = 21;
                    break;
                case 6:
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    if (ch.animFrame2 == 21 && ch.dirState <= 0) {
                        ch.animFrame2 = 0;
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
                    ch.updateAttackMove();
                }
                break;
                case 11: {
                    ch.isAlternateForm = false;
                    ch.actionTick = 0;
                    ch.updateAttackJump();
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
        // A nonzero minimumDamage or damageAmount is a death request. The two values become
        // comboHits and comboTimer, the x and y the body moves to in status 5. A request for
        // exactly (0,0) therefore never fires. Both fields are zeroed afterwards, so it runs once
        // per request.
        if (ch.minimumDamage != 0 || ch.damageAmount != 0) {
            int minimumDamage = ch.minimumDamage;
            int maxDamage = ch.damageAmount;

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
            ch.comboHits = minimumDamage;
            ch.comboTimer = maxDamage;
            ch.bodyStyle = 0;
            ch.cHP = 0;

            ch.guildId = -9999;
            ch.enemyId = -9999;
            ch.minimumDamage = 0;
            ch.damageAmount = 0;
        }
        // skillCooldowns works as a short teleport. Index 0 counts frames from 0 to 10, and
        // indexes 1 and 2 hold the destination. The effect plays at the start and again on
        // arrival. Nulling the array ends the sequence.
        if (ch.skillCooldowns != null) {
            if (ch.skillCooldowns[0] == 0) {
                ch.skillCooldowns[0]++;
                EffectManager.addCharEffect(60, ch, 1);
            } else if (ch.skillCooldowns[0] < 10) {
                ch.skillCooldowns[0]++;
            } else {
                ch.cx = ch.skillCooldowns[1];
                ch.cy = ch.skillCooldowns[2];
                ch.skillCooldowns = null;
                EffectManager.addCharEffect(60, ch, 1);
                // If the local player arrives with no ground (tile flag 2) under it, it drops into
                // the fall state and map effect 38 is applied with 1 instead of 0.
                if (ch.isLocalPlayer) {
                    if ((TileMap.tileTypeAt(ch.cx, ch.cy) & 2) != 2) {
                        ch.statusMe = 4;
                        getMyChar().applyEffect(GameScr.mapEffects[38], 1);
                    } else {
                        getMyChar().applyEffect(GameScr.mapEffects[38], 0);
                    }
                }
            }
        }
        // A remote character with an empty queue and a nonzero home (homeX, attackSeq) is pinned
        // there, and idles if alive.
        if (!ch.isLocalPlayer && ch.effectList.size() == 0 && ch.homeX != 0 && ch.attackSeq != 0 && ch.moveTarget == null) {
            if (ch.homeX != ch.cx) {
                ch.cx = ch.homeX;
            }
            if (ch.attackSeq != ch.cy) {
                ch.cy = ch.attackSeq;
            }
            if (ch.cHP > 0) {
                ch.statusMe = 6;
            }
        }
        ch.tickAnimation();
        ch.updateEffects();
        ch.updateActionFrame((byte) 0, ch.statusMe);
        // auraEffect above 0 clears all three modes before the frame is built, so none of them
        // show.
        if (ch.auraEffect > 0) {
            ch.isSwimming = false;
            ch.isAttacking2 = false;
            ch.isCrouching = false;
        }
        ch.updateFrame();
        ch.updateBodyFrame();
    }

}
