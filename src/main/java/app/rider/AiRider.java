/*
 * Drives a computer-controlled rider through a race. On construction it rolls whether the rider
 * may start early, picks a lateral offset within its lane and selects a path section. Each
 * updateRider call then acts first on the session's race state (sliding into grid position,
 * snapping the remainder, readying after a random wait) and then on the rider's own state. While
 * riding, a libGDX FollowPath behaviour steers toward its internal target, with optional wall and
 * off-track assistance, and crossing regions 0 to 3 swaps the followed section from the secondary
 * line. initStats must run before riding, because it creates the steering output and start
 * position that steerOnTrack and handleOffTrack read.
 */
package app.rider;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath.LinePathParam;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ProgressInfo;
import pl.fennoria.speedwaychallenge22.core.model.common.track.PathSection;
import pl.fennoria.speedwaychallenge22.core.model.common.track.SectionGroup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackLayout;
import pl.fennoria.speedwaychallenge22.core.others.Chance;

public class AiRider extends RiderBase {

    /**
     * Created by resetSteering; between recalculations it keeps the last FollowPath result, which
     * steerOnTrack still reads every frame.
     */
    private SteeringAcceleration<Vector2>       steeringOutput;
    private SteeringBehavior<Vector2>           steeringBehavior;
    private FollowPath<Vector2, LinePathParam>  followPath;
    /**
     * Target used by handleOffTrack to re-align a rider that has left the track; set in
     * resetSteering.
     */
    private Vector2                             startPosition;
    /**
     * Scratch vectors reused by the steering helpers; each value is consumed before the vector is
     * overwritten.
     */
    private final Vector2   tmpPosition = new Vector2();
    private final Vector2   tmpVelocity = new Vector2();
    /**
     * Toggles on each steerOnTrack call so the steering behaviour is recalculated only on every
     * second call.
     */
    private boolean                             alternateFlag;
    /**
     * Race time the rider must exceed before starting on its own once the race state is Race; see
     * initStartDelay.
     */
    private float                               startDelay2;
    /**
     * Seconds accumulated in WaitingForRiders, compared against randomDelay, a value in [0, 1), to
     * decide when to request ReadyForStart.
     */
    private float                               elapsed;
    private float                               randomDelay;
    /**
     * True when an eligible rider won the slip-factor roll; handleReadyForStart then schedules one
     * start during Countdown and clears it.
     */
    private boolean                             pendingRideStart;
    /**
     * Enables wall avoidance, stopping near the next position and off-track recovery.
     */
    private boolean                             assisted;
    /**
     * Vertical distance still to travel while positioning; updateRider drives it towards zero.
     */
    private float                               lateralOffset;

    private PathSection                         currentPath;
    private SectionGroup                        primaryLine;
    private SectionGroup                        secondaryLine;

    /**
     * Fixed offset handed to computeOffsetPosition to place the wall probe point.
     */
    private static final Vector2                UP_VECTOR = new Vector2(0, 1.107f);

    public AiRider(RaceModel session, SteeredRider rider, boolean catchUp, boolean aidGuidePath, Random random) {
        super(session, rider, catchUp);
        initStartDelay(random);
        assisted = aidGuidePath;

        RaceStanding riderData = rider.getRiderData();

        // Only eligible riders can roll for an early start; the others wait for startDelay2.
        if (riderData.isEligible() == true) {
            pendingRideStart = Chance.roll(riderData.getSlipFactor());
        } else {
            pendingRideStart = false;
        }
        randomDelay = random.nextFloat();

        TrackLayout  layout = track.getLayout();
        // The rider's index selects both the primary section group and the lane bounds used for
        // the offset.
        int soleGroupIdx = this.rider.getRiderData().getIndex();
        primaryLine = layout.getGroup(riderData.getAdjustedLane(), soleGroupIdx);
        secondaryLine = layout.getExtraGroup(riderData.getRate());

        Rectangle bounds = track.getGeometry().getLaneBounds(soleGroupIdx);
        // Index 1 gets an offset in (-h/2, 0], every other index one in (-h/2, h/2]; e.g. with
        // height 4 and a draw of 0.25, index 1 gets -0.5 and the others get 2 - 4*0.25 = 1.0.
        if (soleGroupIdx == 1) {
            lateralOffset = -bounds.height / 2 * random.nextFloat();
        } else {
            float centerHeight = bounds.height / 2;
            lateralOffset = centerHeight - 2 * centerHeight * random.nextFloat();
        }
        // The first non-null group seen here creates followPath, so steeringBehavior exists after
        // construction only if the primary group is non-null.
        refreshPath();
    }

