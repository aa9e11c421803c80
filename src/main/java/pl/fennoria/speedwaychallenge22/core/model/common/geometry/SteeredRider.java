/*
 * Drives one rider on track as a gdx-ai Steerable. The facing vector and the velocity are kept
 * separate, and the signed angle between them is the drift angle that controls acceleration,
 * sliding drag and how the velocity swings. resetToStart must be called before update, because
 * only reset creates linearVelocity and facing. Each update applies drag, then either normal
 * acceleration or post-crash slowdown, then moves the position, reports the speed to the
 * RaceStanding and refreshes the Hitbox. Steering inputs, thrust and the runtime state come from
 * outside callers, and progress and place come from updateRaceInfo.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.geometry;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ProgressInfo;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;

public class SteeredRider implements Steerable {

    /**
     * Recovery counter raised by updateMotion while out of control or down. It grows only while
     * below 60, so it can end slightly above 60.
     */
    private float outOfControlTimer;
    private boolean tagged;
    private float progress;
    private boolean finished;
    private float ridingTime;
    protected float turnBias;
    private float slipstreamStartTime, downfallTime;
    /**
     * Set true by reset and cleared when the state becomes Downfall. While true, update runs the
     * normal velocity model; once cleared, the bike only decays.
     */
    private boolean downfall;
    private float steerInput;
    protected int racePlace;
    private Vector2 linearVelocity;
    private Vector2 facing;
    private Vector2 position;
    private float maxLinearSpeed;
    private int lap;
    private float maxLinearAcceleration;
    /**
     * Once set, either by beginStopping or by any state outside Starting, Riding or FalseStart, it
     * stays set until setSteerInput is called.
     */
    private boolean stopping;
    private boolean outOfControl;
    private RuntimeRiderState riderState;
    private RaceStanding raceParticipant;
    private RaceSession raceContext;
    private float maxAngularSpeed;
    private float maxAngularAcceleration;
    private Hitbox steerHelper;
    private float zeroLinearSpeedThreshold;

    private static final Vector2 UNIT_X = new Vector2(1, 0);

    /**
     * Scratch vectors reused to avoid allocation. tempVector is shared by drag, decay,
     * scaledVelocity and computeOffsetPosition, so a result in it is valid only until the next of
     * these calls.
     */
    private final Vector2 tempForce = new Vector2();

    private final Vector2 tempVector = new Vector2();

    private SteeredRider slipstreamTarget;


    /**
     * Only the position is allocated here; velocity and facing stay null until resetToStart runs.
     */
    public SteeredRider(RaceSession raceContext, RaceStanding raceParticipant) {
        this.raceParticipant = raceParticipant;
        zeroLinearSpeedThreshold = 0.01f;
        this.raceContext = raceContext;
        position = new Vector2();

        steerHelper = new Hitbox(this);
    }

    public RaceStanding getRiderData() {
        return raceParticipant;
    }

    public float getMovementAngle() {
        return linearVelocity.angle();
    }

    public float getRidingTime() {
        return ridingTime;
    }

    public RaceSession getRaceContext() {
        return raceContext;
    }

    public Hitbox getSteerHelper() {
        return steerHelper;
    }

    /**
     * Puts the rider back at the grid with zero velocity, facing along +x and with all timers
     * cleared. It also re-arms the downfall flag so that normal acceleration resumes.
     */
    private void reset(Vector2 startPoint) {
        setRiderState(RuntimeRiderState.NotSet);
        racePlace = 1;
        turnBias = 0;
        finished = false;
        slipstreamStartTime = 0;
        downfallTime = 0;
        ridingTime = 0;
        outOfControlTimer = 0;
        slipstreamTarget = null;
        downfall = true;
        linearVelocity = new Vector2();
        facing = UNIT_X.cpy();
        steerInput = 0;
        outOfControl = false;
        position.set(startPoint);
    }

    public RuntimeRiderState getRiderState() {
        return riderState;
    }


    public boolean isFinished() {
        return finished;
    }

    /**
     * Riding time advances only in the moving states. Otherwise the rider enters stopping, which
     * brakes toward zero and swings the velocity back toward the facing while the drift exceeds 5
     * degrees. Without stopping, thrust is applied along the facing and a positive drift is turned
     * further.
     */
    private void updateVelocity(float deltaTime) {

        float velocityLength = linearVelocity.len();
        float driftAngle = getDriftAngle();
        boolean moving = riderState == RuntimeRiderState.Starting || riderState == RuntimeRiderState.Riding || riderState == RuntimeRiderState.FalseStart;

        if (moving)
            ridingTime += deltaTime;
        else
            stopping = true;

        if (stopping) {
            if (velocityLength > 0.1f) {
                float reductionFactor = 3f ;
                // The lerp factor is 3 * dt / speed, so the speed drops by about 3 units per
                // second whatever its size. Example: speed 10 with dt 0.1 gives a factor of 0.03
                // and a new speed of 9.7. Below 0.1 the velocity snaps to zero.
                linearVelocity.lerp(Vector2.Zero, (reductionFactor * deltaTime) / velocityLength);
                if (driftAngle > 5) {
                    linearVelocity.rotateDeg(deltaTime * 40f);
                } else if (driftAngle < -5) {
                    linearVelocity.rotateDeg(deltaTime * -40f);
                }
            } else {
                linearVelocity.set(0, 0);
            }
        } else {
            float speedFactor;

            // Full thrust while sliding at a large drift angle
            if (driftAngle >= 20 || driftAngle <=-20)
                speedFactor = 1f;
            else speedFactor = 1f - (velocityLength / maxLinearSpeed);

            // The speed factor falls linearly to zero at maxLinearSpeed and goes negative above
            // it, which adds no thrust. Example: max 20 and speed 15 give 0.25, so a quarter of
            // maxLinearAcceleration * steerInput * thrust * dt is added along the facing.
            if (speedFactor > 0) {
                tempForce.set(facing).scl(maxLinearAcceleration * steerInput * thrust);
                tempForce.scl(speedFactor * deltaTime);
                linearVelocity.add(tempForce);
            }


            // Only positive drift is handled: the velocity turns 20 degrees per second below 30
            // degrees of drift and 15 degrees per second beyond that.
            if (driftAngle > 1) {
                if (driftAngle < 30)
                    linearVelocity.rotateDeg(deltaTime * 20.f);
                else linearVelocity.rotateDeg(deltaTime * 15.f);

            }

        }

    }

    /**
     * Applies only when the drift exceeds 20 degrees either way, and removes 25% of the velocity
     * per second. Example: dt 0.1 removes 2.5%.
     */
    private void applyDrag(float deltaTime) {
        float driftAngle = getDriftAngle();
        if (driftAngle > 20 || driftAngle < -20) {
            Vector2 extra = tempVector.set(linearVelocity).scl(deltaTime * -0.25f);
            linearVelocity.add(extra);
        }
    }

    private float thrust;

    public float getTurnBias() {
        return turnBias;
    }

    public float getVelocityAngle() {
        return linearVelocity.angle();
    }

    public float getRecoveryTimer() {
        return outOfControlTimer;
    }

    public boolean isInState(RuntimeRiderState... states) {
        for ( RuntimeRiderState state: states)
            if (this.riderState==state) return true;

        return false;

    }

    public boolean isOutOfControl() {
        return outOfControl;
    }

    public void steerFull() {
        setSteerInput(1f);
    }

    /**
     * Any new input, including 0, clears stopping, so this is the only way out of the braking
     * branch once it is entered.
     */
    public void setSteerInput(float steerDirection) {

        steerInput = steerDirection;
        stopping = false;
    }

    public void resetToStart() {
        reset(raceContext.getTrack().getGeometry().getStartPoint(raceParticipant.getIndex()));
    }


    public void setLap(int lap) {
        this.lap = lap;
    }


    public void setThrust(float relativeThrust) {
        thrust = relativeThrust;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setSlipstreamTarget(SteeredRider rider) {
        slipstreamTarget = rider;
        slipstreamStartTime = raceContext.getElapsedTime();
    }

    /**
     * Entering Downfall records the race time of the fall and clears the downfall flag, which
     * switches update to the decay branch until the next reset.
     */
    public void setRiderState(RuntimeRiderState retired) {
        if (retired == RuntimeRiderState.Downfall) {
            downfallTime = raceContext.getElapsedTime();
            downfall = false;
        }
        riderState = retired;

    }

    public void finish() {
        finished = true;
    }

    public void setTurnBias(float relativeTurning){
        this.turnBias = relativeTurning;
    }

    public void setLinearVelocity(float x, float y) {
        linearVelocity.set(x, y);
    }

    /**
     * Takes degrees and converts them to radians before adding to the radian orientation;
     * rotateFacing takes radians directly.
     */
    public void turnBy(float relativeTurning) {
        setOrientation(getOrientation() + (relativeTurning * (0.017453292f)));
    }

    public void steerBy(float relativeTurning) {
        turnBy(relativeTurning);
    }

    public void rotateVelocity(float relativeDrift) {
        linearVelocity.setAngleDeg(linearVelocity.angle()+relativeDrift);
    }

    /**
     * When drift is below -1 degree, the velocity is rotated by -20 degrees per unit of
     * driftAmount and the facing is left alone. Otherwise the facing turns by turnAmount degrees.
     */
    public void steer(float driftAmount, float turnAmount) {
        float driftAngle = getDriftAngle();

        if (driftAngle < -1) {
            rotateVelocity(driftAmount * -20);
        } else {
            turnBy(turnAmount);
        }
    }

    /**
     * Drag runs first, so velocity changes in this step start from the dragged velocity. Movement
     * comes last and uses the final velocity.
     */
    public void update(float deltaTime) {
        applyDrag(deltaTime);

        // The flag is cleared once the rider goes down; afterwards the bike only slows down
        if (downfall) {
            updateVelocity(deltaTime);
        } else {
            // Scales the velocity by (1 - dt) for each step. Example: dt 0.02 keeps 98% of the
            // speed.
            tempVector.set(linearVelocity).scl(deltaTime);
            linearVelocity.sub(tempVector);
        }

        updateMotion(deltaTime);
    }

    /**
     * Translates the position by velocity times dt through the scratch vector before anything else
     * reuses it. It then reports the speed as the standing's peak, updates the Hitbox and advances
     * the recovery timer at 90 per second.
     */
    private void updateMotion(float deltaTime) {

        Vector2 scaledVelocity = scaledVelocity(deltaTime);

        translateByVector(scaledVelocity);

        float len = linearVelocity.len();
        raceParticipant.updateMaxProgress(len);

        getSteerHelper().update();

        if (outOfControl || riderState == RuntimeRiderState.Downfall) {
            if (outOfControlTimer < 60) {
                outOfControlTimer += deltaTime * 90f;

            }
        }
    }

    private Vector2 scaledVelocity(float deltaTime) {
        return tempVector.set(linearVelocity).scl(deltaTime);

    }

    public Vector2 rotateVector(Vector2 outVector, float angle) {
        VectorUtils.fromAngle(outVector, angle);

        return outVector;
    }

    public float vectorToAngle(Vector2 vector) {
        return VectorUtils.toAngle(vector);
    }

    @Override
    public Vector angleToVector( Vector outVector, float angle) {
        return rotateVector((Vector2)outVector, angle);
    }

    @Override
    public Location<Vector2> newLocation() {
        return new LocationAdapter();
    }


    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        this.maxAngularAcceleration = maxAngularAcceleration;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return maxAngularAcceleration;
    }

    public float getThrust() {
        return thrust;
    }

    @Override
    public float getMaxAngularSpeed() {
        return maxAngularSpeed;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public float getAngularVelocity() {
         return 0;
    }

    @Override
    public float getBoundingRadius() {
        return 1.107f;
    }

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public Vector2 getLinearVelocity() {
        return linearVelocity;
    }

    public Vector2 getFacing() {
        return facing;
    }

    /**
     * Points the offset along the velocity rotated 90 degrees counterclockwise while keeping its
     * length. This modifies relativeOffset, then writes the position plus that offset into
     * resultVector, which is returned.
     */
    public Vector2 computeOffsetPosition( Vector2 relativeOffset,  Vector2 resultVector) {
        float angle = tempVector.set(linearVelocity).rotate90(1).angle();

        return resultVector.set(position).add(relativeOffset.setAngleDeg(angle));
    }

    /**
     * The facing is stored in degrees while gdx-ai expects radians, hence the pi/180 factor here
     * and 180/pi in setOrientation.
     */
    @Override
    public float getOrientation() {
        return facing.angle() * 0.017453292f;
    }

    @Override
    public void setOrientation(float orientation) {
        facing.setAngleDeg(orientation * 57.295776f);
    }

    @Override
    public float getZeroLinearSpeedThreshold() {
        return zeroLinearSpeedThreshold;
    }

    @Override
    public void setTagged( boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public void setZeroLinearSpeedThreshold( float value) {
        this.zeroLinearSpeedThreshold = value;
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    /**
     * The place index is zero-based, so index 0 becomes racePlace 1.
     */
    public void updateRaceInfo(ProgressInfo info) {
        progress = info.getProgress();
        racePlace = info.getPlaceIndex() + 1;
    }

    /**
     * Returns the signed angle in degrees between the velocity and the facing, in the range -180
     * to 180. Zero velocity or a velocity aligned with the facing gives 0.
     */
    public float getDriftAngle() {
         return linearVelocity.angle(facing);

    }

    @Override
    public void setMaxAngularSpeed( float maxAngularSpeed) {
        this.maxAngularSpeed = maxAngularSpeed;

    }


    @Override
    public void setMaxLinearAcceleration( float maxLinearAcceleration) {
        this.maxLinearAcceleration = maxLinearAcceleration;

    }

    @Override
    public void setMaxLinearSpeed( float maxLinearSpeed) {
        this.maxLinearSpeed = maxLinearSpeed;

    }

    @Override
    public float vectorToAngle(Vector vector) {
        return vectorToAngle((Vector2)vector);
    }

    @Override
    public float getMaxLinearSpeed() {
        return maxLinearSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {
        return maxLinearAcceleration;
    }

    public SteeredRider getActiveSlipstream() {
        if (slipstreamTarget!=null) {
            float slipstreamTime = downfallTime - slipstreamStartTime;
            if (slipstreamTime < 3 && slipstreamTime >= 0) return slipstreamTarget;
        }
        return null;
    }

    public int getRacePlace() {
        return racePlace;
    }


    public void beginStopping() {
        stopping = true;

    }

    public void setOutOfControl() {
        this.outOfControl = true;
    }

    public float getSpeed() {
        return linearVelocity.len();
    }

    public void translate(float x, float y) {
        position.add(x, y);
    }

    public int getLap() {
        return lap;
    }

    public void translateByVector(Vector2 driftVector) {
        translate(driftVector.x, driftVector.y);
    }

    public float getHeading() {
        return facing.angle();
    }

    /**
     * Rotates by radians, unlike turnBy, which takes degrees.
     */
    public void rotateFacing(float turnAngle) {
        facing.rotateRad(turnAngle);

    }

    /**
     * Zero input removes thrust force but does not set stopping, so the rider coasts without
     * braking.
     */
    public void centerSteering() {
         steerInput = 0f;
    }
}
