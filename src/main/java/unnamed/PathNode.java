package unnamed;

/**
 * Path/waypoint node with optional type and state.
 */
public final class PathNode {
    public int posX;
    public int posY;
    public byte kind;
    public byte state;
    public short frame;

    /**
     * Every constructor sets frame to -1 and state to 0. kind is cast to byte, so 300 becomes 44.
     */
    public PathNode(int posX, int posY) {
        this.state = 0;
        this.frame = -1;
        this.posX = posX;
        this.posY = posY;
    }

    public PathNode(int posX, int posY, int kind) {
        this.state = 0;
        this.frame = -1;
        this.posX = posX;
        this.posY = posY;
        this.kind = (byte) kind;
    }

    public PathNode() {
        this.state = 0;
        this.frame = -1;
    }
}
