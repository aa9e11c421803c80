package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Full-screen overlay shown while a screen reads its data: a turning circle over the background
 * with the message below. load runs the reading off the render thread, then the finishing step on
 * it, and hides the overlay.
 */
public class DataLoader extends Table {

	private final Image circle;
	private final Label messageLabel;

	public DataLoader(Drawable background, Drawable circleDrawable, Label.LabelStyle labelStyle, Color fontColor) {
		setBackground(background);
		setFillParent(true);
		setTouchable(Touchable.enabled);
		setVisible(false);

		circle = new Image(circleDrawable);
		circle.setSize(150, 150);
		circle.setOrigin(75, 75);
		messageLabel = new Label("", labelStyle);
		messageLabel.setColor(fontColor);

		add(circle).size(150);
		row();
		add(messageLabel).padTop(40);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	/**
	 * Shows the overlay and runs background on its own thread; once it ends, onDone runs on the
	 * render thread and the overlay hides.
	 */
	public void load(final Runnable background, final Runnable onDone) {
		setVisible(true);
		toFront();
		circle.clearActions();
		circle.addAction(Actions.forever(Actions.rotateBy(-360, 1f)));

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					background.run();
				} finally {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							onDone.run();
							circle.clearActions();
							setVisible(false);
						}
					});
				}
			}
		}).start();
	}
}
