package unnamed;

/**
 * One frame of an EffectCharPaint: the sprite, its offset and, for hit effects, how long it shows.
 */
public class EffectFrame {
    /**
     * EffectManager ignores this and advances one frame per update.
     */
    public int duration;
    public int dx;
    public int dy;
    public int imageId;
}
