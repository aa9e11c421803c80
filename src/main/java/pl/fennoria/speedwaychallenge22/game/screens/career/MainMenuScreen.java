/*
 * Builds the main menu on a scene2d stage: a logo, a banner, eight mode buttons along the bottom
 * and a version label, each button leading through a click handler to pushScreen of another
 * screen. When the game reports itself active at construction, a guided tutorial is laid over the
 * menu: an overlay window, a text label and a full-screen transparent tap catcher, with the stage3
 * counter deciding which control is lifted above the overlay. Until that counter passes
 * getStageCount(), every click handler except quick game returns early, and quick game advances
 * the tutorial instead. show() refreshes captions each time and runs the start-up prompts only on
 * first display.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game.BaseGame;
import app.archive.Callback;
import app.language.FileBackup;
import app.language.PlayerProfile;
import app.language.ProfileManager;
import app.language.ProgressTracker;
import app.cloudsync.OnlineClient;
import app.cloudsync.ProfileSyncClient;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.game.screens.ScreenAction;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.start.ChallengeLoadingScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialText;
import pl.fennoria.speedwaychallenge22.game.screens.account.EditOnlineProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ProfileBackupDialog;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.TeamCareerDatabase;

public class MainMenuScreen extends BaseScreen
		implements ScreenAction
{

	/**
	 * Full-screen transparent window added last during the tutorial, so it takes every tap and
	 * turns it into a nextStage call; stays null when no tutorial is built.
	 */
	private Window dimmer;
	/**
	 * Current tutorial step: 0 before the tutorial starts, 1 to getStageCount() while it runs,
	 * getStageCount() + 1 once it is dismissed. It stays 0 without a tutorial, which isStageLocked
	 * tolerates because stageLabel is then null.
	 */
	private int stage3;
	private ButtonWithText quickGameButton;
	private ButtonWithText challengeButton;
	private ButtonWithText playerCareerButton;
	private ButtonWithText teamCareerButton;
	private ButtonWithText profileButton;
	private ButtonWithText settingsButton;
	protected ButtonWithText shopButton;
	private ButtonWithText multiplayerButton;
	/**
	 * Non-null only when the tutorial was built, so isStageLocked uses it as the "tutorial exists"
	 * flag.
	 */
	private Label stageLabel;
	/**
	 * Tutorial overlay whose z-index is the reference point for setRaised.
	 */
	private Window overlay;
	protected TutorialMatch tutorialMatch;
	private boolean firstShow;
	/**
	 * Source of the tutorial step texts; only assigned together with the tutorial.
	 */
	private TutorialText careerData;

	public MainMenuScreen(BaseGame game, TutorialMatch model)
	{
		super(game, model, "", false);
		this.tutorialMatch = model;
		firstShow = true;
		addButtons();
		// The buttons are added before the tutorial actors, so the overlay and dimmer sit above
		// them in drawing and hit order; setRaised later lifts single controls back above the
		// overlay.
		if(game.isActive())
		{
			game.deactivate();
			careerData = game.createMatchScreen(localizer);
			addStageOverlay();
		}
		hideTopButtons();
	}

	/**
	 * Team careers open on the test-ride screen when a saved team-career file exists in any slot
	 * or the player is logged in; otherwise a new setup starts on slot 0. The lock check also
	 * covers calls from the Demo callback.
	 */
	private void startCareer()
	{
		if(isStageLocked())
		{
			return;
		}
		if(hasNominatedRiders() || game.getConnection().isLoggedIn())
		{
			pushScreen(new TeamCareerTestRideScreen(game, tutorialMatch.getSchedule()));
		}
		else
		{
			pushScreen(new CareerSetupScreen(game, tutorialMatch.getSchedule(), new TeamCareerDatabase(game.getSettings(), 0), 1));
		}
	}

	/**
	 * Probes team-career slots 0 to 4 and stops at the first whose database file exists; false
	 * when none exist.
	 */
	private boolean hasNominatedRiders()
	{
		FileBackup settings = game.getSettings();
		for(int i = 0; i < 5; i++)
		{
			TeamCareerDatabase database = new TeamCareerDatabase(settings, i);
			if(database.getDatabase().fileExists())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * With 7 steps, steps 1 to 7 lock the menu and step 8 unlocks it; without a tutorial this is
	 * always false.
	 */
	protected boolean isStageLocked()
	{
		return hasStageLabel() && stage3 <= getStageCount();
	}

	private boolean hasStageLabel()
	{
		return stageLabel != null;
	}

	private void onChallengeClicked(InputEvent inputEvent, float x, float y, int pointer, int button)
	{
		if(isStageLocked())
		{
			return;
		}
		pushScreen(new ChallengeDetailScreen(game, tutorialMatch));
	}

	private void onMultiplayerClicked(InputEvent inputEvent, float x, float y, int pointer, int button)
	{
		if(isStageLocked())
		{
			return;
		}
		pushScreen(new ChallengeLoadingScreen(game, tutorialMatch));
	}

	private void onPlayerCareerClicked(InputEvent inputEvent, float x, float y, int pointer, int button)
	{
		if(isStageLocked())
		{
			return;
		}
		// Premium players go straight to openCareer; others get the disabled-mode dialog, whose
		// Demo choice still runs openCareer.
		if(game.isPremium())
		{
			openCareer();
		}
		else
		{
			showCareerDisabledDialog(new Callback()
			{
				@Override
				public void execute()
				{
					openCareer();
				}
			});
		}
	}

	private void onProfileClicked(InputEvent inputEvent, float x, float y, int pointer, int button)
	{
		if(isStageLocked())
		{
			return;
		}
		openMultiplayer();
	}

	private void onSettingsClicked(InputEvent inputEvent, float x, float y, int pointer, int button)
	{
		if(isStageLocked())
		{
			return;
		}
		pushScreen(game.getNavigator().createOptionsScreen(game));
	}

	private void onShopClicked(InputEvent inputEvent, float x, float y, int pointer, int button)
	{
		if(isStageLocked())
		{
			return;
		}
		openShop();
	}

	private void onTeamCareerClicked(InputEvent inputEvent, float x, float y, int pointer, int button)
	{
		if(isStageLocked())
		{
			return;
		}
		// When payments are not ready, the dialog maps Store to the shop, Demo to startCareer and
		// Cancel to a null callback that does nothing.
		if(game.isPaymentReady())
		{
			startCareer();
		}
		else
		{
			final Callback startCareerCallback = new Callback()
			{
				@Override
				public void execute()
				{
					startCareer();
				}
			};
			final Callback openShopCallback = new Callback()
			{
				@Override
				public void execute()
				{
					openShop();
				}
			};
			showDialog(widgets.createDefaultChoiceDialog(localize("LeagueModeDisabled"), new String[] { localize("Store"), localize("Demo"),
					localize("Cancel") }, new Callback[] { openShopCallback, startCareerCallback, null }));
		}
	}

	private void addBanner()
	{
		Actor banner = uiFactory.getMainMenuBar();
		// Positions use a 1920-wide layout; the banner spans the full width and, being added
		// before the buttons, is drawn beneath the button row at y 130.
		banner.setBounds(0, 120, 1920, 220);
		stage.addActor(banner);
	}

	private void addChallengeButton()
	{
		challengeButton = widgets.createNormalButtonWithText(localize("Challenge"), ButtonStyleType.CHALLENGE_GAME);
		challengeButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onChallengeClicked(event, x, y, pointer, button);
			}
		});
		challengeButton.setBounds(290, 130, 174, 174);
		stage.addActor(challengeButton);
	}

	private void addMultiplayerButton()
	{
		multiplayerButton = widgets.createNormalButtonWithText(localize("Multiplayer"), ButtonStyleType.ONLINE_GAME);
		multiplayerButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onMultiplayerClicked(event, x, y, pointer, button);
			}
		});
		multiplayerButton.setBounds(890, 130, 174, 174);
		stage.addActor(multiplayerButton);
	}

	private void addPlayerCareerButton()
	{
		playerCareerButton = widgets.createNormalButtonWithText(localize("PlayerCareer"), ButtonStyleType.CAREER_GAME);
		playerCareerButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onPlayerCareerClicked(event, x, y, pointer, button);
			}
		});
		playerCareerButton.setBounds(490, 130, 174, 174);
		stage.addActor(playerCareerButton);
	}

	private void addProfileButton()
	{
		profileButton = widgets.createIconButton(localize("Profile"), uiFactory.getProfileButtonStyle());
		profileButton.setBounds(1290, 130, 174, 174);
		profileButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onProfileClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(profileButton);
	}

	private void addQuickGameButton()
	{
		quickGameButton = widgets.createNormalButtonWithText(localize("QuickGame"), ButtonStyleType.QUICK_GAME);
		quickGameButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				// Quick game goes through layoutContent, which advances the tutorial while it is
				// locked instead of opening the quick game screen.
				layoutContent();
			}
		});
		// Buttons are 174 wide and 200 apart from x 90 to 890, then a gap before the icon buttons
		// from 1290 to 1690.
		quickGameButton.setBounds(90, 130, 174, 174);
		stage.addActor(quickGameButton);
	}

	private void addLogo()
	{
		Actor logo = uiFactory.getMainMenuScreenLogo();
		// Taps on the large logo area pass through to whatever lies beneath it.
		logo.setTouchable(Touchable.disabled);
		logo.setBounds(519, 370, 881, 563);
		stage.addActor(logo);
	}

	private void addSettingsButton()
	{
		settingsButton = widgets.createIconButton(localize("Settings"), uiFactory.getSettingsButtonStyle());
		settingsButton.setBounds(1690, 130, 174, 174);
		settingsButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onSettingsClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(settingsButton);
	}

	private void addShopButton()
	{
		shopButton = widgets.createIconButton(localize("Shop"), uiFactory.getShopButtonStyle());
		shopButton.setBounds(1490, 130, 174, 174);
		shopButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onShopClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(shopButton);
	}

	private void addTeamCareerButton()
	{
		teamCareerButton = widgets.createNormalButtonWithText(localize("TeamCareer"), ButtonStyleType.LEAGUE_GAME);
		teamCareerButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onTeamCareerClicked(event, x, y, pointer, button);
			}
		});
		teamCareerButton.setBounds(690, 130, 174, 174);
		stage.addActor(teamCareerButton);
	}

	private void addVersionLabel()
	{
		Actor label = widgets.createNormalLabel("V" + game.getVersionManager().getVersion());
		label.setBounds(20, 985, 300, 100);
		stage.addActor(label);
	}

	private String getStageText()
	{
		// The last step shows its own closing text; earlier steps get the text indexed by step
		// number, e.g. step 3 of 7 uses tutorialMainMenuInfo(3).
		return stage3 == getStageCount() ?
			careerData.tutorialMainMenuInfoLast() :
			careerData.tutorialMainMenuInfo(stage3);
	}

	/**
	 * Same slot probe as hasNominatedRiders, but over player-career files; decides between
	 * resuming and creating a career.
	 */
	private boolean hasUnlockedRiders()
	{
		FileBackup settings = game.getSettings();
		for(int i = 0; i < 5; i++)
		{
			PlayerCareerDatabase database = new PlayerCareerDatabase(settings, i);
			if(database.getDatabase().fileExists())
			{
				return true;
			}
		}
		return false;
	}

	private void showCareerDisabledDialog(Callback callback)
	{
		int ads = game.getContext().getProfile().getRemainingAds();
		String message = localize("CareerModeDisabled");
		// The ad count is appended only when positive, e.g. 12 adds a second line reading the
		// localized RemainingAds text followed by ": 12 / 500"; zero or less leaves the plain
		// message.
		if(ads > 0)
		{
			message += "\r\n" + localize("RemainingAds") + ": " + ads + " / 500";
		}
		Callback storeCallback = new Callback()
		{
			public void execute()
			{
				openShop();
			}
		};
		// Button order Store, Demo, Cancel matches the callback order, so Demo runs the caller's
		// callback and Cancel does nothing.
		showDialog(widgets.createDefaultChoiceDialog(message, new String[] { localize("Store"), localize("Demo"), localize("Cancel") },
				new Callback[] { storeCallback, callback, null }));
	}

	/**
	 * Shared by the profile button and the Register answer of the start-up prompt; without a
	 * server connection only an error dialog is shown.
	 */
	private void openMultiplayer()
	{
		OnlineClient onlineClient = game.getOnlineManager();
		if(onlineClient.isConnected())
		{
			pushScreen(new EditOnlineProfileScreen(game, tutorialMatch));
		}
		else
		{
			showDialog(widgets.createLargeDialog(localize("ServerIsDisabled")));
		}
	}

	private void openCareer()
	{
		// Rechecked because this is also reached from the Demo dialog callback, not only from a
		// guarded click handler.
		if(isStageLocked())
		{
			return;
		}
		if(hasUnlockedRiders())
		{
			pushScreen(new CareerScreen(game, tutorialMatch));
		}
		else
		{
			pushScreen(new CreateCareerScreen(game, tutorialMatch, new PlayerCareerDatabase(game.getSettings(), 0), 1));
		}
	}

	private void openShop()
	{
		pushScreen(new StoreScreen2(game));
	}

	/**
	 * Re-reads every button caption from the localizer; show() calls it each time the screen
	 * appears, so captions follow the current language.
	 */
	@Override
	public void run()
	{
		quickGameButton.setText(localize("QuickGame"));
		challengeButton.setText(localize("Challenge"));
		playerCareerButton.setText(localize("PlayerCareer"));
		teamCareerButton.setText(localize("TeamCareer"));
		profileButton.setText(localize("Profile"));
		shopButton.setText(localize("Shop"));
		settingsButton.setText(localize("Settings"));
		multiplayerButton.setText(localize("Multiplayer"));
	}

	@Override
	public void onBack()
	{
		// Logged-in players see the profile backup dialog, and its gesture callback exits the app;
		// the error listener is unregistered before that dialog is shown. Others exit at once.
		ProfileSyncClient connection = game.getConnection();
		if(connection.isLoggedIn())
		{
			GestureEvent dialog = new ProfileBackupDialog(widgets, localizer, connection, 2.0f);
			dialog.setListener(new GestureListener()
			{
				public void onGesture(GestureEvent event)
				{
					Gdx.app.exit();
				}
			});
			unregisterErrorListener();
			showDialog(dialog);
		}
		else
		{
			Gdx.app.exit();
		}
	}

	// Advances the tutorial and highlights the control that the current step explains.
	protected int nextStage()
	{
		// Steps start at 1 because addStageOverlay calls this once right after building the
		// tutorial.
		stage3++;
		// The text is cleared, the label shrinks to 40 high over half a second, grows to 500 over
		// another half second, and only then receives the new step's text.
		stageLabel.setText("");
		stageLabel.addAction(new SequenceAction(Actions.sizeTo(850, 40, 0.5f),
				Actions.sizeTo(850, 500, 0.5f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				stageLabel.setText(getStageText());
			}
		})));
		// One past the last step (8 with 7 steps) ends the tutorial: the progress bar is lowered
		// and all three tutorial actors are hidden, so taps reach the buttons again.
		if(stage3 == getStageCount() + 1)
		{
			setRaised(progressBar, false);
			overlay.setVisible(false);
			dimmer.setVisible(false);
			stageLabel.setVisible(false);
		}
		else
		{
			// The last step lifts the progress bar; the switch lifts the button explained by each
			// of steps 2 to 6 and lowers the previous one, step 7 only lowers multiplayer, and
			// step 1 lifts nothing.
			if(stage3 == getStageCount())
			{
				setRaised(progressBar, true);
			}
			switch(stage3)
			{
			case 2:
				setRaised(quickGameButton, true);
				break;
			case 3:
				setRaised(quickGameButton, false);
				setRaised(challengeButton, true);
				break;
			case 4:
				setRaised(challengeButton, false);
				setRaised(playerCareerButton, true);
				break;
			case 5:
				setRaised(playerCareerButton, false);
				setRaised(teamCareerButton, true);
				break;
			case 6:
				setRaised(teamCareerButton, false);
				setRaised(multiplayerButton, true);
				break;
			case 7:
				setRaised(multiplayerButton, false);
				break;
			}
		}
		return stage3;
	}

	@Override
	public void show()
	{
		super.show();
		run();
		// Everything below runs only on the first show; later shows only refresh captions.
		if(firstShow)
		{
			firstShow = false;
			game.getAudioManager().refresh();
			final ProgressTracker storage = game.getStorage();
			OnlineClient onlineClient = game.getOnlineManager();
			if(onlineClient.isUpdateRequired())
			{
				// Confirming the update notice opens the store page.
				showDialog(widgets.createDefaultConfirmDialog(localize("NewVersionAvailable"), new Callback()
				{
					public void execute()
					{
						storage.openStorePage();
					}
				}));
			}

			final ProfileManager profileManager = game.getContext();
			PlayerProfile profile = profileManager.getProfile();
			if(profile.isBonusAllowed())
			{
				// Yes and No both call beginRace(false), and Yes also opens the store page; Later
				// has a null callback, so nothing is recorded.
				showDialog(widgets.createDefaultChoiceDialog(localize("QueryForRateDialog"),
						new String[] { localize("Yes"), localize("No"), localize("Later") },
						new Callback[] { new Callback()
				{
					@Override
					public void execute()
					{
						super.execute();
						profileManager.beginRace(false);
						storage.openStorePage();
					}
				}, new Callback()
				{
					@Override
					public void execute()
					{
						super.execute();
						profileManager.beginRace(false);
					}
				}, null }));
			}

			ProfileSyncClient sync = game.getConnection();

			if(profile.isPracticeAllowed() && !sync.isLoggedIn())
			{
				// Asked only when practice is allowed and the player is not logged in; Register
				// and No both call endPractice, and Register then goes to openMultiplayer.
				showDialog(widgets.createDefaultChoiceDialog(localize("QueryForRegisterDialog"),
						new String[] { localize("Register"), localize("No"), localize("Later") },
						new Callback[] { new Callback()
				{
					@Override
					public void execute()
					{
						super.execute();
						profileManager.endPractice();
						openMultiplayer();
					}
				}, new Callback()
				{
					public void execute()
					{
						super.execute();
						profileManager.endPractice();
					}
				}, null }));
			}
			if(profile.isComplete())
			{
				showBackupError();
			}
			// Invitations are requested after all start-up dialogs have been queued.
			onlineClient.requestInvitations();
		}
	}

	protected void addButtons()
	{
		// Call order sets stacking order: logo and banner first, so every button is drawn above
		// them.
		addLogo();
		addBanner();
		addQuickGameButton();
		addChallengeButton();
		addPlayerCareerButton();
		addTeamCareerButton();
		addMultiplayerButton();
		addProfileButton();
		addShopButton();
		addSettingsButton();
		addVersionLabel();
	}

	// Places the actor just above or just below the tutorial overlay.
	protected void setRaised(Actor actor, boolean raised)
	{
		// Both indexes are computed before the actor moves, so they refer to the overlay's
		// position at call time; lowering places the actor beneath the overlay's dimming.
		int rz = overlay.getZIndex() + 1;
		int rz2 = overlay.getZIndex() - 1;
		if(raised)
		{
			actor.setZIndex(rz);
		}
		else
		{
			actor.setZIndex(rz2);
		}
	}

	@Override
	protected void onHeaderClick()
	{
		// The header opens the credits screen on top of the menu.
		pushScreen(new CreditsScreen(game));
	}

	@Override
	public void layoutContent()
	{
		// While the tutorial is locked, the quick game button acts as "next step" instead of
		// opening the quick game screen.
		if(isStageLocked())
		{
			nextStage();
		}
		else
		{
			pushScreen(game.getNavigator().createQuickGameScreen(game, tutorialMatch));
		}
	}

	/**
	 * Number of tutorial steps; isStageLocked, getStageText and nextStage all compare stage3
	 * against it, and nextStage's switch names steps up to 7.
	 */
	protected int getStageCount()
	{
		return 7;
	}

	private void addStageOverlay()
	{
		overlay = widgets.createTutorialWindow();
		overlay.setFillParent(true);
		// The overlay only dims and never takes input; taps are handled by the dimmer added after
		// it.
		overlay.setTouchable(Touchable.disabled);
		stage.addActor(overlay);
		stageLabel = widgets.createNormalBorderedLabel("");
		stageLabel.setWrap(true);
		// The starting 850 by 40 size matches the collapsed size nextStage animates from.
		stageLabel.setBounds(90, 390, 850, 40);
		stage.addActor(stageLabel);
		dimmer = widgets.createTransparentWindow("");
		dimmer.setFillParent(true);
		dimmer.addListener(new ClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				// The guard stops further steps once the tutorial is past its last step.
				if(stage3 <= getStageCount())
				{
					nextStage();
				}
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Returning true for every press makes the dimmer take the touch, so the touchUp
				// above fires.
				return true;
			}
		});
		stage.addActor(dimmer);
		// Moves stage3 from 0 to step 1 and shows its text.
		nextStage();
	}
}
