/*
 * Team-career season rules, each checked on its own career slot through TeamCareerFixture. The
 * first test covers a facility bought at the transfer window and its persisted effect on training.
 * Others cover the league table's tiebreak, what the window's end does to expired and renewed
 * contracts, and a free rider signed by offer. The last covers a barrage decided on aggregate. The
 * playWhile helper advances days as the season menu does, completing the team's own races directly
 * whenever a day stops.
 */
package app.match;

import static org.junit.Assert.*;

import app.match.model.Club;
import app.match.model.Division;
import app.match.model.Match;
import app.match.model.Team;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Registration;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegistrationList;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.table.LeagueTableEntry;

/**
 * The rules under a team career's season: facilities paid for and their effect, the league
 * table's order, contracts at the end of the transfer window, and promotion through a barrage.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamSeasonTest {

    /** Plays the days as the season menu does while the condition holds, riding the own matches without the player. */
    private static void playWhile(SeasonController controller, java.util.function.BooleanSupplier condition) throws Exception {
        // The 800-day cap ends loops whose condition never becomes false; the loop also stops once
        // the season is over.
        for (int day = 0; day < 800 && condition.getAsBoolean() && !controller.isSeasonOver(); day++) {
            if (!controller.advanceCompetitions(true)) {
                RegistrationList messages = controller.getSponsorController().getMessages();
                for (Registration message : messages.getEntriesFor(controller.getSeasonYear())) messages.startEntry(message);
                if (controller.getCurrentRace() != null) controller.getCurrentRace().complete();
            }
        }
    }

    @Test
    public void aTrainingUpgradeIsPaidKeptAndMakesTheSquadsSkillsMoveFurther() throws Exception {
        TeamCareerFixture fixture = new TeamCareerFixture(1, 1, Difficulty.Normal);
        SeasonController controller = fixture.controller;
        long coins = controller.getCareerData().getCoins();
        // Starting budgets are 5000 and 200000.
        assertEquals(5000, controller.getBudgetA());
        assertEquals(200000, controller.getBudgetB());

        // Closing the window buys training level 2 at the full 200000 budget and doubles the first
        // budget to 10000.
        controller.updateTransferWindowAfter();
        assertEquals(2, fixture.facilities.getTrainingFacilitiesLevel());
        assertEquals(coins - 200000, controller.getCareerData().getCoins());
        assertEquals(10000, controller.getBudgetA());
        // Restoring overwrites the in-memory 0 with the stored 2, which shows the level was saved.
        fixture.facilities.setTrainingFacilitiesLevel(0);
        fixture.facilities.restoreFacilityLevels();
        assertEquals(2, fixture.facilities.getTrainingFacilitiesLevel());

        Competitor rider = controller.getLineups().getSeniorLineup().getRider(5);
        float before = rider.getProgress();
        // The same adjustment runs with and then without the training facilities. The gains must
        // differ by a factor of 1.1; for example, an untrained 0.010 pairs with a trained 0.011.
        controller.adjustRiderScore(rider, 0.002f, 0.002f);
        float trained = rider.getProgress() - before;
        fixture.facilities.destroyTrainingFacilities();
        before = rider.getProgress();
        controller.adjustRiderScore(rider, 0.002f, 0.002f);
        float untrained = rider.getProgress() - before;
        assertTrue(untrained > 0);
        assertEquals(1.1f, trained / untrained, 0.01f);
    }

    @Test
    public void theTableOrdersByLeaguePointsThenByMatchPoints() throws Exception {
        TeamCareerFixture fixture = new TeamCareerFixture(2, 1, Difficulty.Normal);
        SeasonController controller = fixture.controller;
        Division division = fixture.team.getLeague(2022);
        ArrayList<Match> matches = division.getSeason(2022).getRegularMatches();
        // Plays until the first and fourth regular matches are both finished.
        playWhile(controller, () -> !matches.get(0).isFinished() || !matches.get(3).isFinished());

        ArrayList<LeagueTableEntry> rows = controller.createTournamentRound(2022, division, false).getRows();
        assertEquals(8, rows.size());
        int ties = 0;
        for (int i = 1; i < rows.size(); i++) {
            LeagueTableEntry above = rows.get(i - 1), below = rows.get(i);
            // Rows must be non-increasing in league points, and tied rows non-increasing in match
            // points.
            assertTrue(above.getPoints() >= below.getPoints());
            if (above.getPoints() == below.getPoints()) {
                ties++;
                assertTrue(matchPoints(matches, above) >= matchPoints(matches, below));
            }
        }
        // At least one tie is required, or the match-point order would go untested.
        assertTrue(ties > 0);
    }

    private static int matchPoints(ArrayList<Match> matches, LeagueTableEntry row) {
        int points = 0;
        for (Match match : matches) {
            // Sums the team's points over finished matches it took part in.
            if (match.isFinished() && match.involvesTeam(row.getTeam())) points += match.getTeamPoints(row.getTeam());
        }
        return points;
    }

    @Test
    public void theWindowsEndReleasesAnExpiredContractButKeepsARenewedRider() throws Exception {
        TeamCareerFixture fixture = new TeamCareerFixture(3, 1, Difficulty.Normal);
        SeasonController controller = fixture.controller;
        ContractRegistry contracts = controller.getContractStore();
        Competitor renewed = fixture.team.getRiders().get(0), expired = fixture.team.getRiders().get(1);
        // The renewed rider's current contract runs to 2023.
        Contract current = contracts.findContract(fixture.team, renewed);
        assertEquals(2023, current.getEndYear());
        // The other rider loses his current contract, so only the old one added below remains for
        // him.
        contracts.breakContract(contracts.findContract(fixture.team, expired));
        for (Competitor rider : new Competitor[]{renewed, expired}) {
            // Both riders get an accepted contract that ended in 2021; only the renewed rider also
            // holds one that runs past it.
            Contract old = new Contract(0, fixture.team, rider, 2020, 2021, 1000, 500, 0, 500, 250, false);
            contracts.addContract(old);
            contracts.acceptContract(old);
        }
        // Signing must be open unless the career is still before week 2.
        assertTrue(controller.canSignNewRider() || controller.copySettings().getWeek() < 2);

        // The window of weeks 2 to 5 ends on Sunday 6 February.
        playWhile(controller, () -> controller.copySettings().getDayOfYear() <= 37);
        assertTrue(fixture.team.hasRider(renewed));
        assertSame(current, contracts.findContract(fixture.team, renewed));
        // The rider with only the expired contract is released and has no contract left.
        assertFalse(fixture.team.hasRider(expired));
        assertNull(contracts.findContract(fixture.team, expired));
        // Signing is closed once the window has ended.
        assertFalse(controller.canSignNewRider());
    }

    @Test
    public void anOfferInTheWindowSignsAFreeRiderAndPaysHisFee() throws Exception {
        TeamCareerFixture fixture = new TeamCareerFixture(5, 1, Difficulty.Normal);
        SeasonController controller = fixture.controller;
        ContractRegistry contracts = controller.getContractStore();
        // Teams release riders on days drawn at random: play on until a senior one is free.
        playWhile(controller, () -> controller.copySettings().getDayOfYear() < 10 || bestFreeSenior(fixture) == null);
        Competitor free = bestFreeSenior(fixture);
        assertNotNull(free);
        Contract terms = controller.getContract(free);
        // Years are kept and every money term is doubled from the terms the controller proposes.
        Contract offer = new Contract(0, fixture.team, free, terms.getStartYear(), terms.getEndYear(), terms.getCashForPoint() * 2,
                terms.getCashForWin() * 2, terms.getSigningContractFee() * 2, terms.getJuniorCashForPoint() * 2, terms.getJuniorCashForWin() * 2, false);
        assertTrue(contracts.addContract(offer));
        long coins = controller.getCareerData().getCoins();

        // Plays until the offer is no longer pending.
        playWhile(controller, () -> contracts.getPendingOffers().contains(offer));
        assertTrue(fixture.team.hasRider(free));
        assertSame(offer, contracts.findContract(fixture.team, free));
        // Uses at most rather than equality, so other costs on those days do not break the check.
        assertTrue(controller.getCareerData().getCoins() <= coins - offer.getSigningContractFee());
    }

    private static Competitor bestFreeSenior(TeamCareerFixture fixture) {
        Competitor free = null;
        for (Competitor rider : fixture.loaded.riders.getAllRiders()) {
            // Picks the rider with no team who is not a junior in 2022 and has the highest
            // progress; on a tie the first found is kept.
            if (rider.getTeamCount() == 0 && !rider.isJunior(2022) && (free == null || rider.getProgress() > free.getProgress())) free = rider;
        }
        return free;
    }

    /** The second division's final, then a barrage of its runner-up against the top division's seventh. */
    private static final String[] BARRAGE = {
            "INSERT INTO schedule_league_competitions VALUES (901, 24, 'Sunday', 2, 0, 0, 'Playoff', 1), (902, 25, 'Sunday', 2, 0, 0, 'Playoff', 1),"
                    + " (903, 27, 'Sunday', 2, 2, 7, 'Barage', 1), (904, 28, 'Sunday', 2, 7, 2, 'Barage', 2)",
            "INSERT INTO schedule_league_playoff_competitions VALUES (901, 1, 'Final', 2, 'RegularPos', 1, 'RegularPos'), (902, 1, 'Final', 1, 'RegularPos', 2, 'RegularPos')",
            "UPDATE senior_divisions SET release_barage_position = 7 WHERE division_id = 1",
            "UPDATE senior_divisions SET promote_barage_position = 2 WHERE division_id = 2"};

    @Test
    public void theBarragesAggregateDecidesWhoPlaysInTheTopDivision() throws Exception {
        TeamCareerFixture fixture = new TeamCareerFixture(4, 2, Difficulty.Normal, BARRAGE);
        SeasonController controller = fixture.controller;
        Club poland = fixture.loaded.leagues.getClub(Country.Poland);
        LeagueTeam top = poland.getLeague(1), second = poland.getLeague(2);
        // Plays until the season is over or the day cap is reached.
        playWhile(controller, () -> true);
        controller.saveAllSeasonData();

        ArrayList<Match> legs = new ArrayList<>(second.getSeason(2022).findBarrage(1).getMatches());
        legs.addAll(second.getSeason(2022).findBarrage(2).getMatches());
        // Two legs are expected across the two barrage rounds.
        assertEquals(2, legs.size());
        // The challenger is the first leg's host.
        Team challenger = (Team) legs.get(0).getHomeTeam(), defender = (Team) legs.get(0).getTeam(1);
        int challengerPoints = 0, defenderPoints = 0;
        for (Match leg : legs) {
            assertTrue(leg.isFinished());
            challengerPoints += leg.getTeamPoints(challenger);
            defenderPoints += leg.getTeamPoints(defender);
        }
        // A tied aggregate fails the test, so the winner is always decided by points.
        assertNotEquals(challengerPoints, defenderPoints);
        Team winner = challengerPoints > defenderPoints ? challenger : defender;
        Team loser = winner == challenger ? defender : challenger;

        controller.runSeasonStep();
        assertEquals(2023, controller.getSeasonYear());
        // A positive index means the team is in that division's 2023 season.
        assertTrue(top.getSeason(2023).indexOfTeam(winner) > 0);
        assertTrue(second.getSeason(2023).indexOfTeam(loser) > 0);
    }
}
