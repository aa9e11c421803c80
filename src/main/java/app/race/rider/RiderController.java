package app.race.rider;

import app.game.common.AudioManager;
import app.game.common.RiderDisplay;
import app.rider.RaceModel;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;

/**
 * Drives one phase of the race screen. done marks the phase complete. halted and paused are set
 * together by pause() and resume(). The display mirrors halted.
 */
public class RiderController implements RaceController {
    boolean done;
    RaceModel race;
    protected RiderDisplay display;

    private final CameraManager screen;
    private boolean halted;
    private boolean paused;

    public RiderController(AudioManager audioManager, RaceModel race, CameraManager screen) {
        this.race = race;
        display = new RiderDisplay(audioManager, race);
        this.screen = screen;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resume() {
        setHalted(false);
        paused = false;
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
    public void pause() {
        setHalted(true);
        paused = true;
    }

    /**
     * Each call moves one phase on: positioning ends in AfterPositioning, a starting or running
     * race marks done, and anything else pauses the race.
     */
    @Override
    public void advance() {
        if (isPositioningPhase()) {
            // positioning
            race.setRaceState(RaceState.AfterPositioning);
        } else if (race.isRaceStarting() || race.isRaceInProgress()){
            done = true;
        } else {
            pause();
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

    public boolean isHalted() {
        return halted;
    }

    public void setRaceState(RaceState state) {
        display.onRaceStateChanged(state);
    }

    /**
     * Keeps the flag and the display in step; set halted only through this method.
     */
    protected void setHalted(boolean halted) {
        this.halted = halted;
        display.setHalted(halted);
    }

    public void update(float delta) {
        if (!isHalted()) {
            race.update(delta);
            display.update(delta, screen.getTopDownPosition());
        }
    }
}
