/*
 * Physics-driven rider that sends its control changes to an online client and can rewind its
 * state. saveState stores position, velocity, orientation and pressed controls, and clears pending
 * corrections. restoreState puts all of these back and turns the differences from the current
 * position and velocity into pending corrections, which update feeds in over later frames. The
 * constructor registers this object on its controls source and dispose removes it, so each control
 * change in between is sent as a message indexed by tick and carrying the rider's orientation.
 */
package app.race.rider;

import com.badlogic.gdx.math.Vector2;

import app.cloudsync.OnlineClient;
import app.rider.AiRider2;
import app.rider.ControlsSource;
import app.rider.RaceModel;
import app.rider.ControlsListener;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.messages.ControlsDto;
import pl.fennoria.speedwaychallenge22.core.messages.IndexedControlsDto;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ProgressInfo;

public class PhysicsRiderController extends AiRider2 implements RiderControl, ControlsProvider, ControlsListener {
    private final Vector2 savedPosition = new Vector2();
    private final Vector2 savedVelocity = new Vector2();
    private float savedOrientation;
    private final ControlsDto savedControls = new ControlsDto(false, false);
    private final Vector2 pendingMove = new Vector2();
    private final Vector2 pendingVelocity = new Vector2();
    private final Vector2 scratch = new Vector2();
    private final OnlineClient listener;

    public PhysicsRiderController(OnlineClient listener, RaceModel race, SteeredRider rider, ControlsSource controls) {
        super(race, rider, false, controls);
        this.listener = listener;
        this.controls.addListener(this);
        disableRules();
    }

    private Vector2 scaledVector(float delta, Vector2 vector, float duration) {
        // The result is the shared scratch vector, so it is overwritten by the next call and must
        // be used before then.
        return scratch.set(vector).scl(delta / duration);
    }

    @Override
    public void update(float delta){
        super.update(delta);

        if (!pendingMove.isZero()) {
            // Each frame applies delta/0.5 of what remains, so the correction shrinks
            // geometrically; with delta 0.1 a fifth of the remaining offset moves now.
            Vector2 delta1 = scaledVector(delta, pendingMove, 0.5f);
            rider.translateByVector(delta1);
            pendingMove.sub(delta1);
        }
        if (!pendingVelocity.isZero()) {
            // The velocity gap is blended in the same way, added onto the vector returned by
            // getLinearVelocity.
            Vector2 deltaV = scaledVector(delta, pendingVelocity, 0.5f);
            rider.getLinearVelocity().add(deltaV);
            pendingVelocity.sub(deltaV);
        }
    }

    @Override
    protected boolean hasStartTimestamp(float delta) {
        // A start timestamp counts only when the base check passes and delta is also below the
        // race's current tick.
        return super.hasStartTimestamp(delta) && delta < race.getTick();
    }

    @Override
    public ControlsDto getControls() {
        return controls.toDto();
    }

    @Override
    public void onControlsChanged(ControlsSource controls) {
        ControlsDto c = this.controls.toDto();
        IndexedControlsDto msg = new IndexedControlsDto(race.getTick(),rider.getOrientation(),c);
        listener.sendControlInput(msg);
    }

    @Override
    public void onPointerDown(int inputId) {
        ProgressInfo progress = lapTracker.getProgress(inputId);
        if (progress != null) {
            advanceLap(progress, race.getSession().getTime());
        }
    }

    @Override
    public void onRaceStateChanged(RaceState raceState) {
        super.onRaceStateChanged(raceState);
        // Entering the countdown asks this rider to become ReadyForStart.
        if (raceState == RaceState.Countdown){
            requestState(RuntimeRiderState.ReadyForStart);
        }
    }

    @Override
    public void saveState() {
        savedPosition.set(rider.getPosition());
        savedVelocity.set(rider.getLinearVelocity());
        savedOrientation = rider.getOrientation();
        savedControls.set(controls.isLeftPressed(),controls.isRightPressed());
        pendingMove.setZero();
        pendingVelocity.setZero();
    }

    @Override
    public void onPointerUp(int inputId, int bit) {
        ProgressInfo progress = lapTracker.getProgress(inputId);
        if (progress != null) {
            awardRegion(progress, bit);
        }
    }

    @Override
    public void onStateChanged(RuntimeRiderState state) {
        requestState(state);
    }

    @Override
    public void restoreState() {
        // Differences are measured before anything is reset, because they compare the current
        // values with the saved ones.
        pendingMove.set(rider.getPosition()).sub(savedPosition);
        pendingVelocity.set(rider.getLinearVelocity()).sub(savedVelocity);
        controls.applyDto(savedControls);
        rider.setPosition(savedPosition.x, savedPosition.y);
        rider.setOrientation(savedOrientation);
        rider.setLinearVelocity(savedVelocity.x,savedVelocity.y);
    }

    @Override
    public void dispose() {
        super.dispose();
        controls.removeListener(this);
    }

    @Override
    protected boolean isRulesEnabled() {
        return false;
    }

}
