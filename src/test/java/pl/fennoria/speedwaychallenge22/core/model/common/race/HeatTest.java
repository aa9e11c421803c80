/*
 * Simulates a one-heat licence exam with four riders to its end without a race model. The rider
 * who is injured on the meeting's day is not started. The others must be placed by their time
 * gaps, given 3, 2, 1 and 0 points, and listed in the meeting's standing in that order. The rules
 * and track builders are public so the race model tests can reuse them.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import org.junit.Test;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.enums.InjuryType;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;

public class HeatTest {
    /**
     * Index i holds the state for place i + 1.
     */
    private static final RiderState[] FINISHES = {RiderState.Finish1, RiderState.Finish2, RiderState.Finish3, RiderState.Finish4};

    @Test
    public void heatGivesPlacesByTimeAndPointsAndKeepsTheInjuredOut() {
        GameDate date = new GameDate(2022, 150);
        Competitor injured = new TrackCompetitor(4, "D", "Injured", Country.Poland, 2000, 0.9f, 0.5f);
        // The injury's span covers the meeting's day.
        injured.setSegment(new Injury(InjuryType.BrokenLeg, new GameDate(2022, 140), new GameDate(2022, 200)));
        // The three fit riders differ only in their last rating: 0, 1 and 0.5.
        ArrayList<Competitor> riders = new ArrayList<>(Arrays.asList(
                new TrackCompetitor(1, "A", "Slow", Country.Poland, 2000, 0.9f, 0.0f),
                new TrackCompetitor(2, "B", "Fast", Country.Poland, 2000, 0.9f, 1.0f),
                new TrackCompetitor(3, "C", "Middle", Country.Poland, 2000, 0.9f, 0.5f),
                injured));

        LicenseExamCareer exam = new LicenseExamCareer(oneHeatRules(), track(), date, Country.Poland);
        exam.randomizeConditions(new Random(1));
        exam.assignRiders(riders);
        exam.createHeats();
        // Runs every heat of the meeting without stepping a race model.
        exam.runToEnd();

        Heat2 heat = exam.getHeat(1);
        assertTrue(heat.isResultsReady());
        assertEquals(RiderState.ExcludedDidNotStart, heat.findRiderEntry(injured).getState());
        assertFalse(exam.isPassed(Difficulty.Easy, injured));

        ArrayList<RaceStanding> finishers = new ArrayList<>();
        for (RaceStanding standing : heat.getRiderEntries()) {
            // No rider may be left waiting for the start once results are ready.
            assertNotEquals(RiderState.ReadyForStart, standing.getState());
            if (Arrays.asList(FINISHES).contains(standing.getState())) finishers.add(standing);
        }
        finishers.sort((a, b) -> Float.compare(a.getGap(), b.getGap()));
        // Points by place, first to fourth.
        int[] points = {3, 2, 1, 0};
        for (int i = 0; i < finishers.size(); i++) {
            assertEquals(FINISHES[i], finishers.get(i).getState());
            assertEquals(points[i], exam.getTotalPoints(finishers.get(i).getRider()));
            // The meeting's standing lists the riders by points, not by start position.
            assertSame(finishers.get(i).getRider(), exam.getCurrentRiders().get(i));
        }
    }

    public static RuleSet oneHeatRules() {
        Heat heat = new Heat(1);
        // Gates 1 to 4, each number passed for both slot arguments and all given red.
        for (int gate = 1; gate <= 4; gate++) heat.addSlot(new GateSlot(gate, gate, Color.RED));
        Round round = new Round(1, 1);
        round.addHeat(heat);
        RoundCollection rounds = new RoundCollection();
        rounds.addRound(round);
        return new RuleSet(rounds, 1, false, false, IndividualRulesType.License, 4, 0, 1);
    }

    public static Track track() {
        return new Track(53, 2, "Stadium", "Stadium", Country.Poland, "Town", 350, "town", TrackPrestige.League, 10000, 10, 4, 18000, 52000, false);
    }
}
