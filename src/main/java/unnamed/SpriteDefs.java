package unnamed;

/**
 * The frames of a projectile sprite (GameScr.itemSprites), drawn by CameraFollower.
 */
public class SpriteDefs {
    public SpriteFrame[] values;
}
