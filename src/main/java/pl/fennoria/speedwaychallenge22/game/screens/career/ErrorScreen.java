/*
 * Shows a translated error message and a button that shares the game's log file. For fatal errors,
 * where game.allowsExit() is true, it also shows an Exit button. The exitApp flag decides what
 * both the Exit button and the back action do: quit the application or go back to the previous
 * screen. The base screen receives no career.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import java.io.File;

import app.game.BaseGame;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class ErrorScreen extends BaseScreen {
	
	private boolean exitApp;
	
	public ErrorScreen(BaseGame game, String message, boolean exitApp) {
		super(game, null, "ErrorScreen", false);
		
		this.exitApp = exitApp;
		addMessage(localizer.translate(message));
		addViewLogButton();
		// The Exit button appears only when exitApp is set and the game allows exiting; otherwise
		// back is the only way out.
		if(exitApp) {
			if(this.game.allowsExit()) {
				addExitButton();
			}
		}
	}
	
	/**
	 * Shared by the Exit button and the back action, so both behave the same for a given exitApp.
	 */
	private void handleBack() {
		if(exitApp) {
			Gdx.app.exit();
		} else {
			goBack();
		}
	}
	
	private void addExitButton() {
		Actor button = widgets.createDefaultTextButton(localize("Exit"));
		button.setBounds(1450, 250, 400, 100);
		button.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				ErrorScreen.this.onExitClicked(event,x,y,pointer,button);
			}
		});
		stage.addActor(button);	
	}
	
	private void addMessage(String message) {
		Actor label = widgets.createXLargeLabel(message, Align.center);
		label.setBounds(0, 700, 1920, 200);
		stage.addActor(label);
	}
	
	private void addViewLogButton() {
		Actor button = widgets.createDefaultTextButton(localize("ViewLog"));
		button.setBounds(1000, 250, 400, 100);
		button.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				ErrorScreen.this.onViewLogClicked(event,x,y,pointer,button);
			}
		});
		stage.addActor(button);	
	}

	public void onExitClicked(InputEvent event, float x, float y, int pointer, int button) {
		handleBack();
	}
	
	public void onViewLogClicked(InputEvent event, float x, float y, int pointer, int button) {
		// Passes the game's log file to the share method of the game settings.
		File file = game.getLogFile();
		game.getSettings().share(file);
	}

	@Override
	public void onBack() {
		handleBack();
	}
}
