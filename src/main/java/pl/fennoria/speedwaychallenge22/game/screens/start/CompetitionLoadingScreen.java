/*
 * Swaps track assets for race assets and, once sound and menu report ready, opens the bike screen
 * for the given career controller.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import app.game.BaseGame;
import app.match.SquadRiderController;

import pl.fennoria.speedwaychallenge22.game.screens.career.BikeScreen;

public class CompetitionLoadingScreen extends LoadingScreen {
    private final SquadRiderController competition;

    public CompetitionLoadingScreen(BaseGame game, SquadRiderController competition) {
        super(game);
        this.competition = competition;
    }

    @Override
    public void startLoading() {
        // Tracks are unloaded before the race assets are requested.
        session.unloadTracks();
        session.loadRace();
    }

    @Override
    public void goToNextScreen() {
        game.showScreen(new BikeScreen(game, competition));
    }

    @Override
    public boolean isLoaded() {
        return session.isSoundReady() && session.isMenuReady();
    }
}
