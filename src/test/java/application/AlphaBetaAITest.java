/*
 * Checks the engine through AIPlayer turns: one legal move or a pass that undo fully takes back,
 * and endgame moves whose outcome, found by a separate exhaustive minimax, is the best one.
 */
package application;

import static application.BoardTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

// A broken board can leave the engine passing forever.
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AlphaBetaAITest {
	// The exact final disc difference for the side to move, by plain minimax.
	static int exact(Board board) {
		// With no move, a refused pass means neither side can move, so the signed disc difference
		// is the score; otherwise the pass is scored from the opponent's side and undone.
		if (board.getMovablePos().isEmpty()) {
			if (!board.pass())
				return board.getCurrentColor() * (board.countDisc(Main.BLACK) - board.countDisc(Main.WHITE));
			int score = -exact(board);
			board.undo();
			return score;
		}
		// -64 lies below any possible difference.
		int best = -64;
		for (Point p : board.getMovablePos()) {
			board.move(p);
			best = Math.max(best, -exact(board));
			board.undo();
		}
		return best;
	}

	@Test
	void playsOneLegalMoveAndUndoesItsSearch() {
		Board board = new Board();
		String before = snapshot(board);
		new AIPlayer().onTurn(board);
		// Board.move accepts only legal moves, so one turn played is one legal move.
		assertEquals(1, board.getTurns());
		assertEquals(Main.WHITE, board.getCurrentColor());
		// Undoing the one logged turn restores the start, so the search left none of its trial
		// moves behind.
		board.undo();
		assertEquals(before, snapshot(board));
	}

	@Test
	void passesWithoutALegalMove() {
		Board board = new Board();
		play(board, BLACK_STUCK);
		String before = snapshot(board);
		new AIPlayer().onTurn(board);
		assertEquals(Main.WHITE, board.getCurrentColor());
		board.undo();
		assertEquals(before, snapshot(board));
	}

	@Test
	void endgameMovesReachTheBestResult() {
		Board board = new Board();
		AIPlayer player = new AIPlayer();
		while (60 - board.getTurns() > 9)
			player.onTurn(board);
		int best = exact(board);
		String before = snapshot(board);

		player.onTurn(board);
		// The opponent's exact score after the move, negated, must equal the best, so the move
		// lost nothing.
		assertEquals(best, -exact(board));

		board.undo();
		assertEquals(before, snapshot(board));
		AlphaBetaAI wld = new AlphaBetaAI();
		// With perfect_depth 0 the exact-count evaluator is not chosen, so only the sign of the
		// result is compared.
		wld.perfect_depth = 0;
		wld.move(board);
		assertEquals(Integer.signum(best), Integer.signum(-exact(board)));
	}
}
