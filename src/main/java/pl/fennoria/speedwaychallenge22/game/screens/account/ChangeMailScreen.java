/*
 * Lets the player request a change of the account's mail address by entering a new address and the
 * account password. The constructor builds every widget and creates a listener, but the listener
 * is attached only while the screen is shown and detached on hide. The confirm button runs
 * submitMail, which checks the address locally, shows a waiting message and sends the request. The
 * answer arrives through the listener's onRegistered callback and is moved to the render thread
 * before showChangeResult hides the waiting message and shows either a confirmation dialog or an
 * error.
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

public class ChangeMailScreen extends BaseScreen {
	
	private TextField mailField;
	private TextField passwordField;
	private Actor waitingActor;
	/**
	 * Passed in by the caller and only displayed in the top row; it is never sent with the
	 * request.
	 */
	private String currentMail;
	private OnlineClient profileService;
	private NullOnlineListener profileListener;
	
	public ChangeMailScreen(BaseGame game, String currentMail) {
		super(game, null, "ChangeMailScreen", true);
		this.currentMail = currentMail;
		profileService = game.getOnlineManager();
		
		// The client may call back from a non-render thread, so postRunnable defers the widget
		// changes to the next frame on the render thread.
		profileListener = new NullOnlineListener() {
			@Override
			public void onRegistered(final boolean success, final String message) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						showChangeResult(success, message);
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
		// Pairs with removeListener in hide, so results reach only the screen that is on display.
		profileService.addListener(profileListener);
	}
	
	private void buildUi() {
		addCurrentMailRow();
		mailField = createMailField();
		passwordField = createPasswordField();
		waitingActor = createWaitingActor();		
		createConfirmButton();
	}

	private void showChangeResult(boolean success, String message) {
		// The waiting message stays up from submitMail until this point; no timeout clears it.
		waitingActor.setVisible(false);
		
		if (success) {
			String infoMessage = localize("CheckYourMailboxToConfirmAddress");
			String button = localize("OK"); 
			showDialog(widgets.createDefaultChoiceDialog(infoMessage, new String[] { button }, new Callback[] { new Callback() {
				
				@Override
				public void execute() {
					// Leaving is tied to the dialog's single OK choice, so the player sees the
					// confirmation notice before the screen closes.
					goBack();
				}
			}}));
		} else {
			// The server's message is used as a localization key, not shown as raw text.
			String infoMessage = localize(message);
			showDialog(widgets.createLargeDialog(infoMessage));
		}
	}

	private void submitMail() {
		// The check runs on the untrimmed field text, while the request below sends the trimmed
		// text.
		EmailAddress email = new EmailAddress(mailField.getText());
		if (!email.isValid()) {
			showDialog(widgets.createLargeDialog(localize("WriteMail")));
			return;
		}
		
		waitingActor.setVisible(true);
		profileService.sendChangeMail(mailField.getText().trim(), passwordField.getText(), GameOptions.getInstance().getLanguage());
	}

	private void createConfirmButton() {
		Actor actor = widgets.createDefaultTextButton(localize("Confirm"));
		actor.setBounds(650, 200, 800, 100);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				submitMail();
			}
		});
		stage.addActor(actor);
	}

	private void addCurrentMailRow() {
		Label currentMailTitle = widgets.createLargeLabel(localize("CurrentMail") + ":");
		// Each row places a right-aligned title at x 200 to 600 and its value from x 650; rows sit
		// at y 800, 600 and 400, with the button at 200.
		currentMailTitle.setBounds(200, 800, 400, 100);
		currentMailTitle.setAlignment(Align.right);
		stage.addActor(currentMailTitle);

		Actor currentMailActor = widgets.createLargeLabel(currentMail);
		currentMailActor.setBounds(650, 800, 800, 100);
		stage.addActor(currentMailActor);
	}

	private TextField createMailField() {
		Label mailTitle = widgets.createLargeLabel(localize("Mail") + ":");
		mailTitle.setBounds(200, 600, 400, 100);
		mailTitle.setAlignment(Align.right);
		stage.addActor(mailTitle);
		
		TextField field = widgets.createDefaultTextField("");
		field.setBounds(650, 600, 800, 100);
		stage.addActor(field);
		
		return field;
	}

	private TextField createPasswordField() {
		Label passwordTitle = widgets.createLargeLabel(localize("Password") + ":");
		passwordTitle.setBounds(200, 400, 400, 100);
		passwordTitle.setAlignment(Align.right);
		stage.addActor(passwordTitle);		
		
		TextField field = widgets.createDefaultTextField("");
		field.setBounds(650, 400, 800, 100);
		// Masks input only on screen; getText still returns the real characters for the request.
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
