package unnamed;

import main.GameCanvas;

public class Char extends Actor {
    public boolean isActive;
    public boolean isReady;
    /**
     * Selects a 3-pixel-tall row of GameScr.iconImageE for the glow of item 443 at tier 3 or more.
     */
    private int glowFrame;
    public long lastActionTime;
    public ChatPopup chatPopup;
    public long lastUpdateTime;
    public long lastAttackTime;
    private int bubbleX;
    private int bubbleY;
    public int cx;
    public int cy;
    public int targetX;
    public int targetY;
    public int moveSpeed;
    /**
     * Values tested in drawEffects are 1, 2, 3, 4, 6, 10 and 14. 1 and 6, and 2 and 10, are
     * handled as pairs.
     */
    public int statusMe;
    /**
     * Value 1 draws unflipped; x offsets are multiplied by this value.
     */
    public int direction;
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
    public static AnimationData sharedData;
    public int px2;
    public int py2;
    public boolean isBusy;
    public boolean isLocalPlayer;
    public int animFrame2;
    public boolean isCrouching;
    public boolean isJumping;
    public boolean isAirborne;
    private boolean isAlternateForm;
    public boolean isSwimming;
    public Item[] bodyItems;
    public Item[] equipItems;
    public Monster[] frames;
    public int comboCount;
    private int handFrame;
    private int hatPose;
    public boolean isHidden;
    public static boolean debugDraw;
    /**
     * Pose table indexed [animFrame2][part][field]. Part 0 is read with the head bag, 1 with the
     * body bag, 2 with the armor bag and 3 with the weapon bag. Field 0 is the bag slot, field 1
     * an x offset scaled by direction, and field 2 a y offset subtracted from cy. The crouching
     * and jumping branches always read pose 0 for the head.
     */
    public static final int[][][] poseOffsets;
    public boolean canTrade;
    public short headPart;
    public short bodyPart;
    public short armorPart;
    public short weaponPart;
    private int animOffsetX;
    private int animDelayFrames;
    private int dmgTaken;
    private int killsTotal;
    private int flyFrame;
    /**
     * Subtracted from y in the jumping branch; set together with flyFrame.
     */
    private int flyBounce;
    /**
     * Horizontal shift of the head and body in the jumping branch; buffCount below is their extra
     * lift.
     */
    private int buffTier;
    private int buffCount;
    /**
     * Indexed by flyFrame while status is 2 or 10 in the jumping branch, so it needs at least four
     * entries.
     */
    private int[] ringWalkFrames;
    private int frameId2;
    private int frameId;
    private int frameWidth;
    private int bodyFrameIndex;
    /**
     * Cycle counter for the effectTimerG animation, advanced in drawEffects. bodyFrameIndex,
     * frameWidth, legFrameIndex, chatOffsetY and effectOffsetY do the same for effectTimerH,
     * effectTimerD, effect, effectTimerA and effectTimerC.
     */
    private int auraOffsetX;
    private int legFrameIndex;
    private int chatOffsetY;
    private int effectOffsetY;
    public short effectTimerA;
    public short effectTimerB;
    public short effectTimerC;
    public short effect;
    public short isBody;
    private short layer;
    private short hat;
    public short effectTimerD;
    private short effectTimerH;
    public short effectTimerG;
    /**
     * Cycle counter for the effectTimerB animation.
     */
    private int hatFrameIndex;
    /**
     * Cycle counter for the isBody animation; it advances only while that animation is looping.
     */
    private int animTick;
    private int nameOffsetY;
    private int offsetX;

