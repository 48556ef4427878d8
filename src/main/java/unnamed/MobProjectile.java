package unnamed;

/**
 * A mob's ranged attack: a homing shot that flies to its target and hurts it on arrival.
 */
public class MobProjectile {
    /** A shot at a point of the map (a NamedRange); it marks the range done on arrival. */
    public static void fire(int x, int y, NamedRange target) {
        HomingArrow.spawnAt(x, y, target);
    }

    /**
     * A shot at a character: on arrival target.takeDamage(damage, mpDamage, isBoss, templateId).
     * level picks the shot's look.
     */
    public static void fire(int x, int y, boolean isBoss, short level, int templateId, int damage, int mpDamage, Char target) {
        HomingArrow.spawn(x, y, isBoss, level, templateId, damage, mpDamage, target);
    }
}
