/*
 * Overlay screen that animates falling particles over the game view. Kind 1 draws frames from the
 * cobay sheet and always uses 10 particles; kind 3 draws snow. The constructor seeds the particles
 * around the camera, switchToMe advances them one step, and paint draws them relative to
 * GameScr.cameraX and clampedCamY. Positions are stored as tenths of a pixel. Each Position holds
 * a drift in width, an animation period in angle, a tick in speed and a layer in height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * Particle effects (snow, cobay sprites) overlay screen.
 */
public final class ParticleEffect extends GameScreen {

    // Sprite sheets loaded from resources
    private static SpriteAnimation cobSprite;
    private static SpriteAnimation snowSprite;

    // Particle config
    private byte kind = 0;
    private int count = 0;
    private MyVector particles = new MyVector();

    private static Image snowImage;
    private static Image cobImage;

    // Static init
    static {
        // The two sprite sheets are loaded once for the class. Each SpriteAnimation is built
        // lazily by the first effect of its kind and then shared.
        new ScrollBar();
        snowImage = GameCanvas.loadImage("/u/tuyet.png");
        cobImage = GameCanvas.loadImage("/u/cobay.png");
    }

    // Constructor
    public ParticleEffect(byte kind, int count) {
        this.kind = kind;
        this.count = count;
        switch (kind) {
            case 1: // cobay
                // The local count is also set to 10, so the spawn loop below creates exactly 10
                // cobay particles whatever was passed in.
                this.count = count = 10;
                if (cobSprite == null) {
                    cobSprite = new SpriteAnimation(cobImage, 16, 10);
                }
                break;

            case 3: // snow
                if (snowSprite == null) {
                    snowSprite = new SpriteAnimation(snowImage, 5, 5);
                }
                break;
        }
        for (int i = 0; i < count; i++) {
            // Coordinates are stored ×10. X starts on a 5 px grid from 20 px left of the camera. Y
            // starts 20 px above clampedCamY.
            Position pos = new Position((GameScr.cameraX - 20 +
                    Res.random((GameCanvas.screenWidth + 40) / 5) * 5) * 10,
                    (GameScr.clampedCamY - 20 +
                            Res.random(GameCanvas.screenHeight / 5) * 5) * 10);
            if (kind == 3) {
                pos.height = Res.random(3);
            } else {
                pos.height = Res.random(4);
            }
            // angle is the animation period, 16, 20 or 24, and speed is the tick counter within
            // it. MenuRenderer uses frame = speed/(angle/4). For example, angle 20 and speed 13 give
            // frame 2.
            pos.angle = 16 + (Res.random(3) << 2);
            // width is the horizontal drift: each cobay step moves width * 10 units, which is
            // whole pixels.
            pos.width = Res.random(-1, 1);
            pos.speed = Res.random(pos.angle);
            particles.addElement(pos);
        }
    }

    // MenuRenderer overlay particles
    public final void paint(GameGraphics g) {
        // Drawing resets the translation to screen space and opens the clip 200 px above the top,
        // so particles that have just respawned above the view are not cut off.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, -200, GameCanvas.screenWidth,
                200 + GameCanvas.screenHeight);
        switch (kind) {
            case 1: // cobay
                for (int i = 0; i < count; i++) {
                    Position pos = (Position) particles.elementAt(i);
                    cobSprite.draw(pos.speed /
                                    (pos.angle / 4),
                            pos.originX / 10 - GameScr.cameraX,
                            pos.originY / 10 - GameScr.clampedCamY,
                            Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
                }
                break;

            case 3: // snow
                for (int i = 0; i < count; i++) {
                    Position pos = (Position) particles.elementAt(i);
                    // Snow with height 0 is never drawn.
                    if (pos.height > 0) {
                        GameScr.gI();
                        if (ScrollBar.instance == null) {
                            ScrollBar.instance = new ScrollBar();
                        }
                        // Parallax shift is ScrollBar.instance.position * (2 - height) * 20 / 120.
                        // With height 1 this is position / 6; with height 2 there is no shift.
                        int px = (ScrollBar.instance.position *
                                ((2 - pos.height) * 20)) / 120 -
                                GameScr.cameraX;
                        snowSprite.draw(pos.height, px +
                                        pos.originX / 10,
                                pos.originY / 10 - GameScr.clampedCamY,
                                Sprite.TRANS_MIRROR, 0, g);
                    }
                }
                break;
        }
    }

