/*
 * Lets the player replace the account password by entering the old password once and the new one
 * twice. The constructor builds three masked fields, a hidden-by-default waiting message and a
 * confirm button, and prepares a listener for onPasswordChanged. The listener is registered in
 * show and removed in hide, and results are moved to the render thread with postRunnable.
 * submitNewPassword checks only that the two new entries match before showing the waiting message
 * and sending the old and new passwords to the online client; onPasswordResult then closes the
 * screen or shows the localized error.
 */
package pl.fennoria.speedwaychallenge22.game.screens.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class ChangePasswordScreen extends BaseScreen {
	private TextField oldPasswordField;
	private TextField newPasswordField;
	private TextField repeatPasswordField;
	private Actor waitingActor;
	private OnlineClient profileService;
	private NullOnlineListener profileListener;
	
	public ChangePasswordScreen(BaseGame game) {
		super(game, null, "ChangePassword", true);
		profileService = game.getOnlineManager();
		
		profileListener = new NullOnlineListener() {
			@Override
			public void onPasswordChanged(final boolean success, final String message) {
				// Moves the result onto the render thread before any widget is touched.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						onPasswordResult(success, message);
					}
				});
			}
		};
		
		buildUi();
		hideTopButtons();
	}
		
	@Override
	public void hide() {
		super.hide();
		// Without this, a later password result would still call into a screen that is no longer
		// shown.
		profileService.removeListener(profileListener);
	}
	
	@Override
	public void show() {
		super.show();
		profileService.addListener(profileListener);
	}

	private void buildUi() {
		oldPasswordField = createOldPasswordField();
		newPasswordField = createNewPasswordField();
		repeatPasswordField = createRepeatPasswordField();
		waitingActor = createWaitingActor();		
		createConfirmButton();		
	}	
	
	private void onPasswordResult(boolean success, String message) {
		waitingActor.setVisible(false);
		if (success) {
			// Success closes the screen without a dialog; only failures are reported.
			goBack();
		} else {
			// The message returned by the client is treated as a localization key.
			showDialog(widgets.createLargeDialog(localize(message)));
		}
	}

	private void submitNewPassword() {
		// An exact, case-sensitive comparison with no trimming, so "abc" and "abc " count as
		// different, while two empty fields pass.
		if (!newPasswordField.getText().equals(repeatPasswordField.getText())) {
			showDialog(widgets.createLargeDialog(localize("NewPasswordsAreDifferent")));
			return;
		}
		
		waitingActor.setVisible(true);
		// The old password is not checked locally; only the server decides whether it is correct.
		profileService.sendChangePassword(oldPasswordField.getText(), newPasswordField.getText());
	}

	private void createConfirmButton() {
		Actor actor = widgets.createDefaultTextButton(localize("Confirm"));
		actor.setBounds(650, 200, 800, 100);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				submitNewPassword();
			}
		});
		stage.addActor(actor);
	}

	private TextField createOldPasswordField() {
		Label oldPasswordTitle = widgets.createLargeLabel(localize("OldPassword") + ":");
		// The rows stack downward at y 800, 600 and 400, and the confirm button sits at y 200 in
		// the same 650 to 1450 column.
		oldPasswordTitle.setBounds(200, 800, 400, 100);
		oldPasswordTitle.setAlignment(Align.right);
		stage.addActor(oldPasswordTitle);		
		
		TextField field = widgets.createDefaultTextField("");
		field.setBounds(650, 800, 800, 100);
		field.setPasswordMode(true);
		field.setPasswordCharacter('*');
		stage.addActor(field);		
		
		return field;
	}
	
	private TextField createNewPasswordField() {
		// The new-password row uses the generic "Password" label key.
		Label newPasswordTitle = widgets.createLargeLabel(localize("Password") + ":");
		newPasswordTitle.setBounds(200, 600, 400, 100);
		newPasswordTitle.setAlignment(Align.right);
		stage.addActor(newPasswordTitle);		
		
		TextField field = widgets.createDefaultTextField("");
		field.setBounds(650, 600, 800, 100);
		field.setPasswordMode(true);
		field.setPasswordCharacter('*');
		stage.addActor(field);		
		
		return field;
	}
	
	
	private TextField createRepeatPasswordField() {
		Label repeatPasswordTitle = widgets.createLargeLabel(localize("RepeatPassword") + ":");
		repeatPasswordTitle.setBounds(200, 400, 400, 100);
		repeatPasswordTitle.setAlignment(Align.right);
		stage.addActor(repeatPasswordTitle);		
		
		TextField field = widgets.createDefaultTextField("");
		field.setBounds(650, 400, 800, 100);
		field.setPasswordMode(true);
		field.setPasswordCharacter('*');
		stage.addActor(field);		
		
		return field;
	}

	private Actor createWaitingActor() {
		WidgetGroup actor = widgets.createCenteredMessage(localize("WaitingForServerResponse"));
		stage.addActor(actor);
		return actor;
	}
			
}
