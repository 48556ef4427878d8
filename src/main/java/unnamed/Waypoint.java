package unnamed;

/**
 * An exit of the current map (a pixel rectangle in TileMap.vGo), and the banner that
 * GameCanvas.onPaint draws: the map name, or a title with a spinner in countdown mode. The game
 * loop counts timer down and calls reset at 0.
 */
public class Waypoint {
    public static boolean countdown;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    public static String subtitle;
    public static int timer;
    public static String title;
    public static boolean visible;

    /** Shows title with the spinner until the next map arrives (reset) or the timer runs out. */
    public static void activate(String text) {
        title = text;
        subtitle = null;
        countdown = true;
        // 5000 against show's 80, so the spinner normally ends by reset rather than by the timer.
        timer = 5000;
        visible = true;
    }

    /** Shows the banner of a map just entered for about three seconds. */
    public static void show(String text, String sub) {
        title = text;
        subtitle = sub;
        countdown = false;
        // 80 counts of the game loop. The three seconds hold at roughly 26 counts a second.
        timer = 80;
        visible = true;
    }

    public static void reset() {
        visible = false;
        countdown = false;
        timer = 0;
        // title is kept; only visible hides the banner.
        subtitle = null;
    }
}
