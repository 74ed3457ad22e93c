/**
 * Module needing JavaFX controls and media, with the application package opened to JavaFX.
 */
module JavaOthello17 {
	requires javafx.controls;
	requires javafx.media;
	requires java.sql;
	requires java.base;
	opens application to javafx.graphics, javafx.fxml;
}
