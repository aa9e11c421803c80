/*
 * Race screen for a chain of races. When one race ends it either prepares the next race and shows
 * its start screen, or hands the finished setup to the screen factory to choose what comes next.
 * It also swaps in a countdown rider controller, sets the model's track length to 100 and keeps
 * the HUD hidden.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import app.game.BaseGame;
import app.race.rider.CountdownRiderController;
import app.race.rider.RiderController;
import app.match.BaseMatch;
import app.rider.RaceModel;

import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;

public class ChallengeGameScreen extends RaceScreen2 {

	public ChallengeGameScreen(BaseGame context, BaseMatch bossTournament, RaceSession raceSession) {
		super(context, bossTournament, raceSession);
	}

	@Override
	protected void finishRace() {
		// The setup is read from the live session, so hasMoreRaces reflects the race just run. The
		// match is prepared for the next race before that race's start screen is built from it.
		RaceSetup raceSetup = raceManager.getSession().getSetup();
		if (raceSetup.hasMoreRaces()) {
			game.prepareRace(raceSetup.getRace());
			context.showScreen(ScreenFactory.nextStartRaceScreen(context, game, raceSetup));
		} else
			context.showScreen(ScreenFactory.resolveScreen(context, game, raceSetup));
	}

	@Override
	protected RiderController createRaceView(RaceModel raceManager, CameraManager cameraManager) {
		return new CountdownRiderController(context.getAudioManager(), raceManager, cameraManager);
	}

	@Override
	protected RaceModel createRaceModel(RaceSession raceSession) {
		RaceModel raceModel = super.createRaceModel(raceSession);
		raceModel.setTrackLength(100);
		return raceModel;
	}

	@Override
	protected boolean isHudVisible() {
		return false;
	}

	@Override
	void refreshHud() {
	}

}