    /**
     * Each call advances the per-animation counters, resolves the part bags, then draws exactly
     * one of four branches: status 14, hidden, crouching/jumping, or layered parts.
     */
    private void drawEffects(Graphics g) {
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
                this.auraOffsetX = (byte) ((this.auraOffsetX + 1) % maxCount);
            }
            AnimationData2 bodyFxData;
            if ((bodyFxData = getCachedData(this.effectTimerH, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (bodyFxData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.bodyFrameIndex = (byte) ((this.bodyFrameIndex + 1) % maxCount);
            }
            AnimationData2 weaponFxData;
            if ((weaponFxData = getCachedData(this.effectTimerD, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (weaponFxData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.frameWidth = (byte) ((this.frameWidth + 1) % maxCount);
            }
            // No counter is advanced for the hat and layer animations. They draw with frameId and
            // frameId2 directly, at cy - getBodyHeight2().
            AnimationData2 hatData = getCachedData(this.hat, false);
            AnimationData2 layerData = getCachedData(this.layer, false);
            AnimationData2 legData;
            if ((legData = getCachedData(this.effect, false))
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
            if ((backData = getCachedData(this.isBody, true))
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
                this.chatOffsetY = (byte) ((this.chatOffsetY + 1) % maxCount);
            }
            AnimationData2 headData;
            if ((headData = getCachedData(this.effectTimerC, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (headData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.effectOffsetY = (byte) ((this.effectOffsetY + 1) % maxCount);
            }

            AnimationData2 overheadData;
            if ((overheadData = getCachedData(this.effectTimerB, false))
                    != null && GameCanvas.frameCount % 6 == 0) {
                int maxCount = (overheadData.frames.size()) / 30;
                if (maxCount == 0) maxCount = 1;
                this.hatFrameIndex = (byte) ((this.hatFrameIndex + 1) % maxCount);
            }
            // ---- Equipment bag resolution ----
            ItemBag headBag = GameScr.buffTemplates[this.headPart];
            ItemBag bodyBag = GameScr.buffTemplates[this.bodyPart];
            ItemBag armorBag = GameScr.buffTemplates[this.armorPart];
            ItemBag weaponBag = GameScr.buffTemplates[this.weaponPart];

            // An effectTimerG animation replaces the weapon sprite. With weaponBag null, every
            // weapon draw below is skipped.
            if (auraData != null) weaponBag = null;
            // Equip slot 11 overrides the head part, and the result is written back to headPart.
            // The override therefore stays in effect on later frames even after bodyItems[11] is
            // cleared.
            if (this.bodyItems != null && this.bodyItems[11] != null) {
                headBag = GameScr.buffTemplates[this.bodyItems[11].template.part];
                this.headPart = this.bodyItems[11].template.part;
            }
            // Fall back when the head bag is incomplete or a slot sprite is not loaded
            if (headBag.slots != null && headBag.slots.length >= 8) {
                for (int i = 0; i < headBag.slots.length; i++) {
                    if (headBag.slots[i] == null || !SpriteDrawer.isLoaded(headBag.slots[i].frameId)) {
                        headBag = getItemBag(this.fallbackBagId);
                        break;
                    }
                }
            } else {
                headBag = getItemBag(this.fallbackBagId);
            }
            // ---- Weapon effect frames ----
            int[] fxIds = null;
            // Weapon effect ids are fetched only when the head slot for the current pose has a
            // frameId above 4. Otherwise fxIds stays null, and both the combo counter and the
            // effect sprite are skipped.
            if (headBag.slots[poseOffsets[this.animFrame2][0][0]].frameId > 4) {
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
                if (hasValidWeapon()) {
                    paintPose(g);
                } else if (hasRingTypeB()) {
                    // equipItems[4] is read without a null check. A null slot here ends the draw
                    // through the catch.
                    if (this.equipItems[4].template.id == 485) {
                        if (this.equipItems[4].tier < 2) {
                            SpriteDrawer.drawFrame(g, 1800, this.bubbleX, this.bubbleY, 2, 33);
                        } else {
                            SpriteDrawer.drawFrame(g, 2063, this.bubbleX, this.bubbleY, 2, 33);
                        }
                    } else if (this.equipItems[4].template.id == 524) {
                        if (this.equipItems[4].tier < 2) {
                            SpriteDrawer.drawFrame(g, 2064, this.bubbleX, this.bubbleY, 2, 33);
                        } else {
                            SpriteDrawer.drawFrame(g, 2068, this.bubbleX, this.bubbleY, 2, 33);
                        }
                    }
                }
                SpriteDrawer.drawFrame(g, 1040, this.cx, this.cy, 0, 33);

            } else if (this.isHidden) {
                // Hidden: only the local player sees a blinking icon
                if (this.isLocalPlayer) {
                    // The alternate icon shows when frameCount % 50 is 48, one frame in fifty. A
                    // hidden character that is not the local player draws nothing here, though the
                    // canTrade marker below still applies.
                    if (GameCanvas.frameCount % 50 == 48 || GameCanvas.frameCount % 50 == 90) {
                        SpriteDrawer.drawFrame(g, 1196, this.cx, this.cy - 18, 0, 3);
                    } else {
                        SpriteDrawer.drawFrame(g, 1195, this.cx, this.cy - 18, 0, 3);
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
                    hatData.drawAnim(g, this.cx, this.cy - getBodyHeight2(), this.frameId, this.direction == 1 ? 0 : 2);
                }
                if (layerData != null) {
                    layerData.drawAnim(g, this.cx, this.cy - getBodyHeight2(), this.frameId2, this.direction == 1 ? 0 : 2);
                }
                // drawOverhead goes beneath the character parts; drawOverheadAlt is drawn after
                // them.
                drawOverhead(g);

                if (this.isCrouching) {
                    // Sprite set chosen by the item in equip slot 4 and its tier
                    int crouchOffsetX = 0;

                    int[] specialIds;
                    // handFrame cycles through the special effect ids every frame, wrapping at
                    // their length.
                    if ((specialIds = getSpecialEffectIds()) != null) {
                        this.handFrame++;
                        if (this.handFrame >= specialIds.length) this.handFrame = 0;
                    }

                    if (this.equipItems[4].template.id == 485) {
                        if (this.equipItems[4].tier < 2) {
                            // The blink rules follow two cases. In status 1 or 6 the value is 1
                            // for 7 of every 20 frames, or it follows animFrame2 when an effect
                            // animation is present and animFrame2 is 0 or 1. In status 2 or 10 it
                            // is 1 when frameCount % 6 is 4 or 5. The value is added to the head
                            // and body y, lowering them one pixel. The crouching sub-branches
                            // below repeat this rule.
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.animFrame2 <= 1) {
                                    blinkTimer = this.animFrame2;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            // Status 3 moves the head 5 px against the facing direction, and the
                            // status 3 sprite is drawn 2 px lower.
                            crouchOffsetX = this.statusMe == 3 ? -5 * this.direction : 0;
                            if (this.direction == 1) {
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 1711, this.cx, this.cy + 2, 0, 33);
                                } else {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 1709 : 1710, this.cx, this.cy, 0, 33);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    // The head is placed from pose 0 of the table, not the current
                                    // animFrame2, so it holds still while crouching. animOffsetX
                                    // and animDelayFrames add their own offsets.
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            0, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    // The body y is lifted by the height of the frame from
                                    // getPartOffsetY plus 8 px. dmgTaken and killsTotal shift it
                                    // sideways and down.
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            0, 33);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 1711, this.cx, this.cy + 2, 2, 33);
                                } else {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 1709 : 1710, this.cx, this.cy, 2, 33);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            2, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            2, 33);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        } else {
                            // tier >= 2
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.animFrame2 <= 1) {
                                    blinkTimer = this.animFrame2;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            crouchOffsetX = this.statusMe == 3 ? -5 * this.direction : 0;

                            if (this.direction == 1) {
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2057, this.cx, this.cy + 2, 0, 33);
                                } else if (!this.isAlternateForm) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2056 : 2055, this.cx, this.cy, 0, 33);
                                } else {
                                    SpriteDrawer.drawFrame(g, 2057, this.cx, this.cy, 0, 33);
                                }
                                // For status 2, an extra getSpecialEffectIds sprite is drawn 25 px
                                // to the side: cx - 25 when facing direction 1 and cx + 25 when
                                // flipped. handFrame was advanced and wrapped to the array length
                                // above.
                                if (this.statusMe == 2 && specialIds != null) {
                                    SpriteDrawer.drawFrame(g, specialIds[this.handFrame], this.cx - 25, this.cy - 2, 0, 33);
                                }
                                // The alternate form draws the head and body 3 px further left and
                                // 1 px higher.
                                if (!this.isAlternateForm) {
                                    if (headData != null) {
                                        drawArmLayer(g, this.cx, this.cy - 8, 2);
                                    } else {
                                        SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                                this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                                this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                                0, 17);
                                    }
                                    if (armorData != null) {
                                        drawHandLayer(g, this.cx, this.cy - 8, 2);
                                    } else {
                                        SpriteDrawer.drawFrame(g, getFrameIndex(),
                                                this.cx + this.dmgTaken * this.direction,
                                                this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                                0, 33);
                                    }
                                    drawHatLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    if (headData != null) {
                                        drawArmLayer(g, this.cx, this.cy - 8, 2);
                                    } else {
                                        SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                                this.cx + crouchOffsetX + this.animOffsetX * this.direction - 3,
                                                this.cy - 1 - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                                0, 17);
                                    }
                                    if (armorData != null) {
                                        drawHandLayer(g, this.cx, this.cy - 8, 2);
                                    } else {
                                        SpriteDrawer.drawFrame(g, getFrameIndex(),
                                                this.cx - 3 + this.dmgTaken * this.direction,
                                                this.cy - 1 - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                                0, 33);
                                    }
                                    drawHatLayer(g, this.cx, this.cy - 8, 2);
                                }
                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2057, this.cx, this.cy + 2, 2, 33);
                                } else if (!this.isAlternateForm) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2056 : 2055, this.cx, this.cy, 2, 33);
                                } else {
                                    SpriteDrawer.drawFrame(g, 2057, this.cx, this.cy, 2, 33);
                                }
                                if (this.statusMe == 2 && specialIds != null) {
                                    SpriteDrawer.drawFrame(g, specialIds[this.handFrame], this.cx + 25, this.cy - 2, 2, 33);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            2, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            2, 33);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        }
                    } else if (this.equipItems[4].template.id == 524) {
                        if (this.equipItems[4].tier < 2) {
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.animFrame2 <= 1) {
                                    blinkTimer = this.animFrame2;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            crouchOffsetX = this.statusMe == 3 ? -5 * this.direction : 0;
                            if (this.direction == 1) {
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2066, this.cx, this.cy + 2, 0, 33);
                                } else {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2064 : 2065, this.cx, this.cy, 0, 33);
                                }

                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            0, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            0, 33);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);

                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2066, this.cx, this.cy + 2, 2, 33);
                                } else {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2064 : 2065, this.cx, this.cy, 2, 33);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            2, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            2, 33);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        } else if (this.equipItems[4].tier >= 2 && this.equipItems[4].tier < 4) {
                            int[] mountIds;
                            if ((mountIds = getMountEffectIds()) != null) {
                                this.handFrame++;
                                if (this.handFrame >= mountIds.length) this.handFrame = 0;
                            }
                            int blinkTimer = 0;
                            if (this.statusMe == 1 || this.statusMe == 6) {
                                blinkTimer = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.animFrame2 <= 1) {
                                    blinkTimer = this.animFrame2;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            crouchOffsetX = this.statusMe == 3 ? -5 * this.direction : 0;
                            if (this.direction == 1) {
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2070, this.cx, this.cy + 2, 0, 33);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 0, 33);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 0, 33);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 0, 33);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            0, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            0, 33);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2070, this.cx, this.cy + 2, 2, 33);
                                }
                                if (this.statusMe == 4) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 2, 33);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 2, 33);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 2, 33);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            2, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            2, 33);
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
                                if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.animFrame2 <= 1) {
                                    blinkTimer = this.animFrame2;
                                }
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                blinkTimer = GameCanvas.frameCount % 6 > 3 ? 1 : 0;
                            }
                            crouchOffsetX = this.statusMe == 3 ? -5 * this.direction : 0;
                            if (this.direction == 1) {
                                // At tier 4 and above, mountIds is indexed without a null check,
                                // so getMountEffectIds must return an array here. Two copies of
                                // the effect are drawn: at +13/-24 for status 3 and at +15/-27
                                // otherwise, mirrored when flipped.
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2070, this.cx, this.cy + 2, 0, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx + 13, this.cy - 17, 0, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx - 24, this.cy + 2, 0, 33);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 0, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx + 15, this.cy, 0, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx - 27, this.cy, 0, 33);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 0, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx + 15, this.cy, 0, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx - 27, this.cy, 0, 33);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 0, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx + 15, this.cy, 0, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx - 27, this.cy, 0, 33);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            0, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            0, 33);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            } else {
                                // flipped
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2070, this.cx, this.cy + 2, 2, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx - 12, this.cy - 17, 2, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx + 25, this.cy + 3, 2, 33);
                                }
                                if (this.statusMe == 4) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 2, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx - 15, this.cy, 2, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx + 27, this.cy, 2, 33);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 2, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx - 15, this.cy, 2, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx + 27, this.cy, 2, 33);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.drawFrame(g, blinkTimer == 0 ? 2068 : 2069, this.cx, this.cy, 2, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx - 15, this.cy, 2, 33);
                                    SpriteDrawer.drawFrame(g, mountIds[this.handFrame], this.cx + 27, this.cy, 2, 33);
                                }
                                if (headData != null) {
                                    drawArmLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(),
                                            this.cx + crouchOffsetX + this.animOffsetX * this.direction,
                                            this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 + blinkTimer + this.animDelayFrames,
                                            2, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx, this.cy - 8, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(),
                                            this.cx + this.dmgTaken * this.direction,
                                            this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 8 + blinkTimer + this.killsTotal,
                                            2, 33);
                                }
                                drawHatLayer(g, this.cx, this.cy - 8, 2);
                            }
                        }
                    }
                } else if (this.isJumping) {
                    int[] flyIds;
                    // hatPose cycles through the fly effect ids every frame, wrapping at their
                    // length.
                    if ((flyIds = getFlyEffectIds()) != null) {
                        this.hatPose++;
                        if (this.hatPose >= flyIds.length) this.hatPose = 0;
                    }

                    // Pose frame and vertical bounce for the current status
                    if (this.statusMe == 1 || this.statusMe == 6) {
                        this.flyFrame = GameCanvas.frameCount % 20 > 12 ? 1 : 0;
                        if ((overheadData != null || armorData != null || headData != null || auraData != null || weaponFxData != null) && this.animFrame2 <= 1) {
                            this.flyFrame = this.animFrame2;
                        }
                        this.flyBounce = -this.flyFrame;
                    } else if (this.statusMe == 2 || this.statusMe == 10) {
                        // Status 2 or 10 runs a 12-frame, four-phase cycle. Counts 0-3 give
                        // flyFrame 0, 4-6 give 1 with bounce 2, 7-9 give 2 with bounce 4, and
                        // 10-11 give 3 with bounce 2. Phase 0 leaves flyBounce at whatever the
                        // previous phase set, which is 2 after a full cycle. Other statuses keep
                        // both fields from the previous frame.
                        if (GameCanvas.frameCount % 12 <= 3) {
                            this.flyFrame = 0;
                        } else if (GameCanvas.frameCount % 12 <= 6) {
                            this.flyFrame = 1;
                            this.flyBounce = 2;
                        } else if (GameCanvas.frameCount % 12 <= 9) {
                            this.flyFrame = 2;
                            this.flyBounce = 4;
                        } else {
                            this.flyFrame = 3;
                            this.flyBounce = 2;
                        }
                    }
                    // These arrays are indexed by flyFrame, which runs 0 to 3, so each needs four
                    // entries. ringWalkFrames has the same requirement.
                    int[] wingFrameA = {2050, 2053, 2049, 2052};
                    int[] wingFrameB = {2075, 2078, 2074, 2079};
                    int[] wingYOffsets = {this.cy - 22, this.cy - 23, this.cy - 22, this.cy - 23};
                    int[] wingYOffsets2 = {this.cy - 22, this.cy - 23, this.cy - 22, this.cy - 22};

                    // Status 3 shifts the head and body 5 px against the facing and raises them 5
                    // px; other statuses shift them 3 px. buffCount is written here only for
                    // status 3, so other statuses reuse whatever value it last held.
                    if (this.statusMe == 3) {
                        this.buffTier = -5 * this.direction;
                        this.buffCount = 5;
                    } else {
                        this.buffTier = -3 * this.direction;
                    }
                    if (this.equipItems[4].template.id == 523) {
                        if (this.direction == 1) {
                            if (weaponBag != null) {
                                // The weapon is drawn before the status sprite, so it sits beneath
                                // it. When flipped, the x offsets are subtracted and the flip and
                                // anchor pair changes from 0/0 to 2/24.
                                SpriteDrawer.drawFrame(g, weaponBag.slots[poseOffsets[this.animFrame2][3][0]].frameId, this.cx + poseOffsets[this.animFrame2][3][1] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetX, this.cy - poseOffsets[this.animFrame2][3][2] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetY - 10, 0, 0);
                            }
                            if (this.statusMe == 3) {
                                SpriteDrawer.drawFrame(g, 2051, this.cx, this.cy, 0, 33);
                            } else if (this.statusMe == 4) {
                                SpriteDrawer.drawFrame(g, 2052, this.cx, this.cy, 0, 33);
                            } else if (this.statusMe == 1 || this.statusMe == 6) {
                                SpriteDrawer.drawFrame(g, this.flyFrame == 0 ? 2047 : 2048, this.cx, this.cy, 0, 33);
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                SpriteDrawer.drawFrame(g, wingFrameA[this.flyFrame], this.cx, this.cy - this.flyBounce, 0, 33);
                            }
                            // armOffset is -2 when facing direction 1 and 2 otherwise. The arm,
                            // hand and hat layers sit 15 px above cy in this branch, and 14 px for
                            // the lower tiers of item 443.
                            int armOffset = 2;
                            if (this.direction == 1) armOffset = -2;
                            if (headData != null) {
                                drawArmLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                SpriteDrawer.drawFrame(g, getSkillAnimationId(), this.cx + this.buffTier + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.buffCount - this.flyBounce + this.animDelayFrames, 0, 17);
                            }
                            if (armorData != null) {
                                drawHandLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                SpriteDrawer.drawFrame(g, getFrameIndex(), this.cx + this.buffTier + this.dmgTaken * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.buffCount - this.flyBounce + this.killsTotal, 0, 33);
                            }
                            drawHatLayer(g, this.cx + armOffset, this.cy - 15, 2);

                        } else {
                            // flipped
                            if (weaponBag != null) {
                                SpriteDrawer.drawFrame(g, weaponBag.slots[poseOffsets[this.animFrame2][3][0]].frameId, this.cx - poseOffsets[this.animFrame2][3][1] - weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetX, this.cy - poseOffsets[this.animFrame2][3][2] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetY - 10, 2, 24);
                            }
                            if (this.statusMe == 3) {
                                SpriteDrawer.drawFrame(g, 2051, this.cx, this.cy, 2, 33);
                            } else if (this.statusMe == 4) {
                                SpriteDrawer.drawFrame(g, 2052, this.cx, this.cy, 2, 33);
                            } else if (this.statusMe == 1 || this.statusMe == 6) {
                                SpriteDrawer.drawFrame(g, this.flyFrame == 0 ? 2047 : 2048, this.cx, this.cy, 2, 33);
                            } else if (this.statusMe == 2 || this.statusMe == 10) {
                                SpriteDrawer.drawFrame(g, wingFrameA[this.flyFrame], this.cx, this.cy - this.flyBounce, 2, 33);
                            }
                            int armOffset = 2;
                            if (this.direction == 1) armOffset = -2;
                            if (headData != null) {
                                drawArmLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                SpriteDrawer.drawFrame(g, getSkillAnimationId(), this.cx + this.buffTier + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.buffCount - this.flyBounce + this.animDelayFrames, 2, 17);
                            }
                            if (armorData != null) {
                                drawHandLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                SpriteDrawer.drawFrame(g, getFrameIndex(), this.cx + this.buffTier + this.dmgTaken * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.buffCount - this.flyBounce + this.killsTotal, 2, 33);
                            }
                            drawHatLayer(g, this.cx + armOffset, this.cy - 15, 2);
                        }

                    } else if (this.equipItems[4].template.id == 443) {
                        // Item 443 at tier 3 or more uses the wingFrameB set plus a 3x3 glow cut
                        // from GameScr.iconImageE, whose row starts at glowFrame * 3. Lower tiers
                        // use fixed frames and ringWalkFrames.
                        if (this.equipItems[4].tier >= 3) {
                            if (this.direction == 1) {
                                if (weaponBag != null) {
                                    SpriteDrawer.drawFrame(g, weaponBag.slots[poseOffsets[this.animFrame2][3][0]].frameId, this.cx + poseOffsets[this.animFrame2][3][1] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetX, this.cy - poseOffsets[this.animFrame2][3][2] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetY - 10, 0, 0);
                                }
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2077, this.cx, this.cy, 0, 33);
                                    // The glow y follows the pose. It is 30 px above cy for status
                                    // 3 and 19 px for status 4, 1 and 6. While moving, it is taken
                                    // from wingYOffsets by flyFrame.
                                    g.drawImageRegion(GameScr.iconImageE, 0, this.glowFrame * 3, 3, 3, 0, this.cx + 21, this.cy - 30, 0);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.drawFrame(g, 2076, this.cx, this.cy, 0, 33);
                                    g.drawImageRegion(GameScr.iconImageE, 0, this.glowFrame * 3, 3, 3, 0, this.cx + 21, this.cy - 19, 0);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.drawFrame(g, this.flyFrame == 0 ? 2073 : 2072, this.cx, this.cy, 0, 33);
                                    g.drawImageRegion(GameScr.iconImageE, 0, this.glowFrame * 3, 3, 3, 0, this.cx + 21, this.cy - 19, 0);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.drawFrame(g, wingFrameB[this.flyFrame], this.cx, this.cy - this.flyBounce, 0, 33);
                                    g.drawImageRegion(GameScr.iconImageE, 0, this.glowFrame * 3, 3, 3, 0, this.cx + 21, wingYOffsets[this.flyFrame], 0);
                                }
                                int armOffset = 2;
                                if (this.direction == 1) armOffset = -2;
                                if (headData != null) {
                                    drawArmLayer(g, this.cx + armOffset, this.cy - 15, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(), this.cx + this.buffTier + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.buffCount - this.flyBounce + this.animDelayFrames, 0, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx + armOffset, this.cy - 15, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(), this.cx + this.buffTier + this.dmgTaken * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.buffCount - this.flyBounce + this.killsTotal, 0, 33);
                                }
                                drawHatLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            } else {
                                if (weaponBag != null) {
                                    SpriteDrawer.drawFrame(g, weaponBag.slots[poseOffsets[this.animFrame2][3][0]].frameId, this.cx - poseOffsets[this.animFrame2][3][1] - weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetX, this.cy - poseOffsets[this.animFrame2][3][2] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetY - 10, 2, 24);
                                }
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 2077, this.cx, this.cy, 2, 33);
                                    g.drawImageRegion(GameScr.iconImageE, 0, this.glowFrame * 3, 3, 3, 0, this.cx - 23, this.cy - 30, 0);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.drawFrame(g, 2076, this.cx, this.cy, 2, 33);
                                    g.drawImageRegion(GameScr.iconImageE, 0, this.glowFrame * 3, 3, 3, 0, this.cx - 24, this.cy - 20, 0);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.drawFrame(g, this.flyFrame == 0 ? 2073 : 2072, this.cx, this.cy, 2, 33);
                                    g.drawImageRegion(GameScr.iconImageE, 0, this.glowFrame * 3, 3, 3, 0, this.cx - 24, this.cy - 20, 0);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.drawFrame(g, wingFrameB[this.flyFrame], this.cx, this.cy - this.flyBounce, 2, 33);
                                    g.drawImageRegion(GameScr.iconImageE, 0, this.glowFrame * 3, 3, 3, 0, this.cx - 24, wingYOffsets2[this.flyFrame], 0);
                                }
                                int armOffset = 2;
                                if (this.direction == 1) armOffset = -2;
                                if (headData != null) {
                                    drawArmLayer(g, this.cx + armOffset, this.cy - 15, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(), this.cx + this.buffTier + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.buffCount - this.flyBounce + this.animDelayFrames, 2, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx + armOffset, this.cy - 15, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(), this.cx + this.buffTier + this.dmgTaken * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.buffCount - this.flyBounce + this.killsTotal, 2, 33);
                                }
                                drawHatLayer(g, this.cx + armOffset, this.cy - 15, 2);
                            }
                        } else {
                            if (this.direction == 1) {
                                if (weaponBag != null) {
                                    SpriteDrawer.drawFrame(g, weaponBag.slots[poseOffsets[this.animFrame2][3][0]].frameId, this.cx + poseOffsets[this.animFrame2][3][1] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetX, this.cy - poseOffsets[this.animFrame2][3][2] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetY - 10, 0, 0);
                                }
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 1716, this.cx, this.cy, 0, 33);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.drawFrame(g, 1717, this.cx, this.cy, 0, 33);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.drawFrame(g, this.flyFrame == 0 ? 1712 : 1713, this.cx, this.cy, 0, 33);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.drawFrame(g, this.ringWalkFrames[this.flyFrame], this.cx, this.cy - this.flyBounce, 0, 33);
                                }
                                int armOffset = 2;
                                if (this.direction == 1) armOffset = -2;
                                if (headData != null) {
                                    drawArmLayer(g, this.cx + armOffset, this.cy - 14, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(), this.cx + this.buffTier + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.buffCount - this.flyBounce + this.animDelayFrames, 0, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx + armOffset, this.cy - 14, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(), this.cx + this.buffTier + this.dmgTaken * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.buffCount - this.flyBounce + this.killsTotal, 0, 33);
                                }
                                drawHatLayer(g, this.cx + armOffset, this.cy - 14, 2);
                            } else {
                                if (weaponBag != null) {
                                    SpriteDrawer.drawFrame(g, weaponBag.slots[poseOffsets[this.animFrame2][3][0]].frameId, this.cx - poseOffsets[this.animFrame2][3][1] - weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetX, this.cy - poseOffsets[this.animFrame2][3][2] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetY - 10, 2, 24);
                                }
                                if (this.statusMe == 3) {
                                    SpriteDrawer.drawFrame(g, 1716, this.cx, this.cy, 2, 33);
                                } else if (this.statusMe == 4) {
                                    SpriteDrawer.drawFrame(g, 1717, this.cx, this.cy, 2, 33);
                                } else if (this.statusMe == 1 || this.statusMe == 6) {
                                    SpriteDrawer.drawFrame(g, this.flyFrame == 0 ? 1712 : 1713, this.cx, this.cy, 2, 33);
                                } else if (this.statusMe == 2 || this.statusMe == 10) {
                                    SpriteDrawer.drawFrame(g, this.ringWalkFrames[this.flyFrame], this.cx, this.cy - this.flyBounce, 2, 33);
                                }
                                int armOffset = 2;
                                if (this.direction == 1) armOffset = -2;
                                if (headData != null) {
                                    drawArmLayer(g, this.cx - armOffset, this.cy - 14, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getSkillAnimationId(), this.cx + this.buffTier + this.animOffsetX * this.direction, this.cy - poseOffsets[0][0][2] + headBag.slots[poseOffsets[0][0][0]].offsetY - 12 - this.buffCount - this.flyBounce + this.animDelayFrames, 2, 17);
                                }
                                if (armorData != null) {
                                    drawHandLayer(g, this.cx + armOffset, this.cy - 14, 2);
                                } else {
                                    SpriteDrawer.drawFrame(g, getFrameIndex(), this.cx + this.buffTier + this.dmgTaken * this.direction, this.cy - SpriteDrawer.frameHeight(getPartOffsetY()) - 9 - this.buffCount - this.flyBounce + this.killsTotal, 2, 33);
                                }
                                drawHatLayer(g, this.cx + armOffset, this.cy - 14, 2);
                            }
                        }
                    }

                } else {
                    // Default: parts drawn in layers from the pose table
                    int flipDir = 2;
                    int flipFlags = 24;
                    if (this.direction == 1) {
                        flipDir = 0;
                        flipFlags = 0;
                    }
                    // The swimming path draws the body through paintCharacter and adds the top
                    // overlays itself, then returns. It never reaches the isBody overlay or the
                    // canTrade marker at the end.
                    if (this.isSwimming) {
                        paintCharacter(g, weaponBag, headBag, fxIds);
                        drawOverheadAlt(g);
                        if (layerData != null) {
                            layerData.drawAnimOverlay(g, this.cx, this.cy - getBodyHeight2(), this.frameId2, this.direction == 1 ? 0 : 2);
                        }
                        if (hatData != null) {
                            hatData.drawAnimOverlay(g, this.cx, this.cy - getBodyHeight2(), this.frameId, this.direction == 1 ? 0 : 2);
                        }
                        if (auraData != null) {
                            drawEquipmentOverlay(g, this.cx, this.cy, auraData);
                        }
                        return;
                    }

                    // While airborne, paintPose draws if hasValidWeapon holds. Otherwise items 485
                    // and 524 in equip slot 4 add a tier-dependent sprite at bubbleX, bubbleY.
                    // Normal layering then continues below.
                    if (this.isAirborne) {
                        if (hasValidWeapon()) {
                            paintPose(g);
                        } else if (!this.isCrouching && !this.isJumping) {
                            if (this.equipItems[4].template.id == 485) {
                                if (this.equipItems[4].tier <= 1) {
                                    SpriteDrawer.drawFrame(g, 1800, this.bubbleX, this.bubbleY, 2, 33);
                                } else {
                                    SpriteDrawer.drawFrame(g, 2063, this.bubbleX, this.bubbleY, 2, 33);
                                }
                            } else if (this.equipItems[4].template.id == 524) {
                                if (this.equipItems[4].tier <= 1) {
                                    SpriteDrawer.drawFrame(g, 2067, this.bubbleX, this.bubbleY, 2, 33);
                                } else {
                                    SpriteDrawer.drawFrame(g, 2071, this.bubbleX, this.bubbleY, 2, 33);
                                }
                            }
                        }
                    }
                    // The weapon effect sprite is shown only when there is no effectTimerB
                    // animation. comboCount must be a valid index into fxIds. The wrap above keeps
                    // it valid as long as the array returned by getWeaponEffectIds does not get
                    // shorter.
                    if (fxIds != null && overheadData == null) {
                        SpriteDrawer.drawFrame(g, fxIds[this.comboCount],
                                this.cx + this.offsetX - 7 * this.direction,
                                this.cy - this.nameOffsetY - 18,
                                flipDir, 17);
                    }
                    // Pose entry 3 picks the weapon slot. Its x offset plus the slot's own offsetX
                    // is scaled by direction, and its y offset is subtracted from cy.
                    if (weaponBag != null) {
                        SpriteDrawer.drawFrame(g, weaponBag.slots[poseOffsets[this.animFrame2][3][0]].frameId,
                                this.cx + this.offsetX
                                        + (poseOffsets[this.animFrame2][3][1] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetX) * this.direction,
                                this.cy - this.nameOffsetY - poseOffsets[this.animFrame2][3][2] + weaponBag.slots[poseOffsets[this.animFrame2][3][0]].offsetY,
                                flipDir, flipFlags);
                    }
                    // An isBody animation suppresses the body sprite entirely. Without one, an
                    // effect animation replaces the pose-entry-1 body sprite.
                    if (backData == null) {
                        if (legData != null) {
                            legData.drawAnim(g, this.cx, this.cy, getLegFrame(), this.direction == 1 ? 0 : 2);
                            legData.drawAnimOverlay(g, this.cx, this.cy, getLegFrame(), this.direction == 1 ? 0 : 2);
                        } else {
                            SpriteDrawer.drawFrame(g, bodyBag.slots[poseOffsets[this.animFrame2][1][0]].frameId,
                                    this.cx + (poseOffsets[this.animFrame2][1][1] + bodyBag.slots[poseOffsets[this.animFrame2][1][0]].offsetX) * this.direction,
                                    this.cy - poseOffsets[this.animFrame2][1][2] + bodyBag.slots[poseOffsets[this.animFrame2][1][0]].offsetY,
                                    flipDir, flipFlags);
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
                            headData.drawAnim(g, this.cx + this.offsetX, this.cy - this.nameOffsetY, getHeadFrame(), this.direction == 1 ? 0 : 2);
                            headData.drawAnimOverlay(g, this.cx + this.offsetX, this.cy - this.nameOffsetY, getHeadFrame(), this.direction == 1 ? 0 : 2);
                        } else {
                            SpriteDrawer.drawFrame(g, headBag.slots[poseOffsets[this.animFrame2][0][0]].frameId,
                                    this.cx + this.offsetX + (poseOffsets[this.animFrame2][0][1] + headBag.slots[poseOffsets[this.animFrame2][0][0]].offsetX) * this.direction,
                                    this.cy - this.nameOffsetY - poseOffsets[this.animFrame2][0][2] + headBag.slots[poseOffsets[this.animFrame2][0][0]].offsetY,
                                    flipDir, flipFlags);
                        }
                    }
                    if (armorData != null) {
                        armorData.drawAnim(g, this.cx + this.offsetX, this.cy - this.nameOffsetY, getArmorFrame(), this.direction == 1 ? 0 : 2);
                        armorData.drawAnimOverlay(g, this.cx + this.offsetX, this.cy - this.nameOffsetY, getArmorFrame(), this.direction == 1 ? 0 : 2);
                    } else {
                        SpriteDrawer.drawFrame(g, armorBag.slots[poseOffsets[this.animFrame2][2][0]].frameId,
                                this.cx + this.offsetX + (poseOffsets[this.animFrame2][2][1] + armorBag.slots[poseOffsets[this.animFrame2][2][0]].offsetX) * this.direction,
                                this.cy - poseOffsets[this.animFrame2][2][2] + armorBag.slots[poseOffsets[this.animFrame2][2][0]].offsetY - this.nameOffsetY,
                                flipDir, flipFlags);
                    }
                    // Status 1 or 6 draws the head after the armor so it covers it. Every other
                    // status drew the head before the armor.
                    if (this.statusMe == 1 || this.statusMe == 6) {
                        if (headData != null) {
                            headData.drawAnim(g, this.cx + this.offsetX, this.cy - this.nameOffsetY, getHeadFrame(), this.direction == 1 ? 0 : 2);
                            headData.drawAnimOverlay(g, this.cx + this.offsetX, this.cy - this.nameOffsetY, getHeadFrame(), this.direction == 1 ? 0 : 2);
                        } else {
                            SpriteDrawer.drawFrame(g, headBag.slots[poseOffsets[this.animFrame2][0][0]].frameId,
                                    this.cx + this.offsetX + (poseOffsets[this.animFrame2][0][1] + headBag.slots[poseOffsets[this.animFrame2][0][0]].offsetX) * this.direction,
                                    this.cy - this.nameOffsetY - poseOffsets[this.animFrame2][0][2] + headBag.slots[poseOffsets[this.animFrame2][0][0]].offsetY,
                                    flipDir, flipFlags);
                        }
                    }
                    if (weaponFxData != null) {
                        weaponFxData.drawAnim(g, this.cx + this.offsetX, this.cy - this.nameOffsetY, getWeaponFrame(), this.direction == 1 ? 0 : 2);
                        weaponFxData.drawAnimOverlay(g, this.cx + this.offsetX, this.cy - this.nameOffsetY, getWeaponFrame(), this.direction == 1 ? 0 : 2);
                    }
                    // Wing layers
                    if (this.statusMe == 2) {
                        paintWingDir(g, this.cx - 14 * this.direction, this.cy - 2);
                        paintWingBack(g, this.cx + 7 * this.direction, this.cy - 2);
                    } else {
                        paintWing(g, this.cx - 7 * this.direction, this.cy - 2);
                        paintWingBack(g, this.cx + 11 * this.direction, this.cy - 2);
                    }
                }

                // ---- Post-draw overlays ----
                if (backData != null) {
                    backData.drawAnimOverlay(g, this.cx, this.cy, getAnimFrame(), this.direction == 1 ? 2 : 0);
                }
                drawOverheadAlt(g);
                if (layerData != null) {
                    layerData.drawAnimOverlay(g, this.cx, this.cy - getBodyHeight2(), this.frameId2, this.direction == 1 ? 0 : 2);
                }
                if (hatData != null) {
                    hatData.drawAnimOverlay(g, this.cx, this.cy - getBodyHeight2(), this.frameId, this.direction == 1 ? 0 : 2);
                }
                if (auraData != null) {
                    drawEquipmentOverlay(g, this.cx, this.cy, auraData);
                }
            }

            // The canTrade marker is drawn last, over every branch except the swimming path, which
            // has already returned.
            if (!this.canTrade) return;

            SpriteDrawer.drawFrame(g, 290, this.cx, this.cy, 0, 33);

        } catch (Exception e) {
            // Silently ignore rendering errors
        }
    }

    /**
     * Returns the frame id whose height, taken through SpriteDrawer.frameHeight, lifts the body in
     * the crouching and jumping branches. A MapData2 entry keyed by the decimal text of bodyPart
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

}
