/*
 * Plain holder of a level, an experience amount and a gold amount.
 */
package unnamed;

public final class RawStats {
    public int level;
    public int exp;
    public int gold;
}
