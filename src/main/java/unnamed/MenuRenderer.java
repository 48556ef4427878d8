/*
 * Static drawing helpers for menus. They draw the three-slot soft-key bar, its background, 29 px
 * tiled frames with text, centred text panels, bordered boxes and flat fills. Most helpers branch
 * on GameCanvas.hasPointer: touch devices get bubble images and decorative corner images, while
 * key devices get plain text and a black bar. The colour fields are public statics read at draw
 * time, so changing one affects every later call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * Menu drawing helpers: soft-key bar, frames and boxes.
 */
public final class MenuRenderer {
    // Color + layout state
    public static int colorDark = 0x642200;
    public static int colorRed = 0x923200;
    public static int colorBlue = 0x3c1400;
    public static int colorGold = 0xe84f00;
    public static int colorWhite = 0xffffff;
    public static int barHeight = 24;
    /**
     * Holds the layout constants read by drawBottomBar and the fill colours read by drawBox,
     * drawHighlight and drawSelection.
     */
    private static int selectedSlot;

    public MenuRenderer() {
        int colors[] = {0xf3b060, 0xcdafe7db, 0x225544, 0xf9db83, 0xf2b76d, 0xc55035, 0x2f705a};
    }

    // ---- Bottom bar slot drawing ----

    public static void drawSlots(GameGraphics g, MenuButton leftBtn, MenuButton centerBtn, MenuButton rightBtn) {
        // Touch screens use the big font with a 3 px text drop; key devices use the normal font
        // with 1 px. Example with screenHeight 320 and BaseScreen.barHeight 24: text y is 303 on
        // touch and 301 otherwise.
        mFont font = (GameCanvas.hasPointer ? mFont.bigFont : mFont.normalFont);
        int yOffset = (GameCanvas.hasPointer ? 3 : 1);
        // On key devices, labels sit at x 5, the centre and screenWidth - 5, drawn with alignment
        // codes 0, 2 and 1. A right button with an icon draws the image right-aligned, centred
        // vertically 11 px above the bottom edge.
        if (!GameCanvas.hasPointer) {
            if (leftBtn != null) {
                font.drawString(g, leftBtn.label, 5,
                        GameCanvas.screenHeight - BaseScreen.barHeight + 4 + yOffset, 0);
            }
            if (centerBtn != null) {
                font.drawString(g, centerBtn.label, GameCanvas.centerX,
                        GameCanvas.screenHeight - BaseScreen.barHeight + 4 + yOffset, 2);
            }
            if (rightBtn != null) {
                if (rightBtn.icon != null) {
                    g.drawImage(rightBtn.icon,
                            GameCanvas.screenWidth - 5,
                            GameCanvas.screenHeight - 11, Graphics.RIGHT | Graphics.VCENTER);
                } else {
                    font.drawString(g, rightBtn.label,
                            GameCanvas.screenWidth - 5,
                            GameCanvas.screenHeight - BaseScreen.barHeight + 4 + yOffset, 1);
                }
            }
        } else {
            // On touch, a slot is drawn only when its label has non-zero width.
            if (leftBtn != null && font.stringWidth(leftBtn.label) > 0) {
                // A button with positive posX and posY paints itself at its own place. Otherwise a
                // bubble is drawn in the fixed slot, with the label centred 34 to 35 px to the
                // right of the bubble's left edge.
                if (leftBtn.posX > 0 && leftBtn.posY > 0) {
                    leftBtn.paint(g);
                } else {
                    // BaseScreen.focusIndex 0, 1 and 2 select the active bubble for the left, centre
                    // and right slots.
                    if (BaseScreen.focusIndex == 0) {
                        g.drawImage(GameScr.bubbleImageActive, 1,
                                GameCanvas.screenHeight - BaseScreen.barHeight + 1, 0);
                    } else {
                        g.drawImage(GameScr.bubbleImage, 1,
                                GameCanvas.screenHeight - BaseScreen.barHeight + 1, 0);
                    }
                    font.drawString(g, leftBtn.label, 35,
                            GameCanvas.screenHeight - BaseScreen.barHeight + 4 + yOffset, 2);
                }
            }
            if (centerBtn != null && font.stringWidth(centerBtn.label) > 0) {
                if (centerBtn.posX > 0 && centerBtn.posY > 0) {
                    centerBtn.paint(g);
                } else {
                    if (BaseScreen.focusIndex == 1) {
                        g.drawImage(GameScr.bubbleImageActive,
                                GameCanvas.centerX - 35,
                                GameCanvas.screenHeight - BaseScreen.barHeight + 1, 0);
                    } else {
                        g.drawImage(GameScr.bubbleImage,
                                GameCanvas.centerX - 35,
                                GameCanvas.screenHeight - BaseScreen.barHeight + 1, 0);
                    }
                    font.drawString(g, centerBtn.label,
                            GameCanvas.centerX,
                            GameCanvas.screenHeight - BaseScreen.barHeight + 4 + yOffset, 2);
                }
            }
            if (rightBtn != null && font.stringWidth(rightBtn.label) > 0) {
                if (rightBtn.posX > 0 && rightBtn.posY > 0) {
                    rightBtn.paint(g);
                } else {
                    if (BaseScreen.focusIndex == 2) {
                        g.drawImage(GameScr.bubbleImageActive,
                                GameCanvas.screenWidth - 71,
                                GameCanvas.screenHeight - BaseScreen.barHeight + 1, 0);
                    } else {
                        g.drawImage(GameScr.bubbleImage,
                                GameCanvas.screenWidth - 71,
                                GameCanvas.screenHeight - BaseScreen.barHeight + 1, 0);
                    }
                    font.drawString(g, rightBtn.label,
                            GameCanvas.screenWidth - 35,
                            GameCanvas.screenHeight - BaseScreen.barHeight + 4 + yOffset, 2);
                }
            }
        }
    }

