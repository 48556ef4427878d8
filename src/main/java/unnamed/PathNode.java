package unnamed;

/**
 * Path/waypoint node with optional type and state.
 */
public final class PathNode {
    public int x;
    public int y;
    public byte parent;
    public byte kind;
    public byte state;
    public short age;

    /**
     * Every constructor sets age to -1 and state to 0. parent is cast to byte, so 300 becomes 44.
     */
    public PathNode(int x, int y) {
        this.state = 0;
        this.age = -1;
        this.x = x;
        this.y = y;
    }

    public PathNode(int x, int y, int parent) {
        this.state = 0;
        this.age = -1;
        this.x = x;
        this.y = y;
        this.parent = (byte) parent;
    }

    public PathNode() {
        this.state = 0;
        this.age = -1;
    }
}
