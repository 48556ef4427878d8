/*
 * Moves a point toward the character's focused mob, or else its target character, easing it there
 * in fixed-point steps on each update, and draws a direction-dependent sprite frame at that point.
 * update picks the target and moves currentX/currentY. It then either returns to keep following,
 * or clears the follow state and calls performAttack on the character. That happens once the point
 * is inside a quarter-size box around the target, once the cooldown has run out, or when neither
 * target is set. draw picks one of sixteen direction slots from the angle between the point and
 * the target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Position that smoothly follows a character's target and
 * draws a directional sprite there.
 */
public final class CameraFollower {

    // Character whose target is followed
    private Char attacker;
    private SpriteDefs spriteDefs = null;

    // Current camera position
    public int currentX;
    public int currentY;

    // Target position
    private int targetX;
    private int targetY;

    // Smoothed velocity
    private int velocityX;
    /**
     * velocityX and velocityY carry only their low four bits from one update to the next, as a
     * sub-step remainder; moveX and moveY hold the last scaled distance.
     */
    private int velocityY;
    private int moveX;
    private int moveY;

    // Follow cooldown
    public int cooldown = 0;

    // Constructor
    public CameraFollower(Char attacker, SpriteDefs spriteDefs) {
        this.attacker = attacker;
        this.spriteDefs = spriteDefs;
    }

    // Update follow position
    public final void update() {
        int dx;
        int dy;
        int shift;
        if (attacker.focusMob != null || attacker.targetChar != null) {
            if (attacker.focusMob != null) {
                targetX = attacker.focusMob.posX;
                // Aims a quarter of the height above the base point. For example, height 40 puts
                // the aim 10 px above posY.
                targetY = (attacker.focusMob.posY - attacker.focusMob.height / 4);
            } else if (attacker.targetChar != null) {
                targetX = attacker.targetChar.cx;
                targetY = (attacker.targetChar.cy - attacker.targetChar.baseHeight / 4);
            }
            dx = targetX - currentX;
            dy = targetY - currentY;
            shift = 4;
            // shift sets the easing divisor: 16 normally, 8 when the signed sum dx + dy is below
            // 60. A large negative dx therefore also takes the divisor of 8.
            if (dx + dy < 60) {
                shift = 3;
            } else if (dx + dy < 30) {
                shift = 2;
            }
            if (currentX != targetX) {
                // Within 4 px on either side, the axis snaps straight to the target instead of
                // easing.
                if (dx > 0 && dx < 5) {
                    currentX = targetX;
                } else if (dx < 0 && dx > -5) {
                    currentX = targetX;
                } else {
                    // Example from rest with dx 23 and shift 4: moveX 92, velocityX 92, currentX
                    // moves 92 >> 4 = 5 px, and 92 & 15 leaves 12 carried into the next update.
                    moveX = (targetX - currentX) << 2;
                    velocityX += moveX;
                    currentX += velocityX >> shift;
                    velocityX &= 15;
                }
            }
            if (currentY != targetY) {
                if (dy > 0 && dy < 5) {
                    currentY = targetY;
                } else if (dy < 0 && dy > -5) {
                    currentY = targetY;
                } else {
                    moveY = (targetY - currentY) << 2;
                    velocityY += moveY;
                    currentY += velocityY >> shift;
                    velocityY &= 15;
                }
            }
            int leftEdge = 0;
            int topEdge = 0;
            int rightEdge = 0;
            int bottomEdge = 0;
            // The edge box spans a quarter of the mob's width and height on each side of the
            // target. For a target character it uses armorId / 4 horizontally and baseHeight / 4
            // vertically.
            if (attacker.focusMob != null) {
                leftEdge = targetX - attacker.focusMob.width / 4;
                rightEdge = targetX + attacker.focusMob.width / 4;
                topEdge = targetY - attacker.focusMob.height / 4;
                bottomEdge = targetY + attacker.focusMob.height / 4;
            } else if (attacker.targetChar != null) {
                leftEdge = targetX - attacker.targetChar.armorId / 4;
                rightEdge = targetX + attacker.targetChar.armorId / 4;
                topEdge = targetY - attacker
                        .targetChar.baseHeight / 4;
                bottomEdge = targetY + attacker
                        .targetChar.baseHeight / 4;
            }
            // The cooldown counts down once per update with a target and stops at 0.
            if (this.cooldown > 0) {
                this.cooldown--;
            }
            // Following continues only while the cooldown is non-zero and the point is still
            // outside the box. Reaching the box or running out of cooldown falls through to the
            // attack below.
            if (this.cooldown != 0 && (
                    this.currentX < leftEdge ||
                            this.currentX > rightEdge ||
                            this.currentY < topEdge ||
                            this.currentY > bottomEdge)) return;
        }
        // Clears attackTarget and zeroes every coordinate and velocity before performAttack, so
        // the next follow starts from (0, 0) with no carried remainder. syncSkill runs only for
        // the local player.
        attacker.attackTarget = null;
        velocityY = 0;
        velocityX = 0;
        moveY = 0;
        moveX = 0;
        targetY = 0;
        targetX = 0;
        currentY = 0;
        currentX = 0;
        attacker.performAttack();
        if (attacker.isLocalPlayer) {
            attacker.syncSkill();
        }
    }

    /**
     * Performs the same clearing, attack and sync sequence as the end of update.
     */
    private void reset() {
        attacker.attackTarget = null;
        velocityY = 0;
        velocityX = 0;
        moveY = 0;
        moveX = 0;
        targetY = 0;
        targetX = 0;
        currentY = 0;
        currentX = 0;
        attacker.performAttack();
        if (attacker.isLocalPlayer) {
            attacker.syncSkill();
        }
    }

    // Draw directional sprite
    public final void draw(GameGraphics g) {
        // The y difference is negated before Res.angle is called.
        int angle = Res.angle(
                targetX - currentX,
                -(targetY - currentY));
        int slot = 0;
        int idx = 0;
        // Finds the first pair of thresholds whose inclusive range holds the angle. Example: angle
        // 100 lies between 75 and 105, so slot 4 gives frame 0 with transform 6. If no range
        // matches, slot stays 0.
        while (idx < angleThresholds.length - 1) {
            if (angle >= angleThresholds[idx] &&
                    angle <= angleThresholds[idx + 1]) {
                // The last range, 345 to 370, is index 16 and wraps to slot 0, the same slot as 0
                // to 15.
                slot = idx >= 16 ? 0 : idx;
                break;
            }
            idx++;
        }
        // slot is 0..15 here, so only the first 16 frameBySlot entries are used.
        SpriteDrawer.drawSprite(g, spriteDefs.frames[frameBySlot[slot]], currentX, currentY,
                transformBySlot[slot], Graphics.HCENTER | Graphics.VCENTER);
    }

    // Sprite frame for each direction slot
    private static byte frameBySlot[] = {
            0, 1, 2, 1, 0, 1, 2, 1, 0,
            1, 2, 1, 0, 1, 2, 1, 0, 1,
            2, 1, 0, 1, 2, 1, 0
    };

    // Angle thresholds for direction
    private static int angleThresholds[] = {
            0, 15, 37, 52, 75, 105, 127, 142,
            165, 195, 217, 232, 255, 285, 307, 322,
            345, 370
    };

    // Sprite transform for each direction slot
    private static int transformBySlot[] = {
            0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4,
            5, 5, 5, 1
    };
}
