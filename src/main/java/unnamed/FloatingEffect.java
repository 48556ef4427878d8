/*
 * Animates a flickering sprite that lives in GameScr.effectsList and removes itself when finished.
 * Mode 1 moves one sprite up to targetY and then eases it onto a Char. Mode 2 weaves five
 * particles upward within 20 px of startX. In both modes paint switches between two sprite ids on
 * frameCount % 5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class FloatingEffect {
  /**
   * Countdown that mode 1 uses in its homing phase.
   */
  private int lifetime;

  private int startX;
  private int targetY;

  private int posX;
  private int posY;

  private int mode;
  private int phase;

  private int[] particleX;
  private int[] particleY;

  private Char target;
  private int[] directions;

  /**
   * Mode 1 rises to targetY, then homes in on target. If Res.random(40) returns 40, startY 200
   * gives targetY 140.
   */
  public FloatingEffect(int startX, int startY, Char target) {
    this.posX = startX;
    this.posY = startY;
    this.startX = startX;
    this.targetY = startY - (Res.random(40) + 20);
    this.phase = 1;
    this.mode = 1;
    this.target = target;
  }

  /**
   * Mode 2 puts its particles 10 px above targetY at random x in startX ± 20. Even indices start
   * moving right and odd ones left.
   */
  public FloatingEffect(int startX, int targetY) {
    this.phase = 1;
    this.mode = 2;
    this.startX = startX;
    this.targetY = targetY;
    this.particleX = new int[5];
    this.particleY = new int[5];
    this.directions = new int[5];
    this.lifetime = 300;

    for(int i = 0; i < this.particleX.length; ++i) {
      this.particleX[i] = Res.random(startX - 20, startX + 20);
      this.particleY[i] = targetY - 10;
      this.directions[i] = i % 2 == 0?1:-1;
    }

  }

  public final void update() {
    if(this.mode == 1) {
      // A mode 1 effect with no target is dropped at once.
      if(this.target == null) {
        GameScr.effectsList.removeElement(this);
        return;
      }

      if(this.phase == 1) {
        if(this.posY > this.targetY) {
          this.posY -= 2;
          // 1 - frameCount % 3 cycles through +1, 0 and -1, giving a sideways wobble while the
          // sprite rises 2 px per frame.
          this.posX += 1 - GameCanvas.frameCount % 3;
        } else {
          this.phase = 2;
        }

        // lifetime is held at 100 until the rise ends, so the homing countdown starts full.
        this.lifetime = 100;
        return;
      }

      --this.lifetime;
      // Within 50 px on either axis it closes a quarter of the gap per frame, and otherwise a
      // tenth. A gap of 40 moves 10, and a gap of 200 moves 20.
      if(Res.abs(this.target.cx - this.posX) < 50 || Res.abs(this.target.cy - this.posY) < 50) {
        this.posX += (this.target.cx - this.posX) / 4;
        this.posY += (this.target.cy - this.posY) / 4;
      } else {
        this.posX += (this.target.cx - this.posX) / 10;
        this.posY += (this.target.cy - this.posY) / 10;
      }

      // Once the countdown runs out it snaps to the target's mid-height and is removed when
      // lifetime passes -5. It is removed earlier if it comes within 10 px on both axes.
      if(this.lifetime < 0) {
        this.posX = this.target.cx;
        this.posY = this.target.cy - this.target.baseHeight / 2;
        if(this.lifetime < -5) {
          GameScr.effectsList.removeElement(this);
          return;
        }
      } else if(Res.abs(this.target.cx - this.posX) < 10 && Res.abs(this.target.cy - this.posY) < 10) {
        GameScr.effectsList.removeElement(this);
        return;
      }
    } else if(this.mode == 2) {
      for(int i = 0; i < this.particleX.length; ++i) {
        // Each particle rises 0 to 4 px depending on frameCount, moves 1 px sideways, and reverses
        // at startX ± 20.
        this.particleY[i] -= GameCanvas.frameCount % 5;
        if(this.directions[i] == -1) {
          --this.particleX[i];
        } else {
          ++this.particleX[i];
        }

        if(this.particleX[i] <= this.startX - 20 || this.particleX[i] >= this.startX + 20) {
          this.directions[i] = -this.directions[i];
        }

        // The whole effect is removed as soon as any particle goes above y 0.
        if(this.particleY[i] < 0) {
          GameScr.effectsList.removeElement(this);
        }
      }

    }
  }

  public final void paint(GameGraphics g) {
    if(this.mode == 1) {
      if(GameCanvas.frameCount % 5 > 2) {
        SpriteDrawer.draw(g, 1433, this.posX, this.posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
        return;
      }

      SpriteDrawer.draw(g, 1434, this.posX, this.posY, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
    } else {
      for(int i = 0; i < this.particleX.length; ++i) {
        if(GameCanvas.frameCount % 5 > 2) {
          SpriteDrawer.draw(g, 1433, this.particleX[i], this.particleY[i], Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          SpriteDrawer.draw(g, 1434, this.particleX[i], this.particleY[i], Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
        }
      }

    }
  }

}
