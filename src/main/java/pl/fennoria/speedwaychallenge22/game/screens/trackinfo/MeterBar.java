/*
 * Stacks a centered label over a 0 to 1 ProgressBar with 0.01 steps, so the percentage text is
 * drawn over the bar.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;

/**
 * A 0..1 bar with its value written over it in whole percent.
 */
public class MeterBar extends Stack {

	private final ProgressBar progressBar;
	private final Label label;

	public MeterBar(ProgressBar.ProgressBarStyle style, Label.LabelStyle labelStyle) {
		progressBar = new ProgressBar(0, 1, 0.01f, false, style);
		label = new Label("", labelStyle);
		label.setAlignment(Align.center);

		add(progressBar);
		add(label);
	}

	public void setValue(float value) {
		progressBar.setValue(value);
		// The text is read back from the bar, so it shows the clamped, snapped value: 0.456 snaps
		// to 0.46 and reads "46%", and 1.3 reads "100%".
		label.setText(Math.round(progressBar.getValue() * 100) + "%");
	}
}
