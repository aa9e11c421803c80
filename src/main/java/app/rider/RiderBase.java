/*
 * Runs the per-frame rules shared by race riders and turns their stats and the track into physics
 * limits. update applies any queued state, runs the race rules, advances timed tasks, sets the
 * speed, acceleration and thrust limits, and then steps the SteeredRider. State changes from
 * outside or from subclasses wait in one atomic slot until updateState applies them. setState then
 * runs the onStateEntered side effects and notifies listeners. During a race the rules cover
 * grass, start delay, wrong direction, lap regions, lap completion, doubling and falls, and a
 * standings score is written into the rider's lap field.
 */
package app.rider;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Hitbox;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.progress.LapTracker;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ProgressInfo;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackContext;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackMetadata;

public abstract class RiderBase implements RaceStateListener {
    protected LapTracker lapTracker;
    /**
     * Base stats loaded in initStats, which subclasses may lower; applyPhysicsLimits turns them
     * into limits every frame.
     */
    protected float topSpeed, acceleration, startAcceleration, handling;
    /**
     * Set only by disableRules: they block the GrassRiding switch, pass the disabled flag to the
     * fall detector and skip the Doubled check.
     */
    private boolean grassExempt, downfallCheckDisabled, doubledCheckDisabled;
    private Vector2 centerBuffer;
    // State requested from outside, applied on the next update
    private AtomicInteger stateOrdinal = new AtomicInteger(RuntimeRiderState.NotSet.ordinal());
    /**
     * Scratch vectors reused by isNextPositionInside so no vector is allocated per call.
     */
    private final Vector2 velocityBuffer = new Vector2();
    private final Vector2 positionBuffer = new Vector2();
    protected SteeredRider rider;
    protected RaceModel race;
    protected TrackContext track;
    private ArrayList<RiderEventListener> listeners;
    protected TimedTaskQueue tasks;
    private RiderSteering fallDetector;
    /**
     * Race time after which the rider becomes Defect; it stays zero, and so never fires, unless
     * the constructor draws 0 to 60 for a skidding player.
     */
    private float startDelay;

    /**
     * Registers for race state changes, which only dispose undoes. initStats runs last, so
     * subclass overrides run before the subclass's own fields are assigned.
     */
    public RiderBase(RaceModel race, SteeredRider rider, boolean isPlayer) {
        this.rider = rider;
        this.race = race;
        this.track = race.getSession().getConfig().getTrack();
        listeners = new ArrayList<>();
        tasks = new TimedTaskQueue();
        fallDetector = new RiderSteering(race.getSession().getConfig().getTrack().getShape(), rider);
        race.addRaceStateListener(this);
        if (isPlayer && rider.getRiderData().getRider().getPathPosition().isSkidding()) {
            startDelay = new Random().nextFloat() * 60f;
        }

        initStats();
    }

    /**
     * A repeat of the current state is ignored, so side effects fire once per change.
     * onStateEntered runs before the Finish score is taken because it stores the finishing race
     * time as the gap that computeScore reads.
     */
    private void setState(RuntimeRiderState state) {
        if (rider.getRiderState() != state) {
            rider.setRiderState(state);
            onStateEntered(state);

            for (RiderEventListener listener : listeners) {
                listener.onRiderStateChanged(rider, state);
            }

            if (state == RuntimeRiderState.Finish) {
                rider.setLap(computeScore());

            }
        }
    }


    /**
     * Marks the current region the first time it is reached this lap; region 3, the start zone,
     * counts only when the progress allows its finish segment.
     */
    private void applyLaneRule(ProgressInfo progress, boolean isInside, boolean isOutside) {
        int ru = regionOf(isInside, isOutside);
        if (ru != -1) {
            if (!progress.isSegmentPassed(ru)) {
                boolean x = ru == 3 && !progress.isFinishSegmentAllowed() ? false : true;

                if (x) {
                    awardRegion(progress, ru);
                }
            }
        }
    }

    /**
     * startDelay must be above 0.1, so the default zero and tiny draws never fire.
     */
    private boolean isStartDelayOver(float raceTime) {
        return startDelay > 0.1f && raceTime > startDelay;
    }


    private void initLapTracker() {
        lapTracker = new LapTracker(race.getLapCount());
    }

    /**
     * The start zone flag wins over the second zone flag, and both win over the anchor point tests
     * for the first and third zones; -1 means no region.
     */
    private int regionOf(boolean isInside, boolean isOutside) {
        Vector2 v = rider.getSteerHelper().getAnchorPoint();

        TrackGeometry geometry = track.getShape();
        if (isInside) {
            return 3;
        } else if (isOutside) {
            return 1;
        } else if (geometry.getFirstZone().contains(v)) {
            return 0;
        } else if (geometry.getThirdZone().contains(v)) {
            return 2;
        } else {
            return -1;
        }
    }

