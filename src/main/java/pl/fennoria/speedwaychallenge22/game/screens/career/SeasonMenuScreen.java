/*
 * Base for the career calendar screen. It lays out a date title, a read-only list of the day's
 * competitions and a row of buttons, and it moves the season forward when Play is pressed.
 * layoutContent chooses between showing a dialog, opening a race, or handing background work
 * (simulating competitions or building a new season) to a one-thread executor. render polls that
 * pending result, animates the progress dialog and refreshes the header when the work succeeds.
 * canInteract blocks the buttons while a task is pending or tutorial steps remain. Subclasses
 * supply the tutorial steps, the selected competition and how a race is opened.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.util.ArrayList;

import app.archive.Callback;
import app.game.BaseGame;
import app.log.Logger;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialText;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ProgressLabelTable;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.entries.ListEntry;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.TableSet;

abstract public class SeasonMenuScreen extends ContractScreenBase {
	protected ButtonWithText skipButton;
	protected ButtonWithText financesButton;
	protected ButtonWithText competitionListButton;
	protected ButtonWithText ridersButton;
	protected ButtonWithText playButton;
	protected Label messageLabel;
	protected Window overlayWindow;
	private Window clickOverlay;
	/**
	 * Non-null from submission until render sees the task finished; while it is set, canInteract,
	 * onBack and the task branches of layoutContent are blocked, so at most one task is pending at
	 * a time.
	 */
	private AsyncResult<Boolean> pendingTask;
	private final TableSet database;
	private final AsyncExecutor executor;
	private final AsyncTask<Boolean> simulateTask;
	private final AsyncTask<Boolean> newSeasonTask;
	/**
	 * Tutorial step counter, starting at 0; in this class only advanceStep raises it.
	 */
	protected int step;
	/**
	 * Seconds since the current task was submitted; layoutContent resets it and updateProgress
	 * turns it into the bar value.
	 */
	private float elapsed;
	protected ProgressLabelTable progressDialog;
	protected Window competitionsWindow;
	protected ScrollPane competitionsScroll;
	protected List<ListEntry> competitionList;
	private Label titleLabel;
	protected Label noCompetitionsLabel;
	protected ButtonWithText messagesButton;
	protected TutorialText background;

	public SeasonMenuScreen(BaseGame game, TableSet database,
			SeasonSimulation career) {
		super(game, career, "", true);
		this.database = database;
		this.career = career;
		// The progress dialog is built after the layout, so it is added to the stage last and
		// covers the other widgets when it is visible.
		this.setupLayout();
		this.buildProgressDialog();
		// One worker thread, so the simulate and new-season tasks never run at the same time; each
		// task object is created once and reused for every submission.
		this.executor = new AsyncExecutor(1);
		this.simulateTask = this.createSimulateTask();
		this.newSeasonTask = this.createNewSeasonTask();
		this.background = this.game.createMatchScreen(this.localizer);
	}

	private void updateProgress(float delta) {
		this.elapsed += delta;
		// The bar value is elapsed time over two seconds: 0.5 s gives 0.25 and 2 s gives 1.0. The
		// value is not capped here, so a task lasting 3 s passes 1.5.
		float progress = this.elapsed / 2.0F;
		this.progressDialog.setProgress(progress);
	}

	private void onFinancesClicked(InputEvent event, float x, float y,
			int pointer, int button) {
		// Each click handler does nothing while canInteract is false.
		if (this.canInteract()) {
			this.pushScreen(new UserFinancesScreen(this.game, this.career));
		}
	}

	private void onMessagesClicked(InputEvent event, float x, float y,
			int pointer, int button) {
		if (this.canInteract()) {
			this.openMessages();
		}
	}

	private void onSkipClicked(InputEvent event, float x, float y, int pointer,
			int button) {
		if (this.canInteract()) {
			Race race = this.career.getCurrentRace();
			// Only a current race can be skipped. The career is registered as a listener on the
			// race before the subclass opens it, as layoutContent also does for a race setup.
			if (race != null) {
				race.addListener(this.career);
				this.openCompetition(race);
			}

		}
	}

	private void onCompetitionListClicked(InputEvent event, float x, float y,
			int pointer, int button) {
		if (this.canInteract()) {
			this.pushScreen(new CompetitionSelectScreen(this.game, this.career));
		}
	}

	private void buildCompetitionsWindow() {
		Window window = this.widgets.createDefaultWindow("");
		// The window and list are untouchable, so rows cannot be picked by tapping and the list
		// only shows the day's races; the scroll pane still takes drag input.
		Touchable disabled = Touchable.disabled;
		window.setTouchable(disabled);
		this.competitionsWindow = window;
		this.competitionsWindow.setBounds(860.0F, 330.0F, 1010.0F, 540.0F);
		this.stage.addActor(this.competitionsWindow);

		List<ListEntry> entry = this.widgets
				.createTransparentListWithFormatter(new Formatter<ListEntry>() {
					@Override
					public String format(ListEntry entry) {
						return entry.getLabel(SeasonMenuScreen.this.localizer);
					}
				});
		entry.setTouchable(disabled);
		this.competitionList = entry;
		this.competitionsScroll = this.widgets
				.createTransparentScrollPane(this.competitionList);
		// Horizontal scrolling is off and vertical scrolling stays on; the scroll bars stay
		// visible instead of fading.
		this.competitionsScroll.setScrollingDisabled(true, false);
		this.competitionsScroll.setFadeScrollBars(false);
		this.competitionsScroll.setBounds(880.0F, 350.0F, 970.0F, 500.0F);
		this.stage.addActor(this.competitionsScroll);
		this.noCompetitionsLabel = this.widgets
				.createXLargeColoredAlignedLabel(
						this.localize("ThereIsNoCompetitions"),
						WidgetFactory.WHITE, 1);
		// Spans the scroll pane's width at its vertical middle: y = 350 + 500 / 2 = 600, with the
		// label 100 high.
		this.noCompetitionsLabel.setBounds(this.competitionsScroll.getX(),
				this.competitionsScroll.getY()
						+ this.competitionsScroll.getHeight() / 2.0F,
				this.competitionsScroll.getWidth(), 100.0F);
		this.stage.addActor(this.noCompetitionsLabel);
	}

	/**
	 * Only SQLiteGdxException is turned into false. render() clears pendingTask and hides the
	 * progress dialog on any finished result, but reloads only on a true result. Other
	 * exceptions surface when render() calls get().
	 */
	private AsyncTask<Boolean> createNewSeasonTask() {
		return new AsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				try {
					SeasonMenuScreen.this.career.runSeasonStep();
					return true;
				} catch (SQLiteGdxException e) {
					Logger.error("Exception while creating new season", e);
					return false;
				}
			}
		};
	}

	private void buildTitle() {
		// The text stays empty until refreshHeader fills in the date.
		this.titleLabel = this.widgets.createLargeAlignedLabel("", 1);
		this.titleLabel.setBounds(721.0F, 900.0F, 1154.0F, 50.0F);
		this.stage.addActor(this.titleLabel);
	}

	private void buildFinancesButton() {
		this.financesButton = this.widgets.createSmallButtonWithText(
				this.localize("UserFinances"),
				this.assets.moneyButtonStyle());
		this.financesButton.setBounds(634.0F, 49.0F, 174.0F, 174.0F);
		this.financesButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SeasonMenuScreen.this.onFinancesClicked(event, x, y, pointer,
						button);
			}
		});
		this.stage.addActor(this.financesButton);
	}

	private void buildMessagesButton() {
		this.messagesButton = this.widgets.createSmallButtonWithText(localize("Messages"),
				assets.messageButtonStyle());
		messagesButton.setBounds(97, 49, 174, 174);
		messagesButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onMessagesClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(messagesButton);
	}

	private void buildPlayButton() {
		this.playButton = this.widgets.createSmallButtonWithText(
				this.localize("Play"), this.uiFactory.getPlayButtonStyle());
		this.playButton.setBounds(1597.0F, 49.0F, 287.0F, 174.0F);
		this.playButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Play runs the whole layoutContent decision rather than one fixed action.
				SeasonMenuScreen.this.layoutContent();
			}
		});
		this.stage.addActor(this.playButton);
	}

	private void buildSkipButton() {
		this.skipButton = this.widgets.createSmallButtonWithText(
				this.localize("Skip"), this.assets.refuseStartButtonStyle());
		this.skipButton.setBounds(1418.0F, 49.0F, 174.0F, 174.0F);
		this.skipButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SeasonMenuScreen.this.onSkipClicked(event, x, y, pointer,
						button);
			}
		});
		this.stage.addActor(this.skipButton);
	}

	private void buildBackground() {
		Actor meter = this.getUiFactory().getMenuScreenLogo();
		meter.setTouchable(Touchable.disabled);
		meter.setBounds(0, 350, 881, 563);
		stage.addActor(meter);
		// setZIndex takes effect only once the actor has a parent, so it is called after addActor.
		meter.setZIndex(2);
	}

	private void buildRidersButton() {
		this.ridersButton = this.widgets.createSmallButtonWithText(
				this.localize("Riders"), assets.ridersButtonStyle());
		ridersButton.setBounds(455, 49, 174, 174);
		ridersButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SeasonMenuScreen.this.openRiders();
			}
		});
		this.stage.addActor(this.ridersButton);
	}

	private AsyncTask<Boolean> createSimulateTask() {
		return new AsyncTask<Boolean>() {
			@Override
			public Boolean call() {
				int i;
				boolean seasonFinished;
				// Advances the calendar up to 100 times, passing true only on the first call, and
				// stops as soon as advanceCompetitions returns false. For example, if the third
				// call returns false, the loop ends with i = 2.
				for (i = 0; i < 100; i++) {
					boolean isFirstAdvance = i == 0;
					try {
						seasonFinished = !SeasonMenuScreen.this.career.advanceCompetitions(isFirstAdvance);

						if (seasonFinished) {
							break;
						}
					} catch (Exception e) {
						// Any failure is rethrown unchecked with the career settings' text added
						// to the message, so it surfaces when render calls get() on the result.
						throw new RuntimeException(
								"Exception in career "
										+ SeasonMenuScreen.this.career
												.copySettings().toString(), e);
					}
				}

				for (; i < 100; i++) {
				}
				try {
					// Season data is saved once after advancing, whether the loop stopped early or
					// ran all 100 times.
					SeasonMenuScreen.this.career.saveAllSeasonData();
				} catch (Exception e) {
					throw new RuntimeException(
							"Exception in career finished simulating"
									+ SeasonMenuScreen.this.career
											.copySettings().toString(),
							e);
				}

				// Without an exception the result is always true, so render treats every normal
				// finish as a success and reloads the screen.
				return true;
			}
		};
	}

	private void buildProgressDialog() {
		// Fills the whole stage and stays hidden until layoutContent submits a task.
		this.progressDialog = this.widgets.createProfileHeader();
		this.progressDialog.setFillParent(true);
		this.progressDialog.setVisible(false);
		this.stage.addActor(progressDialog);
	}

	private void buildCompetitionListButton() {
		this.competitionListButton = this.widgets.createSmallButtonWithText(
				this.localize("CompetitionList"),
				this.assets.competitionsButtonStyle());
		this.competitionListButton.setBounds(276.0F, 4.0F, 174.0F, 174.0F);
		this.competitionListButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SeasonMenuScreen.this.onCompetitionListClicked(event, x, y,
						pointer, button);
			}
		});
		this.stage.addActor(this.competitionListButton);
	}

	/**
	 * No canInteract check here: onMessagesClicked applies it before calling, and the
	 * unread-messages dialog calls this directly.
	 */
	private void openMessages() {
		this.pushScreen(new MessagesScreen(this.game, this.career));
	}

	private void openRiders() {
		if (this.canInteract()) {
			this.pushScreen(new RosterScreen(this.game, this.career));
		}
	}

	private boolean hasMessageLabel() {
		return this.messageLabel != null;
	}

	/**
	 * Actors added later are drawn over earlier ones, so the background logo and the competitions
	 * window go in first and the buttons last.
	 */
	void setupLayout() {
		this.buildBackground();
		this.buildCompetitionsWindow();
		this.buildTitle();
		this.buildCompetitionListButton();
		this.buildFinancesButton();
		this.buildRidersButton();
		this.buildSkipButton();
		this.buildMessagesButton();
		this.buildPlayButton();

	}

	/**
	 * False while a task is pending or while tutorial steps remain (canAdvance), so every button
	 * handler and the main branch of layoutContent wait for both.
	 */
	protected boolean canInteract() {
		if (this.pendingTask != null) {
			return false;
		} else {
			return !this.canAdvance();
		}
	}

	public void dispose() {
		super.dispose();
		// Also disposes the TableSet passed to the constructor, so this screen owns it and callers
		// must not use it afterwards.
		this.database.dispose();
		if (this.executor != null) {
			this.executor.dispose();
		}

	}

	public void onBack() {
		// Back is ignored while a task is pending. On confirm, the assets and menu models are
		// unloaded before goBack leaves the screen.
		if (this.pendingTask == null) {
			this.showDialog(this.widgets.createDefaultConfirmDialog(
					this.getTitleText(), new Callback() {
						@Override
						public void execute() {
							super.execute();
							SeasonMenuScreen.this.assets.unload();
							SeasonMenuScreen.this.game.getPlatform().unloadMenuModels();
							SeasonMenuScreen.this.goBack();
						}
					}));
		}

	}

	protected void buildMessageOverlay() {
		// This relies on messagesButton, which setupLayout builds in the constructor.
		this.overlayWindow = this.widgets.createTutorialWindow();
		this.overlayWindow.setFillParent(true);
		this.overlayWindow.setTouchable(Touchable.disabled);
		this.stage.addActor(this.overlayWindow);
		this.messageLabel = this.widgets.createNormalBorderedLabel("");
		this.messageLabel.setWrap(true);
		this.messageLabel.setBounds(50.0F, 335.0F, 770.0F, 530.0F);
		this.stage.addActor(this.messageLabel);
		// A transparent full-screen window added after the label, so it lies over all earlier
		// widgets and catches taps. touchDown returns true so that touchUp is delivered, and each
		// tap moves to the next step until getMaxSteps is reached.
		this.clickOverlay = this.widgets.createTransparentWindow("");
		this.clickOverlay.setFillParent(true);
		this.clickOverlay.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (SeasonMenuScreen.this.step < SeasonMenuScreen.this
						.getMaxSteps()) {
					SeasonMenuScreen.this.advanceStep();
				}

			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		SeasonMenuScreen.this.stage.addActor(SeasonMenuScreen.this.clickOverlay);
		// The messages button stays disabled until hideOverlay. The first advanceStep here moves
		// step from 0 to 1 and shows it.
		this.messagesButton.setDisabled(true);
		this.advanceStep();
	}

	protected void advanceStep() {
		++this.step;
		// step 7 is skipped
		if (this.step == 7) {
			this.step = 8;
		}

		this.messageLabel.setText("");
		// The label shrinks to 40 high over 0.5 s, grows back to 530 over 0.5 s, and only then
		// gets its text, using the value of step at that moment. onStepChanged runs at once,
		// before the text appears.
		this.messageLabel.addAction(new SequenceAction(Actions.sizeTo(
				this.messageLabel.getWidth(), 40.0F, 0.5F), Actions.sizeTo(
				this.messageLabel.getWidth(), 530.0F, 0.5F), Actions.run(
				new Runnable() {
					@Override
					public void run() {
						SeasonMenuScreen.this.messageLabel
								.setText(SeasonMenuScreen.this
										.getStepText(SeasonMenuScreen.this.step));
					}
				})));
		this.onStepChanged(this.step);
	}

	protected void hideOverlay() {
		// Hides the tutorial widgets and re-enables messages. canAdvance depends on step, not on
		// visibility, so if step is still below getMaxSteps, interaction stays blocked.
		this.overlayWindow.setVisible(false);
		this.clickOverlay.setVisible(false);
		this.messageLabel.setVisible(false);
		this.messagesButton.setDisabled(false);
	}

	public void render(float delta) {
		super.render(delta);
		if (this.pendingTask != null) {
			this.updateProgress(delta);
			// A finished task hides the dialog; success also reloads the header and list, then
			// starts beginActionSequence.
			if (this.pendingTask.isDone()) {
				boolean succeeded = this.pendingTask.get();
				this.pendingTask = null;
				this.progressDialog.setVisible(false);
				if (succeeded) {
					this.refreshHeader();
					this.beginActionSequence();
				}
			}
		}

	}

	void refreshCompetitions() {
		ArrayList<Race> races = new ArrayList();
		GameDate settings = career.copySettings();
		int year = settings.getYear();
		int beginDay = settings.getDayCount();
		int endDay = beginDay;
		// Reads only the current day because endDay equals beginDay: for day 12 the loop calls
		// getSeasonSchedule(year, 12) once. A null schedule for a day adds nothing.
		for (int i = beginDay; i < endDay + 1; ++i) {
			ArrayList<Race> dayRaces = career.getSeasonSchedule(year, i);
			if (dayRaces != null)
				races.addAll(dayRaces);
		}
		if (races.size() > 0) {
			this.noCompetitionsLabel.setVisible(false);
			ArrayList<ListEntry> entries = ListEntry.fromRaces(races);
			this.competitionList.setItems(entries
					.toArray(new ListEntry[0]));
			// findSelectedCompetition runs after setItems, so it sees the new entries. If it
			// returns null or no entry matches, the index stays -1 and no row is selected.
			int selectedIndex = -1;
			Race selectedRace = this
					.findSelectedCompetition(competitionList);
			if (selectedRace != null) {
				for (int i = 0; i < entries.size(); ++i) {
					if (entries.get(i).matches(selectedRace)) {
						selectedIndex = i;
						break;
					}
				}
			}

			this.competitionList.setSelectedIndex(selectedIndex);
			// Skip is offered only for a selected race that has not started; with no races it is
			// hidden.
			if (selectedRace != null && !selectedRace.hasStarted()) {
				this.skipButton.setVisible(true);
			} else {
				this.skipButton.setVisible(false);
			}

		} else {
			this.competitionList.clearItems();
			this.noCompetitionsLabel.setVisible(true);
			this.skipButton.setVisible(false);
		}
	}

	abstract boolean hasPendingDialog();

	public void show() {
		super.show();
		// The career refreshes its active competitions before the header and list are rebuilt from
		// it.
		this.career.refreshActiveCompetitions();
		this.refreshHeader();
	}

	void updateMessagesButton() {
		// The checked state marks pending sponsor messages, the same count that layoutContent
		// checks before going on.
		if (this.career.getSponsorController().getPendingCount() > 0) {
			this.messagesButton.setChecked(true);
		} else {
			this.messagesButton.setChecked(false);
		}

	}

	void refreshHeader() {
		GameDate settings = this.career.copySettings();
		// Shows the date text, " - " and the localized weekday name.
		this.titleLabel
				.setText(settings.toString()
						+ " - "
						+ this.localizer.translate(settings.getWeekDay().name()));
		// The list and the messages button are refreshed together with the title, so every
		// refreshHeader call updates all three.
		this.refreshCompetitions();
		this.updateMessagesButton();
	}

	public void layoutContent() {
		// While tutorial steps remain, Play only advances the tutorial.
		if (!this.canAdvance()) {
			if (this.canInteract()) {
				// On day 75 or later of a season that is not finished, only the DemoModeEnd dialog
				// is shown and nothing advances. For example, day 74 proceeds and day 75 does not.
				if (!this.isSeasonFinished()
						&& this.career.copySettings().getDayCount() >= 75) {
					this.showDialog(this.widgets.createLargeDialog(this
							.localize("DemoModeEnd")));
				} else {
					// An open subclass dialog, and then unread sponsor messages, each stop the
					// flow before any race or task starts.
					if (this.hasPendingDialog()) {
						return;
					}

					if (this.career.getSponsorController().getPendingCount() > 0) {
						this.showDialog(this.widgets
								.createDefaultChoiceDialog(
										this.localize("YouHaveUnreadMessages"),
										new String[] { this.localize("Show") },
										new Callback[] { new Callback() {
											@Override
											public void execute() {
												super.execute();
												SeasonMenuScreen.this
														.openMessages();
											}
										} }));
						return;
					}

					// When isSeasonOver() is true a new-season task is submitted instead of
					// opening or simulating races.
					if (this.career.isSeasonOver()) {
						this.progressDialog
								.setLabelText(this
										.localize("CreatingNewSeason"));
						this.pendingTask = this.executor
								.submit(this.newSeasonTask);
					} else {
						RaceSetup setup = this.career
								.createRaceSetup(this.game.getStatistics());
						// A non-null setup is a race to ride now: the career listens to it and the
						// competition screen is pushed. A null setup leaves nothing to ride, so
						// the competitions are simulated in the background.
						if (setup != null) {
							setup.getRace().addListener(this.career);
							this.pushScreen(ScreenFactory
									.startCompetitionScreen(this.game,
											this.career, setup));
						} else {
							this.progressDialog
									.setLabelText(this
											.localize("SimulatingCompetitions"));
							this.pendingTask = this.executor
									.submit(this.simulateTask);
						}
					}

					// Only the two task branches set pendingTask. elapsed restarts at 0 so the bar
					// begins empty.
					if (this.pendingTask != null) {
						this.elapsed = 0.0F;
						this.progressDialog.setVisible(true);
					}

				}
			}
		} else {
			this.advanceStep();
		}

	}

	protected boolean canAdvance() {
		// True only once the overlay has been built (messageLabel set) and step is below
		// getMaxSteps.
		return this.hasMessageLabel() && this.step < this.getMaxSteps();
	}

	protected abstract void onStepChanged(int step);

	protected abstract int getMaxSteps();

	protected abstract String getStepText(int step);

	abstract protected String getTitleText();

	abstract protected boolean isSeasonFinished();

	abstract Race findSelectedCompetition(List<ListEntry> competitions);

	abstract void openCompetition(Race race);
}
