/*
 * Pairs an integer value with a string label.
 */
package unnamed;

public final class StringEntry {
	public int value;
	public String label;
}
