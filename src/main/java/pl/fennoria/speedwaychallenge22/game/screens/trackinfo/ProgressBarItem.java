/*
 * Stacks an icon above a 0 to 1 ProgressBar with 0.01 steps that spans the item's width.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * An icon filling the item with a 0..1 bar along its bottom edge.
 */
public class ProgressBarItem extends Table {

	private final ProgressBar progressBar;

	public ProgressBarItem(Drawable icon, ProgressBar.ProgressBarStyle style) {
		progressBar = new ProgressBar(0, 1, 0.01f, false, style);

		// The icon grows to take all the space that the bar leaves.
		add(new Image(icon)).grow();
		row();
		add(progressBar).fillX();
	}

	public void setProgress(float value) {
		progressBar.setValue(value);
	}
}
