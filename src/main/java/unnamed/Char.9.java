package unnamed;

import main.GameCanvas;

public class Char extends Actor {

    public boolean flagPrimary;
    public boolean flagSecondary;
    public int cx, cy;
    public int statusMe;
    public int cdir;
    public int charID;
    public int extraStat;
    public int extraLevel;
    public int extraState;
    public boolean isMyChar;
    // Equipped item slots
    public Item[] bodyItems;
    public static boolean debugDraw;
    public MyVector effectList;
    public short asWeapon;
    private int asf;
    public int af;
    private EffectCharPaint asEf;
    public EffectCharPaint activeEffect;

    private int[] getWingFrameIds() {
        // Wings show only in these statuses; any other status returns null, so every wing painter
        // draws nothing.
        if (statusMe != 6 && statusMe != 1 && statusMe != 2 && statusMe != 10 && statusMe != 11) return null;

        // Each array holds five frames: indices 0-3 are cycled by the animated painters and index
        // 4 is the still pose. An item id other than 425, 426 or 427 leaves this null.
        int[] frameIds = null;
        // Own character: read the item equipped in slot 13
        if (isMyChar) {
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
            if (asWeapon == -1) return null;

            if (asWeapon == 425) 
            {
                frameIds = new int[]{ 1687, 1688, 1689, 1690, 1691 };
            } 
            else if (asWeapon == 426) 
            {
                frameIds = new int[]{ 1682, 1683, 1684, 1685, 1686 };
            }
            else if (asWeapon == 427) 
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
        // For non-negative gameTick, tick runs 0..12: 10-12 shows frame 0, 7-9 frame 1, 4-6 frame
        // 2 and 0-3 frame 3. For example, gameTick 25 gives 12, which is frame 0.
        int tick;
        if ((tick = GameCanvas.gameTick % 13) > 9) {
            SmallImage.drawSmallImage(g, frameIds[0], x, y, 0, 33);
            return;
        }
        if (tick > 6) {
            SmallImage.drawSmallImage(g, frameIds[1], x, y + 2, 0, 33);
            return;
        }
        if (tick > 3) {
            SmallImage.drawSmallImage(g, frameIds[2], x - 2, y + 1, 0, 33);
            return;
        }
        SmallImage.drawSmallImage(g, frameIds[3], x - 2, y, 0, 33);
    }

    // Same animation, transformed and anchored by facing direction
    private void paintWingDirected(GameGraphics g, int x, int y) {
        int[] frameIds;
        if ((frameIds = getWingFrameIds()) == null) {
            return;
        }
        // cdir 1 gives transform 6 with anchor 36, and -1 gives 5 with 40. Any other value gives 5
        // with 36. Unlike paintWing, no per-frame offsets are applied.
        int transform = cdir == 1 ? 6 : 5;
        int anchor = cdir == -1 ? 40 : 36;
        int tick;
        if ((tick = GameCanvas.gameTick % 13) > 9) {
            SmallImage.drawSmallImage(g, frameIds[0], x, y, transform, anchor);
            return;
        }
        if (tick > 6) {
            SmallImage.drawSmallImage(g, frameIds[1], x, y, transform, anchor);
            return;
        }
        if (tick > 3) {
            SmallImage.drawSmallImage(g, frameIds[2], x, y, transform, anchor);
            return;
        }
        SmallImage.drawSmallImage(g, frameIds[3], x, y, transform, anchor);
    }

    public final void paintWingStill(GameGraphics g, int x, int y) {
        int[] frameIds;
        if ((frameIds = getWingFrameIds()) == null) {
            return;
        }
        SmallImage.drawSmallImage(g, frameIds[4], x - 2, y, 0, 33);
    }

    private void setAsEffect(int i) {
        asf = 0;
        asEf = GameScr.charEffects[i];
    }
    

    public final void setActiveEffect(int i) {
        // Resetting the counter makes the new effect start from its first frame.
        af = 0;
        activeEffect = GameScr.charEffects[i];
    }

    public static int indexOfChar(int id) {
        // Returns the first matching index, or -1 if there is none. Every element must be a Char
        // or the cast throws.
        for (int i = 0; i < GameScr.charList.size(); i++) {
            if (((Char) GameScr.charList.elementAt(i)).charID == id) return i;
        }
        return -1;
    }

    public final void moveTo(int sX, int sY) {
        // Move types are 1 for no change, 2 for horizontal, 3 for up, 4 for down and 10 for the
        // tile-based horizontal case.
        int sTy = 0;
        int a = sX - cx;
        int b = sY - cy;
        if (a == 0 && b == 0) {
            sTy = 1;
        } else if (b == 0) {
            sTy = 2;
            if (effectList.size() > 0) {
                CharMove move = null;
                // If the last element is not a CharMove, the exception is caught, move stays null
                // and the type stays 2.
                try {
                    move = (CharMove) effectList.lastElement();
                } catch (Exception ignored) {
                }
                if (move != null && TileMap.tileTypeAt(move.x, move.y, 64) && move.y % TileMap.tileWidth > 8) sTy = 10;
            }
        } else if (b != 0) {
            if (b < 0) sTy = 3;
            if (b > 0) sTy = 4;
        }
        // These equal sX and sY. cx and cy are not changed here; the move is only queued.
        int eX = cx + a;
        int eY = cy + b;
        effectList.addElement(new CharMove(eX, eY, sTy));
        statusMe = 6;
    }
}
