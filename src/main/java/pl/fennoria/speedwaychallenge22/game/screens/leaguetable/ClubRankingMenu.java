package pl.fennoria.speedwaychallenge22.game.screens.leaguetable;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.LeagueTournamentScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.TournamentRacesScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.TournamentDefinition;
import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.engine.core.model.match.club.ClubTeam;

/**
 * Club standings. The second column shows the rider's club in this tournament's league, and
 * changing season opens a new menu for the same tournament.
 */
public class ClubRankingMenu extends AbstractStandingsScreen {

    private final TournamentDefinition tournament;

    public ClubRankingMenu(BaseGame game, SeasonSimulation careerInfo, int seasonIndex, TournamentDefinition tournament) {
        super(game, careerInfo, seasonIndex, tournament);
        this.tournament = tournament;
    }

    @Override
    protected AbstractStandingsScreen createSeasonScreen(int selectedSeason) {
        return new ClubRankingMenu(game, career, selectedSeason, tournament);
    }

    @Override
    protected ContractScreenBase createIndividualScreen(int selectedSeason) {
        return new LeagueTournamentScreen(game, career, selectedSeason, tournament);
    }

    @Override
    protected ContractScreenBase createTeamScreen(int selectedSeason) {
        return new TournamentRacesScreen(game, career, selectedSeason, tournament);
    }

    @Override
    protected String getSecondColumnTitle() {
        return localize("Club");
    }

    /**
     * Only ClubTeam entries are considered, and the first whose league id equals the tournament's
     * league id wins. Riders with no entries, or no matching club, show " - ".
     */
    @Override
    protected String getCountryName(Competitor player) {
        if (player.hasEntries()) {
            // Show the club that plays in this tournament's league
            for (int i = 0; i < player.getEntryCount(); i++) {
                Team team = player.getEntry(i);
                if (team instanceof ClubTeam) {
                    ClubTeam team1 = (ClubTeam) team;
                    if(team1.getLeague().getId() == tournament.getLeagueId())
                        return team1.getDisplayName();
                }
            }
        }
        return " - ";
    }
}
