/*
 * Configures the shared standings screen for the championship division taken from the career's
 * team store, passing false as the flag. Per requested year it builds a WorldChampionshipScreen as
 * the competition screen and an IndividualStandingsScreen as the race screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.standings;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.IndividualStandingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.WorldChampionshipScreen;

public class TeamStandingsScreen extends StandingsScreen {

    public TeamStandingsScreen(BaseGame game, SeasonSimulation career, int selectedYear) {
        super(game, career, selectedYear, career.getTeamStore().getChampionship(), false);
    }

    @Override
    protected ContractScreenBase createCompetitionScreen(int year) {
        return new WorldChampionshipScreen(game, career, year);
    }

    @Override
    protected ContractScreenBase createRaceScreen(int year) {
        return new IndividualStandingsScreen(game, career, year);
    }

}
