/*
 * Moves a race through numbered steps, starting at 15. When the rider changes to Riding, crosses
 * gate 0, or the race enters Positioning or WaitingForRiders, the race halts and nextStep runs.
 * Step 25 also advances once both controls are pressed. nextStep resumes the race and releases the
 * rider's controls on some steps, and it always tells the registered listeners the new number.
 * Reaching Finish on step 28 or 29 marks the session's race config as a completed TutorialMatch.
 */
package app.race.rider;

import java.util.ArrayList;

import app.challenge.TutorialMatch;
import app.game.common.AudioManager;
import app.rider.AiRider2;
import app.rider.RaceModel;
import app.rider.RiderEventListener;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;

public class RaceSequenceController  extends RiderController implements RiderEventListener {
    private RuntimeRiderState lastState;
    private int step = 15;
    private ArrayList<RaceStepListener> listeners = new ArrayList<>();
    private AiRider2 rider;

    public RaceSequenceController(AudioManager audioManager, RaceModel race, CameraManager screen, AiRider2 rider) {
        super(audioManager, race, screen);
        this.rider = rider;
        setHalted(true);
        rider.addListener(this);
    }

    /**
     * These are the steps on which advance leaves the race running instead of pausing it.
     */
    private boolean isCheckpointStep() {
        switch (step){
            case 15:
            case 17:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
                return true;
        }
        return false;
    }

    @Override
    public void onRiderStateChanged(SteeredRider rider, RuntimeRiderState state) {
        lastState = state;
        if (state == RuntimeRiderState.Riding){
            setHalted(true);
            nextStep();
        }
        if (state == RuntimeRiderState.Finish){
            if (step == 28 || step == 29){
                // Precondition: on these steps the session's race config must be a TutorialMatch
                // for the cast to succeed.
                TutorialMatch tutorial = (TutorialMatch) race.getSession().getConfig().getRace();
                tutorial.markCompleted();
            }
        }
    }

    @Override
    public void onRiderSegmentChanged(SteeredRider rider, int segment, int crossedGate) {
    }

    @Override
    public void onRiderGateCrossed(SteeredRider rider, int gateId) {
        if (gateId == 0){
            setHalted(true);
            nextStep();
        }
    }

    @Override
    public void advance() {
        // Unlike the base class, advance here never ends a phase; it only pauses, and on
        // checkpoint steps it does nothing.
        if (!isCheckpointStep()){
            pause();
        }
    }

    @Override
    public boolean isHidden() {
        // isHidden has a side effect: on step 25 with both controls pressed it halts the race and
        // moves to step 26, so only the first such call returns true.
        if (step == 25 && rider.isBothPressed()){
            setHalted(true);
            nextStep();
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Listeners are dropped on reset and must register again afterwards.
        listeners.clear();
    }

    @Override
    public void setRaceState(RaceState state) {
        super.setRaceState(state);

        if (state == RaceState.Positioning){
            setHalted(true);
            nextStep();
        }

        if (state == RaceState.WaitingForRiders){
            setHalted(true);
            nextStep();
        }

    }

    public void addListener(RaceStepListener listener) {
        listeners.add(listener);
    }

    public int getStep(){
        return step;
    }

    public void nextStep() {
        step++;

        // Step 27 is skipped, so 26 moves straight to 28.
        if (step == 27){
            step = 28;
        }

        // Only on these steps is the race resumed; on the others it stays halted as the caller
        // left it.
        switch (step){
            case 16:
            case 18:
            case 20:
            case 25:
            case 28:
                resume();
                rider.releaseControls();
                break;
        }

        // Listeners get the step after the skip and after any resume.
        for (RaceStepListener listener : listeners) {
            listener.onStepChanged(step);
        }
    }

    public void removeListener(RaceStepListener listener) {
        listeners.remove(listener);
    }

}
