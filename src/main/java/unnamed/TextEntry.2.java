package unnamed;

public final class TextEntry {
    public int code;
    public String text;
    public int amount;
}
