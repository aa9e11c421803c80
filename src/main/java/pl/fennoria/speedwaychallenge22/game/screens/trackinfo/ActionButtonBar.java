/*
 * Places three skin-made buttons in a row on a stage and ties each to an optional callback.
 * setupButtons must run before disableAll or enableAll have any effect, because the button fields
 * stay null until then and both toggles skip null buttons. A button set up with no callback
 * becomes checked and untouchable. enableAll keeps such a button locked by looking for an
 * EnabledClickListener among its listeners. Disabling changes only touchability, so callbacks stay
 * attached across toggles.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import app.skin.CareerMenuSkin;
import app.archive.Callback;

public class ActionButtonBar {

	private final CareerMenuSkin buttonFactory;
	private final Stage stage;

	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;

	public ActionButtonBar(CareerMenuSkin buttonFactory, Stage stage) {
		this.buttonFactory = buttonFactory;
		this.stage = stage;
	}

	// A missing callback leaves the button checked and untouchable
	private void bindButton(Button button, final Callback function) {
		if (function != null) {
			button.addListener(new EnabledClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int l) {
					// super runs ClickListener's own release tracking first. The callback then
					// runs for any release of a touch that began on the button, since nothing here
					// checks whether the pointer is still over it.
					super.touchUp(event, x, y, pointer, l);
					function.execute();
				}
			});
		} else {
			button.setTouchable(Touchable.disabled);
			button.setChecked(true);
		}
	}

	private void disableButton(Button button) {
		if (button != null) {
			button.setTouchable(Touchable.disabled);
		}
	}

	private void enableButton(Button button) {
		if(button != null) {
			// Checked buttons without a click listener stay untouchable, so ones bound without a
			// callback are never re-enabled.
			if(!button.isChecked() || hasCallback(button)) {
				button.setTouchable(Touchable.enabled);
			}
		}
	}

	/**
	 * Any EnabledClickListener counts, so one added outside bindButton would also let a checked
	 * button be re-enabled.
	 */
	private boolean hasCallback(Button button) {
		for (EventListener listener : button.getListeners()) {
			if (listener instanceof EnabledClickListener) {
				return true;
			}
		}
		return false;
	}

	public void setupButtons(Callback firstFunction, Callback secondFunction, Callback thirdFunction) {
		// Each button is 170 by 85 at y 850, with left edges at 100, 300 and 500. That leaves a
		// 30-unit gap between neighbours, for example 100 + 170 = 270 up to 300.
		float width = 170;
		float height = 85;
 		float y = 850;

		Button button;

		button = buttonFactory.tableButton();
		button.setBounds(100, y, width, height);
		bindButton(button, firstFunction);
		stage.addActor(button);
		firstButton = button;

		button = buttonFactory.statsButton();
		button.setBounds(300, y, width, height);
		bindButton(button, secondFunction);
		stage.addActor(button);
		secondButton = button;

		button = buttonFactory.diaryButton();
		button.setBounds(500, y, width, height);
		bindButton(button, thirdFunction);
		stage.addActor(button);
		thirdButton = button;
	}

	// control
	public void disableAll() {
		// Checked state and listeners are left as they are, so enableAll can bring back the same
		// buttons later.
		disableButton(firstButton);
		disableButton(secondButton);
		disableButton(thirdButton);
	}

	public void enableAll() {
		enableButton(firstButton);
		enableButton(secondButton);
		enableButton(thirdButton);

	}
}
