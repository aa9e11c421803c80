/*
 * Runs the closing steps of the tutorial over the finished race. A full-screen transparent click
 * catcher advances a step counter, and each step animates a message panel and then shows the text
 * for that step. Step 2 grants a one-time bonus when the tutorial counts as completed and the
 * profile has not claimed it yet; otherwise it jumps straight to step 3. At step 3 the end and
 * repeat buttons take input. Ending moves to the navigator's next screen, after a confirmation if
 * the tutorial was not completed, and repeating restarts the same session.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.archive.Callback;
import app.game.BaseGame;
import app.match.TutorialMatch;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialGameScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialText;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class TutorialEndScreen extends BaseScreen {
	/**
	 * Starts at 0. The constructor's first advanceStep makes it 1, and it never goes above 3.
	 */
	private int step;
	private ButtonWithText endButton;
	private ButtonWithText repeatButton;
	private Label messageLabel;
	private Window overlay;
	private Window clickCatcher;
	private TutorialText tutorialTexts;
	private RaceSession tutorial;
	/**
	 * True when the passed tutorial reports completion. It gates both the bonus step and the
	 * failure dialog.
	 */
	private boolean skipAllowed;
	private TutorialMatch controller;

	public TutorialEndScreen(BaseGame game, TutorialMatch controller,
	                         RaceSession result, app.challenge.TutorialMatch tutorial) {
		super(game, controller, "EndTutorial", false);
		// The widgets must exist before advanceStep, which uses messageLabel, overlay, the buttons
		// and clickCatcher.
		buildButtons();
		tutorialTexts = game.createMatchScreen(localizer);
		this.tutorial = result;
		skipAllowed = tutorial.isCompleted();
		this.controller = controller;
		advanceStep();
	}

	private void goToNextScreen() {
		game.cleanUp();
		replaceScreen(game.getNavigator().createNextScreen(game, controller));
	}

	private void advanceStep() {
		++step;
		messageLabel.setText("");
		// The label first shrinks to 40 units tall, then grows to 600, 0.5 s each. The text is set
		// only at the end and reads step at that moment, so a skipped step 2 already shows the
		// text for step 3.
		messageLabel.addAction(new SequenceAction(
				Actions.sizeTo(1656, 40, 0.5f),
				Actions.sizeTo(1656, 600, 0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						messageLabel.setText(tutorialTexts.tutorialFinish(step));
					}
				})));
		if (step == 2) {
			// The bonus is claimed only once. A profile that already has it, or a tutorial that
			// was not completed, jumps to step 3.
			if (skipAllowed && !game.getContext().getProfile().isBonusClaimed()) {
				game.getContext().claimBonus();
			} else {
				step = 3;
			}
		}
		switch (step) {
			case 1:
				progressBar.toFront();
				break;
			case 2:
				progressBar.setZIndex(overlay.getZIndex() - 1);
				beginActionSequence();
				break;
			case 3:
				progressBar.setZIndex(overlay.getZIndex() - 1);
				repeatButton.toFront();
				endButton.toFront();
				// Sending the click catcher to the back lets the buttons receive taps; until then
				// it sits above everything because it was added last.
				clickCatcher.toBack();
				break;
		}
	}

	private void buildButtons() {
		endButton = widgets.createNormalButtonWithText(localize("EndTutorial"), ButtonStyleType.PLAY);
		endButton.setBounds(1517, 36, 239, 145);
		endButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onPlayPressed();
			}
		});
		stage.addActor(endButton);
		repeatButton = widgets.createNormalButtonWithText(localize("RepeatTutorial"), ButtonStyleType.PLAY);
		repeatButton.setBounds(1250, 36, 239, 145);
		repeatButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onRepeatPressed();
			}
		});
		stage.addActor(repeatButton);
		overlay = widgets.createTutorialWindow();
		overlay.setFillParent(true);
		overlay.setTouchable(Touchable.disabled);
		stage.addActor(overlay);
		messageLabel = widgets.createXLargeSolidBorderedAlignedLabel("", Color.WHITE, Align.center);
		messageLabel.setWrap(true);
		messageLabel.setBounds(100, 315, 1656, 40);
		stage.addActor(messageLabel);
		clickCatcher = widgets.createTransparentWindow("");
		clickCatcher.setFillParent(true);
		clickCatcher.addListener(new ClickListener() {
			// Returning true claims the touch, so touchUp is delivered to this listener.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Taps stop advancing once the last step is reached.
				if (step < 3) {
					advanceStep();
				}
			}
		});
		stage.addActor(clickCatcher);
	}

	private void onPlayPressed() {
		// When the tutorial was not completed the player must confirm, and confirming also turns
		// off fast start before leaving.
		if (!skipAllowed) {
			showDialog(widgets.createDefaultConfirmDialog(localize("TutorialFailure"), new Callback() {
				@Override
				public void execute() {
					super.execute();
					game.getContext().disableFastStart();
					goToNextScreen();
				}
			}));
			return;
		}
		goToNextScreen();
	}

	private void onRepeatPressed() {
		// The first rider is reset to ReadyForStart before begin is called, so the same session
		// object can run again in the new game screen.
		tutorial.getRiders().get(0).getRiderData().setState(RiderState.ReadyForStart);
		tutorial.begin();
		TutorialGameScreen screen = new TutorialGameScreen(game, controller, tutorial);
		screen.initialize();
		replaceScreen(screen);
	}

	/**
	 * Back input is ignored, so the screen is left only through the two buttons.
	 */
	@Override
	public void onBack() {

	}
}
