/*
 * Tests Board on short scripted games: squares are named like "c4" and turned into Points by at, a
 * sequence is played by play, which fails on the first refused move, and snapshot turns the whole
 * state into a string so a move followed by undo can be checked to restore it exactly. The two
 * move scripts are also used by the other test classes.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BoardTest {
	// From the start: black then has no legal move, white has.
	static final String BLACK_STUCK = "c4 c3 c2 b2 e6 c1 a1 a3";
	// From the start: d6 next ends the game, black 13, white 0.
	static final String BEFORE_WIPEOUT = "c4 c3 c2 b4 a5 f4 g4 c5";

	/**
	 * "c4" becomes column 3, row 4; only a lowercase letter and one digit are read.
	 */
	static Point at(String square) {
		return new Point(square.charAt(0) - 'a' + 1, square.charAt(1) - '0');
	}

	static void play(Board board, String moves) {
		for (String move : moves.split(" "))
			assertTrue(board.move(at(move)), move);
	}

	static String names(List<Point> points) {
		// Sorted, so the order that getMovablePos returns does not matter.
		return points.stream().map(p -> "" + (char) ('a' + p.x - 1) + p.y).sorted().collect(Collectors.joining(" "));
	}

	// Every square, the side to move and the turn count.
	static String snapshot(Board board) {
		StringBuilder s = new StringBuilder();
		for (int x = 1; x <= 8; x++)
			for (int y = 1; y <= 8; y++)
				s.append(board.getColor(new Point(x, y)) + 1);
		return s + " " + board.getCurrentColor() + " " + board.getTurns();
	}

	@Test
	void openingPositionAndItsMoves() {
		Board board = new Board();
		play(board, "d3 c3");
		// init runs after moves here, so it must clear a played game and its undo log, not only
		// build the start.
		board.init();
		assertEquals(Main.WHITE, board.getColor(at("d4")));
		assertEquals(Main.WHITE, board.getColor(at("e5")));
		assertEquals(Main.BLACK, board.getColor(at("d5")));
		assertEquals(Main.BLACK, board.getColor(at("e4")));
		assertEquals(Main.BLACK, board.getCurrentColor());
		assertEquals(0, board.getTurns());
		assertEquals("c4 d3 e6 f5", names(board.getMovablePos()));
		// With the log cleared, undo takes back nothing and the turn count stays 0.
		board.undo();
		assertEquals(0, board.getTurns());
	}

	@Test
	void moveFlipsEveryClosedLineAndUndoRestoresIt() {
		Board board = new Board();
		play(board, "c4 c3 d3");
		String before = snapshot(board);
		assertTrue(board.move(at("c5")));
		// c5 closes the line to c3 upwards and the line to e5 rightwards.
		assertEquals(Main.WHITE, board.getColor(at("c4")));
		assertEquals(Main.WHITE, board.getColor(at("d5")));
		assertEquals(Main.BLACK, board.getColor(at("d4")));
		assertEquals(4, board.getTurns());
		assertEquals(Main.BLACK, board.getCurrentColor());
		board.undo();
		assertEquals(before, snapshot(board));
	}

	@Test
	void illegalAndOffBoardMovesChangeNothing() {
		Board board = new Board();
		String before = snapshot(board);
		// d4 is taken, a1 and c3 flip nothing, and the rest lie outside 1..8.
		for (Point p : new Point[] { at("d4"), at("a1"), at("c3"), new Point(9, 3), new Point(3, 9), new Point(0, 0) })
			assertFalse(board.move(p));
		assertEquals(before, snapshot(board));
	}

	@Test
	void passOnlyWithoutALegalMove() {
		Board board = new Board();
		// Black has four moves at the start, so the pass is refused.
		assertFalse(board.pass());
		play(board, BLACK_STUCK);
		assertTrue(board.getMovablePos().isEmpty());
		String before = snapshot(board);
		assertTrue(board.pass());
		assertEquals(Main.WHITE, board.getCurrentColor());
		assertFalse(board.getMovablePos().isEmpty());
		board.undo();
		assertEquals(before, snapshot(board));
	}

	@Test
	void gameEndsWhenNeitherSideCanMove() {
		Board board = new Board();
		play(board, BEFORE_WIPEOUT);
		assertFalse(board.isGameOver());
		play(board, "d6");
		assertTrue(board.isGameOver());
		// A pass is refused once neither side can move.
		assertFalse(board.pass());
		assertEquals(13, board.countDisc(Main.BLACK));
		assertEquals(0, board.countDisc(Main.WHITE));
	}

	@Test
	void graphicBoardPrintsTheBoard() {
		GraphicBoard board = new GraphicBoard();
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// UTF-8 on both sides keeps the full-width characters intact for the comparison.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			board.print();
		} finally {
			System.setOut(out);
		}
		String[] lines = buffer.toString(StandardCharsets.UTF_8).split("\\R");
		// Nine lines are expected, with indexes 4 and 5 holding the starting discs.
		assertEquals(9, lines.length);
		assertEquals(" 4　　　○●　　　", lines[4]);
		assertEquals(" 5　　　●○　　　", lines[5]);
	}
}
