package application;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Negamax alpha-beta search: the middle game is read normal_depth plies deep, the endgame to the
 * end for win/loss/draw and then for the exact disc count.
 */
class AlphaBetaAI extends AI {
	/**
	 * MAX_VALUE rather than MIN_VALUE, so -INFINITY negates back to INFINITY without overflow.
	 */
	private static final int INFINITY = Integer.MAX_VALUE;

	public AlphaBetaAI() {
		// Depth 15 never answers in the middle game; 6 keeps a turn well under a second.
		normal_depth = 6;
	}

	public void move(Board board) {
		List<Point> movables = board.getMovablePos();
		if (movables.isEmpty()) {
			board.pass();
			return;
		}
		if (movables.size() == 1) {
			board.move(movables.get(0));
			return;
		}

		// A short search orders the moves, so the real one cuts off sooner.
		Evaluator evaluator = new MidEvaluator();
		// Keyed by the very Point objects in movables; Point has no equals, so a fresh Point for
		// the same square would miss.
		Map<Point, Integer> presearch = new HashMap<>();
		for (Point p : movables) {
			board.move(p);
			presearch.put(p, -alphabeta(board, evaluator, presearch_depth - 1, -INFINITY, INFINITY));
			board.undo();
		}
		// Best presearch score first; the loop below tries moves in this order.
		movables.sort((a, b) -> Integer.compare(presearch.get(b), presearch.get(a)));

		// Passes never count as turns, so 64 squares less the 4 opening discs less turns is the
		// empty count, e.g. 50 turns leaves 10.
		int empties = 60 - board.getTurns();
		// One ply per empty square reaches the end, since passes do not use up depth.
		int depth = empties;
		if (empties <= perfect_depth)
			evaluator = new PerfectEvaluator();
		else if (empties <= wld_depth)
			evaluator = new WLDEvaluator();
		else
			depth = normal_depth;

		int alpha = -INFINITY;
		// Ties keep the earlier, better-ordered move because the test below is strict.
		Point best = movables.get(0);
		for (Point p : movables) {
			board.move(p);
			// Only the lower bound narrows at the root, as better moves raise alpha.
			int score = -alphabeta(board, evaluator, depth - 1, -INFINITY, -alpha);
			board.undo();
			if (score > alpha) {
				alpha = score;
				best = p;
			}
		}
		board.move(best);
	}

	/**
	 * The score for the side to move, leaving the board as it was.
	 */
	private int alphabeta(Board board, Evaluator evaluator, int depth, int alpha, int beta) {
		// Also reached at once when presearch_depth is 1.
		if (depth <= 0)
			return evaluator.evaluate(board);
		List<Point> movables = board.getMovablePos();
		if (movables.isEmpty()) {
			// A finished game is scored at once; otherwise the side passes.
			if (!board.pass())
				return evaluator.evaluate(board);
			// A pass keeps the same depth, so a run of passes cannot end the search early.
			int score = -alphabeta(board, evaluator, depth, -beta, -alpha);
			board.undo();
			return score;
		}
		for (Point p : movables) {
			board.move(p);
			int score = -alphabeta(board, evaluator, depth - 1, -beta, -alpha);
			board.undo();
			// Fail-soft: the refuting score itself is returned, not beta.
			if (score >= beta)
				return score;
			alpha = Math.max(alpha, score);
		}
		return alpha;
	}
}
