/*
 * Groups an integer code and amount with text and hint strings.
 */
package unnamed;

public final class TextEntry {
	public int code;
	public String text;
	public String hint;
	public int amount;
}
