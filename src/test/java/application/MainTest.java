/*
 * Drives Main's JavaFX window end to end. Each test builds a fresh Main in a new Stage on the FX
 * thread, then queues menu commands and synthetic clicks with runLater and polls the board, label
 * and dialog through onFx until the expected state appears. The overridden draw_board records any
 * call off the FX thread, and closeMain fails the test if one happened.
 */
package application;

import static application.BoardTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class MainTest {
	Main main;
	Stage stage;
	/**
	 * volatile, as draw_board may set it on a thread other than the test thread that reads it.
	 */
	volatile boolean drawnOffFx;

	@BeforeAll
	static void startToolkit() {
		// Platform.startup may run only once per JVM, hence in @BeforeAll.
		Platform.startup(() -> {
		});
		// Each test closes its window; the toolkit must outlive that.
		Platform.setImplicitExit(false);
	}

	static <T> T onFx(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		Platform.runLater(future);
		// Waits at most 30 seconds; an exception thrown by the task comes back wrapped from get.
		return future.get(30, TimeUnit.SECONDS);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each check runs on the FX thread; the loop has no limit of its own beyond the class
		// @Timeout.
		while (!onFx(condition))
			Thread.sleep(20);
	}

	@BeforeEach
	void startMain() throws Exception {
		onFx(() -> {
			main = new Main() {
				@Override
				public void draw_board() {
					// |= keeps a single off-thread draw recorded for good.
					drawnOffFx |= !Platform.isFxApplicationThread();
					super.draw_board();
				}
			};
			stage = new Stage();
			main.start(stage);
			return null;
		});
	}

	@AfterEach
	void closeMain() throws Exception {
		waitFor(() -> !main.onThread);
		onFx(() -> {
			main.gameState = false;
			stage.close();
			return null;
		});
		assertFalse(drawnOffFx, "the board was drawn off the FX thread");
	}

	static MenuItem find(List<? extends MenuItem> items, String text) {
		for (MenuItem item : items) {
			if (text.equals(item.getText()))
				return item;
			// Descends into submenus depth first; null means no item at any level has this text.
			MenuItem found = item instanceof Menu menu ? find(menu.getItems(), text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	// Menu handlers and clicks may block in showAndWait, so they are queued, not awaited.
	void fire(String text) {
		MenuBar bar = (MenuBar) ((BorderPane) stage.getScene().getRoot()).getTop();
		Platform.runLater(() -> find(bar.getMenus(), text).fire());
	}

	void click(String square) {
		Point p = at(square);
		// Squares are 48 pixels and the board starts at Main.MOUSE_Y, so d3 is clicked at its
		// centre, x 168, y MOUSE_Y + 120.
		double x = 48 * (p.x - 1) + 24, y = Main.MOUSE_Y + 48 * (p.y - 1) + 24;
		MouseEvent e = new MouseEvent(MouseEvent.MOUSE_CLICKED, x, y, x, y, MouseButton.PRIMARY, 1,
				false, false, false, false, true, false, false, false, false, true, null);
		Platform.runLater(() -> Event.fireEvent(stage.getScene(), e));
	}

	String dialog() throws Exception {
		waitFor(() -> main.dlg.isShowing());
		// Closing the dialog on the FX thread lets the queued handler blocked in it go on.
		return onFx(() -> {
			String text = main.dlg.getContentText();
			main.dlg.close();
			return text;
		});
	}

	String state() throws Exception {
		return onFx(() -> snapshot(main.board) + " " + main.lbl.getText());
	}

	void playerFirst() throws Exception {
		fire("Player First");
		waitFor(() -> main.gameState);
	}

	// Waits until the computer has moved and the human is to play.
	void humanTurn(int turns) throws Exception {
		// All three must hold, so the wait ends only after the computer's thread has finished and
		// the label is back with the human.
		waitFor(() -> !main.onThread && main.board.getTurns() == turns && main.lbl.getText().equals(Main.PLAY_MAN));
	}

	@Test
	void startShowsTheOpeningAndIgnoresClicks() throws Exception {
		assertEquals("JavaOthello", stage.getTitle());
		assertFalse(stage.getIcons().isEmpty());
		assertEquals(snapshot(new Board()) + " " + Main.PAUSE, state());
		MenuBar bar = (MenuBar) ((BorderPane) stage.getScene().getRoot()).getTop();
		assertEquals(List.of("Play", "Turn", "Help"), bar.getMenus().stream().map(Menu::getText).toList());
		click("d3");
		assertEquals(snapshot(new Board()) + " " + Main.PAUSE, state());
	}

	@Test
	void playerFirstClickAndComputerAnswer() throws Exception {
		playerFirst();
		assertEquals(Main.PLAY_MAN, onFx(() -> main.lbl.getText()));
		String before = state();
		// a1 is no legal move for black, so nothing changes.
		click("a1");
		assertEquals(before, state());
		click("d3");
		// Two turns: the human's d3 and the computer's reply.
		humanTurn(2);
		assertEquals(Main.BLACK, onFx(() -> main.board.getColor(at("d3"))));
	}

	@Test
	void computerFirstThenHumanPlaysWhite() throws Exception {
		fire("Computer First");
		humanTurn(1);
		Point p = onFx(() -> main.board.getMovablePos().get(0));
		click("" + (char) ('a' + p.x - 1) + p.y);
		// Only the human's legal click fills p; the computer may flip it afterwards.
		waitFor(() -> main.board.getColor(p) != 0);
	}

	@Test
	void passOnlyWithoutALegalMove() throws Exception {
		playerFirst();
		String before = state();
		fire("Pass");
		// At the start black can move, so the pass is refused and the board left untouched.
		assertEquals("パスできません", dialog());
		assertEquals(before, state());
		onFx(() -> {
			play(main.board, BLACK_STUCK);
			return null;
		});
		fire("Pass");
		assertEquals("パスします", dialog());
		// Nine turns: the eight scripted moves and the computer's answer; the pass itself counts
		// no turn.
		waitFor(() -> !main.onThread && main.board.getTurns() == 9);
	}

	@Test
	void undoGivesTheHumanTheTurnBack() throws Exception {
		playerFirst();
		click("d3");
		humanTurn(2);
		fire("Undo");
		// One Undo takes back both the computer's reply and the human's move.
		assertEquals(snapshot(new Board()) + " " + Main.PLAY_MAN, state());
		// Nothing is left to take back, so the turn stays with the human.
		fire("Undo");
		assertEquals(snapshot(new Board()) + " " + Main.PLAY_MAN, state());
	}

	@Test
	void stopEndsTheGame() throws Exception {
		playerFirst();
		// The computer is held in its turn, so Stop and New Game come while it thinks.
		Semaphore hold = new Semaphore(0);
		main.player[1] = b -> hold.acquireUninterruptibly();
		click("d3");
		fire("Stop");
		assertEquals("ゲームを中止します", dialog());
		String stopped = state();
		assertTrue(stopped.endsWith(Main.PAUSE));
		fire("Player First");
		// Read while the computer is still held, so a new game asked for then has not replaced the
		// stopped one.
		String during = state();
		hold.release();
		assertEquals(stopped, during);
		waitFor(() -> !main.onThread);
		// Once the computer's thread ends, a new game starts from the opening.
		playerFirst();
		assertEquals(snapshot(new Board()) + " " + Main.PLAY_MAN, state());
	}

	@Test
	void gameEndShowsTheCount() throws Exception {
		playerFirst();
		onFx(() -> {
			play(main.board, BEFORE_WIPEOUT);
			return null;
		});
		click("d6");
		String result = dialog();
		// d6 ends BEFORE_WIPEOUT at 13 discs to 0, which the text must report.
		assertTrue(result.startsWith("ゲーム終了") && result.contains("黒：13") && result.contains("白：0"), result);
		assertTrue(state().endsWith(Main.PAUSE));
	}

	@Test
	void aboutOpensTheAboutBox() throws Exception {
		fire("About");
		// fire does not return the window, so the AboutBox is looked up among the open windows.
		waitFor(() -> Window.getWindows().stream().anyMatch(w -> w instanceof AboutBox));
		AboutBox about = onFx(() -> (AboutBox) Window.getWindows().stream().filter(w -> w instanceof AboutBox).findFirst().get());
		assertEquals("JavaOthello", about.getTitle());
		assertTrue(((Label) ((BorderPane) about.getScene().getRoot()).getCenter()).getText().contains("Ver.1.0"));
		onFx(() -> {
			about.close();
			return null;
		});
	}
}
