package unnamed;

/**
 * Held in GameCanvas.worldScreen; nothing reads it.
 */
public class WorldScreen {
}
