package main;

/**
 * The platform the text fields run on; a plain MIDP device needs nothing of it.
 */
public class Platform {
    /**
     * Shared instance; the class holds no state.
     */
    public static Platform instance = new Platform();
}
