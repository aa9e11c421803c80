/*
 * A button whose content is an empty growing cell above a 0 to 1 ProgressBar with 0.01 steps,
 * which keeps the bar on the bottom edge inside 10 pixels of padding.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

/**
 * A button with a 0..1 bar along its bottom edge.
 */
public class ButtonWithProgress extends Button {

	private final ProgressBar progressBar;

	public ButtonWithProgress(Button.ButtonStyle style, ProgressBar.ProgressBarStyle progressStyle) {
		super(style);

		progressBar = new ProgressBar(0, 1, 0.01f, false, progressStyle);

		add().grow();
		row();
		add(progressBar).fillX().pad(10);
	}

	public void setProgress(float value) {
		// ProgressBar clamps the value to 0..1 and snaps it to the 0.01 step.
		progressBar.setValue(value);
	}
}
