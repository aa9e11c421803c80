/*
 * Shows the career's challenge tournament, whose rows are GrandPrixChallenge matches and so carry
 * a flag column. Finished rows open GrandPrixChallengeResultsScreen, the first pager button opens
 * CountryRankingMenu and the second PlayerStandingsScreen, each built for the season selected when
 * touched.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.round;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.competition.GrandPrixChallenge;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.CountryRankingMenu;
import pl.fennoria.speedwaychallenge22.game.screens.results.GrandPrixChallengeResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results.ResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.PlayerStandingsScreen;

public class SeasonTournamentScreen extends AbstractTournamentScreen  {
    public SeasonTournamentScreen(final BaseGame game, SeasonSimulation career, int seasonIndex) {
        // The tournament comes from the career's team store, so callers pass only the season.
        super(game, career, seasonIndex, career.getTeamStore().getChallenge());
    }

    @Override
    protected ResultsScreen createDetailScreen(CareerModel item) {
        // Every match listed for the season tournament must be a GrandPrixChallenge, or the cast throws
        // when its result button is touched.
        return new GrandPrixChallengeResultsScreen(game, career, (GrandPrixChallenge) item);
    }

    @Override
    protected ContractScreenBase createSummaryScreen(int seasonIndex) {
        return new PlayerStandingsScreen(game, career, seasonIndex);
    }

    @Override
    Table createColumnTable() {
        Table t = new Table();
        // Column order follows the cells refreshRows adds: scoring, flag, name, result button,
        // then winner.
        t.columnDefaults(0).width(300f).padLeft(70f);
        t.columnDefaults(1).width(80f).padRight(25f);
        t.columnDefaults(2).width(350f);
        t.columnDefaults(3).width(100f).padLeft(50f).padRight(105f);
        t.columnDefaults(4).width(450f).padRight(125f);
        return t;
    }

    @Override
    protected ContractScreenBase createRoundScreen(int seasonIndex) {
        return new CountryRankingMenu(game, career, seasonIndex);
    }

    @Override
    public String getEntryName(Race model) {
        // Rows show the track title as the entry name.
        return model.getTrack().getTitle();
    }
}