    // ---- Bottom bar background ----

    public static void drawBottomBar(GameGraphics g) {
        // Only key devices get a background. Example with barHeight 24 on a 320 px screen: black
        // from y 296 for 25 rows, then a grey line at y 297.
        if (!GameCanvas.hasPointer) {
            g.setColor(0);
            g.fillRect(0, GameCanvas.screenHeight - barHeight,
                    GameCanvas.screenWidth, barHeight + 1);
            g.setColor(0x888888);
            g.fillRect(0, GameCanvas.screenHeight - (barHeight - 1),
                    GameCanvas.screenWidth, 1);
        }
    }

    // ---- Framed text box with icons ----

    public static void drawFrameWithText(GameGraphics g, boolean isLarge,
                                         int x, int y, int width, int height, int textX, int textY, String text) {
        // Each frame tile is 29 by 27 from iconImageA. The large style takes source rows 81, 108
        // and 135, and the small style rows 0, 27 and 54, for the left cap, the middle and the
        // right cap.
        g.setColor(0);
        if (isLarge) {
            g.drawRegion(GameScr.iconImageA, 0, 81, 29, 27, 0, x, y, 0);
            g.drawRegion(GameScr.iconImageA, 0, 135, 29, 27, 0,
                    x + width - 29, y, 0);
            // A middle tile placed just left of the right cap fills the gap the loop leaves when
            // the width is not a multiple of 29. Example with width 130: the loop draws at x + 29
            // and x + 58, the fixed middle at x + 72, and the right cap at x + 101.
            g.drawRegion(GameScr.iconImageA, 0, 108, 29, 27, 0,
                    x + width - 58, y, 0);
            for (int k = 0; k < (width - 58) / 29; k++) {
                g.drawRegion(GameScr.iconImageA, 0, 108, 29, 27, 0,
                        x + 29 + k * 29, y, 0);
            }
        } else {
            g.drawRegion(GameScr.iconImageA, 0, 0, 29, 27, 0, x, y, 0);
            g.drawRegion(GameScr.iconImageA, 0, 54, 29, 27, 0,
                    x + width - 29, y, 0);
            g.drawRegion(GameScr.iconImageA, 0, 27, 29, 27, 0,
                    x + width - 58, y, 0);
            for (int k = 0; k < (width - 58) / 29; k++) {
                g.drawRegion(GameScr.iconImageA, 0, 27, 29, 27, 0,
                        x + 29 + k * 29, y, 0);
            }
        }
        // The frame is always 27 px tall; height only sizes this text clip. The clip stays set
        // after return, so the caller has to reset it before drawing elsewhere.
        g.setClip(x + 3, y + 1, width - 4, height - 4);
        mFont.normalFont.drawString(g, text, textX, textY, 0);
    }

