/*
 * Returns the disc difference from the mover's side: black count minus white count, multiplied by
 * the current color (1 or -1).
 */
package application;

class PerfectEvaluator implements Evaluator {
	public int evaluate(Board board) {
		return board.getCurrentColor() * (board.countDisc(Main.BLACK) - board.countDisc(Main.WHITE));
	}
}
