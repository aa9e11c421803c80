/*
 * Lets a rider be snapshotted, moved between saveState and restoreState, then rewound and eased
 * back to where it had got to. saveState records position and orientation and clears any pending
 * correction. restoreState turns the gap between the current and saved pose into a velocity and an
 * angular velocity, and snaps the rider back to the saved pose. update then applies those amounts
 * over the following frames. Rules are disabled and updateRider does nothing, so these corrections
 * are the only movement added here.
 */
package app.race.rider;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import app.rider.RiderBase;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ProgressInfo;

public class AngularRiderController extends RiderBase implements RiderControl {
    private final Vector2 savedPosition = new Vector2();
    private float savedOrientation;
    private final Vector2 velocity = new Vector2();
    private final Vector2 moveStep = new Vector2();
    private float angularVelocity;
    private float turnTimer;

    public AngularRiderController(RaceView race, SteeredRider rider) {
        super(race, rider, false);
        disableRules();
    }

    private float wrapAngle(float value, float range) {
        // Adding range before the second modulo keeps the result in [0, range) for negative input
        // as well, because Java's % keeps the dividend's sign; for example -1 with range 6 gives
        // (-1 % 6 + 6) % 6 = 5.
        return (value % range + range) % range;
    }

    private float angleDelta(float previous, float current) {
        // Returns the shortest signed turn, in [-PI, PI), rather than the raw difference; for
        // example previous 0.1 and current 6.2 gives wrapAngle(6.1 + PI, 2PI) - PI, about -0.18,
        // not 6.1.
        return wrapAngle(current - previous + MathUtils.PI, MathUtils.PI2) - MathUtils.PI;
    }

    @Override
    protected void updateRider(float delta){

    }

    @Override
    protected boolean isRulesEnabled() {
        return false;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The remaining offset is spread over the remaining time. With turnTimer 0.4 and delta
        // 0.1, a quarter moves now and the rest goes over 0.3 s. Once turnTimer is no longer above
        // delta, the whole leftover is applied.
        if (!velocity.isZero()) {
            moveStep.set(velocity).scl(Math.min(1f, delta / turnTimer));
            rider.translateByVector(moveStep);
            velocity.sub(moveStep);
            turnTimer -= delta;
        }

        if (angularVelocity != 0) {
            // Each frame turns delta/0.2 of what is left, so the remainder shrinks geometrically
            // instead of ending at a set time; with delta 0.05 a quarter of the remaining angle is
            // applied.
            float step = angularVelocity * delta / 0.2f;
            rider.rotateFacing(step);
            angularVelocity -= step;
        }
    }

    @Override
    public void onPointerDown(int inputId) {
        ProgressInfo progress = lapTracker.getProgress(inputId);
        if (progress != null) {
            advanceLap(progress, race.getSession().getTime());
        }
    }

    @Override
    public void saveState() {
        savedPosition.set(rider.getPosition());
        savedOrientation = rider.getOrientation();
        velocity.setZero();
        angularVelocity = 0;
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
        velocity.set(rider.getPosition()).sub(savedPosition);
        float newOrientation = rider.getOrientation();
        angularVelocity = angleDelta(savedOrientation, newOrientation);
        // Both offsets are read before the rider is reset, since they are measured from the
        // current pose.
        rider.setPosition(savedPosition.x, savedPosition.y);
        rider.setOrientation(savedOrientation);
        // This is the window that update spreads the positional offset over.
        turnTimer = 0.4f;
    }
}
