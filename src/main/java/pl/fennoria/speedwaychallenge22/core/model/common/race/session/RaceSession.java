package pl.fennoria.speedwaychallenge22.core.model.common.race.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackContext;

/**
 * One heat being ridden: the riders on the track, the race state and clock and the running order.
 * The race clock runs only while the state is Race.
 */
public class RaceSession {
    private final RaceSetup setup;
    private final Heat2 heat;
    private final boolean replay;
    private final float weather;

    private RaceState state;
    private float raceTime;
    private final ArrayList<SteeredRider> riders = new ArrayList<>();
    private final ArrayList<SteeredRider> ranking = new ArrayList<>();
    private final HashMap<SteeredRider, Integer> completedLaps = new HashMap<>();
    private final HashMap<Integer, Competitor> slots = new HashMap<>();
    private TrackRecord trackRecord;

    private static final Comparator<SteeredRider> byScore = new Comparator<SteeredRider>() {
        @Override
        public int compare(SteeredRider a, SteeredRider b) {
            return Integer.compare(b.getLap(), a.getLap());
        }
    };

    public RaceSession(RaceSetup setup, Heat2 heat, boolean replay) {
        this.setup = setup;
        this.heat = heat;
        this.replay = replay;
        this.weather = heat.getListener().getWeather() != null
                ? heat.getListener().getWeather().cloudCoverage(new Random()) : 0f;
        begin();
    }

    //<editor-fold desc="Setup">
    public RaceSetup getSetup() {
        return setup;
    }

    public RaceSetup getConfig() {
        return setup;
    }

    public RaceSetup getSettings() {
        return setup;
    }

    public RaceSetup getEvent() {
        return setup;
    }

    public Heat2 getHeat() {
        return heat;
    }

    /**
     * The heat whose riders pick their gates, in the order of its entries.
     */
    public Heat2 getSchedule() {
        return heat;
    }

    public TrackContext getTrack() {
        return setup.getTrack();
    }

    public boolean isReplay() {
        return replay;
    }

    /**
     * Cloud coverage of the heat, from 0 to 1.
     */
    public float getWeather() {
        return weather;
    }
    //</editor-fold>

    //<editor-fold desc="State and clock">
    public RaceState getState() {
        return state;
    }

    public RaceState getRaceState() {
        return state;
    }

    public RaceState getStatus() {
        return state;
    }

    public void setState(RaceState state) {
        this.state = state;
    }

    public void update(float delta) {
        if (state == RaceState.Race) {
            raceTime += delta;
        }
    }

    /**
     * Seconds since the tapes went up.
     */
    public float getRaceTime() {
        return raceTime;
    }

    public float getTime() {
        return raceTime;
    }

    public float getElapsedTime() {
        return raceTime;
    }
    //</editor-fold>

    //<editor-fold desc="Riders">

    /**
     * Puts the rider into the given player slot, from 1. The player steers the riders in his slots;
     * the slots outlast begin().
     */
    public void assignRider(Competitor rider, int slot) {
        slots.put(slot, rider);
    }

    public void clearSlot(int slot) {
        slots.remove(slot);
    }

    /**
     * The player slot the rider is in, or 0 when the player does not steer him.
     */
    public int getSlot(SteeredRider rider) {
        for (Map.Entry<Integer, Competitor> entry : slots.entrySet()) {
            if (entry.getValue() == rider.getRiderData().getRider()) return entry.getKey();
        }
        return 0;
    }

    /**
     * Resets the heat: every rider still ready to start is put on the track at his gate.
     */
    public void begin() {
        state = RaceState.NotSet;
        raceTime = 0f;
        riders.clear();
        ranking.clear();
        completedLaps.clear();
        trackRecord = null;
        for (RaceStanding standing : heat.getRiderEntries()) {
            if (standing.getState() != RiderState.ReadyForStart) continue;
            SteeredRider rider = new SteeredRider(this, standing);
            if (getTrack() != null) {
                rider.resetToStart();
            }
            riders.add(rider);
        }
    }

    public ArrayList<SteeredRider> getRiders() {
        return riders;
    }

    public int getRiderCount() {
        return riders.size();
    }

    /**
     * The standing in the given gate of the heat, or null.
     */
    public RaceStanding getStanding(int gate) {
        return heat.findRiderByNumber(gate);
    }

