/*
 * Shows the online account state and links to the account screens: changing mail or password,
 * registering, resetting the password and restoring a profile, plus profile, statistics and record
 * table panels. Each time the screen is shown, every account control is hidden, the listener is
 * attached and a fresh profile is requested. The answer arrives through onProfileUpdated, which
 * onProfileLoaded uses to reveal one of two button sets: one for a profile with a non-empty
 * firstName and one for a profile without it. Password results are also received, but only
 * failures produce a dialog. Both callbacks are moved to the render thread with postRunnable.
 */
package pl.fennoria.speedwaychallenge22.game.screens.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.PlayerStatisticsPanel;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TrackRecordsPanel;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class EditOnlineProfileScreen extends BaseScreen {
	
	private Label mailLabel;
	private TextButton changeMailButton;	
	private TextButton registerButton;
	private TextButton resetPasswordButton;
	private TextButton changePasswordButton;
	private TextButton restoreProfileButton;
	private Actor waitingActor; 
	/**
	 * Both are final and created once in the constructor, so the same listener instance can be
	 * added in show and removed in hide.
	 */
	private final OnlineClient profileService;
	private final NullOnlineListener profileListener;
	
	public EditOnlineProfileScreen(BaseGame game, BaseMatch match) {
		super(game, match, "EditOnlineProfile", false);
		profileService = game.getOnlineManager();
		// Handles two callbacks; any other client events are left to the base listener.
		profileListener = new NullOnlineListener() {
			@Override
			public void onProfileUpdated(final String version, final String firstName, final String lastName) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						onProfileLoaded(version, firstName, lastName);
					}
				});
			}
			
			@Override
			public void onPasswordChanged(final boolean success, final String message) {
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
	
	private void openChangeMail() {
		// Hands on whatever the label shows at that moment, which is the firstName value set in
		// onProfileLoaded.
		pushScreen(new ChangeMailScreen(game, mailLabel.getText().toString()));
	}

	private void openChangePassword() {
		pushScreen(new ChangePasswordScreen(game));
	}

	private void onPasswordResult(boolean success, String message) {
		waitingActor.setVisible(false);
		// A successful result only hides the waiting message; no dialog is shown.
		if (!success) {
			showDialog(widgets.createLargeDialog(localize(message)));
		}
	}

	private TextButton createChangeMailButton() {
		TextButton actor = widgets.createDefaultTextButton(localize("ChangeMailScreen"));
		// Shares its bounds with the restore button at y 650; onProfileLoaded always makes exactly
		// one of the two visible.
		actor.setBounds(650, 650, 500, 100);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				openChangeMail();
			}
		});
		stage.addActor(actor);
		return actor;
	}

	private TextButton createChangePasswordButton() {
		TextButton actor = widgets.createDefaultTextButton(localize("ChangePassword"));
		actor.setBounds(650, 500, 500, 100);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				openChangePassword();
			}
		});
		stage.addActor(actor);
		return actor;
	}

	private Label createMailLabel() {
		Label titleLabel = widgets.createLargeLabel(localize("Mail") + ":");
		titleLabel.setBounds(200, 800, 400, 100);
		titleLabel.setAlignment(Align.right);
		stage.addActor(titleLabel);

		Label actor = widgets.createLargeLabel("");
		actor.setBounds(650, 800, 500, 100);
		stage.addActor(actor);

		return actor;
	}

	private ButtonWithText createStatisticsButton() {
		ButtonWithText actor = widgets.createSmallButtonWithText(localize("Statistics"), uiFactory.getProfileStatsButtonStyle());
		actor.setBounds(825, 49, 145, 145);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				pushScreen(new PlayerStatisticsPanel(game));
			}
		});
		stage.addActor(actor);
		return actor;
	}

	private TextButton createResetPasswordButton() {
		TextButton actor = widgets.createDefaultTextButton(localize("ResetPasswordScreen"));
		actor.setBounds(650, 350, 500, 100);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				openResetPassword();
			}
		});
		stage.addActor(actor);
		return actor;
	}
	
	private TextButton createRestoreProfileButton() {
		TextButton actor = widgets.createDefaultTextButton(localize("RestoreProfile"));
		actor.setBounds(650, 650, 500, 100);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				openRestoreProfile();
			}
		});
		stage.addActor(actor);
		return actor;
	}

	private TextButton createRegisterButton() {
		TextButton registerButton = widgets.createDefaultTextButton(localize("Register"));
		// Shares y 500 with the change-password button; the two are shown in opposite branches of
		// onProfileLoaded.
		registerButton.setBounds(650, 500, 500, 100);
		registerButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				openRegister();
			}
		});
		stage.addActor(registerButton);			
		return registerButton;
	}

	private ButtonWithText createProfileButton() {
		ButtonWithText actor = widgets.createSmallButtonWithText(localize("Profile"), uiFactory.getProfileRaceButtonStyle());
		actor.setBounds(645, 49, 145, 145);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				pushScreen(new ProfileScreen(game, model));
			}
		});
		stage.addActor(actor);
		return actor;
	}

	private ButtonWithText createRecordTableButton() {
		ButtonWithText actor = widgets.createSmallButtonWithText(localize("RecordTable"), uiFactory.getProfileStarsButtonStyle());
		actor.setBounds(1005, 49, 145, 145);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				pushScreen(new TrackRecordsPanel(game, model));
			}
		});
		stage.addActor(actor);
		return actor;
	}
	
	private Actor createWaitingActor() {
		Actor actor = widgets.createCenteredMessage(localize("WaitingForServerResponse"));
		// Starts visible so the waiting notice covers the gap between the profile request in show
		// and its answer.
		actor.setVisible(true);
		stage.addActor(actor);
		return actor;
	}

	private void hideAllControls() {
		// The waiting message and the three bottom panel buttons are left as they are, so only the
		// account controls wait for the profile.
		mailLabel.setVisible(false);
		changeMailButton.setVisible(false);
		registerButton.setVisible(false);
		resetPasswordButton.setVisible(false);
		changePasswordButton.setVisible(false);
		restoreProfileButton.setVisible(false);
	}
	
	private void buildUi() {
		mailLabel = createMailLabel();
		changeMailButton = createChangeMailButton();
		registerButton = createRegisterButton();
		resetPasswordButton = createResetPasswordButton();
		changePasswordButton = createChangePasswordButton();		
		restoreProfileButton = createRestoreProfileButton();
		// Added after the account controls, so the stage draws it above them.
		waitingActor = createWaitingActor();
		addBackButton();
		createProfileButton();
		createStatisticsButton();
		createRecordTableButton();
	}
	
	private void onProfileLoaded(String version, String firstName, String lastName) {
		waitingActor.setVisible(false);
		// The reset button appears in both branches, whether or not the profile has a firstName.
		resetPasswordButton.setVisible(true);
		
		// A profile with a mail address is registered; otherwise offer registration
		if (firstName != null && firstName.length() > 0) {
			mailLabel.setText(firstName);
			mailLabel.setVisible(true);
			restoreProfileButton.setVisible(false);
			changeMailButton.setVisible(true);
			registerButton.setVisible(false);
			changePasswordButton.setVisible(true);
		} else {			
			// For example, a null or empty firstName puts the localized "Undefined" text in the
			// label and offers restore and register instead of change mail and change password.
			mailLabel.setText(localize("Undefined"));
			mailLabel.setVisible(true);
			restoreProfileButton.setVisible(true);
			changeMailButton.setVisible(false);
			registerButton.setVisible(true);
			changePasswordButton.setVisible(false);
						
			// The prompt appears on every load of an unregistered profile, including each return
			// to this screen.
			showDialog(widgets.createLargeDialog(localize("QueryForRegisterDialog")));
		}
	}

	private void openResetPassword() {
		// Passes the label's text, which is the localized "Undefined" string when no firstName was
		// loaded.
		pushScreen(new ResetPasswordScreen(game, mailLabel.getText().toString()));
	}
	
	private void openRestoreProfile() {
		pushScreen(new RestoreProfileScreen(game, model));		
	}

	private void openRegister() {
		pushScreen(new RegisterScreen(game));		
	}
	
	@Override
	public void hide() {
		// Only removes the listener; the base class hide is not called here.
		profileService.removeListener(profileListener);
	}
	
	@Override
	public void show() {
		super.show();
		// Clears the previous state so stale buttons are not shown while the new profile loads.
		hideAllControls();
		// The listener is attached before the request is sent, so an early answer is not missed.
		profileService.addListener(profileListener);
		profileService.requestOnlineProfile();
	}

}
