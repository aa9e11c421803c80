package app.race.rider;

import java.util.ArrayList;

import app.cloudsync.OnlineClient;
import app.cloudsync.RiderEntry;
import app.engine.core.game.race.RaceRiderListener;
import app.game.factory.GameFactory;
import app.rider.RaceModel;
import app.rider.RiderBase;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.messages.PingTimeResponse;
import pl.fennoria.speedwaychallenge22.core.messages.RidersPositionsIndicator;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;

/**
 * Race model of a heat played online. The server runs the race: the race state, the riders'
 * states, laps, checkpoints and positions arrive through the OnlineClient on its own threads and
 * are applied at the start of the next step. The player's rider is steered here and its controls
 * go to the server; the local entry the player does not steer is ridden by the computer, which
 * sends its controls the same way; every other rider is replayed from the server's data.
 * Messages name a rider by its index in the session's riders, rider states by their
 * RuntimeRiderState names, and times in the server's milliseconds.
 */
public class RaceView extends RaceModel {
    private static final float STEP_MILLIS = 1000f / 45f;

    private final OnlineClient client;
    private final GameFactory factory;
    private final ArrayList<RaceRiderListener> listeners = new ArrayList<>();
    private final ArrayList<Runnable> messages = new ArrayList<>();
    private volatile long startTime = -1;
    private volatile long clockOffset;
    private long positionsTick = -1;

    public RaceView(OnlineClient client, GameFactory factory, RaceSession session) {
        super(session, false);
        this.client = client;
        this.factory = factory;
    }

    @Override
    protected RiderBase createRider(SteeredRider rider) {
        if (RiderDataUtils.isAi(rider)) {
            PhysicsRiderController player = new PhysicsRiderController(client, this, rider, factory.createLevel(RiderDataUtils.getAiIndex(rider)));
            controlledRiders.add(player);
            return player;
        }
        RiderEntry local = client.getRaceSnapshot();
        if (local != null && rider.getRiderData().getRider() == local) {
            TouchRiderController autopilot = new TouchRiderController(client, this, rider);
            aiRiders.add(autopilot);
            return autopilot;
        }
        return new AngularRiderController(this, rider);
    }

    /**
     * Starts taking the server's race messages.
     */
    public void onShow() {
        client.attachRaceView(this);
    }

    public void attach(RaceRiderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RaceRiderListener listener) {
        listeners.remove(listener);
    }

    //<editor-fold desc="Race state">

    /**
     * Applies the messages that arrived since the last step; the race moves on only by them.
     */
    @Override
    protected void updateRaceState() {
        ArrayList<Runnable> due;
        synchronized (messages) {
            due = new ArrayList<>(messages);
            messages.clear();
        }
        for (Runnable message : due) {
            message.run();
        }
    }

    @Override
    protected void onRaceStateEntered(RaceState state) {
    }

    @Override
    public void setRaceState(final RaceState state) {
        post(new Runnable() {
            @Override
            public void run() {
                RaceView.super.setRaceState(state);
            }
        });
    }

    /**
     * Only the server stops an online race.
     */
    @Override
    public void stopRace() {
    }

    @Override
    public void finishRace() {
        if (!isFinished()) {
            super.setRaceState(RaceState.Over);
        }
    }

    public void onRaceStopped(final String[] riderStates) {
        post(new Runnable() {
            @Override
            public void run() {
                applyRiderStates(riderStates, null);
                RaceView.super.setRaceState(RaceState.Stopped);
            }
        });
    }

    /**
     * The finish times are the riders' race times in seconds.
     */
    public void onRaceOver(final float[] finishTimes, final String[] riderStates) {
        post(new Runnable() {
            @Override
            public void run() {
                applyRiderStates(riderStates, finishTimes);
                RaceView.super.setRaceState(RaceState.Over);
            }
        });
    }

