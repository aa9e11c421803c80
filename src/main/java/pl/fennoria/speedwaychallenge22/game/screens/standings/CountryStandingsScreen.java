/*
 * Shows standings for the value returned by the relegation store's getTournaments(), with club
 * mode off, so riders are listed by birth country. Its tab bar opens a season riders screen and a
 * country league table for the season selected at click time.
 */
package pl.fennoria.speedwaychallenge22.game.screens.standings;

import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.CountryLeagueTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.SeasonRidersScreen;
import app.game.BaseGame;
import app.match.SeasonSimulation;

public class CountryStandingsScreen extends StandingsScreen {
    public CountryStandingsScreen(BaseGame game, SeasonSimulation careerInfo, int seasonIndex) {
        // false turns club mode off, so the fourth column shows the localized birth country
        // instead of a team.
        super(game, careerInfo, seasonIndex, careerInfo.getRelegationStore().getTournaments(), false);
    }

    @Override
    protected ContractScreenBase createCompetitionScreen(int selectedSeason) {
        // Opened by the third slot of the base class's tab bar.
        return new SeasonRidersScreen(game, career, selectedSeason);
    }

    @Override
    protected ContractScreenBase createRaceScreen(int selectedSeason) {
        // Opened by the first slot of the base class's tab bar.
        return new CountryLeagueTableScreen(game, career, selectedSeason);
    }
}
