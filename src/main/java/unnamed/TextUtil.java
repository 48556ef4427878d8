package unnamed;

/**
 * Text helpers.
 */
public class TextUtil {
    /** No sound on this client. */
    public static void playSound(int id) {
    }

    /** Replaces every occurrence of find in text by with. */
    public static String replace(String text, String find, String with) {
        StringBuffer sb = new StringBuffer();
        int from = 0, at;
        // find must not be empty: indexOf of "" returns from, so from would never advance.
        while ((at = text.indexOf(find, from)) >= 0) {
            sb.append(text.substring(from, at)).append(with);
            // Searching resumes after the match, so inserted text is never rescanned:
            // replace("aa", "a", "aa") gives "aaaa".
            from = at + find.length();
        }
        return sb.append(text.substring(from)).toString();
    }

    /** The text of a confirmed choice (GameCanvas 8881), shown in the notice strip. */
    public static void showNotice(String text) {
        InfoMe.addInfo(text, 60, mFont.normalFont);
    }

    /** A confirmed choice that carries a code (GameCanvas 8883) goes back to the server with it. */
    public static void showNoticeWithData(String text, short code) {
        Service.gI().sendShortString(code, text);
        showNotice(text);
    }
}
