package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The effects playing in the world: effect animations (by effect id, at a point or on a
 * character), the damage numbers over hit characters and mobs, and the moving effects of the other
 * lists (GameScreen.activeEffects, GameScreen.activeScreens, GameScr.effectsList). GameScr calls
 * update once per frame and paint inside its map translation.
 */
public class EffectManager {
    /** The effects playing now. */
    public static MyVector effects = new MyVector();
    /** The damage numbers and other texts rising over the map. */
    public static MyVector texts = new MyVector();

    private EffectCharPaint paint;
    private int x;
    private int y;
    private Char target;
    private int loops;
    /** 1 as drawn, -1 mirrored. */
    private int dir;
    private int frame;

    // a rising text
    private String text;
    private int style;
    private int age;

    /** Plays effect id of GameScr.charEffects, the server's combat data; an id without one plays nothing. */
    private static void start(int id, int x, int y, Char target, int loops, int dir) {
        // Any id is accepted. An effect with no frames is dropped too, since paint indexes
        // frames[frame].
        if (GameScr.charEffects == null || id < 0 || id >= GameScr.charEffects.length || GameScr.charEffects[id] == null || GameScr.charEffects[id].frames.length == 0) {
            return;
        }
        EffectManager e = new EffectManager();
        e.paint = GameScr.charEffects[id];
        e.x = x;
        e.y = y;
        e.target = target;
        // Zero or negative loops still play once.
        e.loops = loops < 1 ? 1 : loops;
        // Any negative direction mirrors; zero and positive draw as is.
        e.dir = dir < 0 ? -1 : 1;
        effects.addElement(e);
    }

    public static void addCharEffect(int id, Char ch, int loops) {
        // Follows ch and mirrors by its direction; play(id, ch, loops) follows but never mirrors.
        start(id, ch.cx, ch.cy, ch, loops, ch.direction);
    }

    public static void play(int id, int x, int y, int loops) {
        start(id, x, y, null, loops, 1);
    }

    public static void play(int id, int x, int y, int loops, byte dir) {
        start(id, x, y, null, loops, dir);
    }

    public static void play(int id, Char ch, int loops) {
        start(id, ch.cx, ch.cy, ch, loops, 1);
    }

    /**
     * A text rising from (x, y) for 20 frames. style 0 is damage taken (red), 1 damage dealt to a
     * mob (yellow), 2 a gain (green); others (4 and 7, an empty text for a miss) are white.
     */
    public static void addText(String text, int x, int y, int style) {
        EffectManager e = new EffectManager();
        e.text = text;
        e.x = x;
        e.y = y;
        e.style = style;
        texts.addElement(e);
    }

    /** Advances every effect one frame and drops the finished ones. */
    public static void update() {
        // Walks backward so that removing an element does not skip the next one.
        for (int i = effects.size() - 1; i >= 0; i--) {
            EffectManager e = (EffectManager) effects.elementAt(i);
            if (e.target != null) {
                // An attached effect moves with its character every frame.
                e.x = e.target.cx;
                e.y = e.target.cy;
            }
            // frame wraps to 0 after the last frame; for example, 4 frames with loops 2 last 8
            // updates.
            if (++e.frame >= e.paint.frames.length) {
                e.frame = 0;
                if (--e.loops <= 0) {
                    effects.removeElementAt(i);
                }
            }
        }
        for (int i = texts.size() - 1; i >= 0; i--) {
            EffectManager e = (EffectManager) texts.elementAt(i);
            // Rises 3 px for ages 0 to 4, then 1 px, and is dropped on the 21st update, so its
            // last drawn position is 30 px up.
            e.y -= e.age < 5 ? 3 : 1;
            if (++e.age > 20) {
                texts.removeElementAt(i);
            }
        }
        for (int i = GameScreen.activeEffects.size() - 1; i >= 0; i--) {
            Object o = GameScreen.activeEffects.elementAt(i);
            if (o instanceof HomingArrow) {
                ((HomingArrow) o).switchToMe();
            }
        }
        for (int i = GameScreen.activeScreens.size() - 1; i >= 0; i--) {
            ((PathFinder) GameScreen.activeScreens.elementAt(i)).switchToMe();
        }
        // a path with no start puts itself in pendingScreens: it goes away
        for (int i = 0; i < GameScreen.pendingScreens.size(); i++) {
            // Removal is deferred until the loop above is done, so that loop never sees the list
            // shrink under it.
            GameScreen.activeScreens.removeElement(GameScreen.pendingScreens.elementAt(i));
        }
        GameScreen.pendingScreens.removeAllElements();
        for (int i = GameScr.effectsList.size() - 1; i >= 0; i--) {
            ((FloatingEffect) GameScr.effectsList.elementAt(i)).update();
        }
    }

    /** Draws every effect; g is translated to map coordinates. */
    public static void paint(GameGraphics g) {
        for (int i = 0; i < effects.size(); i++) {
            EffectManager e = (EffectManager) effects.elementAt(i);
            EffectFrame f = e.paint.frames[e.frame];
            // dx flips with dir so a mirrored effect sits on the other side; dy never flips.
            SpriteDrawer.draw(g, f.imageId, e.x + e.dir * f.dx, e.y + f.dy, e.dir < 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The draw order sets the layering: animations, paths, arrows, floating effects, and texts
        // last, on top.
        for (int i = 0; i < GameScreen.activeScreens.size(); i++) {
            ((PathFinder) GameScreen.activeScreens.elementAt(i)).draw(g);
        }
        for (int i = 0; i < GameScreen.activeEffects.size(); i++) {
            Object o = GameScreen.activeEffects.elementAt(i);
            if (o instanceof HomingArrow) {
                ((HomingArrow) o).render(g);
            }
        }
        for (int i = 0; i < GameScr.effectsList.size(); i++) {
            ((FloatingEffect) GameScr.effectsList.elementAt(i)).paint(g);
        }
        for (int i = 0; i < texts.size(); i++) {
            EffectManager e = (EffectManager) texts.elementAt(i);
            // Texts draw on the raw Graphics, and the font is set again for each one.
            Graphics gr = g.graphics;
            gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            gr.setColor(0);
            // A black copy 1 px down and right is drawn first as a shadow, so the coloured text
            // lies on top.
            gr.drawString(e.text, e.x + 1, e.y + 1, Graphics.HCENTER | Graphics.BOTTOM);
            gr.setColor(e.style == 0 ? 0xFF3030 : e.style == 1 ? 0xFFFF00 : e.style == 2 ? 0x40FF40 : 0xFFFFFF);
            gr.drawString(e.text, e.x, e.y, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
