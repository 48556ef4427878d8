package unnamed;

/**
 * An item template (id, type, name, part, level, stackable), or an item option template
 * (pattern with "#" for the value, category, amount) when held in GameScr.templates.
 */
public class ItemTemplate {
    public int amount;
    public int category;
    public short id;
    public boolean isUpToUp;
    public int level;
    public String name;
    public short part;
    /**
     * Only option templates set this; item templates leave it null.
     */
    public String pattern;
    public int type;
}
