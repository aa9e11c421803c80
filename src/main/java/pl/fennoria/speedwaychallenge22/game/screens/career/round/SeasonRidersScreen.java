/*
 * Fills in AbstractTournamentScreen for the tournaments held in the career's relegation store. It
 * chooses which screens open for a tournament's details, the season summary and a round, sets the
 * table's column widths, and labels each entry with its track title.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.round;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.model.career.JuniorCompetition;

import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.CountryLeagueTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results.ResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results.WorldJuniorResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.CountryStandingsScreen;

public class SeasonRidersScreen extends AbstractTournamentScreen {

    public SeasonRidersScreen(BaseGame game, SeasonSimulation career, int roundIndex) {
        super(game, career, roundIndex, career.getRelegationStore().getTournaments());
    }

    @Override
    protected ResultsScreen createDetailScreen(CareerModel k) {
        // Every entry passed here must be a JuniorCompetition, or the cast throws.
        return new WorldJuniorResultsScreen(game, career, (JuniorCompetition) k);
    }

    @Override
    protected ContractScreenBase createSummaryScreen(int roundIndex) {
        // The summary screen is country standings for the given season index.
        return new CountryStandingsScreen(game, career, roundIndex);
    }

    @Override
    Table createColumnTable() {
        // Four columns: two 400-wide, a narrow 100 with padding on both sides, and a 550-wide last
        // column.
        Table table = new Table();
        table.columnDefaults(0).width(400).padLeft(70);
        table.columnDefaults(1).width(400);
        table.columnDefaults(2).width(100).padLeft(50).padRight(105);
        table.columnDefaults(3).width(550);
        return table;
    }

    @Override
    protected ContractScreenBase createRoundScreen(int roundIndex) {
        // The round view is the country league table for that index.
        return new CountryLeagueTableScreen(game, career, roundIndex);
    }

    @Override
    public String getEntryName(Race race) {
        // Entries are named by their track title, not by the race's own title.
        return race.getTrack().getTitle();
    }
}
