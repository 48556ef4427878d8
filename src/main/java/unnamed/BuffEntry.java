package unnamed;

/**
 * A buff on a character (Char.buffList): its template and the amount it adds per tick.
 */
public class BuffEntry {
    public BuffTemplate template;
    /**
     * Amount per tick; what it changes follows template.type.
     */
    public int value;
}
