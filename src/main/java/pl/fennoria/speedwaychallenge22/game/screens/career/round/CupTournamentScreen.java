package pl.fennoria.speedwaychallenge22.game.screens.career.round;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.match.HelmetMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.ClubStandingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results.HelmetResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results.ResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.TournamentSummaryScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionship;

/**
 * Tournament screen for a HelmetChampionship. Finished rows open HelmetResultsScreen, the first pager
 * button opens ClubStandingsScreen and the second opens TournamentSummaryScreen.
 */
public class CupTournamentScreen extends AbstractTournamentScreen {
    /**
     * The base class keeps the tournament as a plain Tournament, so this narrower reference is
     * kept for the round and summary screens that need a HelmetChampionship.
     */
    private final HelmetChampionship tournament3;

    public CupTournamentScreen(final BaseGame game, SeasonSimulation career, int seasonIndex, HelmetChampionship tournament) {
        super(game, career, seasonIndex, tournament);
        this.tournament3 = tournament;
    }

    @Override
    protected ResultsScreen createDetailScreen(CareerModel item) {
        // Every match listed for this tournament must be a HelmetMatch, or the cast throws when its
        // result button is touched.
        return new HelmetResultsScreen(game, career, (HelmetMatch) item);
    }

    @Override
    protected ContractScreenBase createSummaryScreen(int seasonIndex) {
        return new TournamentSummaryScreen(game, career, seasonIndex, tournament3);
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
        return new ClubStandingsScreen(game, career, seasonIndex, tournament3);
    }

    @Override
    public String getEntryName(Race race) {
        return race.getTrack().getTitle();
    }
}
