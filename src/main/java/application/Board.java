package application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 8x8 board, the side to move and the turns that undo takes back. Colors are Main.BLACK and
 * Main.WHITE, empty is 0.
 */
public class Board {
	/**
	 * DX[d] and DY[d] together give one of the eight directions.
	 */
	private static final int[] DX = { -1, 0, 1, -1, 1, -1, 0, 1 };
	private static final int[] DY = { -1, -1, -1, 0, 0, 1, 1, 1 };

	// Squares 1..8 each way, framed by a border that stays empty so a walk stops there.
	private final int[][] raw = new int[10][10];
	private int turns;
	private int currentColor;
	// One entry a turn: the placed disc followed by the discs it flipped, or nothing for a pass.
	private final ArrayList<ArrayList<Point>> updateLog = new ArrayList<>();

	public Board() {
		init();
	}

	public void init() {
		for (int[] column : raw)
			Arrays.fill(column, 0);
		raw[4][4] = raw[5][5] = Main.WHITE;
		raw[4][5] = raw[5][4] = Main.BLACK;
		turns = 0;
		currentColor = Main.BLACK;
		updateLog.clear();
	}

	public int getColor(Point p) {
		return raw[p.x][p.y];
	}

	public int getTurns() {
		return turns;
	}

	public int getCurrentColor() {
		return currentColor;
	}

	public int countDisc(int color) {
		int count = 0;
		for (int x = 1; x <= 8; x++)
			for (int y = 1; y <= 8; y++)
				if (raw[x][y] == color)
					count++;
		return count;
	}

	/**
	 * Counts the discs that the side to move would flip with a disc on (x, y), and adds them to
	 * flipped when it is given.
	 */
	private int flips(int x, int y, List<Point> flipped) {
		int count = 0;
		for (int d = 0; d < 8; d++) {
			int n = 1;
			// The opponent is -currentColor, so Main.WHITE must equal -Main.BLACK; the empty frame
			// stops the walk.
			while (raw[x + n * DX[d]][y + n * DY[d]] == -currentColor)
				n++;
			// n > 1 needs at least one opponent disc, and the line must end on our own disc.
			if (n > 1 && raw[x + n * DX[d]][y + n * DY[d]] == currentColor) {
				count += n - 1;
				for (int i = 1; i < n && flipped != null; i++)
					flipped.add(new Point(x + i * DX[d], y + i * DY[d]));
			}
		}
		return count;
	}

	public List<Point> getMovablePos() {
		List<Point> movable = new ArrayList<>();
		for (int x = 1; x <= 8; x++)
			for (int y = 1; y <= 8; y++)
				if (raw[x][y] == 0 && flips(x, y, null) > 0)
					movable.add(new Point(x, y));
		return movable;
	}

	public boolean move(Point p) {
		// Rejects the frame too: a disc there would stop walks wrongly, and (0, 0) would index
		// outside raw.
		if (p.x < 1 || p.x > 8 || p.y < 1 || p.y > 8 || raw[p.x][p.y] != 0)
			return false;
		// The placed disc goes first; undo clears that entry and flips back the rest.
		ArrayList<Point> update = new ArrayList<>();
		update.add(p);
		// Nothing is written before this check, so an illegal move changes nothing.
		if (flips(p.x, p.y, update) == 0)
			return false;
		for (Point f : update)
			raw[f.x][f.y] = currentColor;
		updateLog.add(update);
		turns++;
		currentColor = -currentColor;
		return true;
	}

	public boolean pass() {
		// Refused once the game is over, which callers use to detect a finished game.
		if (!getMovablePos().isEmpty() || isGameOver())
			return false;
		// An empty entry lets undo swap the side back without touching turns.
		updateLog.add(new ArrayList<>());
		currentColor = -currentColor;
		return true;
	}

	public boolean undo() {
		if (updateLog.isEmpty())
			return false;
		ArrayList<Point> update = updateLog.remove(updateLog.size() - 1);
		// After this swap currentColor is the side that made the turn, so flipped discs go back to
		// -currentColor.
		currentColor = -currentColor;
		if (update.isEmpty())
			return true;
		raw[update.get(0).x][update.get(0).y] = 0;
		for (Point f : update.subList(1, update.size()))
			raw[f.x][f.y] = -currentColor;
		turns--;
		return true;
	}

	public boolean isGameOver() {
		if (!getMovablePos().isEmpty())
			return false;
		// Looks from the other side and swaps back before returning, so the board ends as it was.
		currentColor = -currentColor;
		boolean over = getMovablePos().isEmpty();
		currentColor = -currentColor;
		return over;
	}
}
