package pl.fennoria.speedwaychallenge22.game.screens.career.round;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.competition.CountryCompetition;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.ClubRankingMenu;
import pl.fennoria.speedwaychallenge22.game.screens.results.CountryResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results.ResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.TournamentRacesScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;

/**
 * Tournament screen for a Tournament. Finished rows open CountryResultsScreen, the first
 * pager button opens ClubRankingMenu and the second opens TournamentRacesScreen.
 */
public class LeagueTournamentScreen extends AbstractTournamentScreen {
    /**
     * The base class keeps the tournament as a plain Tournament, so this narrower reference is
     * kept for the round and summary screens that need a Tournament.
     */
    private final Tournament tournament2;

    public LeagueTournamentScreen(final BaseGame game, SeasonSimulation career, int seasonIndex, Tournament tournament) {
        super(game, career, seasonIndex, tournament);
        this.tournament2 = tournament;
    }

    @Override
    protected ResultsScreen createDetailScreen(CareerModel item) {
        // Every match listed for this tournament must be a CountryCompetition, or the cast throws when
        // its result button is touched.
        return new CountryResultsScreen(game, career, (CountryCompetition) item);
    }

    @Override
    protected ContractScreenBase createSummaryScreen(int seasonIndex) {
        return new TournamentRacesScreen(game, career, seasonIndex, tournament2);
    }

    @Override
    Table createColumnTable() {
        Table t = new Table();
        t.columnDefaults(0).width(400f).padLeft(70f);
        t.columnDefaults(1).width(400f);
        t.columnDefaults(2).width(100f).padLeft(50f).padRight(105f);
        t.columnDefaults(3).width(550f);
        return t;
    }

    @Override
    protected ContractScreenBase createRoundScreen(int seasonIndex) {
        return new ClubRankingMenu(game, career, seasonIndex, tournament2);
    }

    @Override
    public String getEntryName(Race model) {
        return model.getTrack().getTitle();
    }
}
