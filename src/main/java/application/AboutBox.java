/*
 * Opens a small fixed-size, non-resizable window that shows one label with the program name,
 * version and credit text. It uses the same icon file as the main window.
 */
package application;

import java.io.File;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class AboutBox extends Stage {
	
	public AboutBox(Stage stage) {
		BorderPane root = new BorderPane();
		
		Label label = new Label("JavaOthello Ver.1.0\r\n\r\nCopyright © 2023 Taro Sample\r\n\r\nhttps://othello-author.example");
		root.setCenter(label);

		Scene scene = new Scene(root, 300, 150, Color.LIGHTGRAY);
		this.setScene(scene);

		this.setTitle("JavaOthello");
		this.setResizable(false);
		this.setMaximized(false);
		
		// The icon path is resolved against the process working directory, so the res folder must
		// be reachable from wherever the program starts.
		Image icon = new Image(new File("res/Reversi.png").toURI().toString());
		getIcons().add(icon);
		// show is called inside the constructor, so the window appears as soon as it is
		// constructed.
		show();                
	}
}
