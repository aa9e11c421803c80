package app.speedway.common.model.match.league.team;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RaceFormat;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

/**
 * A race whose riders pick their start gates before a heat.
 */
public abstract class GateCompetition extends Race {

    protected GateCompetition(RaceFormat format, Track track, GameDate date, boolean scoreMode) {
        super(format, track, date, scoreMode);
    }

    /**
     * True when the gates of the current heat are still to be picked.
     */
    public abstract boolean needsGates();

    /**
     * How much each gate is worth picking, indexed by gate from 0: the heats won from it so far.
     */
    public int[] getPriorities() {
        return countRidersByGate();
    }

    /**
     * Puts the riders of the heat into the gates they picked. The array is indexed by gate from 0;
     * an empty gate holds null.
     */
    public void saveGateAssignment(int heatId, Competitor[] gates) {
        Heat plan = getRound().getHeat(heatId);
        ArrayList<RaceStanding> rides = new ArrayList<>();
        for (int i = 0; i < gates.length; i++) {
            if (gates[i] != null) {
                GateSlot slot = plan.getSlot(i);
                rides.add(createRide(gates[i], slot.getColor(), slot.getGateNumber()));
            }
        }
        getHeat(heatId).setRiders(rides);
    }
}
