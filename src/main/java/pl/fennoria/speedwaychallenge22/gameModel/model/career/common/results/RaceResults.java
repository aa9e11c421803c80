package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

/**
 * Stored heat results of one competition, one row per ride.
 */
public class RaceResults {

    /**
     * One ride: the rider, heat, time, outcome, points and gate, and whether it earned a bonus
     * point behind a teammate.
     */
    public static class Ride {
        public final Competitor rider;
        public final int heat;
        public final float time;
        public final RiderState state;
        public final int points;
        public final int gate;
        public final boolean bonus;

        Ride(Competitor rider, int heat, float time, RiderState state, int points, int gate, boolean bonus) {
            this.rider = rider;
            this.heat = heat;
            this.time = time;
            this.state = state;
            this.points = points;
            this.gate = gate;
            this.bonus = bonus;
        }
    }

    private final int competitionId;
    private final ArrayList<Ride> rides = new ArrayList<>();

    public RaceResults(int competitionId) {
        this.competitionId = competitionId;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void addResult(Competitor rider, int heat, float time, RiderState state, int points, int gate, boolean bonus) {
        rides.add(new Ride(rider, heat, time, state, points, gate, bonus));
    }

    public ArrayList<Ride> getRides() {
        return rides;
    }
}
