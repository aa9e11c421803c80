/*
 * Builds three labelled input rows and a confirm button on the stage, checks the input locally in
 * submit, then sends the mail and password through the online client while a waiting message is
 * shown. The server's answer comes back through a listener that show adds and hide removes, so it
 * only gets answers while this screen is on display. The listener moves the answer onto the render
 * thread, where showRegisterResult hides the waiting message and shows either a dialog whose OK
 * returns to the previous screen or the localized error.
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
import app.archive.Callback;
import app.archive.EmailAddress;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import app.language.GameOptions;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

/**
 * Screen that registers the online profile: it sends a mail address and a password, then waits
 * for the server reply before showing the result.
 */
public class RegisterScreen extends BaseScreen {

	private TextField mailField;
	private TextField passwordField;
	private TextField repeatPasswordField;
	private Actor waitingActor;
	private OnlineClient profileService;
	private NullOnlineListener profileListener;

	public RegisterScreen(BaseGame game) {
		super(game, null, "Register", true);
		profileService = game.getOnlineManager();

		// The reply arrives through onPasswordChanged. It is posted with Gdx.app.postRunnable so
		// the widgets are only touched on the render thread, whatever thread calls the listener.
		profileListener = new NullOnlineListener() {
			@Override
			public void onPasswordChanged(final boolean success, final String message) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						showRegisterResult(success, message);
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
		profileService.removeListener(profileListener);
	}

	@Override
	public void show() {
		super.show();
		profileService.addListener(profileListener);
	}

	private void buildUi() {
		// The y values 800, 600 and 400 stack the rows from top to bottom, and the confirm button
		// sits below them at 200.
		mailField = createField("Mail", 800, false);
		passwordField = createField("Password", 600, true);
		repeatPasswordField = createField("RepeatPassword", 400, true);
		// It is added to the stage after the fields, so the waiting message draws over them.
		waitingActor = createWaitingActor();
		createConfirmButton();
	}

	private void showRegisterResult(boolean success, String message) {
		waitingActor.setVisible(false);

		// On success, the single OK button's callback goes back to the previous screen. On
		// failure, message is passed to localize as a key.
		if (success) {
			showDialog(widgets.createDefaultChoiceDialog(localize("CheckYourMailboxToConfirmAddress"), new String[] { localize("OK") }, new Callback[] { new Callback() {

				@Override
				public void execute() {
					goBack();
				}
			}}));
		} else {
			showDialog(widgets.createLargeDialog(localize(message)));
		}
	}

	/**
	 * The mail is checked before the passwords, so a bad mail is reported even when the passwords
	 * also differ; neither check involves the server. Two empty passwords count as equal and pass.
	 */
	private void submit() {
		EmailAddress email = new EmailAddress(mailField.getText());
		if (!email.isValid()) {
			showDialog(widgets.createLargeDialog(localize("WriteMail")));
			return;
		}
		if (!passwordField.getText().equals(repeatPasswordField.getText())) {
			showDialog(widgets.createLargeDialog(localize("NewPasswordsAreDifferent")));
			return;
		}

		waitingActor.setVisible(true);
		// The trimmed mail is sent together with the password as typed and the current game
		// language.
		profileService.sendSetMailAndPassword(mailField.getText().trim(), passwordField.getText(), GameOptions.getInstance().getLanguage());
	}

	private void createConfirmButton() {
		Actor actor = widgets.createDefaultTextButton(localize("Confirm"));
		actor.setBounds(650, 200, 800, 100);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				submit();
			}
		});
		stage.addActor(actor);
	}

	/**
	 * Places a right-aligned title at x 200 to 600 and an 800-wide field at x 650 on the same row
	 * y. Password rows mask their input with '*'. The field is returned so submit can read its
	 * text.
	 */
	private TextField createField(String title, float y, boolean password) {
		Label titleLabel = widgets.createLargeLabel(localize(title) + ":");
		titleLabel.setBounds(200, y, 400, 100);
		titleLabel.setAlignment(Align.right);
		stage.addActor(titleLabel);

		TextField field = widgets.createDefaultTextField("");
		field.setBounds(650, y, 800, 100);
		if (password) {
			field.setPasswordMode(true);
			field.setPasswordCharacter('*');
		}
		stage.addActor(field);

		return field;
	}

	private Actor createWaitingActor() {
		WidgetGroup actor = widgets.createCenteredMessage(localize("WaitingForServerResponse"));
		stage.addActor(actor);
		return actor;
	}
}
