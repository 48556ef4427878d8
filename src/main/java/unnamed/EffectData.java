package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A skill the character has learned: its template, cooldown and mana cost, the box around the
 * target in which further targets are hit (rangeX, rangeY), how many targets one attack may hit,
 * and the animation its use plays.
 */
public class EffectData {
    /** Set when a use was refused because the skill was still cooling down. */
    public boolean blocked;
    public long cooldown;
    public int dx;
    public int dy;
    public short id;
    public long lastUseTime;
    public int manaCost;
    public int maxTargets;
    public int rangeX;
    public int rangeY;
    public SkillTemplate template;
    /** The animation played when the skill is used. */
    public SkillAnimation animation;

    public boolean isCoolingDown() {
        // Wall-clock time. With lastUseTime still 0, the skill is ready at once.
        return System.currentTimeMillis() - this.lastUseTime < this.cooldown;
    }

    public boolean isReady() {
        return !this.isCoolingDown();
    }

    /**
     * Reads a template, then cooldown (int, ms), manaCost, rangeX, rangeY (shorts), maxTargets
     * (byte), dx, dy (shorts) and the index of its animation in GameScr.skillAnimations (byte).
     */
    public static EffectData read(DataInputStream in) throws IOException {
        EffectData e = new EffectData();
        e.template = SkillTemplate.read(in);
        // id copies the template id, cut to a short.
        e.id = (short) e.template.id;
        e.cooldown = in.readInt();
        e.manaCost = in.readShort();
        e.rangeX = in.readShort();
        e.rangeY = in.readShort();
        e.maxTargets = in.readByte();
        e.dx = in.readShort();
        e.dy = in.readShort();
        int anim = in.readByte();
        // An index outside the loaded animations, or no animations loaded yet, leaves animation
        // null, so users must allow for null. Only indices 0 to 127 can match.
        if (GameScr.skillAnimations != null && anim >= 0 && anim < GameScr.skillAnimations.length) {
            e.animation = GameScr.skillAnimations[anim];
        }
        return e;
    }
}
