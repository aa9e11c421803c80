/*
 * Builds fixed race schedules. createSchedule picks a set of heats by type, each heat made by
 * createRound from four gate slots, then wraps them in a single round inside a RoundCollection and
 * returns a RuleSet over it. Every slot pairs a number with one colour: 1 red, 2 blue, 3 white, 4
 * yellow.
 */
package app.league;

import com.badlogic.gdx.graphics.Color;

import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Round;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RoundCollection;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;

public class LeagueFactory
{
    /**
     * Slots get gate positions 1 to 4 in argument order, and the number and colour for each are
     * stored as given, so callers must keep each number's colour consistent.
     */
    private static Heat createRound(int roundId, int slot1, Color color1,
                                    int slot2, Color color2,
                                    int slot3, Color color3,
                                    int slot4, Color color4)
    {
        Heat round = new Heat( roundId);

        round.addSlot( new GateSlot( 1, slot1, color1) );
        round.addSlot( new GateSlot( 2, slot2, color2) );
        round.addSlot( new GateSlot( 3, slot3, color3) );
        round.addSlot( new GateSlot( 4, slot4, color4) );

        return round;
    }

    /**
     * Type 1 yields eight heats, types 2 to 4 one heat each, and any other value, including 0 or a
     * negative, four heats; in each case the second Round argument equals the number of heats
     * added.
     */
    public static RuleSet createSchedule(int type)
    {
        Round round;
        switch (type)
        {
            case 1:
                // Across these eight heats every number starts from each gate exactly twice; gate
                // 1, for example, holds 1, 3, 2, 4, 3, 1, 4, 2.
                round = new Round( 1, 8);
                round.addHeat( createRound( 1, 1, Color.RED,    3, Color.WHITE,   2, Color.BLUE,    4, Color.YELLOW));
                round.addHeat( createRound( 2, 3, Color.WHITE,  1, Color.RED,     4, Color.YELLOW,  2, Color.BLUE));
                round.addHeat( createRound( 3, 2, Color.BLUE,   4, Color.YELLOW,  1, Color.RED,     3, Color.WHITE));
                round.addHeat( createRound( 4, 4, Color.YELLOW, 2, Color.BLUE,    3, Color.WHITE,   1, Color.RED));
                round.addHeat( createRound( 5, 3, Color.WHITE,  1, Color.RED,     4, Color.YELLOW,  2, Color.BLUE));
                round.addHeat( createRound( 6, 1, Color.RED,    3, Color.WHITE,   2, Color.BLUE,    4, Color.YELLOW));
                round.addHeat( createRound( 7, 4, Color.YELLOW, 2, Color.BLUE,    3, Color.WHITE,   1, Color.RED));
                round.addHeat( createRound( 8, 2, Color.BLUE,   4, Color.YELLOW,  1, Color.RED,     3, Color.WHITE));
                break;

            case 2:
                // Types 2, 3 and 4 differ only in the gate order of their single heat.
                round = new Round( 1, 1);
                round.addHeat( createRound( 1, 4, Color.YELLOW, 1, Color.RED,     3, Color.WHITE,   2, Color.BLUE));
                break;

            case 3:
                round = new Round( 1, 1);
                round.addHeat( createRound( 1, 1, Color.RED,    4, Color.YELLOW,  2, Color.BLUE,    3, Color.WHITE));
                break;

            case 4:
                round = new Round( 1, 1);
                round.addHeat( createRound( 1, 1, Color.RED,    2, Color.BLUE,    3, Color.WHITE,   4, Color.YELLOW));
                break;

            default:
                // Each number takes each gate once over these four heats: gate 1 runs 3, 1, 4, 2
                // and gate 4 runs 4, 3, 2, 1.
                round = new Round( 1, 4);
                round.addHeat( createRound( 1, 3, Color.WHITE,  2, Color.BLUE,    1, Color.RED,     4, Color.YELLOW));
                round.addHeat( createRound( 2, 1, Color.RED,    4, Color.YELLOW,  2, Color.BLUE,    3, Color.WHITE));
                round.addHeat( createRound( 3, 4, Color.YELLOW, 1, Color.RED,     3, Color.WHITE,   2, Color.BLUE));
                round.addHeat( createRound( 4, 2, Color.BLUE,   3, Color.WHITE,   4, Color.YELLOW,  1, Color.RED));
                break;
        }

        // Whatever the type, the schedule holds exactly one round.
        RoundCollection schedule = new RoundCollection();
        schedule.addRound( round);

        return new RuleSet( schedule, 4, false, false,
                null,
                4, 0, 0);
    }
}
