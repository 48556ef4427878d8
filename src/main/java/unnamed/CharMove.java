package unnamed;

/**
 * One queued move of another player: the point to reach and how (1 none, 2 walk, 3 jump up,
 * 4 drop down, 10 swim).
 */
public class CharMove {
    public int moveState;
    public int targetX;
    public int targetY;
    public int type;
    public int x;
    public int y;

    public CharMove(int x, int y, int type) {
        // The target starts at the start point, and moveState starts equal to type.
        this.x = this.targetX = x;
        this.y = this.targetY = y;
        this.type = this.moveState = type;
    }
}
