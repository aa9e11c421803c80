/*
 * Drives the tutorial race through a numbered sequence of steps. A gesture either advances the
 * sequence or, on step 23, resumes the race and hides the overlay. Each step the controller
 * reports chooses which message the countdown overlay shows. The overlay is built in createHud and
 * the sequence controller in createRaceView, and both must exist before any gesture, step change,
 * resize or show arrives. The screen registers itself on the controller in initialize and
 * unregisters in dispose.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import com.badlogic.gdx.InputMultiplexer;

import app.game.BaseGame;
import app.race.rider.RaceSequenceController;
import app.race.rider.RaceStepListener;
import app.race.rider.RiderController;
import app.match.BaseMatch;
import app.rider.RaceModel;

import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureListener;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CountdownScreen;

/**
 * Tutorial race that waits for gestures between steps. The sequence controller reports each step
 * back through onStepChanged.
 */
public class TutorialGameScreen extends RaceScreen2 implements RaceStepListener, GestureListener {

	private CountdownScreen hud2;
	private RaceSequenceController race;

	public TutorialGameScreen(BaseGame context, BaseMatch game, RaceSession raceSession) {
		super(context, game, raceSession);
	}


	@Override
	public void onGesture(GestureEvent event) {
		// step 23 is the last tutorial step
		if (race.getStep() == 23) {
			race.resume();
			hud2.hideImage();
		} else {
			race.nextStep();
		}
	}

	@Override
	public void onStepChanged(int key) {
		// Steps 16, 18, 20, 25 and 28 clear the image; 17, 21 and 24 show the finish message; 19
		// shows the countdown message; 23 shows the lap message. Every other value shows the race
		// message, with the step passed as the key.
		switch (key) {
			case 16:
			case 18:
			case 20:
			case 25:
			case 28:
				hud2.hideImage();
				break;
			case 17:
			case 21:
			case 24:
				hud2.showFinishMessage(key);
				break;
			case 19:
				hud2.showCountdownMessage(key);
				break;
			case 23:
				hud2.showLapMessage(key);
				break;
			default:
				hud2.showRaceMessage(key);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Unregistering stops the controller from calling onStepChanged on this screen after
		// teardown.
		race.removeListener(this);
	}

	@Override
	protected boolean shouldStartTimer() {
		return false;
	}

	@Override
	protected RaceHandler createHud() {
		RaceStandings standings = new RaceStandings(raceManager, isHudVisible(), context.getNavigator().areArrowsShown(), raceManager.getAiRider());
		Translator strings = context.getTranslator();
		TutorialText matchExtraTexts = context.createMatchScreen(strings);
		hud2 = new CountdownScreen(context.getNavigator(), context.getSkin(), context.getPlatform(), strings, spriteBatch, standings, matchExtraTexts);
		return new RaceHandler(standings, hud2);
	}

	@Override
	protected RiderController createRaceView(RaceModel raceManager, CameraManager cameraManager) {
		race = new RaceSequenceController(context.getAudioManager(), this.raceManager, cameraManager, this.raceManager.getAiRider());
		return race;
	}

	@Override
	public void initialize() {
		super.initialize();
		raceStage.getCameraRig().selectBackView();
		race.addListener(this);
	}

	@Override
	protected void applyInput(InputMultiplexer multiplexer2) {
		// Index 0 puts the overlay stage ahead of the processors added by the base class, so the
		// multiplexer offers each input to the overlay first.
		multiplexer2.addProcessor(0, hud2.stage);
		super.applyInput(multiplexer2);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Redraws the current step's overlay so it matches the new layout.
		onStepChanged(race.getStep());
	}

	@Override
	public void show() {
		super.show();
		hud2.showRaceMessage(race.getStep());
		hud2.setResultListener(this);
	}

}
