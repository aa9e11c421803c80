/*
 * Shows standings for the challenge competition held by the career's team store. The class keeps
 * no state of its own. It only supplies the season-switch, schedule and statistics screens and the
 * text of the extra column.
 */
package pl.fennoria.speedwaychallenge22.game.screens.leaguetable;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.SeasonTournamentScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.PlayerStandingsScreen;
import app.game.BaseGame;
import app.match.SeasonSimulation;

/**
 * Country standings using the team store's challenge. The second column shows the
 * localized birth country, and a season change opens a new menu of this type.
 */
public class CountryRankingMenu extends AbstractStandingsScreen {

    public CountryRankingMenu(BaseGame game, SeasonSimulation careerInfo, int seasonIndex) {
        // The tournament is not passed in. It is read from the team store whenever a menu is
        // built, including on each season switch.
        super(game, careerInfo, seasonIndex, careerInfo.getTeamStore().getChallenge());
    }

    @Override
    protected AbstractStandingsScreen createStandingsScreen(int selectedSeason) {
        // A season change creates a new menu of this type for the chosen season.
        return new CountryRankingMenu(game, career, selectedSeason);
    }

    @Override
    protected ContractScreenBase createScheduleScreen(int selectedSeason) {
        return new SeasonTournamentScreen(game, career, selectedSeason);
    }

    @Override
    protected ContractScreenBase createStatisticsScreen(int selectedSeason) {
        return new PlayerStandingsScreen(game, career, selectedSeason);
    }

    @Override
    protected String getInfoColumnTitle() {
        return localize("BirthCountry");
    }

    @Override
    protected String getInfoText(Competitor player) {
        // The name() of the rider's country is used as the localization key, so each rider shows a
        // translated country name.
        return localize(player.getCountry().name());
    }
}
