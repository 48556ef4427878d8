/*
 * Homing projectiles kept in the activeEffects list: spawn builds one that chases a Char and
 * damages it on arrival, and spawnAt builds one that flies to a NamedRange and marks it done. Each
 * update, switchToMe adds a trail animator, turns the heading up to 15 degrees toward the goal and
 * moves the arrow. render draws the arrow by the static level or, for boss arrows, by templateId.
 * The static level, counter and trails are shared by every arrow, so the latest spawn call sets
 * the look of all arrows in flight.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class HomingArrow extends GameScreen {
    private int angle;
    private int velX;
    private int velY;
    /**
     * Multiplied by Res.cos or Res.sin and shifted right 10 to give velocity. The homing step adds
     * 1024 while speed is below 8192, so from 256 it stops at 8448 after eight updates.
     */
    private short speed = 256;
    private int posX;
    private int posY;
    /**
     * Update count since spawn; once it passes 60 the arrow stops homing and ends at the next
     * arrival check.
     */
    private int frames;
    private boolean landed;
    private int damage;
    private int mpDamage;
    private int kind;
    private Char target;
    private NamedRange zone;
    private boolean isBoss;
    private int templateId;
    /**
     * Cycles 1, 2, 3 across boss arrows, so successive boss arrows start at 90, 180 and 270
     * degrees, then again at 90.
     */
    private static int counter = 1;
    /**
     * Written by every spawn call and read by all arrows to pick the trail type and the shot size.
     */
    private static int level;
    /**
     * Trail animators shared by all arrows; each update adds one and drops those past frame 3.
     */
    private static Vector trails = new Vector();
    private int transform = 0;
    private int frame = 0;
    /**
     * Sprite slot 0–15 taken from the movement angle; it indexes frameTable and transformBySlot.
     */
    private int animIndex;
    private static byte[] frameTable;
    private static int[] transformBySlot;
    private static int[] angleBounds;

    /**
     * Velocity comes from the current speed, so speed must already hold its value when this runs.
     */
    private void setDirection(int angleDeg) {
        this.angle = angleDeg;
        this.velX = (this.speed * Res.cos(angleDeg)) >> 10;
        this.velY = (this.speed * Res.sin(angleDeg)) >> 10;
    }

    /**
     * Sets the shared level before adding the arrow, so both the new arrow and those already
     * flying render and trail by this level.
     */
    public static void spawn(int x, int y, boolean isBoss, short level, int templateId, int damage, int mpDamage, Char target) {
        HomingArrow.level = level;
        activeEffects.addElement(new HomingArrow(x, y, isBoss, templateId, damage, mpDamage, target));
    }

    public static void spawnAt(int x, int y, NamedRange zone) {
        activeEffects.addElement(new HomingArrow(x, y, zone));
    }

    /**
     * Boss arrows take the next angle from counter. Other arrows start at 240 when spawned right
     * of the target's cx and at 300 otherwise, so target must be non-null unless isBoss.
     */
    private HomingArrow(int x, int y, boolean isBoss, int templateId, int damage, int mpDamage, Char target) {
        kind = 0;
        posX = x;
        posY = y;
        this.isBoss = isBoss;
        this.templateId = templateId;
        this.damage = damage;
        this.mpDamage = mpDamage;
        this.target = target;
        if (isBoss) {
            setDirection(counter * 90);
            if (++counter > 3) {
                counter = 1;
                return;
            }
        } else if (x > target.cx) {
            setDirection(240);
        } else {
            setDirection(300);
        }
    }

    /**
     * The branch picks 240 or 300 by which side of zone.startX the arrow starts on, but the lines
     * after it reset speed to 256 and the heading to 180, so every zone arrow leaves at angle 180.
     */
    private HomingArrow(int x, int y, NamedRange zone) {
        kind = 1;
        posX = x;
        posY = y;
        this.zone = zone;
        if (x > zone.startX) {
            setDirection(240);
        } else {
            setDirection(300);
        }
        speed = 256;
        angle = 180;
        velX = (speed * Res.cos(angle)) >> 10;
        velY = (speed * Res.sin(angle)) >> 10;
    }

    /**
     * Per-frame update, in this order: add a trail, run the homing and sprite-slot step when a
     * target is set, test for arrival or timeout, steer and move toward the goal, then advance the
     * trails. On arrival it returns early, so the trails are not advanced that frame.
     */
    public final void switchToMe() {
        // Level bands pick the trail type: above 100 gives type 2, 51–100 type 5, 31–50 type 4 and
        // 1–30 type 3; a level of zero or below adds none.
        if (level > 100) {
            trails.addElement(new FrameAnimator(posX, posY, 2));
        } else if (level > 50 && level <= 100) {
            trails.addElement(new FrameAnimator(posX, posY, 5));
        } else if (level > 30 && level <= 50) {
            trails.addElement(new FrameAnimator(posX, posY, 4));
        } else if (level > 0 && level <= 30) {
            trails.addElement(new FrameAnimator(posX, posY, 3));
        }
        HomingArrow self;
        if ((self = this).target != null) {
            int dx = self.target.cx - self.posX;
            // Aims at half the target's baseHeight above its cy.
            int dy = self.target.cy - (self.target.baseHeight >> 1) - self.posY;
            ++self.frames;
            // Homes only while the target is at least 16 away on some axis and no more than 60
            // frames have passed.
            if ((Res.abs(dx) >= 16 || Res.abs(dy) >= 16) && self.frames <= 60) {
                int targetAngle;
                // Steers only when the goal is within 90 degrees of the heading or farther than 64
                // pixels (4096 is 64 squared). Within 15 degrees the heading snaps to the goal;
                // otherwise it turns 15 toward the shorter side. Example: heading 350 and goal 10
                // give a difference of -340, which is below -180, so the heading turns +15 and
                // passes through Res.fixAngle.
                if (Math.abs((targetAngle = Res.angle(dx, dy)) - self.angle) < 90 || dx * dx + dy * dy > 4096) {
                    if (Math.abs(targetAngle - self.angle) < 15) {
                        self.angle = targetAngle;
                    } else if (targetAngle - self.angle >= 0 && targetAngle - self.angle < 180 || targetAngle - self.angle < -180) {
                        self.angle = Res.fixAngle(self.angle + 15);
                    } else {
                        self.angle = Res.fixAngle(self.angle - 15);
                    }
                }
                if (self.speed < 8192) {
                    self.speed += 1024;
                }
                self.velX = (self.speed * Res.cos(self.angle)) >> 10;
                self.velY = (self.speed * Res.sin(self.angle)) >> 10;
                // Each step is the distance plus the velocity, shifted right 10: dx 2048 with velX
                // 0 moves 2 pixels.
                int stepX = (dx + self.velX) >> 10;
                self.posX += stepX;
                int stepY = (dy + self.velY) >> 10;
                self.posY += stepY;
                // The step's y is negated before its angle is taken.
                int moveAngle = Res.angle(stepX, -stepY);
                // Pick the sprite slot whose angle range contains the movement direction
                int sector = 0;
                int slot;
                // Sector i spans angleBounds[i] to angleBounds[i+1], inclusive at both ends; the
                // first match wins, so an angle on a boundary takes the lower sector. Sector 16
                // (345–370), or an angle that no sector holds, maps to slot 0. Example: moveAngle
                // 100 lies in 75–105, giving slot 4, frame 0 and transform 6.
                while (true) {
                    if (sector >= angleBounds.length - 1) {
                        slot = 0;
                        break;
                    }
                    if (moveAngle >= angleBounds[sector] && moveAngle <= angleBounds[sector + 1]) {
                        slot = sector >= 16 ? 0 : sector;
                        break;
                    }
                    sector++;
                }
                self.animIndex = slot;
                self.frame = frameTable[self.animIndex];
                transform = transformBySlot[self.animIndex];
            }
        }
        // Second pass toward the goal, chosen by kind: 0 chases the target and 1 the zone start;
        // for any other kind, dx and dy stay 0.
        int dx = 0;
        int dy = 0;
        if (this.kind == 0) {
            dx = this.target.cx - this.posX;
            dy = this.target.cy - 10 - this.posY;
            // The homing step above also counts frames, so a targeted arrow adds two per update
            // and passes 60 on its 31st update.
            ++this.frames;
            // While the target's statusMe is 5 or 14, the arrow jumps half the remaining distance
            // each update.
            if (this.target.statusMe == 5 || this.target.statusMe == 14) {
                this.posX += (this.target.cx - this.posX) / 2;
                this.posY += (this.target.cy - this.posY) / 2;
            }
            // Hit when within 16 on both axes, or on timeout: damage is applied once and the arrow
            // leaves activeEffects.
            if (Res.abs(dx) < 16 && Res.abs(dy) < 16 || this.frames > 60) {
                this.target.takeDamage(this.damage, this.mpDamage, this.isBoss, this.templateId);
                activeEffects.removeElement(this);
                return;
            }
        } else if (this.kind == 1) {
            dx = this.zone.startX - this.posX;
            dy = this.zone.startY - 10 - this.posY;
            ++this.frames;
            // Zone arrows mark the zone done instead of dealing damage.
            if (Res.abs(dx) < 16 && Res.abs(dy) < 16 || this.frames > 60) {
                this.zone.done = true;
                activeEffects.removeElement(this);
                return;
            }
        }
        int targetAngle;
        // Same steering rule as the homing step, but velocity is not recomputed here; for a zone
        // arrow velX and velY therefore keep their values from construction.
        if (Math.abs((targetAngle = Res.angle(dx, dy)) - this.angle) < 90 || dx * dx + dy * dy > 4096) {
            if (Math.abs(targetAngle - this.angle) < 15) {
                this.angle = targetAngle;
            } else if (targetAngle - this.angle >= 0 && targetAngle - this.angle < 180 || targetAngle - this.angle < -180) {
                this.angle = Res.fixAngle(this.angle + 15);
            } else {
                this.angle = Res.fixAngle(this.angle - 15);
            }
        }
        int stepX = (dx + this.velX) >> 10;
        this.posX += stepX;
        int stepY = (dy + this.velY) >> 10;
        this.posY += stepY;
        // Every arrow's update advances all shared trails; the i-- after a removal keeps the next
        // element from being skipped.
        for (int i = 0; i < trails.size(); i++) {
            FrameAnimator anim;
            (anim = (FrameAnimator) trails.elementAt(i)).advance();
            if (anim.frameIndex > 3) {
                trails.removeElementAt(i--);
            }
        }
    }

    /**
     * Non-boss arrows draw a region of GameScr.shotImage sized by level band, then all shared
     * trails; boss arrows cycle sprites chosen by templateId and GameCanvas.frameCount.
     */
    public final void render(GameGraphics graphics) {
        if (!isBoss) {
            if (level > 100) {
                // The largest shot is 31 by 23, and frame picks which 23-pixel row is drawn.
                graphics.drawRegion(GameScr.shotImage, 0, frame * 23, 31, 23, transform, posX, posY, 0);
            } else if (level > 50 && level <= 100) {
                graphics.drawRegion(GameScr.shotImage, 0, 0, 14, 14, transform, posX, posY, 0);
            } else if (level > 30 && level <= 50) {
                // Levels 1–50 both use the 8-by-8 corner; a level of zero or below draws no shot.
                graphics.drawRegion(GameScr.shotImage, 0, 0, 8, 8, transform, posX, posY, 0);
            } else if (level > 0 && level <= 30) {
                graphics.drawRegion(GameScr.shotImage, 0, 0, 8, 8, transform, posX, posY, 0);
            }
            for (int i = 0; i < trails.size(); i++) {
                FrameAnimator anim;
                if ((anim = (FrameAnimator) trails.elementAt(i)) != null) {
                    anim.draw(graphics);
                }
            }
        } else {
            // frameCount modulo a period picks the sprite. 114 spends 4 ticks on one sprite and 3
            // on another. For 115, 139, 144 and 163 the period is 20 and ticks 16–19 draw nothing,
            // so the arrow blinks. Any other templateId draws nothing.
            int tick = GameCanvas.frameCount % 7;
            if (templateId == 114) {
                if (tick < 4) {
                    SpriteDrawer.draw(graphics, 1299, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    SpriteDrawer.draw(graphics, 1307, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (templateId == 115) {
                tick = GameCanvas.frameCount % 20;
                if (tick < 4) {
                    SpriteDrawer.draw(graphics, 1379, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 8) {
                    SpriteDrawer.draw(graphics, 1380, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 12) {
                    SpriteDrawer.draw(graphics, 1379, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 16) {
                    SpriteDrawer.draw(graphics, 1382, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (templateId == 116) {
                // With a period of 17, only tick 16 is blank.
                tick = GameCanvas.frameCount % 17;
                if (tick < 4) {
                    SpriteDrawer.draw(graphics, 1399, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 8) {
                    SpriteDrawer.draw(graphics, 1400, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 12) {
                    SpriteDrawer.draw(graphics, 1401, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 16) {
                    SpriteDrawer.draw(graphics, 1402, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (templateId == 139) {
                tick = GameCanvas.frameCount % 20;
                if (tick < 4) {
                    SpriteDrawer.draw(graphics, 1459, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 8) {
                    SpriteDrawer.draw(graphics, 1380, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 12) {
                    SpriteDrawer.draw(graphics, 1461, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 16) {
                    SpriteDrawer.draw(graphics, 1382, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (templateId == 144 || templateId == 163) {
                tick = GameCanvas.frameCount % 20;
                if (tick < 4) {
                    SpriteDrawer.draw(graphics, 1459, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 8) {
                    SpriteDrawer.draw(graphics, 1380, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 12) {
                    SpriteDrawer.draw(graphics, 1461, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                } else if (tick < 16) {
                    SpriteDrawer.draw(graphics, 1382, posX, posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }

    static {
        // frameTable gives the row and transformBySlot the drawRegion transform for slots 0–15;
        // entries not set stay 0. angleBounds holds 18 edges from 0 to 370, making 17 sectors.
        byte[] frames;
        (frames = new byte[25])[1] = 1;
        frames[2] = 2;
        frames[3] = 1;
        frames[5] = 1;
        frames[6] = 2;
        frames[7] = 1;
        frames[9] = 1;
        frames[10] = 2;
        frames[11] = 1;
        frames[13] = 1;
        frames[14] = 2;
        frames[15] = 1;
        frames[17] = 1;
        frames[18] = 2;
        frames[19] = 1;
        frames[21] = 1;
        frames[22] = 2;
        frames[23] = 1;
        frameTable = frames;
        transformBySlot = new int[]{0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};
        int[] bounds;
        (bounds = new int[18])[1] = 15;
        bounds[2] = 37;
        bounds[3] = 52;
        bounds[4] = 75;
        bounds[5] = 105;
        bounds[6] = 127;
        bounds[7] = 142;
        bounds[8] = 165;
        bounds[9] = 195;
        bounds[10] = 217;
        bounds[11] = 232;
        bounds[12] = 255;
        bounds[13] = 285;
        bounds[14] = 307;
        bounds[15] = 322;
        bounds[16] = 345;
        bounds[17] = 370;
        angleBounds = bounds;
    }
}