    private void initStartDelay(Random random) {
        // Base delay is 0.6 minus a third of the lane plus up to 0.6 random, so higher lanes start
        // sooner and lane 2 or above can yield a negative delay; e.g. lane 1 with a draw of 0.5
        // gives 0.6 - 0.333 + 0.3 = 0.567, then 0.425 on Normal or 0.283 on Hard, and it stays
        // unchanged on any other difficulty.
        float delay = 0.6f - rider.getRiderData().getAdjustedLane() / 3.0f + random.nextFloat() * 0.6f;
        Difficulty difficulty = race.getSession().getSettings().getDifficulty();
        if (difficulty == Difficulty.Normal) {
            delay *= 0.75f;
        } else if (difficulty == Difficulty.Hard) {
            delay *= 0.5f;
        }

        startDelay2 = delay;
    }

    /**
     * A null group leaves the current section and behaviour untouched. The first non-null call
     * builds the FollowPath with path offset 3 and prediction time 0.5 and makes it the active
     * behaviour; later calls only swap its path, so steeringBehavior and followPath stay the same
     * object.
     */
    private void updatePath(SectionGroup group, boolean fallback) {
        if (group != null) {
            // The previous section and the fallback flag are passed so the group can choose
            // relative to what the rider follows now.
            currentPath = group.selectSection(race.getSession().getSettings().getDifficulty(), currentPath,  fallback);
            if (followPath == null) {
                followPath = new FollowPath<Vector2, LinePathParam>(rider, currentPath.getPath(), 3, 0.5f);
                steeringBehavior = followPath;
            } else {
                followPath.setPath(currentPath.getPath());
            }
        }
    }

    private void refreshPath() {
        updatePath(primaryLine, false);
    }

    /**
     * Replaces the steering output and returns to the primary line; steerOnTrack and
     * handleOffTrack depend on the fields set here.
     */
    private void resetSteering() {
        steeringOutput = new SteeringAcceleration<Vector2>(new Vector2());
        startPosition = track.getGeometry().getStartPosition();
        refreshPath();
    }

    private void handleOffTrack(float delta) {
        // Without assistance, a rider in Defect or GrassRiding gets no steering help at all.
        if (assisted == false) {
            return;
        }
        if (track.getGeometry().isInside(rider.getPosition()) == false) {
            // Put the rider on track
            // steer just to get aligned
            rider.steerFull();
            // Aims from the rider's position toward the start position and steers by the angle
            // between that direction and the facing, negated to match applySteering's sign.
            Vector2 targetDirection = tmpPosition.set(startPosition).sub(rider.getPosition());
            float angle = targetDirection.angle(rider.getFacing());
            applySteering(delta, -angle);
        } else {
            // rider is on track again
            rider.centerSteering();
        }
    }

    private void steerOnTrack(float delta) {
        // A wall ahead gives steer input 0.5 and turns the velocity by -130 degrees per second of
        // frame time; a next position inside begins stopping and turns it the other way. Either
        // case returns, so path following is skipped for that frame.
        if (assisted == true) {
            if (isWallAhead()) {
                rider.setSteerInput(0.5f);
                rider.rotateVelocity(-delta * 130);
                return;
            }
            if (isNextPositionInside()) {
                rider.beginStopping();
                rider.rotateVelocity(delta * 130);
                return;
            }
        }
        rider.steerFull();

        // The steering is recalculated only on every second update.
        if (alternateFlag == true) {
            alternateFlag = false;
            steeringBehavior.calculateSteering(steeringOutput);
        } else {
            alternateFlag = true;
        }

        // A zero linear result means the behaviour produced no steering, so the rider keeps its
        // current heading.
        if (steeringOutput.linear.isZero() == false) {
            // Predicts the position 0.5 seconds ahead (the FollowPath prediction time) and steers
            // by the angle from there to the behaviour's internal target; futurePosition lives in
            // tmpPosition, so reusing tmpVelocity for the direction does not disturb it.
            tmpVelocity.set(rider.getLinearVelocity()).scl(followPath.getPredictionTime());
            Vector2 futurePosition = tmpPosition.set(rider.getPosition()).add(tmpVelocity);
            Vector2 intTarget = followPath.getInternalTargetPosition();
            Vector2 targetDirection = tmpVelocity.set(intTarget).sub(futurePosition);
            float angle = targetDirection.angle(rider.getFacing());
            applySteering(delta, -angle);
        }
    }

    private void handleReadyForStart() {
        if (race.getSession().getState().equals(RaceState.Countdown)) {
            // During Countdown a rider that won the roll schedules a single start after a random
            // delay in [0, 1); the flag is cleared so later frames do not schedule again.
            if (pendingRideStart) {
                tasks.schedule(new Runnable() {
                    @Override
                    public void run() {
                        requestStartState();
                    }
                }, new Random().nextFloat() * 1.0f);
                pendingRideStart = false;
            }
        } else if (race.getSession().getState().equals(RaceState.Race)) {
            // In the Race state riders start once race time exceeds their own startDelay2.
            if (race.getSession().getElapsedTime() > startDelay2) {
                requestStartState();
            }
        }
    }

