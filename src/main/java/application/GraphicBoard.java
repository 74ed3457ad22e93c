/*
 * Adds a console printout to Board: a header of column letters, then one line per row, with ○ for
 * white, ● for black and a full-width blank for anything else.
 */
package application;

public class GraphicBoard extends Board {
	public void print() {
		System.out.println("　 A\uFF22\uFF23\uFF24\uFF25\uFF26\uFF27\uFF28");
		for (int y = 1; y <= 8; y++) {
			System.out.print(" " + y);
			for (int x = 1; x <= 8; x++) {
				switch (getColor(new Point(x, y))) {
				case Main.WHITE:
					System.out.print("○");
					break;
				case Main.BLACK:
					System.out.print("●");
					break;
				default:
					System.out.print("　");
					break;
				}
			}
			System.out.println();
		}
	}
}
