/*
 * Shows a Grand Prix match's results in the shared ranking layout, with
 * "GrandPrixCompetitionResults" as the title. The public constructor opens the list view (state
 * 0).
 */
package pl.fennoria.speedwaychallenge22.game.screens.results;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.match.GrandPrixMatch;

public class GrandPrixResultsScreen extends RankingResultsScreen {

    public GrandPrixResultsScreen(BaseGame game, SeasonSimulation career, GrandPrixMatch competition) {
        this(game, career, competition, 0);

    }

    @Override
    protected ResultsScreen createSibling(int state) {
        // The cast holds because standings was set from the typed constructor argument, so the
        // sibling keeps the same match.
        GrandPrixMatch comp=(GrandPrixMatch) standings;
        return new GrandPrixResultsScreen(game, career, comp, state);
    }

    protected GrandPrixResultsScreen(BaseGame game, SeasonSimulation career, GrandPrixMatch competition, int state) {
        super(game, career, "GrandPrixCompetitionResults", competition, 9, state);
    }
}
