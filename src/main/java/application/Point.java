package application;

/**
 * A square: x is the column 1..8 (A..H), y the row 1..8.
 */
public class Point {
	/**
	 * No equals or hashCode: two Points for the same square are different keys.
	 */
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
