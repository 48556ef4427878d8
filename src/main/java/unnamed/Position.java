/*
 * Holds an origin point with size, speed and angle; the no-argument form starts at 0,0.
 */
package unnamed;

public final class Position {
	public int originX;
	public int originY;
	public int width;
	public int height;
	public int speed = 0;
	public int angle;
	
	public Position() {
		this.originX = 0;
		this.originY = 0;
	}
	public Position(int x, int y) {
		this.originX = x;
		this.originY = y;
	}
}
