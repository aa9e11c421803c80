/*
 * Covers both SQLite stores under Robolectric's file system. The game database is built from
 * scratch and then reopened by a second instance, which must read its info and find no upgrade is
 * needed. Its loaders then give back tracks, riders and the Polish club's divisions. A career
 * database made by CareerFixture is reopened the same way, and its scheduler builds a season's
 * regular rounds and a senior play-off final.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

import static org.junit.Assert.*;

import app.io.FileHandler;
import app.match.CareerFixture;
import app.match.model.Club;
import app.match.model.Match;
import app.match.model.Team;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RoundScheduler;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTablesTest {

    @Test
    public void gameDatabaseIsCreatedOnceFromTheScriptsAndReadBackThroughTheLoaders() throws Exception {
        // The navigator is passed as null, so the database is built without one.
        SpeedwayDatabase fresh = new SpeedwayDatabase(null, new FileHandler(CareerFixture.context()));
        // Precondition: the test's file system starts empty, so the later creation really runs the
        // scripts.
        assertFalse(fresh.getDatabase().fileExists());
        assertTrue(fresh.createDatabase(CareerFixture.progress()));
        // A second instance on the same context must find the file the first one wrote; readDbInfo
        // and needsCreate are checked on it rather than on the creator.
        SpeedwayDatabase reopened = new SpeedwayDatabase(null, new FileHandler(CareerFixture.context()));
        assertTrue(reopened.readDbInfo());
        assertFalse(reopened.needsCreate());

        CareerFixture.Loaded loaded = new CareerFixture.Loaded(reopened);
        assertEquals("leszno", loaded.tracks.getTrack(2).getRegion());
        assertNotNull(loaded.tracks.getTrack(53));
        Competitor classic = loaded.riders.getCompetitor(901);
        assertEquals("Krawiecki", classic.getSurname());
        // The year is set before the club is read, since the divisions' seasons are looked up for
        // 2022 below.
        loaded.leagues.setYear(2022);
        Club poland = loaded.leagues.getClub(Country.Poland);
        for (LeagueTeam division : poland.getLeagueTeams()) {
            assertNotNull(division.getRules());
            Team[] teams = division.getSeason(2022).getTeams();
            // Each division's 2022 season must be full: its team array length equals the
            // division's maximum.
            assertEquals(division.getMaxTeams(), teams.length);
            for (Team team : teams) {
                assertNotNull(team.getHomeTrack());
                assertTrue(team.getName(), team.getRiders().size() > 0);
            }
        }
    }

    @Test
    public void careerDatabaseNamesItsRiderAndItsSchedulerBuildsTheRoundsOfTheScheduleTables() throws Exception {
        // The fixture and the reopened database use the same number, 3, so both refer to the same
        // career database.
        CareerFixture fixture = new CareerFixture(3);
        PlayerCareerDatabase reopened = new PlayerCareerDatabase(new FileHandler(CareerFixture.context()), 3);
        assertTrue(reopened.readDbInfo());
        assertFalse(reopened.needsCreate());
        assertTrue(reopened.getDatabaseName(), reopened.getDatabaseName().startsWith("Test Rider ("));
        assertEquals("Rider", fixture.rider.getSurname());

        RoundScheduler scheduler = reopened.getLapTables(fixture.leagues);
        LeagueTeam top = fixture.leagues.getClub(Country.Poland).getLeague(1);
        // The season must exist in the leagues before the scheduler loads its rounds into it.
        fixture.leagues.ensureSeason(2030);
        scheduler.loadSeason(2030);
        StageSchedule season = top.getSchedule(2030);
        // The regular rounds form a double round robin, with one more entry in getAllRounds: for 8
        // teams, 2 * 7 = 14 regular rounds and 15 entries.
        assertEquals(2 * (top.getMaxTeams() - 1), season.getAllRounds().size() - 1);
        assertEquals(2, season.getQualifiedCount());
        // Regular rounds are numbered from 1: round 0 is absent and the last one, 2 * (n - 1),
        // exists.
        assertNull(season.findRegularRound(0));
        assertNotNull(season.findRegularRound(2 * (top.getMaxTeams() - 1)));

        // A mutable copy of the 2022 teams, in their stored order, serves as the ranking handed to
        // the play-off builder.
        ArrayList<Team> ranking = new ArrayList<>(Arrays.asList(top.getSeason(2022).getTeams()));
        ArrayList<Match> legs = scheduler.createSeniorPlayoffMatches(2030, top, ranking);
        assertEquals(2, legs.size());
        assertEquals(legs, season.findPlayoff(PlayoffRoundType.Final, 1, 1).getMatches());
        for (Match leg : legs) {
            assertTrue(leg.getCompetitionId() > 0);
            // Both legs are between the first two teams in the ranking.
            assertTrue(ranking.indexOf(leg.getHomeTeam()) < 2 && ranking.indexOf(leg.getTeam(1)) < 2);
        }
        // The two legs have different home teams, so each finalist hosts once.
        assertNotSame(legs.get(0).getHomeTeam(), legs.get(1).getHomeTeam());
    }
}