    /**
     * Called when a rider starts and after each lap he completes.
     */
    public void updateStandings(SteeredRider rider) {
        if (!ranking.contains(rider)) {
            ranking.add(rider);
            completedLaps.put(rider, 0);
        } else {
            completedLaps.put(rider, completedLaps.get(rider) + 1);
        }
        Collections.sort(ranking, byScore);
    }

    /**
     * The rider in the given player slot, or null.
     */
    public SteeredRider getRiderAt(int slot) {
        Competitor competitor = slots.get(slot);
        for (SteeredRider rider : riders) {
            if (rider.getRiderData().getRider() == competitor) return rider;
        }
        return null;
    }

    /**
     * The first rider of the running order, or null.
     */
    public SteeredRider getLeader() {
        Collections.sort(ranking, byScore);
        return ranking.isEmpty() ? null : ranking.get(0);
    }

    /**
     * Number of the lap the leader rides, from 1.
     */
    public int getLeaderLap() {
        SteeredRider leader = getLeader();
        return leader == null ? 1 : completedLaps.get(leader) + 1;
    }

    public boolean isFinished(RaceStanding standing) {
        for (SteeredRider rider : riders) {
            if (rider.getRiderData() == standing) {
                return rider.getRiderState() == RuntimeRiderState.Finish;
            }
        }
        return false;
    }

    /**
     * Metres covered by the leader: his completed laps times the track length.
     */
    public long getDistance() {
        SteeredRider leader = getLeader();
        if (leader == null) return 0;
        return (long) completedLaps.get(leader) * heat.getListener().getTrack().getLength();
    }
    //</editor-fold>

    //<editor-fold desc="Results">

    /**
     * The fastest finish of a rider the player controls, or null.
     */
    public TrackRecord getBestRecord() {
        SteeredRider best = null;
        for (SteeredRider rider : riders) {
            if (rider.getRiderState() != RuntimeRiderState.Finish) continue;
            if (!setup.isPendingFor(rider.getRiderData())) continue;
            if (best == null || rider.getRiderData().getGap() < best.getRiderData().getGap()) {
                best = rider;
            }
        }
        if (best == null) return null;
        return new TrackRecord(setup.getRaceType(), heat.getListener().getTrack().getId(),
                best.getRiderData().getRider(), (int) (best.getRiderData().getGap() * 1000));
    }

    /**
     * Set when the best finish of this heat became the track record.
     */
    public void setBestRecord(TrackRecord record) {
        this.trackRecord = record;
    }

    public TrackRecord getTrackRecord() {
        return trackRecord;
    }

    /**
     * Writes the outcome of the ridden heat into its standings. Riders put out of the heat are
     * excluded. When the heat ran to its end the finishers are placed by finish time and true is
     * returned; when it was stopped the others stay ready for the rerun and false is returned.
     */
    public boolean applyResults() {
        boolean over = state == RaceState.Over;
        ArrayList<RaceStanding> finishers = new ArrayList<>();
        for (SteeredRider rider : riders) {
            RaceStanding standing = rider.getRiderData();
            RiderState result = exclusionFor(rider.getRiderState());
            if (result != null) {
                standing.setState(result);
            } else if (rider.getRiderState() == RuntimeRiderState.Finish) {
                finishers.add(standing);
            } else if (over) {
                standing.setState(RiderState.NotFinish);
            }
        }
        if (!over) return false;

        Collections.sort(finishers, new Comparator<RaceStanding>() {
            @Override
            public int compare(RaceStanding a, RaceStanding b) {
                return Float.compare(a.getGap(), b.getGap());
            }
        });
        RiderState[] places = {RiderState.Finish1, RiderState.Finish2, RiderState.Finish3, RiderState.Finish4};
        for (int i = 0; i < finishers.size(); i++) {
            finishers.get(i).setState(places[Math.min(i, places.length - 1)]);
        }
        return true;
    }

    private static RiderState exclusionFor(RuntimeRiderState state) {
        if (state == null) return null;
        switch (state) {
            case FalseStart:
                return RiderState.ExcludedForFalseStart;
            case Defect:
                return RiderState.ExcludedForDefect;
            case Downfall:
                return RiderState.ExcludedForDownfall;
            case GrassRiding:
                return RiderState.ExcludedForGrassRiding;
            case OpposedDirectionRiding:
                return RiderState.ExcludedForOpposedDirectionRiding;
            case Doubled:
                return RiderState.ExcludedForGetDoubled;
            default:
                return null;
        }
    }
    //</editor-fold>
}
