package unnamed;

import main.GameCanvas;

/**
 * Character actor whose drawing stacks separately animated layers; each sprite sheet has 30 frames
 * per row, so a frame index is always row * 30 + column.
 */
public class Char
extends Actor {
    public boolean isFlying;
    public boolean isDead;
    public long lastUpdateTime;
    public ChatPopup chatPopup;
    public long lastHitTime2;
    public long lastHitTime3;
    public int cx;
    public int cy;
    public int effectHeight;
    public int bodyStyle;
    public int headBase;
    public int statusMe;
    public int direction;
    public int isMount;
    public int armBase;
    public int backBase;
    public int level;
    public int dodgeRate;
    public int frameCounterA;
    public int[] bodyFrames;
    public int[] bodyPartColors;
    public String guildName;
    public byte frameFlag;
    public static AnimationData sharedData;
    public int animFrame2;
    public boolean isAttacking2;
    public boolean isCrouching;
    public boolean isSwimming;
    public Item[] equipItems;
    public static boolean debugDraw;
    private int frameWidth;
    private int effectFrame9;
    private int bodyFrameIndex;
    private int bodyIndex;
    private int auraOffsetX;
    private int auraOffsetY;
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
    public short auraSkillId;
    public short effectTimerG;
    private int hatFrameIndex;
    private int effectFrameF;
    private int aniCounter;
    private short[] frameTable;
    private int chargeTime;
    private int chargeMax;
    private int comboTimer2;
    private int comboMax;
    private byte animStateA;
    private byte animStateB;
    private int nameOffsetY;
    private int offsetX;
    private int extraOffsetY;

    /**
     * Draws the aura sprite from the cache looked up with true, unlike the other layers, and only
     * when the cached data is marked visible.
     */
    public final void drawAura(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.auraEffect, true);
        if (data == null || !data.visible) {
            return;
        }
        // Advances the aura counter once every 10 canvas frames, so it runs slower than the layer
        // counters that tick every 6.
        if (GameCanvas.frameCount % 10 == 0) {
            // For example, 12 frames over a 4-entry sequence gives 3, so the counter cycles 0, 1,
            // 2.
            int frameCount = data.frames.size() / data.sequence.length;
            // Guards the modulo below, which would divide by zero when there are fewer frames than
            // sequence entries.
            if (frameCount == 0) {
                frameCount = 1;
            }
            this.aniCounter = (byte)((this.aniCounter + 1) % frameCount);
        }
        data.draw(g, x, y, this.getFrameOffset(frameIdx), 2);
        data.drawOverlay(g, x, y, this.getFrameOffset(frameIdx), 2);
    }

    // Sprite rows hold 30 frames; in a special pose the column comes from frameTable.
    private int getBodyFrame() {
        // Status 1 and 6 always take the plain walk column animFrame2, even in a special pose.
        boolean useFrameTable = this.isAttacking2 || this.isCrouching || this.isSwimming || this.auraEffect >= 0;
        // With bodyFrameIndex 2 and animFrame2 4 this returns 64; otherwise the column is looked
        // up in frameTable through bodyIndex.
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.bodyFrameIndex * 30 + this.animFrame2;
        }
        return this.bodyFrameIndex * 30 + this.frameTable[this.bodyIndex];
    }

    private int getLegFrame() {
        boolean useFrameTable = this.isAttacking2 || this.isCrouching || this.isSwimming || this.auraEffect >= 0;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.legFrameIndex * 30 + this.animFrame2;
        }
        return this.legFrameIndex * 30 + this.frameTable[this.effectFrameC2];
    }

    private int getHeadFrame() {
        // Head, back, hand and weapon frames ignore auraEffect, while body, leg and hat frames
        // also switch to frameTable when an aura is set.
        boolean useFrameTable = this.isAttacking2 || this.isCrouching || this.isSwimming;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.frameWidth * 30 + this.animFrame2;
        }
        return this.frameWidth * 30 + this.frameTable[this.effectFrame9];
    }

    private int getBackFrame() {
        boolean useFrameTable = this.isAttacking2 || this.isCrouching || this.isSwimming;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.auraOffsetX * 30 + this.animFrame2;
        }
        return this.auraOffsetX * 30 + this.frameTable[this.auraOffsetY];
    }

    private int getHandFrame() {
        boolean useFrameTable = this.isAttacking2 || this.isCrouching || this.isSwimming;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.chatOffsetY * 30 + this.animFrame2;
        }
        return this.chatOffsetY * 30 + this.frameTable[this.effectFrameD];
    }

    private int getWeaponFrame() {
        boolean useFrameTable = this.isAttacking2 || this.isCrouching || this.isSwimming;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.effectOffsetY * 30 + this.animFrame2;
        }
        return this.effectOffsetY * 30 + this.frameTable[this.effectFrameE];
    }

    private int getHatFrame() {
        boolean useFrameTable = this.isAttacking2 || this.isCrouching || this.isSwimming || this.auraEffect >= 0;
        if (!useFrameTable || this.statusMe == 1 || this.statusMe == 6) {
            return this.hatFrameIndex * 30 + this.animFrame2;
        }
        return this.hatFrameIndex * 30 + this.frameTable[this.effectFrameF];
    }

    /**
     * The four counter helpers here pick a row by their counter and keep the caller's column, e.g.
     * counter 1 and frameIdx 3 give 33.
     */
    private int animFrameA(int frameIdx) {
        return this.comboMax * 30 + frameIdx;
    }

    private int animFrameB(int frameIdx) {
        return this.comboTimer2 * 30 + frameIdx;
    }

    private int animFrameC(int frameIdx) {
        return this.chargeTime * 30 + frameIdx;
    }

    private int animFrameD(int frameIdx) {
        return this.chargeMax * 30 + frameIdx;
    }

    public final void drawLayerA(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerB, false);
        if (data != null) {
            data.draw(g, x, y, this.animFrameA(frameIdx), 0);
        }
    }

    /**
     * Advances comboMax every 10 canvas frames and draws only the overlay; drawLayerA draws the
     * base with the same row and does not advance it.
     */
    public final void drawLayerAAnim(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerB, false);
        if (data != null) {
            if (GameCanvas.frameCount % 10 == 0) {
                // The row count is the frame total over 30, e.g. 90 frames give rows 0, 1, 2 and
                // then wrap to 0.
                int frameCount = data.frames.size() / 30;
                if (frameCount == 0) {
                    frameCount = 1;
                }
                // The value stays below the row count, so the byte cast changes it only for sheets
                // of more than 128 rows.
                this.comboMax = (byte)((this.comboMax + 1) % frameCount);
            }
            data.drawOverlay(g, x, y, this.animFrameA(frameIdx), 0);
        }
    }

    private int animFrameE(int frameIdx) {
        return this.animStateA * 30 + frameIdx;
    }

    private int animFrameF(int frameIdx) {
        return this.animStateB * 30 + frameIdx;
    }

    /**
     * Draws nothing when auraSkillId has no cached data; the row advances every 6 canvas frames.
     */
    public final void drawLayerB(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.auraSkillId, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int frameCount = data.frames.size() / 30;
                if (frameCount == 0) {
                    frameCount = 1;
                }
                this.animStateB = (byte)((this.animStateB + 1) % frameCount);
            }
            data.drawOverlay(g, x, y, this.animFrameF(frameIdx), 0);
            data.draw(g, x, y, this.animFrameF(frameIdx), 0);
        }
    }

    /**
     * Draws only the overlay and advances the same animStateA that drawLayerC also advances.
     */
    public final void drawLayerCBack(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerG, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int frameCount = data.frames.size() / 30;
                if (frameCount == 0) {
                    frameCount = 1;
                }
                this.animStateA = (byte)((this.animStateA + 1) % frameCount);
            }
            data.drawOverlay(g, x, y, this.animFrameE(frameIdx), 0);
        }
    }

    /**
     * Draws only the base for effectTimerG; the overlay half is drawLayerCBack.
     */
    public final void drawLayerC(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerG, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int frameCount = data.frames.size() / 30;
                if (frameCount == 0) {
                    frameCount = 1;
                }
                this.animStateA = (byte)((this.animStateA + 1) % frameCount);
            }
            data.draw(g, x, y, this.animFrameE(frameIdx), 0);
        }
    }

    /**
     * In this and the next two methods the base is drawn before the overlay, the reverse of
     * drawLayerB.
     */
    public final void drawLayerD(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerC, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int frameCount = data.frames.size() / 30;
                if (frameCount == 0) {
                    frameCount = 1;
                }
                this.comboTimer2 = (byte)((this.comboTimer2 + 1) % frameCount);
            }
            data.draw(g, x, y, this.animFrameB(frameIdx), 0);
            data.drawOverlay(g, x, y, this.animFrameB(frameIdx), 0);
        }
    }

    public final void drawLayerE(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.attackTargetId, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int frameCount = data.frames.size() / 30;
                if (frameCount == 0) {
                    frameCount = 1;
                }
                this.chargeMax = (byte)((this.chargeMax + 1) % frameCount);
            }
            data.draw(g, x, y, this.animFrameD(frameIdx), 0);
            data.drawOverlay(g, x, y, this.animFrameD(frameIdx), 0);
        }
    }

    public final void drawLayerF(Graphics g, int x, int y, int frameIdx) {
        AnimationData2 data = Char.getCachedData(this.effectTimerA, false);
        if (data != null) {
            if (GameCanvas.frameCount % 6 == 0) {
                int frameCount = data.frames.size() / 30;
                if (frameCount == 0) {
                    frameCount = 1;
                }
                this.chargeTime = (byte)((this.chargeTime + 1) % frameCount);
            }
            data.draw(g, x, y, this.animFrameC(frameIdx), 0);
            data.drawOverlay(g, x, y, this.animFrameC(frameIdx), 0);
        }
    }

    /**
     * Draws the back-slot sprite; the first matching pose wins, in the order swimming, crouching,
     * attacking, aura, then plain standing.
     */
    private void drawEquipment(Graphics g, int cx, int cy, AnimationData2 data) {
        int bob = 0;
        // Bob is 0 or 2 pixels, for walk columns 0 and 1 only, and only in status 1 or 6.
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.animFrame2 <= 1) {
                bob = this.animFrame2 << 1;
            }
        }
        if (data == null) {
            return;
        }
        // Swimming shifts 2 pixels toward the facing side and halves the bob to 0 or 1.
        if (this.isSwimming) {
            int swimOff = -2;
            // Direction 1 draws untransformed and gets positive x shifts here; any other direction
            // passes transform 2.
            if (this.direction == 1) {
                swimOff = 2;
            }
            if ((this.statusMe == 1 || this.statusMe == 6) && this.animFrame2 <= 1) {
                bob = this.animFrame2;
            }
            // Outside status 1 and 6 a special pose freezes on column 5 of the back row instead of
            // the animated frame.
            data.draw(g, cx + this.getRideOffsetX() + swimOff, cy + bob - this.getBodyHeight2() + this.extraOffsetY - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.auraOffsetX * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.isCrouching) {
            data.draw(g, cx + this.getRideOffsetX(), cy + bob - this.getBodyHeight2() - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.auraOffsetX * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.isAttacking2) {
            data.draw(g, cx + this.getRideOffsetX(), cy + bob - this.getBodyHeight2() - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.auraOffsetX * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        // An aura alone still animates through getBackFrame but adds offsetX and lifts the sprite
        // by the aura height.
        if (this.auraEffect >= 0) {
            data.draw(g, cx + this.getRideOffsetX() + this.offsetX, cy - this.getRideHeight() - this.getBodyHeight2(), this.getBackFrame(), this.direction != 1 ? 2 : 0);
            return;
        }
        data.draw(g, cx + this.getRideOffsetX(), cy - this.getRideHeight(), this.getBackFrame(), this.direction != 1 ? 2 : 0);
    }

    /**
     * Overlay twin of drawEquipment; its offsets and frame choice must stay the same so both
     * halves line up.
     */
    private void drawEquipmentOverlay(Graphics g, int cx, int cy, AnimationData2 data) {
        int bob = 0;
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.animFrame2 <= 1) {
                bob = this.animFrame2 << 1;
            }
        }
        if (data == null) {
            return;
        }
        if (this.isSwimming) {
            int swimOff = -2;
            if (this.direction == 1) {
                swimOff = 2;
            }
            if ((this.statusMe == 1 || this.statusMe == 6) && this.animFrame2 <= 1) {
                bob = this.animFrame2;
            }
            data.drawOverlay(g, cx + this.getRideOffsetX() + swimOff, cy + bob - this.getBodyHeight2() + this.extraOffsetY - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.auraOffsetX * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.isCrouching) {
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + bob - this.getBodyHeight2() - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.auraOffsetX * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.isAttacking2) {
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + bob - this.getBodyHeight2() - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getBackFrame() : 5 + this.auraOffsetX * 30, this.direction != 1 ? 2 : 0);
            return;
        }
        if (this.auraEffect >= 0) {
            data.drawOverlay(g, cx + this.getRideOffsetX() + this.offsetX, cy - this.getRideHeight() - this.getBodyHeight2(), this.getBackFrame(), this.direction != 1 ? 2 : 0);
            return;
        }
        data.drawOverlay(g, cx + this.getRideOffsetX(), cy - this.getRideHeight(), this.getBackFrame(), this.direction != 1 ? 2 : 0);
    }

    /**
     * The caller's bob is a per-frame multiplier here, applied only to walk columns 0 and 1 in
     * status 1 or 6.
     */
    private void drawHandLayer(Graphics g, int cx, int cy, int bob) {
        AnimationData2 data = Char.getCachedData(this.effectTimerA, false);
        int yOff = 0;
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.animFrame2 <= 1) {
                yOff = this.animFrame2 * bob;
            }
        }
        if (data != null) {
            data.draw(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getHandFrame() : 5 + this.chatOffsetY * 30, this.direction != 1 ? 2 : 0);
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getHandFrame() : 5 + this.chatOffsetY * 30, this.direction != 1 ? 2 : 0);
        }
    }

    /**
     * Swimming is checked last, so it overrides the attacking height: 2, or 4 in status 3.
     */
    private int getRideHeight() {
        int height = 0;
        if (this.isAttacking2) {
            // Requires equipItems[4] and its template to be non-null whenever isAttacking2 is set.
            if (this.equipItems[4].template.id == 485) {
                height = 4;
            } else {
                height = 6;
            }
        }
        if (this.isSwimming) {
            height = 2;
            if (this.statusMe == 3) {
                height = 4;
            }
        }
        return height;
    }

    /**
     * Later checks override earlier ones, so the priority is swimming, then attacking, then
     * crouching; direction 1 flips each sign.
     */
    private int getRideOffsetX() {
        int dx = 0;
        if (this.isCrouching) {
            dx = 3;
            if (this.direction == 1) {
                dx = -3;
            }
        }
        // Item 485 gives a 4-pixel shift and any other item gives 7.
        if (this.isAttacking2) {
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
        if (this.isSwimming) {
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
    private void drawArmLayer(Graphics g, int cx, int cy, int bob) {
        AnimationData2 data = Char.getCachedData(this.effectTimerC, false);
        int yOff = 0;
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.animFrame2 <= 1) {
                yOff = this.animFrame2 * bob;
            }
        }
        if (data != null) {
            data.draw(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getWeaponFrame() : 5 + this.effectOffsetY * 30, this.direction != 1 ? 2 : 0);
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getWeaponFrame() : 5 + this.effectOffsetY * 30, this.direction != 1 ? 2 : 0);
        }
    }

    /**
     * A negative auraSkillId means no hat sprite, so nothing is drawn.
     */
    private void drawHatLayer(Graphics g, int cx, int cy, int bob) {
        if (this.auraSkillId < 0) {
            return;
        }
        AnimationData2 data = Char.getCachedData(this.auraSkillId, false);
        int yOff = 0;
        if (this.statusMe == 1 || this.statusMe == 6) {
            if (this.animFrame2 <= 1) {
                yOff = this.animFrame2 * bob;
            }
        }
        if (data != null) {
            if (this.isCrouching) {
                // Crouching with item 443 or 523 ignores getRideOffsetX and uses its own x shift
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
                    data.draw(g, cx + xOff, cy + yOff - this.getRideHeight() - yAdjust, this.statusMe == 1 || this.statusMe == 6 ? this.getHeadFrame() : 5 + this.frameWidth * 30, this.direction != 1 ? 2 : 0);
                    data.drawOverlay(g, cx + xOff, cy + yOff - this.getRideHeight() - yAdjust, this.statusMe == 1 || this.statusMe == 6 ? this.getHeadFrame() : 5 + this.frameWidth * 30, this.direction != 1 ? 2 : 0);
                    return;
                }
            }
            data.draw(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getHeadFrame() : 5 + this.frameWidth * 30, this.direction != 1 ? 2 : 0);
            data.drawOverlay(g, cx + this.getRideOffsetX(), cy + yOff - this.getRideHeight(), this.statusMe == 1 || this.statusMe == 6 ? this.getHeadFrame() : 5 + this.frameWidth * 30, this.direction != 1 ? 2 : 0);
        }
    }

    /**
     * Draws effectTimerB's base sprite above the body, each pose and item using its own offset
     * from cy.
     */
    private void drawOverhead(Graphics g) {
        int bob;
        AnimationData2 data = Char.getCachedData(this.effectTimerB, false);
        // While attacking, only items 485 and 524 draw; any other item draws nothing.
        if (this.isAttacking2) {
            if (this.equipItems[4].template.id == 485) {
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.animFrame2 <= 1) {
                        bob = this.animFrame2 << 1;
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
                    if (this.animFrame2 <= 1) {
                        bob = this.animFrame2 << 1;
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
        } else if (this.isCrouching) {
            if (this.equipItems[4].template.id == 523) {
                int xOff;
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.animFrame2 <= 1) {
                        bob = this.animFrame2 << 1;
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
                    if (this.animFrame2 <= 1) {
                        bob = this.animFrame2 << 1;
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
        } else if (this.isSwimming) {
            // Swimming applies to any item: 18 pixels up plus extraOffsetY, with bob 0 or 1.
            int xOff;
            bob = 0;
            if (this.statusMe == 1 || this.statusMe == 6) {
                if (this.animFrame2 <= 1) {
                    bob = this.animFrame2;
                }
            }
            if (this.direction == 1) {
                // Unlike the other poses, swimming shifts toward positive x for direction 1.
                xOff = 4;
            } else {
                xOff = -4;
            }
            if (data != null) {
                data.draw(g, this.cx + xOff + this.getRideOffsetX(), this.cy - 18 + this.extraOffsetY + bob - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
            }
            return;
        } else if (data != null) {
            data.draw(g, this.cx + this.offsetX + this.getRideOffsetX(), this.cy - this.nameOffsetY - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
        }
    }

    /**
     * Overlay twin of drawOverhead; every offset must match it so both halves line up.
     */
    private void drawOverheadAlt(Graphics g) {
        int bob;
        AnimationData2 data = Char.getCachedData(this.effectTimerB, false);
        if (this.isAttacking2) {
            if (this.equipItems[4].template.id == 485) {
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.animFrame2 <= 1) {
                        bob = this.animFrame2 << 1;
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
                    if (this.animFrame2 <= 1) {
                        bob = this.animFrame2 << 1;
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
        } else if (this.isCrouching) {
            if (this.equipItems[4].template.id == 523) {
                int xOff;
                bob = 0;
                if (this.statusMe == 1 || this.statusMe == 6) {
                    if (this.animFrame2 <= 1) {
                        bob = this.animFrame2 << 1;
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
                    if (this.animFrame2 <= 1) {
                        bob = this.animFrame2 << 1;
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
        } else if (this.isSwimming) {
            int xOff;
            bob = 0;
            if (this.statusMe == 1 || this.statusMe == 6) {
                if (this.animFrame2 <= 1) {
                    bob = this.animFrame2;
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
            data.drawOverlay(g, this.cx + this.offsetX + this.getRideOffsetX(), this.cy - this.nameOffsetY - this.getRideHeight(), this.getHatFrame(), this.direction != 1 ? 2 : 0);
        }
    }

    // Vertical lift: the visible aura sprite's height, else 12 in any special pose.
    private int getBodyHeight2() {
        AnimationData2 data;
        // A visible aura sprite's height takes precedence over the fixed pose lift.
        if (this.auraEffect >= 0 && (data = Char.getCachedData(this.auraEffect, true)) != null && data.visible) {
            return data.height;
        }
        if (this.isCrouching || this.isAttacking2 || this.isSwimming) {
            return 12;
        }
        return 0;
    }
}
