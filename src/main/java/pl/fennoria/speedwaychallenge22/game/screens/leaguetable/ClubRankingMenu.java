/*
 * Shows club-league standings for one fixed tournament. The tournament is stored so that a season
 * switch, the schedule tab and the statistics tab all open on that same competition. The extra
 * column names the rider's club in the tournament's country, and falls back to a dash.
 */
package pl.fennoria.speedwaychallenge22.game.screens.leaguetable;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.LeagueTournamentScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.TournamentRacesScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;
import app.game.BaseGame;
import app.match.SeasonSimulation;

public class ClubRankingMenu extends AbstractStandingsScreen {

    /**
     * Passed unchanged to every screen created from this menu, so navigation never leaves this
     * competition.
     */
    private final Tournament tournament;

    public ClubRankingMenu(BaseGame game, SeasonSimulation careerInfo, int seasonIndex, Tournament tournament) {
        super(game, careerInfo, seasonIndex, tournament);
        this.tournament = tournament;
    }

    @Override
    protected AbstractStandingsScreen createStandingsScreen(int selectedSeason) {
        // A season change builds a fresh menu for the new season rather than reloading this one,
        // and keeps the same tournament.
        return new ClubRankingMenu(game, career, selectedSeason, tournament);
    }

    @Override
    protected ContractScreenBase createScheduleScreen(int selectedSeason) {
        // The schedule and statistics screens get the same season and tournament that this menu
        // shows.
        return new LeagueTournamentScreen(game, career, selectedSeason, tournament);
    }

    @Override
    protected ContractScreenBase createStatisticsScreen(int selectedSeason) {
        return new TournamentRacesScreen(game, career, selectedSeason, tournament);
    }

    @Override
    protected String getInfoColumnTitle() {
        return localize("Club");
    }

    /**
     * Only club team entries are considered, and the first whose league is in the tournament's
     * country wins. Riders with no entries, or no matching club, show " - ".
     */
    @Override
    protected String getInfoText(Competitor player) {
        if (player.hasEntries()) {
            // Show the club that plays in this tournament's league
            for (int i = 0; i < player.getEntryCount(); i++) {
                Team team = player.getEntry(i);
                // Entries whose runtime type is the core Team but not app.match.model.Team are
                // skipped, because only the latter exposes a club with a country.
                if (team instanceof app.match.model.Team) {
                    app.match.model.Team team1 = (app.match.model.Team) team;
                    // Countries are compared by identity with ==. For example, a rider with clubs
                    // in two countries shows only the club whose country is the tournament's
                    // country.
                    if(team1.getClub().getCountry() == tournament.getCountry())
                        return team1.getDisplayName();
                }
            }
        }
        return " - ";
    }
}
