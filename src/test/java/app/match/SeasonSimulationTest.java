/*
 * Plays a whole season, including the extra schedule rows for a final and a barrage, and checks
 * every division. All regular and extra matches must have results. Each final must pair places 1
 * and 2. The runSeasonStep into 2023 must move the second division's winner up and the top
 * division's eighth down, and send exactly one barrage side to the top. Every team must sit in
 * exactly one division.
 */
package app.match;

import static org.junit.Assert.*;

import app.match.model.Club;
import app.match.model.Match;
import app.match.model.Team;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Round;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

@RunWith(RobolectricTestRunner.class)
public class SeasonSimulationTest {
    /** A final and a barrage for the second division: its runner-up meets the top division's seventh. */
    private static final String[] FINAL_AND_BARRAGE = {
            "INSERT INTO schedule_league_competitions VALUES (901, 29, 'Sunday', 2, 0, 0, 'Playoff', 1), (902, 30, 'Sunday', 2, 0, 0, 'Playoff', 1),"
                    + " (903, 32, 'Sunday', 2, 2, 7, 'Barage', 1), (904, 33, 'Sunday', 2, 7, 2, 'Barage', 2)",
            "INSERT INTO schedule_league_playoff_competitions VALUES (901, 1, 'Final', 2, 'RegularPos', 1, 'RegularPos'), (902, 1, 'Final', 1, 'RegularPos', 2, 'RegularPos')",
            "UPDATE senior_divisions SET release_barage_position = 7 WHERE division_id = 1",
            "UPDATE senior_divisions SET promote_barage_position = 2 WHERE division_id = 2"};

    @Test
    public void aSeasonPlaysItsRoundsFinalsAndBarrageAndMovesTeamsBetweenDivisions() throws Exception {
        // The statements run on the career's data before it is loaded, so the schedule and
        // division changes are part of the season.
        CareerFixture fixture = new CareerFixture(2, FINAL_AND_BARRAGE);
        Club poland = fixture.leagues.getClub(Country.Poland);
        LeagueTeam top = poland.getLeague(1), second = poland.getLeague(2);
        // Confirms the promote_barage_position update reaches the loaded division.
        assertEquals(2, second.getPromoteBarragePlace());
        fixture.playSeason();

        for (LeagueTeam division : poland.getLeagueTeams()) {
            StageSchedule season = division.getSeason(2022);
            int teams = season.getTeamCount();
            // A double round robin gives n teams n·(n−1) matches; for example, 8 teams play 56.
            assertEquals(division.getName(), teams * (teams - 1), season.getRegularMatches().size());
            for (Match match : season.getAllMatches()) assertTrue(match.hasResult());
        }
        for (LeagueTeam division : new LeagueTeam[]{top, second}) {
            Round last = division.getSeason(2022).findPlayoff(PlayoffRoundType.Final, 1, 1);
            assertEquals(2, last.getPlayedMatches());
            for (Match leg : last.getMatches()) {
                // Both legs must pair the first and second places, whose sum is 1 + 2.
                assertEquals(1 + 2, place(fixture, division, leg.getHomeTeam()) + place(fixture, division, leg.getTeam(1)));
            }
        }
        Team up = byPlace(fixture, second, 1), down = byPlace(fixture, top, 8);
        Match barrage = second.getSeason(2022).findBarrage(1).getMatches().get(0);
        assertTrue(barrage.hasResult() && second.getSeason(2022).findBarrage(2).getPlayedMatches() == 1);
        assertTrue(second.getSeason(2022).getAllMatches().contains(barrage));
        // The first barrage leg is hosted by the second division's runner-up.
        assertSame(byPlace(fixture, second, 2), barrage.getHomeTeam());
        Team challenger = (Team) barrage.getHomeTeam(), defender = (Team) barrage.getTeam(1);

        fixture.controller.runSeasonStep();
        assertEquals(2023, fixture.controller.getSeasonYear());
        // The second division's winner must be at index 8 of the top division in 2023, and the top
        // division's eighth at index 1 of the second.
        assertEquals(8, top.getSeason(2023).indexOfTeam(up));
        assertEquals(1, second.getSeason(2023).indexOfTeam(down));
        // The exclusive or requires that exactly one barrage side plays in the top division.
        assertTrue(top.getSeason(2023).indexOfTeam(challenger) > 0 ^ top.getSeason(2023).indexOfTeam(defender) > 0);
        HashSet<Team> placed = new HashSet<>();
        for (LeagueTeam division : poland.getLeagueTeams()) {
            // A team placed twice fails the add, so no team appears in two divisions or twice in
            // one.
            for (Team team : division.getSeason(2023).getTeams()) assertTrue(team != null && placed.add(team));
        }
    }

    private static int place(CareerFixture fixture, LeagueTeam division, pl.fennoria.speedwaychallenge22.core.model.common.Team team) {
        // Maps the team's position to its final 2022 place in that division.
        return fixture.leagues.getFinalTeamPosition(2022, division.getId(), team.getPosition());
    }

    private static Team byPlace(CareerFixture fixture, LeagueTeam division, int place) {
        return poland(fixture).getTeam(fixture.leagues.getTeamIdByFinalPosition(2022, division.getId(), place));
    }

    private static Club poland(CareerFixture fixture) {
        return fixture.leagues.getClub(Country.Poland);
    }
}
