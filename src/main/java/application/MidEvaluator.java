package application;

/**
 * Scores the middle game from the side to move's view by a weight for each square.
 */
class MidEvaluator implements Evaluator {
	// Row by row: corners are worth most, the squares beside them lose.
	private static final int[][] WEIGHTS = {
			{ 100, -40, 20, 5, 5, 20, -40, 100 },
			{ -40, -80, -1, -1, -1, -1, -80, -40 },
			{ 20, -1, 5, 1, 1, 5, -1, 20 },
			{ 5, -1, 1, 0, 0, 1, -1, 5 },
			{ 5, -1, 1, 0, 0, 1, -1, 5 },
			{ 20, -1, 5, 1, 1, 5, -1, 20 },
			{ -40, -80, -1, -1, -1, -1, -80, -40 },
			{ 100, -40, 20, 5, 5, 20, -40, 100 } };

	public int evaluate(Board board) {
		int score = 0;
		for (int x = 1; x <= 8; x++)
			for (int y = 1; y <= 8; y++)
				score += WEIGHTS[y - 1][x - 1] * board.getColor(new Point(x, y));
		// Turns the sum to the side to move's view, as negamax needs.
		return board.getCurrentColor() * score;
	}
}
