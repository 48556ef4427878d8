package unnamed;

/**
 * A scroll offset and position shared by the effects that follow a scrolled view.
 */
public class ScrollBar {
    /**
     * Null until assigned.
     */
    public static ScrollBar instance;
    public int offsetX;
    public int offsetY;
    public int position;
}