    // ---- Simplified frame (no text clipping) ----

    public static void drawFrameSimple(GameGraphics g, boolean isLarge,
                                       int x, int y, int width, int textX, int textY, String text) {
        // Draws the same tiled frame as drawFrameWithText but sets no clip, so the text may run
        // past the frame.
        g.setColor(0);
        if (isLarge) {
            g.drawRegion(GameScr.iconImageA, 0, 81, 29, 27, 0, x, y, 0);
            g.drawRegion(GameScr.iconImageA, 0, 135, 29, 27, 0,
                    x + width - 29, y, 0);
            g.drawRegion(GameScr.iconImageA, 0, 108, 29, 27, 0,
                    x + width - 58, y, 0);
            for (int k = 0; k < (width - 58) / 29; k++) {
                g.drawRegion(GameScr.iconImageA, 0, 108, 29, 27, 0,
                        x + 29 + k * 29, y, 0);
            }
        } else {
            g.drawRegion(GameScr.iconImageA, 0, 0, 29, 27, 0, x, y, 0);
            g.drawRegion(GameScr.iconImageA, 0, 54, 29, 27, 0,
                    x + width - 29, y, 0);
            g.drawRegion(GameScr.iconImageA, 0, 27, 29, 27, 0,
                    x + width - 58, y, 0);
            for (int k = 0; k < (width - 58) / 29; k++) {
                g.drawRegion(GameScr.iconImageA, 0, 27, 29, 27, 0,
                        x + 29 + k * 29, y, 0);
            }
        }
        mFont.normalFont.drawString(g, text, textX, textY, 0);
    }

    // ---- Info panel with optional icon ----

    public static void drawPanel(GameGraphics g, int x, int y,
                                 int width, int height, String lines[], Image icon) {
        // The first line's baseline is lineHeight above y + 20, and each next line is lineHeight
        // lower, centred on x + width / 2. Example with lineHeight 14: lines at y + 6, y + 20 and
        // y + 34.
        if (icon == null) {
            drawBox(x, y, width, height, g);
            int ly = (y + 20) - mFont.normalFont.lineHeight;
            for (int i = 0; i < lines.length; i++) {
                mFont.normalFont.drawString(g, lines[i],
                        x + width / 2, ly, 2);
                ly += mFont.normalFont.lineHeight;
            }
        } else {
            // With an icon, the box grows upward by the icon's height. The icon is centred with
            // its bottom 4 px above the original box's middle, and every text line moves up by the
            // icon's height.
            drawBox(x, y - icon.getHeight(), width,
                    height + icon.getHeight(), g);
            g.drawImage(icon, x + width / 2,
                    y + height / 2 - 4, Graphics.HCENTER | Graphics.BOTTOM);
            int ly = (y + 20) - mFont.normalFont.lineHeight;
            for (int i = 0; i < lines.length; i++) {
                mFont.normalFont.drawString(g, lines[i],
                        x + width / 2, ly - icon.getHeight(), 2);
                ly += mFont.normalFont.lineHeight;
            }
        }
    }