    // Score used for the standings: laps done plus closeness to the next segment
    private int computeScore() {
        int distance = 0;

        RuntimeRiderState riderState = rider.getRiderState();
        // A Starting rider scores minus its start time in thousandths, set on entering Starting.
        // For example, a start at 2.5 s scores -2500, so earlier starters rank higher.
        if (riderState == RuntimeRiderState.Starting) {
            distance = -(int) (rider.getTurnBias() * 1000);
        } else if (riderState == RuntimeRiderState.Finish) {
            // Finishers score their lap count times 10000 plus 200 minus the finishing time, times
            // 1000. For example, 4 laps finished at 60 s gives 40000 + 140000 = 180000.
            float remaining = 200f - rider.getRiderData().getGap();
            distance = (int) (lapTracker.getLapCount() * 10000 + remaining * 1000);
        } else {
            // Other riders score 10000 per current lap. While laps remain, they add 10000 minus
            // the squared distance to the centre of the first unpassed zone. For example, lap 1 at
            // distance 30 gives 10000 + 9100 = 19100; far away, the bonus goes negative.
            int lap = lapTracker.getCurrentLap();

            distance = lap * 10000;

            if (lap < lapTracker.getLapCount()) {
                ProgressInfo progress = lapTracker.getCurrentProgress();
                if (progress != null && !progress.isAllSegmentsPassed()) {
                    TrackGeometry geometry = track.getShape();
                    Rectangle rect = null;

                    if (!progress.isSegmentPassed(0)) {
                        rect = geometry.getFirstZone();
                    } else if (!progress.isSegmentPassed(1)) {
                        rect = geometry.getSecondZone();
                    } else if (!progress.isSegmentPassed(2)) {
                        rect = geometry.getThirdZone();
                    } else {
                        rect = geometry.getFourthZone();
                    }

                    rect.getCenter(centerBuffer);

                    distance = (int) (distance + (10000f - rider.getPosition().dst2(centerBuffer)));
                }
            }

        }
        return distance;
    }

    /**
     * Flags travel within 5 degrees of 180 in the start zone or within 5 degrees of 0 in the
     * second zone, using the velocity angle in degrees.
     */
    private boolean isWrongDirection(boolean isInside, boolean isOutside) {
        if (isInside) {
            float angle = rider.getLinearVelocity().angle();
            if (angle > 175f && angle < 185) return true;
        } else if (isOutside) {
            float angle = rider.getLinearVelocity().angle();
            if (angle > 355f || angle < 5f) return true;
        }
        return false;
    }


    private void updateState() {
        // Taking and clearing the slot first means a request made later this frame waits for the
        // next update.
        RuntimeRiderState state = RuntimeRiderState.fromIndex(stateOrdinal.getAndSet(RuntimeRiderState.NotSet.ordinal()));
        if (state != RuntimeRiderState.NotSet) {
            setState(state);
        }

        ProgressInfo progress = lapTracker.getCurrentProgress();
        // Without current lap progress, the method returns before the fall detector runs.
        if (progress == null) return;

        RaceState raceState = race.getSession().getRaceState();

        if (rider.isInState(RuntimeRiderState.Starting, RuntimeRiderState.Riding, RuntimeRiderState.Defect)) {
            Vector2 sp = rider.getSteerHelper().getSidePoint();

            TrackGeometry tg = track.getShape();

            boolean isInside = tg.getStartZone().contains(sp);
            boolean isOutside = tg.getSecondZone().contains(sp);

            // Leaving the start zone is what turns Starting into Riding.
            if (rider.isInState(RuntimeRiderState.Starting) && !isInside) {
                setState(RuntimeRiderState.Riding);
            }

            float raceTime = race.getSession().getRaceTime();

            // These checks are not exclusive: several may fire in one pass, each running its own
            // side effects, and the last one sets the final state.
            if (rider.isInState(RuntimeRiderState.Starting, RuntimeRiderState.Riding) && raceState == RaceState.Race) {
                if (!grassExempt && isOnGrass())
                    setState(RuntimeRiderState.GrassRiding);

                if (isStartDelayOver(raceTime))
                    setState(RuntimeRiderState.Defect);

                if (isWrongDirection(isInside, isOutside))
                    setState(RuntimeRiderState.OpposedDirectionRiding);

            }

            if (isRulesEnabled() && rider.isInState(RuntimeRiderState.Riding, RuntimeRiderState.Defect)) {
                applyLaneRule(progress, isInside, isOutside);


                // A lap completes in the start zone when canCompleteLap allows it; Finish follows
                // when the completed lap is the final one.
                if (isInside && progress.canCompleteLap()) {
                    advanceLap(progress, raceTime);
                    if (lapTracker.isFinalLap(progress)) {
                        setState(RuntimeRiderState.Finish);
                    }
                }
            }

            // The score stored here is compared with the leader's stored value, and a gap over
            // 40000, four laps' worth, marks this rider Doubled.
            int score = computeScore();
            rider.setLap(score);

            if (!doubledCheckDisabled) {
                SteeredRider leaderRider = race.getSession().getLeader();
                if (leaderRider != null && leaderRider != rider && !leaderRider.isInState(RuntimeRiderState.Finish)) {
                    if (leaderRider.getLap() > score + 40000) {
                        setState(RuntimeRiderState.Doubled);
                    }
                }
            }
        }

        // Fall detection also runs once the race is over or stopped, but only a Riding rider
        // switches to Downfall.
        if (raceState == RaceState.Race || raceState == RaceState.Over || raceState == RaceState.Stopped) {
            fallDetector.update(downfallCheckDisabled);
            if (fallDetector.isSlipping() && rider.isInState(RuntimeRiderState.Riding)) {
                setState(RuntimeRiderState.Downfall);
            }
        }
    }

