/*
 * Drives a rider career day by day, as the season hub does, and checks three outcomes. The licence
 * exam's pass thresholds must match the rider's finishes and lead to a licence and home contract.
 * A league round must be simulated into results and a table that survive reopening. Breaking an
 * accepted contract must cost its penalty, and that cost and the release must persist. Every test
 * relies on playToRidersRace. It advances days until advanceCompetitions reports a stop, starts
 * the season's messages, and hands back the rider's race when one is due.
 */
package app.match;

import static org.junit.Assert.*;

import app.match.model.Club;
import app.match.model.Match;
import app.match.model.Team;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Registration;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegistrationList;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.table.LeagueTableEntry;

/** The rider's first weeks as the season hub plays them: licence exam, league rounds, contracts. */
@RunWith(RobolectricTestRunner.class)
public class RiderSeasonTest {

    /** Plays days as the season hub does until one of the rider's own races is due; null past the day. */
    private static Race playToRidersRace(CareerFixture fixture, int lastDay) throws Exception {
        SquadRiderController career = fixture.controller;
        // The day limit is inclusive, so a race on lastDay itself is still returned.
        while (career.copySettings().getDayOfYear() <= lastDay) {
            if (!career.advanceCompetitions(true)) {
                RegistrationList messages = career.getSponsorController().getMessages();
                // Every 2022 message entry is started before the current race is read.
                for (Registration message : messages.getEntriesFor(2022)) messages.startEntry(message);
                if (career.getCurrentRace() != null) return career.getCurrentRace();
            }
        }
        return null;
    }

    @Test
    public void theLicenceExamPassesWithTheFinishesTheRideDifficultyAsks() throws Exception {
        CareerFixture fixture = new CareerFixture(6);
        SquadRiderController career = fixture.controller;
        // The exam must be the rider's first race within the first 60 days, taken before he holds
        // a licence.
        Race race = playToRidersRace(fixture, 60);
        assertTrue(race instanceof LicenseExamCareer);
        LicenseExamCareer exam = (LicenseExamCareer) race;
        assertFalse(fixture.rider.hasLicense());

        race.complete();
        int finished = 0;
        for (Heat2 heat : exam.getHeats()) {
            RaceStanding standing = heat.findRiderEntry(fixture.rider);
            // A heat counts only if the rider's state lies from Finish1 to Finish4 by enum order;
            // a missing entry or any other state does not count.
            if (standing != null && standing.getState().compareTo(RiderState.Finish1) >= 0
                    && standing.getState().compareTo(RiderState.Finish4) <= 0) finished++;
        }
        // The thresholds are 1 finish for Easy, 2 for Normal and 4 for Hard. For example, 3
        // finishes passes Easy and Normal but fails Hard.
        assertEquals(finished >= 1, exam.isPassed(Difficulty.Easy, fixture.rider));
        assertEquals(finished >= 2, exam.isPassed(Difficulty.Normal, fixture.rider));
        assertEquals(finished >= 4, exam.isPassed(Difficulty.Hard, fixture.rider));

        // Playing through the exam's scoring day applies its result; the licence must then match
        // the Normal verdict.
        playToRidersRace(fixture, exam.getScoring().getDayOfYear());
        assertEquals(exam.isPassed(Difficulty.Normal, fixture.rider), fixture.rider.hasLicense());
        Team home = (Team) fixture.rider.getHomeTeam();
        // A home-team contract exists exactly when the licence was granted.
        assertEquals(fixture.rider.hasLicense(), career.getContractStore().findContract(home, fixture.rider) != null);
    }

    @Test
    public void aSimulatedLeagueRoundWritesItsResultsAndTheTable() throws Exception {
        CareerFixture fixture = new CareerFixture(7);
        SquadRiderController career = fixture.controller;
        Club poland = fixture.leagues.getClub(Country.Poland);
        // Asking for the league numbered by the league count selects the last division.
        LeagueTeam division = poland.getLeague(poland.getLeagues().size());
        ArrayList<Match> firstRound = division.getSeason(2022).findRegularRound(1).getMatches();
        int roundDay = firstRound.get(0).getScoring().getDayOfYear();
        // Keeps playing until no race of the rider is due by the round's day.
        for (Race race = playToRidersRace(fixture, roundDay); race != null; race = playToRidersRace(fixture, roundDay)) {
            // The rider refuses his start, as Skip does: the meeting is simulated without him.
            if (race instanceof Match) career.onRiderRetired(race);
            else race.complete();
        }
        // Results are written before the table is built and before the career is reopened below.
        career.saveAllSeasonData();

        int points = 0, games = 0;
        for (Match match : firstRound) assertTrue(match.hasResult());
        for (LeagueTableEntry row : career.createTournamentRound(2022, division, false).getRows()) {
            points += row.getPoints();
            games += row.getGamesCount();
        }
        // Each match adds one game for each of its two teams and 2 league points in total. For
        // example, 4 matches give 8 games and 8 points.
        assertEquals(2 * firstRound.size(), games);
        assertEquals(2 * firstRound.size(), points);

        // The reopened career must list the same teams in the same order with the same points.
        CareerFixture again = CareerFixture.reopen(7);
        LeagueTeam divisionAgain = again.leagues.getClub(Country.Poland).getLeague(poland.getLeagues().size());
        ArrayList<LeagueTableEntry> rows = again.controller.createTournamentRound(2022, divisionAgain, false).getRows();
        ArrayList<LeagueTableEntry> before = career.createTournamentRound(2022, division, false).getRows();
        assertEquals(before.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(before.get(i).getTeamName(), rows.get(i).getTeamName());
            assertEquals(before.get(i).getPoints(), rows.get(i).getPoints());
        }
    }

    @Test
    public void anAcceptedContractBrokenInItsTermCostsThePenaltyAndTheRiderLeaves() throws Exception {
        CareerFixture fixture = new CareerFixture(8);
        SquadRiderController career = fixture.controller;
        Team home = (Team) fixture.rider.getHomeTeam();
        Team other = null;
        for (Team team : home.getLeague(2022).getSeason(2022).getTeams()) if (team != home) other = team;
        Contract offer = new Contract(0, other, fixture.rider, 2022, 2023, 100, 50, 1000, 50, 25, false);
        assertTrue(career.getContractStore().addContract(offer));
        career.acceptContract(offer);
        assertTrue(other.getRiders().contains(fixture.rider));
        int balance = career.getCareerData().getBalance(2022);

        // The contract is not free to break inside its term, so handleContract must charge the
        // penalty.
        assertFalse(career.getLedger().isFreeToBreak(offer));
        assertTrue(career.isContractAccepted(offer));
        career.handleContract(offer);
        assertFalse(other.getRiders().contains(fixture.rider));
        assertNull(career.getContractStore().findContract(other, fixture.rider));
        assertEquals(balance - career.getLedger().getPenalty(offer), career.getCareerData().getBalance(2022));

        CareerFixture again = CareerFixture.reopen(8);
        assertTrue(again.contracts.getAllContracts().isEmpty());
        // The reloaded balance is compared with a fixed 1000, so the penalty for these terms must
        // equal 1000 and must have been saved.
        assertEquals(balance - 1000, again.controller.getCareerData().getBalance(2022));
    }
}
