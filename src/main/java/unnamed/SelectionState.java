/*
 * Keeps a selected flag, an index starting at -1, and a lock flag.
 */
package unnamed;

public final class SelectionState {
	public boolean selected;
	public int index = -1;
	public boolean locked = false;
}
