/*
 * A Player whose onTurn does nothing; Main applies human moves from mouse clicks.
 */
package application;

class HumanPlayer implements Player {
	public void onTurn(Board board) {
	}
}