    // ---- Base box with border ----

    public static void drawBox(int x, int y, int width, int height, GameGraphics g) {
        // Fills the box, then draws three nested one-pixel rectangles: black at 2 px outside,
        // light grey at 1 px outside, and dark grey on the inner edge.
        g.setColor(colorDark);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.drawRect(x - 2, y - 2, width + 3, height + 3);
        g.setColor(0xd4d4d4);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
        g.setColor(0x574949);
        g.drawRect(x, y, width - 1, height - 1);
        // Touch devices add the hdImages[0] corner drawn mirrored, flipped and turned for the other
        // corners, placed 4 px outside, plus hdImages[1] at top centre.
        if (GameCanvas.hasPointer) {
            g.drawImage(GameCanvas.hdImages[0], x - 4, y - 3, Graphics.LEFT | Graphics.TOP);
            g.drawRegion(GameCanvas.hdImages[0], 0, 0,
                    GameCanvas.hdWidth, GameCanvas.hdHeight, Sprite.TRANS_MIRROR,
                    x + width + 4, y - 3, ButtonSkin.topRight);
            g.drawRegion(GameCanvas.hdImages[0], 0, 0,
                    GameCanvas.hdWidth, GameCanvas.hdHeight, Sprite.TRANS_MIRROR_ROT180,
                    x - 4, y + height + 3, ButtonSkin.bottomLeft);
            g.drawRegion(GameCanvas.hdImages[0], 0, 0,
                    GameCanvas.hdWidth, GameCanvas.hdHeight, Sprite.TRANS_ROT180,
                    x + width + 4, y + height + 3, ButtonSkin.bottomRight);
            g.drawImage(GameCanvas.hdImages[1], x + width / 2, y - 4, ButtonSkin.topCenter);
        }
    }

    // ---- Box border without fill ----

    public static void drawBoxPlain(int x, int y, int width, int height, GameGraphics g) {
        // Draws the same borders and touch corners as drawBox, without the fill, so whatever is
        // beneath stays visible.
        g.setColor(0);
        g.drawRect(x - 2, y - 2, width + 3, height + 3);
        g.setColor(0xd4d4d4);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
        g.setColor(0x574949);
        g.drawRect(x, y, width - 1, height - 1);
        if (GameCanvas.hasPointer) {
            g.drawImage(GameCanvas.hdImages[0], x - 4, y - 3, Graphics.LEFT | Graphics.TOP);
            g.drawRegion(GameCanvas.hdImages[0], 0, 0,
                    GameCanvas.hdWidth, GameCanvas.hdHeight, Sprite.TRANS_MIRROR,
                    x + width + 4, y - 3, ButtonSkin.topRight);
            g.drawRegion(GameCanvas.hdImages[0], 0, 0,
                    GameCanvas.hdWidth, GameCanvas.hdHeight, Sprite.TRANS_MIRROR_ROT180,
                    x - 4, y + height + 3, ButtonSkin.bottomLeft);
            g.drawRegion(GameCanvas.hdImages[0], 0, 0,
                    GameCanvas.hdWidth, GameCanvas.hdHeight, Sprite.TRANS_ROT180,
                    x + width + 4, y + height + 3, ButtonSkin.bottomRight);
            g.drawImage(GameCanvas.hdImages[1], x + width / 2, y - 4, ButtonSkin.topCenter);
        }
    }

    // ---- Cursor highlight box ----

    public static void drawHighlight(int x, int y, int width, int height, GameGraphics g) {
        // Draws a flat fill in colorDark with no border.
        g.setColor(colorDark);
        g.fillRect(x, y, width, height);
    }

    // ---- Selection rectangle ----

    public static void drawSelection(int x, int y, int width, int height, GameGraphics g) {
        // Draws a flat fill in colorRed with no border.
        g.setColor(colorRed);
        g.fillRect(x, y, width, height);
    }
}
