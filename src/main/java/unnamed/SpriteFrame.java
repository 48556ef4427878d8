package unnamed;

/**
 * One directional frame of a projectile sprite: the sprite id SpriteDrawer draws.
 */
public class SpriteFrame {
    public int imageId;
}
