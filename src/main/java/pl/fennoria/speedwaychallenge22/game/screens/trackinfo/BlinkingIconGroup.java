/*
 * Groups a base image with two small overlay images and can make the whole group fade in and out.
 * The base is sized to the given square size and each overlay to size / 2.5, so a size of 100
 * gives 40-unit overlays. Overlays start hidden and are shown or hidden one at a time. Blinking is
 * a forever action on the group itself, so all three children fade together.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BlinkingIconGroup extends Group {

	private final Image secondOverlay;
	private final Image firstOverlay;
	private boolean blinking;

	public BlinkingIconGroup(Image image, Image firstOverlay, Image secondOverlay, int size) {
		this.firstOverlay = firstOverlay;
		this.secondOverlay = secondOverlay;

		image.setSize(size, size);
		addActor(image);

		float smallSize = size / 2.5f;

		firstOverlay.setVisible(false);
		firstOverlay.setSize(smallSize, smallSize);
		addActor(firstOverlay);

		secondOverlay.setVisible(false);
		secondOverlay.setSize(smallSize, smallSize);
		addActor(secondOverlay);
	}

	public boolean isSecondOverlayVisible() {
		return secondOverlay.isVisible();		
	}

	public boolean isBlinking() {
		return blinking;
	}

	public void setSecondOverlayVisible(boolean visible) {
		secondOverlay.setVisible(visible);
	}

	public void setBlinking(boolean blinking) {
		// Returning here stops a second forever action from stacking on the first.
		if (blinking && this.blinking) {
			return;
		}
		this.blinking = blinking;
		// Starting to blink adds one forever action. Alpha fades to 0.5 and back, 1 s each way.
		if (blinking) {

			Action blinkingAction = Actions.forever(Actions.sequence(Actions.alpha(0.5f, 1f),
					Actions.alpha(1, 1f)));
			addAction(blinkingAction);
		} else {
			// Clearing actions also stops any other group action. Resetting to white brings alpha
			// back to full if the fade stopped halfway.
			clearActions();
			setColor(Color.WHITE);
		}
	}

	public void setFirstOverlayVisible(boolean visible) {
		firstOverlay.setVisible(visible);
	}

}
