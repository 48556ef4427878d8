/*
 * Keeps a three-slot int array for each instance and three fixed private static lookup tables;
 * nothing in this class reads the tables.
 */
package unnamed;

public final class TileTables {
	public int[] values = new int[3];
	private static final byte[] DATA_A = new byte[]{
		0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0
	};
	private static final int[] DATA_B = new int[]{
		0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370
	};
	private static final int[] DATA_C = new int[]{
		0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1
	};
}
