package unnamed;

/**
 * The guardian that template 202 brings, standing at a fixed point above its owner's home.
 */
public class Guardian {
    /** The newest mob that brought a guardian. */
    public static Monster owner;
    public int x;
    public int y;

    /**
     * The point is kept exactly as given; nothing here moves it.
     */
    public Guardian(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
