package unnamed;

/**
 * One frame of a character part (ItemBag.slots): its sprite id (frameId), the offset it is drawn
 * at (offsetX, offsetY), and value, read per direction.
 */
public class ItemSlot {
    /**
     * Sprite id as SpriteDrawer takes it; an id without an entry draws nothing.
     */
    public int frameId;
    public int offsetX;
    public int offsetY;
    public int value;
}
