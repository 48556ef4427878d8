package unnamed;

/**
 * The frames of a projectile sprite (GameScr.projectileSprites), drawn by CameraFollower.
 */
public class SpriteDefs {
    /**
     * Indexed by frame; drawSprite skips a null entry.
     */
    public SpriteFrame[] frames;
}
