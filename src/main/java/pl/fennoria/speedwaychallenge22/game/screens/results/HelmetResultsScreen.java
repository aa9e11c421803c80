/*
 * Shows a helmet match's results in the shared ranking layout. The title is chosen from the type
 * of the championship that owns the match's tournament. The public constructor always opens the
 * list view (state 0).
 */
package pl.fennoria.speedwaychallenge22.game.screens.results;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.match.HelmetMatch;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class HelmetResultsScreen extends RankingResultsScreen {

    public HelmetResultsScreen(BaseGame game, SeasonSimulation career, HelmetMatch competition) {
        this(game, career, competition, 0);

    }

    /**
     * Golden and silver types get their own titles, and every other value, null included, falls
     * back to the bronze title.
     */
    private static String getChampionshipScreenName(HelmetChampionshipType type) {
        if(type==HelmetChampionshipType.GOLDEN_HELMET) return "GoldenHelmetCompetitionResults";
        if(type==HelmetChampionshipType.SILVER_HELMET) return "SilverHelmetCompetitionResults";

        return "BronzeHelmetCompetitionResults";
    }

    @Override
    protected ResultsScreen createSibling(int state) {
        HelmetMatch comp=(HelmetMatch) standings;
        return new HelmetResultsScreen(game, career, comp, state);
    }

    private HelmetResultsScreen(BaseGame game, SeasonSimulation career, HelmetMatch competition, int state) {
        // The tournament's parent must be a HelmetChampionship, or the cast fails before the base
        // constructor runs.
        super(game, career, getChampionshipScreenName(((HelmetChampionship) competition.getTournament().getParent()).getType()), competition, 10, state);
    }
}
