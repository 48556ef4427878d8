package unnamed;

/**
 * Base of the moving effects in the world (arrows, particles, chain paths) and their lists.
 */
public class GameScreen {
    /**
     * These lists are static, shared by every user of the class.
     */
    public static MyVector activeEffects = new MyVector();
    public static MyVector activeScreens = new MyVector();
    public static MyVector pendingScreens = new MyVector();
}
