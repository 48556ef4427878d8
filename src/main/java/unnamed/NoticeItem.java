package unnamed;

/**
 * One queued line of the notice strip (NoticeBanner).
 */
public final class NoticeItem {
    public int duration;
    public mFont font;
    public String text;

    public NoticeItem(String text, mFont font, int duration) {
        this.text = text;
        this.font = font;
        this.duration = duration;
    }
}
