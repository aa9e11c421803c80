package app.rider;

import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;

/**
 * One heat on the track. It builds a controller for every rider of the session, steps them, the
 * session clock and the collisions once per fixed frame, and moves the race through its states:
 * positioning at the tapes, waiting until every rider is ready, the countdown, the race, and its
 * end when every rider has finished or dropped out, or its stop.
 */
public abstract class RaceModel {
    private static final int LAP_COUNT = 4;
    private static final float INTRO_TIME = 1f;
    private static final float POSITIONING_TIME = 5f;
    private static final float SETTLE_TIME = 0.5f;
    private static final float MIN_COUNTDOWN_TIME = 1.5f;
    private static final float MAX_COUNTDOWN_TIME = 3.5f;

    protected final RaceSession session;
    private final boolean quickStart;
    protected final ArrayList<AiRider2> controlledRiders = new ArrayList<>();
    protected final ArrayList<AiRider> aiRiders = new ArrayList<>();
    private final ArrayList<RiderBase> riders = new ArrayList<>();
    private final ArrayList<RaceStateListener> listeners = new ArrayList<>();
    private final ArrayList<InputProcessor> inputProcessors = new ArrayList<>();
    private final TimedTaskQueue tasks = new TimedTaskQueue();
    private final Random random = new Random();
    private CollisionResolver collisions;
    private int lapCount = LAP_COUNT;
    private long tick;
    private boolean restartRequested;

    /**
     * With quickStart the riders are not positioned at the tapes by the player.
     */
    public RaceModel(RaceSession session, boolean quickStart) {
        this.session = session;
        this.quickStart = quickStart;
    }

    /**
     * Builds the controller of one rider of the session and files it in controlledRiders or
     * aiRiders.
     */
    protected abstract RiderBase createRider(SteeredRider rider);

    //<editor-fold desc="Lifecycle">

    /**
     * Builds the riders' controllers. The lap count must be set before this runs.
     */
    public void init() {
        for (SteeredRider rider : session.getRiders()) {
            riders.add(createRider(rider));
        }
        for (AiRider2 rider : controlledRiders) {
            inputProcessors.add(rider.getControls2().createInputProcessor());
        }
        collisions = new CollisionResolver(riders);
    }

    public void cleanUp() {
        for (RiderBase rider : new ArrayList<>(riders)) {
            rider.dispose();
        }
        riders.clear();
        controlledRiders.clear();
        aiRiders.clear();
        inputProcessors.clear();
        listeners.clear();
        tasks.clear();
    }

    /**
     * One fixed step. The first step after creation leads the riders to the tapes.
     */
    public void update(float delta) {
        tick++;
        updateRaceState();
        tasks.update(delta);
        session.update(delta);
        for (RiderBase rider : riders) {
            rider.updateRider(delta);
            rider.update(delta);
        }
        collisions.resolveAll(delta);
    }
    //</editor-fold>

    //<editor-fold desc="Race state">
    public void setRaceState(RaceState state) {
        if (session.getState() == state) {
            return;
        }
        session.setState(state);
        for (RaceStateListener listener : new ArrayList<>(listeners)) {
            listener.onRaceStateChanged(state);
        }
        onRaceStateEntered(state);
    }

    /**
     * Runs at the start of each step: leads the riders to the tapes on the first step, starts the
     * countdown once every rider is ready and ends the race once every rider is done.
     */
    protected void updateRaceState() {
        switch (session.getState()) {
            case NotSet:
                setRaceState(RaceState.BeforePositioning);
                break;
            case WaitingForRiders:
                if (areAllRidersReady()) {
                    setRaceState(RaceState.Countdown);
                }
                break;
            case Race:
                if (areAllRidersDone()) {
                    setRaceState(RaceState.Over);
                }
                break;
        }
    }

    /**
     * Schedules the timed change out of the state just entered.
     */
    protected void onRaceStateEntered(RaceState state) {
        switch (state) {
            case BeforePositioning:
                moveOn(state, quickStart || controlledRiders.isEmpty() ? RaceState.AfterPositioning : RaceState.Positioning, INTRO_TIME);
                break;
            case Positioning:
                moveOn(state, RaceState.AfterPositioning, POSITIONING_TIME);
                break;
            case AfterPositioning:
                moveOn(state, RaceState.WaitingForRiders, SETTLE_TIME);
                break;
            case Countdown:
                moveOn(state, RaceState.Race, MIN_COUNTDOWN_TIME + random.nextFloat() * (MAX_COUNTDOWN_TIME - MIN_COUNTDOWN_TIME));
                break;
        }
    }

