/*
 * Shows a junior competition's results in the shared ranking layout, with
 * "WorldJuniorCompetitionResults" as the title. The public constructor always opens the list view
 * (state 0).
 */
package pl.fennoria.speedwaychallenge22.game.screens.results;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.model.career.JuniorCompetition;

public class WorldJuniorResultsScreen extends RankingResultsScreen {

    public WorldJuniorResultsScreen(BaseGame game, SeasonSimulation career, JuniorCompetition competition) {
        this(game, career, competition, 0);

    }

    @Override
    protected ResultsScreen createSibling(int state) {
        // The cast holds because standings was set from the typed constructor argument, so the
        // sibling reopens the same competition in the requested state.
        JuniorCompetition comp=(JuniorCompetition) standings;
        return new WorldJuniorResultsScreen(game, career, comp, state);
    }

    private WorldJuniorResultsScreen(BaseGame game, SeasonSimulation career, JuniorCompetition competition, int state) {
        super(game, career, "WorldJuniorCompetitionResults", competition, 10, state);
    }
}
