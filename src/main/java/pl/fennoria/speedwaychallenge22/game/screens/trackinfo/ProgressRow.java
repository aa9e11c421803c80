/*
 * Puts a left-aligned label above a bar that grows to the row's full width; setValue changes both
 * together.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A 0..1 bar with its value written on the line above it.
 */
public class ProgressRow extends Table {

	private final ProgressBar progressBar;
	private final Label label;

	public ProgressRow(ProgressBar.ProgressBarStyle style, Label.LabelStyle labelStyle) {
		progressBar = new ProgressBar(0, 1, 0.01f, false, style);
		label = new Label("", labelStyle);

		add(label).left();
		row();
		add(progressBar).growX();
	}

	public void setValue(String text, float value) {
		label.setText(text);
		progressBar.setValue(value);
	}

	public void reset() {
		// Empties the text and sets the bar to 0.
		setValue("", 0);
	}
}
