/*
 * A labelled start point that a zone-bound HomingArrow flies to and then marks done.
 */
package unnamed;

public final class NamedRange {
    public short startX;
    public short startY;
    public String label;
    public boolean done = false;

    public NamedRange(String label, short startX, short startY) {
        this.startX = startX;
        this.startY = startY;
        this.label = label;
    }
}
