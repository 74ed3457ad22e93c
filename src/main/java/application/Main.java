/*
 * Runs the JavaFX Othello window: a canvas board, a status label and Play, Turn and Help menus. A
 * new game fills player[0] (moves first) and player[1], and current_player indexes both player and
 * info. A human click goes through mouseClicked, which applies the move and then calls
 * computer_put. computer_put runs the current seat's onTurn on a ThreadCom worker, which hands
 * redrawing and the turn switch back to the FX thread through Platform.runLater. The gameState and
 * onThread flags gate clicks and most menu actions, so input is ignored outside a game or while
 * the computer is thinking.
 */
package application;

import java.io.File;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.media.AudioClip;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class Main extends Application {
	/**
	 * Clicks are read in scene coordinates, so this amount is subtracted to account for the menu
	 * bar above the canvas.
	 */
	public static final int MOUSE_Y = 25;		//マウスのY座標補正値

	/**
	 * Eight squares of 48 pixels plus one pixel, matching the 48*(x-1)+1 offsets in draw_board.
	 */
	public static final int CVS_X = 48 * 8 + 1;		//キャンバスの幅
	public static final int CVS_Y = 48 * 8 + 1;		//キャンバスの高さ

	/**
	 * draw_board uses color + 1 as the image index, so WHITE picks img[0] and BLACK img[2]; any
	 * other square value must be 0 to pick img[1].
	 */
	public static final int BLACK = 1;
	public static final int WHITE = -1;

	public static final String PAUSE = "プレイ前です...";
	public static final String PLAY_MAN = "あなたの手番です...";
	public static final String PLAY_COM = "コンピュータ思考中...";

	/**
	 * Shared with the worker thread, where onTurn changes it while onThread keeps the click, New
	 * Game, Pass and Undo handlers off it.
	 */
	GraphicBoard board = new GraphicBoard();
	Alert dlg = new Alert(AlertType.NONE);
	GraphicsContext g;
	Label lbl = new Label();
	Image img[];

	AudioClip ac;

	Point mouseP;

	Player player[] = new Player[2]; // 配列numは0(先手)か1(後手)
	/**
	 * Status text for each seat, indexed by current_player just like player.
	 */
	String info[] = new String[2];

	/**
	 * Seat index 0 or 1, switched after each move, accepted pass or undone turn.
	 */
	int current_player = 0;
	/**
	 * The human's color; comparing it with board.getCurrentColor tells whose turn it is.
	 */
	int playerColor = BLACK;
	/**
	 * True while the computer is thinking; clicks, New Game, Pass and Undo are ignored meanwhile.
	 */
	boolean onThread = false;
	/**
	 * True from New Game until the game ends or Stop is chosen.
	 */
	boolean gameState = false;

	public static void main(String[] args) {
		Application.launch(args);
	}

	@Override
	public void start(Stage primaryStage) {
		try {
			BorderPane rootmain = new BorderPane();
			BorderPane rootsub = new BorderPane();

			Canvas cvs = new Canvas(CVS_X, CVS_Y);
			rootsub.setTop(cvs);
			g = cvs.getGraphicsContext2D();

			lbl.setText(PAUSE);
			rootsub.setCenter(lbl);

			Menu mPlay = new Menu("Play");

			Menu mNewGame = new Menu("New Game");
			MenuItem mPlayer = new MenuItem("Player First");
			MenuItem mComputer = new MenuItem("Computer First");
			mNewGame.getItems().addAll(mPlayer, mComputer);

			MenuItem mStop = new MenuItem("Stop");
			MenuItem mExit = new MenuItem("Exit");
			mPlay.getItems().addAll(mNewGame, mStop, new SeparatorMenuItem(), mExit);

			Menu mTurn = new Menu("Turn");
			MenuItem mPass = new MenuItem("Pass");
			MenuItem mUndo = new MenuItem("Undo");
			mTurn.getItems().addAll(mPass, new SeparatorMenuItem(), mUndo);

			Menu mHelp = new Menu("Help");
			MenuItem mAbout = new MenuItem("About");
			mHelp.getItems().addAll(mAbout);

			MenuBar menuBar = new MenuBar();
			menuBar.getMenus().addAll(mPlay, mTurn, mHelp);
			rootmain.setTop(menuBar);
			rootmain.setCenter(rootsub);

			// The extra 45 pixels of height hold the menu bar and the status label below the
			// canvas.
			Scene scene = new Scene(rootmain, CVS_X, CVS_Y + 45, Color.LIGHTGRAY);
			primaryStage.setScene(scene);
			primaryStage.setTitle("JavaOthello");
			primaryStage.setResizable(false);

			Image icon = new Image(new File("res/Reversi.png").toURI().toString());
			primaryStage.getIcons().add(icon);
			primaryStage.show();

			/********************************************************/
			// ボード画像やゲームなどの設定
			/********************************************************/
			load_resource();
			// draw_board reads img and ac, so load_resource must run before it.
			draw_board(); // 盤面の作成
			
			// The handler is on the scene rather than the canvas, which is why mouseClicked
			// subtracts MOUSE_Y.
			scene.setOnMouseClicked(e -> mouseClicked(e));

			/********************************************************/
			// メニュー関連の設定
			/********************************************************/

			// 先手新規ゲーム
			mPlayer.setOnAction(t -> {
				// A running game must be finished or stopped before a new one can start.
				if (!gameState && !onThread) {
					gameState = true;
					board.init(); // 盤面の再初期化
					draw_board();
					playerColor = BLACK;
					player[0] = new HumanPlayer();
					player[1] = new AIPlayer();
					// Seat 0 moves first, so the human moves first as black.
					current_player = 0;
					info[0] = PLAY_MAN;
					info[1] = PLAY_COM;
					lbl.setText(info[current_player]);
				}
			});

			// 後手新規ゲーム
			mComputer.setOnAction(t -> {
				if (!gameState && !onThread) {
					gameState = true;
					board.init(); // 盤面の再初期化
					draw_board();
					// The human takes white in seat 1, and the computer in seat 0 opens.
					playerColor = WHITE;
					player[0] = new AIPlayer();
					player[1] = new HumanPlayer();
					current_player = 0;
					info[0] = PLAY_COM;
					info[1] = PLAY_MAN;
					lbl.setText(info[current_player]);
					// コンピューターが先手なので、コンピューターの最初の手を実行。
					computer_put();
				}
			});

			// 中止
			mStop.setOnAction(t -> {
				// Only gameState is cleared here; a worker already thinking still finishes, and
				// its runLater still redraws and switches the seat.
				if (gameState) {
					gameState = false;
					dlg.setAlertType(AlertType.INFORMATION);
					dlg.setHeaderText(null);
					dlg.setContentText("ゲームを中止します");
					dlg.showAndWait();
					lbl.setText(PAUSE);
				}
			});

			// 終了
			mExit.setOnAction(t -> Platform.exit());

			// パス
			mPass.setOnAction(t -> {
				if (gameState && !onThread) {
					// When board.pass accepts, the turn goes to the other seat and computer_put
					// runs that seat's onTurn.
					if (board.pass()) {
						dlg.setAlertType(AlertType.INFORMATION);
						dlg.setHeaderText(null);
						dlg.setContentText("パスします");
						dlg.showAndWait();
						// The increment happens before the wrap, so 0 becomes 1 and 1 becomes 2 %
						// 2 = 0.
						current_player = ++current_player % 2;
						lbl.setText(info[current_player]);
						if (gameState)
							computer_put();
					} else {
						dlg.setAlertType(AlertType.ERROR);
						dlg.setHeaderText(null);
						dlg.setContentText("パスできません");
						dlg.showAndWait();
					}
				}
			});

			// アンドゥ
			mUndo.setOnAction(t -> {
				if (gameState && !onThread) {
					// The computer's reply is taken back too, so the human is to move again;
					// current_player toggles once for each turn taken back.
					if (board.undo())
						current_player = ++current_player % 2;
					// Because && short-circuits, the second undo is tried only when the first one
					// left the computer's color to move.
					if (playerColor != board.getCurrentColor() && board.undo())
						current_player = ++current_player % 2;
					lbl.setText(info[current_player]);
					draw_board();
					// Only the computer's opening move was left to take back, so it moves again.
					if (playerColor != board.getCurrentColor())
						computer_put();
				}
			});

			mAbout.setOnAction(t -> {
				AboutBox abox = new AboutBox(primaryStage);
				abox.show();
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image order matters: indexes 0 to 2 are looked up as color + 1, and index 3 is the board
	 * background. The paths are relative to the working directory.
	 */
	public void load_resource() {
		img = new Image[4];
		img[0] = new Image(new File("res/imgWhite.png").toURI().toString());
		img[1] = new Image(new File("res/imgNon.png").toURI().toString());
		img[2] = new Image(new File("res/imgBlack.png").toURI().toString());
		img[3] = new Image(new File("res/imgBoard.png").toURI().toString());
		ac = new AudioClip(new File("res/put.wav").toURI().toString());
	}

	/**
	 * Paints the background, then each square's image at 48*(x-1)+1, 48*(y-1)+1; for example,
	 * square (3,2) is drawn at (97,49).
	 */
	public void draw_board() {
		// 盤面の作成
		g.drawImage(img[3], 0, 0);
		for (int x = 1; x <= 8; x++) {
			for (int y = 1; y <= 8; y++) {
				Point p = new Point(x, y);
				int color = board.getColor(p);
				g.drawImage(img[color + 1], 48 * (x - 1) + 1, 48 * (y - 1) + 1);
			}
		}
		// No sound plays while getTurns returns 0; every other redraw, including one after Undo,
		// plays the clip.
		if (board.getTurns() > 0)
			ac.play(); // 着手によって音を鳴らす
	}

	/**
	 * Ends the game as well as reporting on it: it shows the score, clears gameState and resets
	 * the label, so a caller must stop when it returns true.
	 */
	public boolean isGameOver() {
		if (board.isGameOver()) {
			int black = board.countDisc(BLACK);
			int white = board.countDisc(WHITE);
			dlg.setAlertType(AlertType.INFORMATION);
			dlg.setHeaderText(null);
			dlg.setContentText("ゲーム終了\n\r黒：" + black + "　白：" + white);
			dlg.showAndWait();
			gameState = false;
			lbl.setText(PAUSE);
			return true;
		} else
			return false;
	}

	public void mouseClicked(MouseEvent e) {
		if (!gameState) return;
		if (playerColor != board.getCurrentColor()) return;
		if (onThread) return;
		// A click at scene (100,125) gives x = 100/48 = 2, plus 1 = 3, and y = (125-25)/48 = 2,
		// plus 1 = 3, so Point(3,3).
		mouseP = new Point((int) (e.getX() / 48) + 1, (int) ((e.getY() - MOUSE_Y) / 48) + 1);
		// When move returns false, the click is dropped with no redraw and no turn change.
		if (board.move(mouseP)) {
			draw_board();
			if (isGameOver()){
				return;
			}
			current_player = ++current_player % 2;
			lbl.setText(info[current_player]);
			if (gameState) computer_put();
		}
	}

	/**
	 * onThread is set before start, so input is refused from the moment the worker exists until
	 * its runLater clears the flag.
	 */
	public void computer_put() {
		ThreadCom thread = new ThreadCom();
		onThread = true;
		thread.start();
	}

	public class ThreadCom extends Thread {
		public void run() {
			// onTurn blocks only this worker, however long the search takes; current_player is
			// safe to read because onThread keeps the handlers that change it locked out.
			player[current_player].onTurn(board);
			// The board, the turn index, the dialog and the label must be changed on the FX
			// application thread.
			Platform.runLater(() -> {
				draw_board();
				// The seat is switched here rather than in computer_put, so it changes only after
				// the computer's move has been applied.
				current_player = ++current_player % 2;
				// Cleared before isGameOver, so a finished game does not leave input locked.
				onThread = false;
				if (isGameOver()) return;
				lbl.setText(info[current_player]);
			});
		}
	}
}
