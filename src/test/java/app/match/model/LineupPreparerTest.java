package app.match.model;

import static org.junit.Assert.*;

import app.match.CareerFixture;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;

@RunWith(RobolectricTestRunner.class)
public class LineupPreparerTest {

    @Test
    public void computerTeamsLineUpTheirBestRidersTheMatchRulesAllow() throws Exception {
        CareerFixture fixture = new CareerFixture(4);
        Club poland = fixture.leagues.getClub(Country.Poland);
        Match league = poland.getLeague(1).getSeason(2022).getRegularMatches().get(0);
        Match junior = poland.getJuniorCompetition(1).getSeason(2022).getRegularMatches().get(0);
        // The junior match's rules must allow juniors.
        assertTrue(junior.getRules().getMaxJuniors() > 0);

        for (Match match : new Match[]{league, junior}) {
            MatchRules rules = match.getRules();
            ArrayList<Competitor> riders = match.getNextRiders();
            // The lineup comes first; the teams' other riders follow as stand-ins.
            assertTrue(riders.size() >= rules.getRiderCount());
            for (Competitor standIn : riders.subList(rules.getRiderCount(), riders.size())) {
                assertFalse(riders.subList(0, rules.getRiderCount()).contains(standIn));
            }
            for (int teamIndex = 0; teamIndex < match.getTeamCount(); teamIndex++) {
                pl.fennoria.speedwaychallenge22.core.model.common.Team team = match.getTeam(teamIndex);
                HeatSlot lineup = new HeatSlot(rules, team.getCountry());
                for (int position = 1; position <= rules.getPositionCount(); position++) {
                    // Rider numbers are 1-based, hence the minus one; empty slots are null and
                    // skipped.
                    Competitor rider = riders.get(rules.getNumberAt(teamIndex, position) - 1);
                    if (rider != null) {
                        assertTrue(team.getRiders().contains(rider));
                        lineup.setRider(rider, position);
                    }
                }
                assertEquals(team.getName(), MatchSquadPreparedResult.OK, rules.validate(lineup, 2022));
                ArrayList<Competitor> left = rules.getEligibleRiders(team, 2022);
                left.removeAll(lineup.getRiders());
                // Every rider left out must have no more progress than each rider in the lineup.
                for (Competitor out : left) {
                    for (Competitor in : lineup.getRiders()) assertTrue(in.getProgress() >= out.getProgress());
                }
            }
        }
    }
}