    private void applyRiderStates(String[] riderStates, float[] finishTimes) {
        ArrayList<SteeredRider> riders = session.getRiders();
        for (int i = 0; i < riders.size() && i < riderStates.length; i++) {
            SteeredRider rider = riders.get(i);
            rider.setRiderState(RuntimeRiderState.valueOf(riderStates[i]));
            if (finishTimes != null && i < finishTimes.length) {
                rider.getRiderData().setGap(finishTimes[i]);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Riders">
    public void setRiderState(final int riderIndex, final RuntimeRiderState state) {
        post(new Runnable() {
            @Override
            public void run() {
                RiderControl control = getControl(riderIndex);
                if (control != null) {
                    control.onStateChanged(state);
                }
            }
        });
    }

    public void onLapFinished(final int riderIndex, final int lapIndex) {
        post(new Runnable() {
            @Override
            public void run() {
                RiderControl control = getControl(riderIndex);
                if (control != null) {
                    control.onPointerDown(lapIndex);
                }
            }
        });
    }

    public void onCheckpointAchieved(final int riderIndex, final int lapIndex, final int checkpointId) {
        post(new Runnable() {
            @Override
            public void run() {
                RiderControl control = getControl(riderIndex);
                if (control != null) {
                    control.onPointerUp(lapIndex, checkpointId);
                }
            }
        });
    }

    /**
     * Takes out the rider of a player who left; the start position counts from one.
     */
    public void removeRider(final int startPosition) {
        post(new Runnable() {
            @Override
            public void run() {
                Competitor competitor = session.getConfig().getRace().getRiderAt(startPosition);
                for (RiderBase rider : new ArrayList<>(getRiders())) {
                    if (rider.getRider().getRiderData().getRider() == competitor) {
                        getRiders().remove(rider);
                        controlledRiders.remove(rider);
                        aiRiders.remove(rider);
                        rider.dispose();
                        rider.getRider().finish();
                        for (RaceRiderListener listener : new ArrayList<>(listeners)) {
                            listener.onRiderUpdated(rider);
                        }
                    }
                }
            }
        });
    }

    public void updateRidersPositions(RidersPositionsIndicator indicator) {
        updatePositions(indicator);
    }

    /**
     * Moves every rider towards the position the server computed for him; older data than the
     * last applied is dropped.
     */
    public void updatePositions(final RidersPositionsIndicator indicator) {
        post(new Runnable() {
            @Override
            public void run() {
                if (indicator.getTick() <= positionsTick) {
                    return;
                }
                positionsTick = indicator.getTick();
                ArrayList<SteeredRider> riders = session.getRiders();
                for (int i = 0; i < riders.size() && i < indicator.getPositionsX().length; i++) {
                    RiderBase rider = findRider(riders.get(i));
                    if (rider == null) {
                        continue;
                    }
                    RiderControl control = (RiderControl) rider;
                    control.saveState();
                    rider.placeRider(indicator.getPositionsX()[i], indicator.getPositionsY()[i], indicator.getOrientations()[i],
                            indicator.getVelocitiesX()[i], indicator.getVelocitiesY()[i]);
                    control.restoreState();
                }
            }
        });
    }

    /**
     * The controller of the rider at the given index, or null when he was taken out.
     */
    private RiderControl getControl(int riderIndex) {
        ArrayList<SteeredRider> riders = session.getRiders();
        if (riderIndex < 0 || riderIndex >= riders.size()) {
            return null;
        }
        return (RiderControl) findRider(riders.get(riderIndex));
    }

    private void post(Runnable message) {
        synchronized (messages) {
            messages.add(message);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Clock">

    /**
     * Server time in milliseconds at which the tapes go up.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Takes the server's clock offset from a ping answered by the server.
     */
    public void applyPingTime(PingTimeResponse response) {
        long now = System.currentTimeMillis();
        clockOffset = response.getServerTime() - (response.getClientTime() + now) / 2;
    }

    /**
     * Steps since the tapes went up by the server's clock, negative before; 0 until the start time
     * is known.
     */
    @Override
    public long getTick() {
        if (startTime < 0) {
            return 0;
        }
        return (long) ((System.currentTimeMillis() + clockOffset - startTime) / STEP_MILLIS);
    }

    @Override
    public long getCurrentTime() {
        return getTick();
    }
    //</editor-fold>
}
