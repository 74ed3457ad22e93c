package application;

/**
 * Scores the endgame for the side to move: 1 a win, 0 a draw, -1 a loss.
 */
class WLDEvaluator implements Evaluator {
	public int evaluate(Board board) {
		// Only the sign counts, so any win cuts off as well as the biggest one.
		return Integer.signum(new PerfectEvaluator().evaluate(board));
	}
}
