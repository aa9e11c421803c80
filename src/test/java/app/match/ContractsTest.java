/*
 * Checks the contract lifecycle of a rider career. Offers go into the contract registry and one of
 * them is cancelled. Accepting the home team's offer and then another team's offer moves the rider
 * between squads and records his transfers. The saved career is then reopened, and it must rebuild
 * the same single contract and squad membership.
 */
package app.match;

import static org.junit.Assert.*;

import app.competition.load.PendingContracts;
import app.io.FileHandler;
import app.match.model.Team;
import app.match.model.Transfer;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {

    @Test
    public void anAcceptedOfferSignsTheRiderAndAnotherTeamsOfferMovesHimThere() throws Exception {
        CareerFixture fixture = new CareerFixture(5);
        SquadRiderController career = fixture.controller;
        ContractRegistry book = career.getContractStore();
        Team home = (Team) fixture.rider.getHomeTeam();
        // Ends as the last team in the season list other than home, so the division needs at least
        // two teams.
        Team other = null;
        for (Team team : home.getLeague(2022).getSeason(2022).getTeams()) if (team != home) other = team;

        // All three offers have the same terms, and the helper asserts that the registry gives
        // each one a positive id.
        Contract first = offer(book, home, fixture.rider), second = offer(book, other, fixture.rider), refused = offer(book, other, fixture.rider);
        assertEquals(3, book.getPendingOfferCount());
        career.cancelContract(refused);
        assertFalse(book.getPendingOffers().contains(refused));

        career.acceptContract(first);
        assertSame(first, book.findContract(home, fixture.rider));
        assertTrue(home.getRiders().contains(fixture.rider));
        // The second acceptance replaces the first contract rather than adding to it: the home
        // contract is gone and the rider changes squads.
        career.acceptContract(second);
        assertNull(book.findContract(home, fixture.rider));
        assertSame(second, book.findContract(other, fixture.rider));
        assertFalse(home.getRiders().contains(fixture.rider));
        assertTrue(other.getRiders().contains(fixture.rider));
        ArrayList<Transfer> moves = fixture.lineups.getTransfers(2022, fixture.rider);
        // Three 2022 transfers are expected; only the second (leaving home) and the third (joining
        // the other team) are pinned down.
        assertEquals(3, moves.size());
        assertSame(home, moves.get(1).getFromTeam());
        assertSame(other, moves.get(2).getToTeam());

        // A fresh database object on the same number reads back what was persisted, not the
        // in-memory objects used above.
        PlayerCareerDatabase saved = new PlayerCareerDatabase(new FileHandler(CareerFixture.context()), 5);
        CareerFixture.Loaded reloaded = new CareerFixture.Loaded(saved);
        PendingContracts contracts = saved.getStandingsTables();
        // Contracts resolve against the reloaded teams and riders, so the assertSame checks below
        // compare reloaded objects.
        contracts.loadContracts(reloaded.teams, reloaded.riders);
        Competitor rider = reloaded.riders.findCompetitor(fixture.rider.getNumber());
        pl.fennoria.speedwaychallenge22.core.model.common.Team otherAgain = reloaded.teams.findTeam(other.getId()), homeAgain = reloaded.teams.findTeam(home.getId());
        assertEquals(1, contracts.getAllContracts().size());
        assertSame(otherAgain, contracts.getAllContracts().get(0).getTeam());
        assertTrue(otherAgain.getRiders().contains(rider));
        assertFalse(homeAgain.getRiders().contains(rider));
        assertEquals(3, reloaded.lineups.getTransfers(2022, rider).size());
    }

    private static Contract offer(ContractRegistry book, Team team, Competitor rider) {
        // The id starts at 0 and the registry assigns a positive one when the offer is added.
        Contract offer = new Contract(0, team, rider, 2022, 2023, 100, 50, 1000, 50, 25, false);
        assertTrue(book.addContract(offer));
        assertTrue(offer.getId() > 0);
        return offer;
    }
}