    public void placeRider(float x, float y, float orientation, float vx, float vy) {
        rider.setPosition(x, y);
        rider.setOrientation(orientation);
        rider.setLinearVelocity(vx, vy);
    }

    public boolean isLapDone() {
        return lapTracker.isComplete();
    }

    /**
     * States not listed have no side effects. The delayed checks scheduled here run from the task
     * queue advanced in update. They stop the race only if the rider is then off grass and the lap
     * tracker still calls for a stop.
     */
    protected void onStateEntered(RuntimeRiderState state) {
        switch (state) {
            case FalseStart:
                rider.finish();
                race.stopRace();
                break;
            case OpposedDirectionRiding:
                rider.finish();
                if (lapTracker.shouldStopRace())
                    race.stopRace();
                break;
            case Doubled:
            case GrassRiding:
                rider.finish();

                if (lapTracker.shouldStopRace()) {
                    tasks.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (!track.getShape().isGrass(rider.getPosition()) && lapTracker.shouldStopRace())
                                race.stopRace();
                        }
                    }, 4f);
                }
                break;
            case Defect:
                race.getSession().getConfig().getRace().notifyRideAdded(rider.getRiderData());

                rider.finish();
                tasks.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (!track.getShape().isGrass(rider.getPosition()) && lapTracker.shouldStopRace())
                            race.stopRace();
                    }
                }, 5f);
                break;
            case Downfall:
                race.getSession().getConfig().getRace().notifyRideRemoved(rider.getRiderData());

                if (!rider.isFinished()) {
                    SteeredRider r = rider.getActiveSlipstream();
                    if (r != null)
                        r.finish();
                    else
                        rider.finish();
                }

                if (lapTracker.shouldStopRace())
                    race.stopRace();
                break;
            case Starting:
                float raceTime = race.getSession().getRaceTime();
                // The start time kept as turn bias is what computeScore ranks Starting riders by.
                rider.setTurnBias(raceTime);

                race.getSession().updateStandings(rider);
                lapTracker.startLap(raceTime);
                break;
            case Finish:
                rider.centerSteering();
                // computeScore subtracts this finishing race time from 200.
                rider.getRiderData().setGap(race.getSession().getRaceTime());
                break;
        }
    }


    /**
     * Tests the point the rider reaches after moving by half its velocity vector.
     */
    protected boolean isNextPositionInside() {
        Vector2 a = velocityBuffer.set(rider.getLinearVelocity()).scl(0.5f);
        Vector2 b = positionBuffer.set(rider.getPosition()).add(a);

        return track.getShape().isInside(b);
    }

    /**
     * The last request wins; replacing a different unapplied request logs a warning, while
     * repeating the same one is silent.
     */
    public void requestState(RuntimeRiderState state) {
        RuntimeRiderState naState = RuntimeRiderState.fromIndex(stateOrdinal.getAndSet(state.ordinal()));
        if (naState != RuntimeRiderState.NotSet && naState != state)
            Logger.warn("RiderStateOrdinalToSet is not empty, state " + naState.name() + " is overridden by " + state.name());
    }

    protected void requestStartState() {
        if (race.getSession().getRaceState() == RaceState.Race) {
            requestState(RuntimeRiderState.Starting);
        } else {
            requestState(RuntimeRiderState.FalseStart);
        }
    }

    protected abstract void updateRider(float delta);

    /**
     * Queued state and rules come first, so the limits reflect the new state, such as start
     * acceleration while Starting. The limits are set before the rider steps.
     */
    public void update(float delta) {
        updateState();
        tasks.update(delta);
        applyPhysicsLimits();
        rider.update(delta);
    }

    /**
     * Each limit is a base plus a stat term plus a track metadata term sampled at the anchor
     * point. For example, topSpeed 5 with speed factor 1 gives 25.92 + 20.736 + 6.2208, about
     * 52.88. While Starting, the acceleration uses a higher base and startAcceleration instead.
     */
    public void applyPhysicsLimits() {
        RuntimeRiderState state = rider.getRiderState();
        Vector2 point = rider.getSteerHelper().getAnchorPoint();

        TrackMetadata data = track.getMetadata();

        float ms = 25.92f + topSpeed * 4.147199f;
        float moos = data.getSpeedFactor(point) * 6.220799f;
        float maxSpeed = ms + moos;

        rider.setMaxLinearSpeed(maxSpeed);

        float acc = 12.96f + acceleration * 3.1104f;
        acc = acc + data.getAccelerationFactor(point) * 4.6656003f;
        if (state == RuntimeRiderState.Starting) {
            acc = 19.44f + startAcceleration * 2.5919998f;
            acc = acc + data.getAccelerationFactor(point) * 3.8879998f;
        }
        rider.setMaxLinearAcceleration(acc);

        float tr = 0.7f + handling * 0.04000001f;
        tr = tr + data.getHandlingFactor(point) * 0.060000017f;
        rider.setThrust(tr);
    }


    @Override
    public void onRaceStateChanged(RaceState state) {
        // Only BeforePositioning is forwarded, and only as a queued request.
        if (state == RaceState.BeforePositioning) {
            requestState(RuntimeRiderState.BeforePositioning);
        }
    }

    /**
     * Duplicates are ignored so a listener is notified once per event.
     */
    public void addListener(RiderEventListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    protected void awardRegion(ProgressInfo progress, int region) {
        progress.markSegment(region);

        for (RiderEventListener l : listeners) {
            l.onRiderSegmentChanged(rider, progress.getLapNumber() - 1, region);
        }
    }

    /**
     * Nothing in this class turns these back off.
     */
    public void disableRules() {
        grassExempt = true;
        downfallCheckDisabled = true;
        doubledCheckDisabled = true;
    }

    /**
     * Clearing the task queue drops any pending delayed race-stop checks.
     */
    public void dispose() {
        race.removeRaceStateListener(this);
        listeners.clear();

        tasks.clear();
    }

    /**
     * Records the finish time and standings and notifies listeners with the zero-based lap index
     * before the next lap is started.
     */
    protected void advanceLap(ProgressInfo progress, float raceTime) {
        progress.setFinishTime(raceTime);
        rider.updateRaceInfo(progress);

        race.getSession().updateStandings(rider);

        for (RiderEventListener listener : listeners) {
            listener.onRiderGateCrossed(rider, progress.getLapNumber() - 1);
        }
        lapTracker.startLap(raceTime);
    }

    public SteeredRider getRider() {
        return rider;
    }

    public SteeredRider getSteeredRider() {
        return rider;
    }

    public void removeListener(RiderEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * True only when both the anchor and tail points are on grass.
     */
    protected boolean isOnGrass() {
        TrackGeometry geometry = track.getShape();
        Hitbox h = rider.getSteerHelper();
        return geometry.isGrass(h.getAnchorPoint()) && geometry.isGrass(h.getTailPoint());
    }

    /**
     * Subclass hook; here the lane and lap rules always run.
     */
    protected boolean isRulesEnabled() {
        return true;
    }

    /**
     * Creates the lap tracker and scratch vector that computeScore and updateState rely on, loads
     * stats from path values C, A, D and B, and clears any pending request.
     */
    protected void initStats() {
        initLapTracker();

        RaceStanding data = rider.getRiderData();

        topSpeed = data.getPathValueC();
        acceleration = data.getPathValueA();
        startAcceleration = data.getPathValueD();
        handling = data.getPathValueB();

        centerBuffer = new Vector2();

        stateOrdinal.set(RuntimeRiderState.NotSet.ordinal());
    }
}
