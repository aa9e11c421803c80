package pl.fennoria.speedwaychallenge22.core.model.common.race.setup;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecordType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackContext;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackLayout;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackMetadata;

/**
 * A race meeting prepared for playing: the race, the difficulty of the computer riders, the
 * selectors of the riders the player controls and the loaded track. It hands out one RaceSession
 * per heat and takes the results back when the heat is done.
 */
public class RaceSetup {
    private final Race race;
    private final Difficulty difficulty;
    private final Selector[] players;
    private TrackContext track;
    private RaceSession session;
    private float remainingTime = TEST_RIDE_TIME;

    private static final float TEST_RIDE_TIME = 120f;

    public RaceSetup(Race race, Difficulty difficulty, Selector... players) {
        this.race = race;
        this.difficulty = difficulty;
        this.players = players;
    }

    public Race getRace() {
        return race;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setTrackData(TrackMetadata metadata, TrackGeometry geometry, TrackLayout layout) {
        this.track = new TrackContext(race.getTrack(), metadata, geometry, layout);
    }

    /**
     * Null until setTrackData has run.
     */
    public TrackContext getTrack() {
        return track;
    }

    /**
     * Records are kept per difficulty.
     */
    public TrackRecordType getRaceType() {
        return TrackRecordType.fromIndex(difficulty.ordinal());
    }

    //<editor-fold desc="Players">

    /**
     * True when the standing belongs to a rider or team the player controls.
     */
    public boolean isPendingFor(RaceStanding standing) {
        for (Selector player : players) {
            if (player.matches(standing)) return true;
        }
        return false;
    }

    public boolean isSelectable(Team team) {
        for (Selector player : players) {
            if (player.belongsToTeam(team)) return true;
        }
        return false;
    }

    /**
     * The rider the player controls, or null when the player controls a team.
     */
    public Competitor getRider() {
        for (Selector player : players) {
            if (player.getRider() != null) return player.getRider();
        }
        return null;
    }

    /**
     * The team whose riders the player nominates, or null when the player controls single riders.
     */
    public Team getNomination() {
        for (Selector player : players) {
            if (player.getTeam() != null) return player.getTeam();
        }
        return null;
    }

    /**
     * Ids of the race's riders by start position; an empty place holds -1.
     */
    public ArrayList<Integer> getLineup() {
        ArrayList<Integer> lineup = new ArrayList<>();
        if (race.getRiders() != null) {
            for (Competitor rider : race.getRiders()) {
                lineup.add(rider != null ? rider.getNumber() : -1);
            }
        }
        return lineup;
    }
    //</editor-fold>

    //<editor-fold desc="Heats">

    /**
     * The session of the current heat, or null when the race has no heat left to ride.
     */
    public RaceSession getSession() {
        Heat2 heat = race.hasHeats() ? race.getCurrentHeat() : null;
        if (heat == null) {
            session = null;
        } else if (session == null || session.getHeat() != heat) {
            session = new RaceSession(this, heat, false);
        }
        return session;
    }

    /**
     * True when the current heat is run again after it was stopped.
     */
    public boolean isReplay() {
        return session != null && session.isReplay();
    }

    public boolean hasMoreRaces() {
        return race.hasHeats() && !race.isRaceOver();
    }

    /**
     * True when the heat being ridden is the last one of the meeting.
     */
    public boolean shouldResetTrails() {
        Heat2 heat = race.hasHeats() ? race.getCurrentHeat() : null;
        return heat == null || heat.getHeatNumber() == race.getHeats().length;
    }

    /**
     * Resolves the current heat without riding it.
     */
    public void advance() {
        race.runNextHeat();
        session = null;
    }

    /**
     * Takes the results of the ridden heat. A heat that was stopped keeps its exclusions and is
     * ridden again; a finished heat is closed and the race moves to the next one.
     */
    public void markCompleted() {
        if (session == null) return;
        Heat2 heat = session.getHeat();
        if (session.applyResults()) {
            heat.setResultsReady();
            race.advanceHeat();
            session = null;
        } else {
            session = new RaceSession(this, heat, true);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Test ride">

    /**
     * Spends the given seconds of the time a test ride on this setup may take.
     */
    public void update(float delta) {
        remainingTime = Math.max(0f, remainingTime - delta);
    }

    public float getRemainingTime() {
        return remainingTime;
    }

    public boolean isTimeUp() {
        return remainingTime <= 0f;
    }

    public boolean isSequenceDone() {
        return isTimeUp();
    }

    /**
     * A practice heat outside the meeting: the rider alone in the given gate, from 1.
     */
    public RaceSession createSession(Competitor rider, int gate) {
        Heat2 heat = new Heat2(1, race);
        heat.addOrReplaceRider(race.createPracticeRide(rider, gate));
        return new RaceSession(this, heat, false);
    }
    //</editor-fold>
}