    /**
     * Changes from one state to the next after the delay, unless the race has left that state
     * meanwhile.
     */
    private void moveOn(final RaceState from, final RaceState to, float delay) {
        tasks.schedule(new Runnable() {
            @Override
            public void run() {
                if (session.getState() == from) {
                    setRaceState(to);
                }
            }
        }, delay);
    }

    private boolean areAllRidersReady() {
        for (RiderBase rider : riders) {
            SteeredRider steered = rider.getRider();
            if (!steered.isFinished() && steered.getRiderState() != RuntimeRiderState.ReadyForStart) {
                return false;
            }
        }
        return true;
    }

    /**
     * A rider who fell after the first lap is down for the rest of the heat, which goes on
     * without him.
     */
    private boolean areAllRidersDone() {
        for (RiderBase rider : riders) {
            SteeredRider steered = rider.getRider();
            if (!steered.isFinished() && !steered.isInState(RuntimeRiderState.Finish, RuntimeRiderState.Downfall)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops the heat because a rider was put out of it; the heat is then ridden again.
     */
    public void stopRace() {
        if (!session.getState().isFinished()) {
            restartRequested = true;
            setRaceState(RaceState.Stopped);
        }
    }

    /**
     * Ends the heat at once. Riders who have not finished are placed as not finished.
     */
    public void finishRace() {
        if (!session.getState().isFinished()) {
            setRaceState(RaceState.Over);
        }
    }

    public boolean isFinished() {
        return session.getState().isFinished();
    }

    public boolean isRaceStarting() {
        return session.getState() == RaceState.Countdown;
    }

    public boolean isRaceInProgress() {
        return session.getState() == RaceState.Race;
    }

    /**
     * True after the heat was stopped: it is ridden again before any result is taken.
     */
    public boolean isRestartRequested() {
        return restartRequested;
    }

    /**
     * Puts the riders who caused the stop out of the heat.
     */
    public void prepareRestart() {
        session.applyResults();
        restartRequested = false;
    }

    /**
     * Brings the riders still in the heat back to the tapes.
     */
    public void resetRace() {
        session.begin();
    }
    //</editor-fold>

    //<editor-fold desc="Listeners">
    public void addRaceStateListener(RaceStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeRaceStateListener(RaceStateListener listener) {
        listeners.remove(listener);
    }

    public void register(RaceStateListener listener) {
        addRaceStateListener(listener);
    }

    public void unregister(RaceStateListener listener) {
        removeRaceStateListener(listener);
    }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public RaceSession getSession() {
        return session;
    }

    public RaceSession getRaceSession() {
        return session;
    }

    public ArrayList<RiderBase> getRiders() {
        return riders;
    }

    public ArrayList<RiderBase> getParticipants() {
        return riders;
    }

    /**
     * The riders the player steers, whom the cameras follow.
     */
    public ArrayList<AiRider2> getTrackedRiders() {
        return controlledRiders;
    }

    /**
     * The first rider the player steers, or null when the player only watches.
     */
    public AiRider2 getAiRider() {
        return controlledRiders.isEmpty() ? null : controlledRiders.get(0);
    }

    public AiRider2 getRaceType() {
        return getAiRider();
    }

    /**
     * True when the player steers a rider in this heat; otherwise he watches it.
     */
    public boolean isOver() {
        return !controlledRiders.isEmpty();
    }

    public RiderBase findRider(SteeredRider rider) {
        for (RiderBase candidate : riders) {
            if (candidate.getRider() == rider) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Input of the player's controls, built once by init.
     */
    public ArrayList<InputProcessor> getInputProcessors() {
        return inputProcessors;
    }

    public int getLapCount() {
        return lapCount;
    }

    /**
     * Sets the number of laps; it takes effect for riders built afterwards by init.
     */
    public void setTrackLength(int laps) {
        this.lapCount = laps;
    }

    /**
     * Number of fixed steps run so far.
     */
    public long getTick() {
        return tick;
    }

    public long getCurrentTime() {
        return tick;
    }
    //</editor-fold>
}
