package unnamed;

/**
 * Short messages about the player's own actions, shown in the notice strip.
 */
public final class InfoMe {
    public static void addInfo(String text, int duration, mFont font) {
        NoticeBanner.show(text, duration, font);
    }

    public static void showMessage(String text) {
        // This always uses duration 40 and the selected font.
        NoticeBanner.show(text, 40, mFont.selectedFont);
    }
}
