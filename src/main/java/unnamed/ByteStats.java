/*
 * Plain holder of a byte kind, byte flags and an int value.
 */
package unnamed;

public final class ByteStats {
    public byte kind;
    public byte flags;
    public int value;
}
