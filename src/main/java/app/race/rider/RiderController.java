package app.race.rider;

import app.game.common.AudioManager;
import app.game.common.RiderDisplay;
import app.rider.RaceModel;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;

/**
 * Drives one phase of the race screen. done marks the phase complete. active and started are set
 * together by start() and stop(). The display mirrors active.
 */
public class RiderController implements RaceController {
    boolean done;
    RaceModel race;
    protected RiderDisplay display;

    private final CameraManager screen;
    private boolean active;
    private boolean started;

    public RiderController(AudioManager audioManager, RaceModel race, CameraManager screen) {
        this.race = race;
        display = new RiderDisplay(audioManager, race);
        this.screen = screen;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void stop() {
        setActive(false);
        started = false;
    }

    @Override
    public boolean isFinished() {
        return race.isFinished();
    }

    /**
     * Ends the race model and marks this controller done in one call.
     */
    @Override
    public void finish() {
        race.finishRace();
        done = true;
    }

    @Override
    public void start() {
        setActive(true);
        started = true;
    }

    /**
     * Each call moves one phase on: positioning ends in AfterPositioning, a starting or running
     * race marks done, and anything else starts the controller.
     */
    @Override
    public void advance() {
        if (isPositioningPhase()) {
            // positioning
            race.setRaceState(RaceState.AfterPositioning);
        } else if (race.isRaceStarting() || race.isRaceInProgress()){
            done = true;
        } else {
            start();
        }
    }

    /**
     * NotSet and the three positioning states all count as positioning, so advance() from a fresh
     * session goes straight to AfterPositioning.
     */
    protected boolean isPositioningPhase() {
        switch (race.getSession().getState()){
            case NotSet:
            case BeforePositioning:
            case Positioning:
            case AfterPositioning:
                return true;
        }
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    public void reset() {
        display.clearEffects();
        display.resetEffects();
    }

    public boolean isDone() {
        return done;
    }

    public boolean isActive() {
        return active;
    }

    public void setRaceState(RaceState state) {
        display.onRaceStateChanged(state);
    }

    /**
     * Keeps the flag and the display in step; set active only through this method.
     */
    protected void setActive(boolean active) {
        this.active = active;
        display.setActive(active);
    }

    public void update(float delta) {
        if (!isActive()) {
            race.update(delta);
            display.update(delta, screen.getTopDownPosition());
        }
    }
}
