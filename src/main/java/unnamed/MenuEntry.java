package unnamed;

/**
 * One entry of the option menu: a key, its type and its lines.
 */
public class MenuEntry {
    public String key;
    public int type;
    public MyVector lines = new MyVector();

    public MenuEntry(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public void addLine(String line) {
        lines.addElement(line);
    }

    /** Replaces the lines by the two given. */
    public void setValue(String first, String second) {
        // Drops every earlier line, however many there were, and leaves exactly two.
        lines.removeAllElements();
        lines.addElement(first);
        lines.addElement(second);
    }
}
