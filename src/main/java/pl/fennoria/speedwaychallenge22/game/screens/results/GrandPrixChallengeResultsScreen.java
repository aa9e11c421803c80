/*
 * Shows a Grand Prix Challenge competition's results in the shared ranking layout, with
 * "GrandPrixChallengeCompetitionResults" as the title. The public constructor always opens the
 * list view (state 0).
 */
package pl.fennoria.speedwaychallenge22.game.screens.results;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.competition.GrandPrixChallenge;

public class GrandPrixChallengeResultsScreen extends RankingResultsScreen {

    public GrandPrixChallengeResultsScreen(BaseGame game, SeasonSimulation career, GrandPrixChallenge competition) {
        this(game, career, competition, 0);
    }

    @Override
    protected ResultsScreen createSibling(int state) {
        // The cast holds because standings came from the typed constructor argument, so each tab
        // rebuilds a screen for the same competition in the requested state.
        GrandPrixChallenge comp=(GrandPrixChallenge) standings;
        return new GrandPrixChallengeResultsScreen(game, career, comp, state);
    }

    protected GrandPrixChallengeResultsScreen(BaseGame game, SeasonSimulation career, GrandPrixChallenge competition, int state) {
        super(game, career, "GrandPrixChallengeCompetitionResults", competition, 9, state);
    }
}
