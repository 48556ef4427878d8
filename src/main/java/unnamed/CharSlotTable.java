/*
 * Declares nine private int row fields and a static int array; its static initializer only builds
 * two local three-element int arrays.
 */
package unnamed;

public final class CharSlotTable {
    private int rowA;
    private int rowB;
    private int rowC;
    private int rowD;
    private int rowE;
    private int rowF;
    private int rowG;
    private int rowH;
    private int rowI;
    private static int[] rowTable;
    private static void abort() {
        throw null;
    }
    static {
        int[] defaults = {
            10,
            5,
            11
        };
        int[] defaultsCopy = {
            10,
            5,
            11
        };
    }
}
