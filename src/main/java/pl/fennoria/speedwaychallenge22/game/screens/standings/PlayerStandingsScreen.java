/*
 * Configures the shared standings screen for the challenge division taken from the career's team
 * store, passing false as the constructor flag. Its two year-based factories build a
 * SeasonTournamentScreen as the competition view and a CountryRankingMenu as the race view.
 */
package pl.fennoria.speedwaychallenge22.game.screens.standings;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.CountryRankingMenu;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.SeasonTournamentScreen;

public class PlayerStandingsScreen extends StandingsScreen {

    public PlayerStandingsScreen(BaseGame game, SeasonSimulation career, int selectedYear) {
        super(game, career, selectedYear, career.getTeamStore().getChallenge(), false);
    }

    @Override
    protected ContractScreenBase createCompetitionScreen(int year) {
        return new SeasonTournamentScreen(game, career, year);
    }

    @Override
    protected ContractScreenBase createRaceScreen(int year) {
        return new CountryRankingMenu(game, career, year);
    }

}
