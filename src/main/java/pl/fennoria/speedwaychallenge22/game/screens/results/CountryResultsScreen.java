/*
 * Shows a country competition's results in the shared ranking layout, with
 * "CountryCompetitionResults" as the title. The public constructor always opens the list view
 * (state 0).
 */
package pl.fennoria.speedwaychallenge22.game.screens.results;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.competition.CountryCompetition;

public class CountryResultsScreen extends RankingResultsScreen {

    public CountryResultsScreen(BaseGame game, SeasonSimulation career, CountryCompetition competition) {
        this(game, career, competition, 0);

    }

    @Override
    protected ResultsScreen createSibling(int state) {
        // The cast holds because standings was set from the typed constructor argument, so the
        // sibling reopens the same competition in the requested view.
        CountryCompetition comp=(CountryCompetition) standings;
        return new CountryResultsScreen(game, career, comp, state);
    }

    private CountryResultsScreen(BaseGame game, SeasonSimulation career, CountryCompetition competition, int state) {
        super(game, career, "CountryCompetitionResults", competition, 10, state);
    }
}
