package unnamed;

/**
 * A kind of buff. type picks what Char.update does with it each tick: 0 and 12 add value to HP and
 * MP, 4 and 17 to HP, 13 drains HP, 7 marks the character as followed.
 */
public class BuffTemplate {
    /**
     * Controller.buff replaces any buff already held with this id.
     */
    public int id;
    public int type;
}
