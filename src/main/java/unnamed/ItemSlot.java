package unnamed;

/**
 * One frame of a character part (ItemBag.slots): its sprite id (the callers name it id, image,
 * imageId or frameId), the offset it is drawn at (offsetX/dx, offsetY/dy), and value, read per
 * direction.
 */
public class ItemSlot {
    public int dx;
    public int dy;
    public int frameId;
    public int id;
    public int image;
    public int imageId;
    public int offsetX;
    public int offsetY;
    public int value;
}