    // Advance the particles
    public final void switchToMe() {
        switch (kind) {
            case 1: // cobay
                for (int i = 0; i < count; i++) {
                    Position pos = (Position) particles.elementAt(i);
                    // A cobay particle falls 1 px per step and drifts by width pixels; speed
                    // cycles from 0 to angle - 1.
                    pos.originY += 10;
                    pos.originX += pos.width * 10;
                    pos.speed++;
                    if (pos.speed >= pos.angle) {
                        pos.speed = 0;
                    }
                    // A cobay particle respawns once it passes a floor that rises 40 px for each
                    // layer below 3, or strays more than half a screen past either side of the
                    // view.
                    if (pos.originY / 10 > GameScr.clampedCamY + GameCanvas.screenHeight -
                            (3 - pos.height) * 40 || pos.originX /
                            10 < GameScr.cameraX - GameCanvas.centerX || pos.originX / 10 >
                            GameScr.cameraX + GameCanvas.screenWidth + GameCanvas.centerX) {
                        if (pos.originY / 10 > 24) {
                            new Position(pos.originX / 10 + GameScr.cameraX, pos.originY / 10 + GameScr.clampedCamY).angle = 200;
                            Res.random(4);
                            new EmptyScreen();
                        }
                        resetParticle(pos);
                    }
                }
                break;

            case 3: // snow
                for (int i = 0; i < count; i++) {
                    Position pos = (Position) particles.elementAt(i);
                    // Because + binds tighter than <<, the x drift is (height + 1) * 2 units.
                    // Example with height 1: the particle falls 10 units (1 px) and drifts 4 units
                    // (0.4 px) per step.
                    pos.originY += (pos.height + 1) * 5;
                    pos.originX += pos.height + 1 << 1;
                    if (pos.originY / 10 > GameScr.clampedCamY + GameCanvas.screenHeight -
                            (3 - pos.height) * 30) {
                        resetParticle(pos);
                    }
                    // Horizontal wrap uses a parallax computed from cameraX. A flake that leaves
                    // the view by more than 10 px on one side moves screenWidth + 20 px to the
                    // other side.
                    int parallaxShift = (GameScr.cameraX *
                            ((2 - pos.height) * 20)) / 120;
                    if (pos.originX / 10 + parallaxShift < GameScr.cameraX - 10) {
                        pos.originX += (GameCanvas.screenWidth + 20) * 10;
                    }
                    if (pos.originX / 10 + parallaxShift > GameScr.cameraX +
                            GameCanvas.screenWidth + 10) {
                        pos.originX -= (GameCanvas.screenWidth + 20) * 10;
                    }
                }
                break;
        }
    }

    // Reset particle to new random position
    private void resetParticle(Position pos) {
        // Only position and layer are rerolled; the drift, period and tick are kept from before.
        pos.originX = (GameScr.cameraX - 20 +
                Res.random((GameCanvas.screenWidth + 40) / 5) * 5) * 10;
        // Respawn starts half a screen above clampedCamY, higher than the initial spread, so
        // particles enter from above.
        pos.originY = (GameScr.clampedCamY - GameCanvas.centerY +
                Res.random(GameCanvas.screenHeight / 5) * 5) * 10;
        if (kind == 3) {
            pos.height = Res.random(3);
        } else {
            pos.height = Res.random(4);
        }
    }
}
