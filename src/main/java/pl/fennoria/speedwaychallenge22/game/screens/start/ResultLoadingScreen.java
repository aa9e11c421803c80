/*
 * Reloads the race assets and opens the rider screen for the given career controller once the menu
 * assets report ready.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import app.game.BaseGame;
import app.match.SquadRiderController;

import pl.fennoria.speedwaychallenge22.game.screens.career.RiderScreen;

public class ResultLoadingScreen extends LoadingScreen {
    private final SquadRiderController competition;

    public ResultLoadingScreen(BaseGame game, SquadRiderController competition) {
        super(game);
        this.competition = competition;
    }

    @Override
    public void startLoading() {
        session.loadRace();
    }

    @Override
    public void goToNextScreen() {
        game.showScreen(new RiderScreen(game, competition));
    }

    @Override
    public boolean isLoaded() {
        // Only the menu readiness is checked before the rider screen opens.
        return session.isMenuReady();
    }
}