    private boolean isWallAhead() {
        // Probes a segment running from a point offset by UP_VECTOR along one step of the current
        // velocity and reports whether it crosses the wall polygon.
        Vector2 boundaryPoint = rider.computeOffsetPosition(UP_VECTOR, tmpVelocity);
        Vector2 nextPoint = tmpPosition.set(boundaryPoint).add(rider.getLinearVelocity());

        if (Intersector.intersectSegmentPolygon(boundaryPoint, nextPoint, track.getGeometry().getWallPolygon())) {
            return true;
        }
        return false;
    }

    @Override
    protected void requestStartState() {
        super.requestStartState();
        rider.steerFull();
    }

    public void switchToSecondaryPath(boolean fallback) {
        updatePath(secondaryLine, fallback);
    }

    public FollowPath<Vector2, LinePathParam> getFollowPath() {
        return followPath;
    }

    /**
     * Converts an angle to steering input at 12 per degree per second, clamped to plus or minus
     * 130 degrees per second of frame time; e.g. at delta 1/60 the cap is about 2.17, so an angle
     * of 5 gives 1.0 while 20 gives 4.0, clamped to 2.17. Positive input goes to steerBy, negative
     * input to steer with delta, and zero steers nothing.
     */
    protected void applySteering(float delta, float angle) {
        final float maxInputVelocity = 12.0f;
        final float maxAngleDegPerSec = 130;
        float steerInput = angle * (maxInputVelocity * delta);
        float maxAngleDegs = maxAngleDegPerSec * delta;
        if (steerInput > 0) {
            if (steerInput > maxAngleDegs) {
                steerInput = maxAngleDegs;
            }
            rider.steerBy(steerInput);

        } else if (steerInput < 0) {
            if (steerInput < - maxAngleDegs) {
                steerInput = -maxAngleDegs;
            }
            rider.steer(delta, steerInput);
        }
    }

    @Override
    protected void awardRegion(ProgressInfo progInfo, int regionIdx) {
        super.awardRegion(progInfo, regionIdx);

        // Regions 0 and 2 switch to the secondary line with fallback, regions 1 and 3 without it;
        // any other index keeps the current section.
        switch (regionIdx) {
            case 0:
            case 2:
                switchToSecondaryPath(true);
                break;
            case 1:
            case 3:
                switchToSecondaryPath(false);
                break;
        }
    }

    @Override
    public void initStats() {
        super.initStats();
        resetSteering();
    }

    @Override
    protected void updateRider(float delta) {
        // Both switches run on every frame: this one on the session's state, the next one on the
        // rider's own state.
        switch (race.getSession().getState()) {
            case Positioning: {
                final float scrollYDelta = 2.5f;
                float amount = scrollYDelta * delta;
                // Each frame moves at most 2.5 units per second toward zero and never past it;
                // e.g. an offset of 1.0 with delta 0.1 moves 0.25 and leaves 0.75. Offsets within
                // 0.1 of zero are left alone.
                if (amount > Math.abs(lateralOffset)) {
                    amount = Math.abs(lateralOffset);
                }
                if (lateralOffset > 0.1f) {
                    rider.translate(0, amount);
                    lateralOffset -= amount;
                } else if (lateralOffset < -0.1f) {
                    rider.translate(0, -amount);
                    lateralOffset += amount;
                }
            }
            break;

            case AfterPositioning:
                // Any offset still beyond 0.1 is applied in one step.
                if (Math.abs(lateralOffset) > 0.1f) {
                    rider.translate(0, lateralOffset);
                    lateralOffset = 0f;
                }
                break;

            case WaitingForRiders:
                // elapsed is never reset here, so once it passes randomDelay the request repeats
                // on each frame while the state is not ReadyForStart.
                if (rider.getRiderState() != RuntimeRiderState.ReadyForStart) {
                    elapsed += delta;
                    if (elapsed >= randomDelay) {
                        requestState(RuntimeRiderState.ReadyForStart);
                    }
                }
                break;
        }

        switch (rider.getRiderState()) {
            case ReadyForStart:
                handleReadyForStart();
                break;

            // Riding and Finish follow the path, Defect and GrassRiding get off-track handling,
            // and every other state gets no steering here.
            case Riding:
            case Finish:
                steerOnTrack(delta);
                break;

            case Defect:
            case GrassRiding:
                handleOffTrack(delta);
                break;
        }
    }
}
