/*
 * Table that shows a progress bar from 0 to 1 in 0.01 steps above a text label, over a background.
 * An empty growing first row pushes the bar and label toward the bottom. Column 0 is padded by 100
 * on both sides, and the label keeps 200 below it.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressLabelTable extends Table {

	private final ProgressBar progressBar;
	private final Label label;

	public ProgressLabelTable(Drawable background, ProgressBar.ProgressBarStyle style, Label.LabelStyle labelStyle, Color fontColor) {

		setBackground(background);

		progressBar = new ProgressBar(0, 1, 0.01f, false, style);

		label = new Label("", labelStyle);
		label.setColor(fontColor);

		columnDefaults(0).padLeft(100).padRight(100);
		row();
		add().grow();
		row();
		add(progressBar).fillX();
		row();
		add(label).padBottom(200);
	}

	public void setLabelText(String text) {
		label.setText(text);
	}
	public void setProgress(float value) {
		// ProgressBar clamps the value to 0..1 and snaps it to the 0.01 step, so callers pass a
		// fraction.
		progressBar.setValue(value);
	}
}
