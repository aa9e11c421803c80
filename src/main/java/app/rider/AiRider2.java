/*
 * Turns left and right flags from a ControlsSource into rider behaviour on top of RiderBase.
 * updateRider first acts on the race phase: it nudges the rider along its start lane while
 * positioning, and queues the ready state on a key press while riders are awaited. It then acts on
 * the rider's runtime state, releasing the start after the keys are let go and braking,
 * straightening or steering while racing. Difficulty lowers the base stats, turns off RiderBase's
 * grass, downfall and doubled checks on Easy, and sets how long oversteer is tolerated before a
 * fall.
 */
package app.rider;

import com.badlogic.gdx.math.Rectangle;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.traction.TractionModel;

public class AiRider2 extends RiderBase {
    /**
     * Seconds summed in ReadyForStart while neither key is held, counted only once a press has
     * been recorded.
     */
    private float readyTimer;
    /**
     * Race time of the latest ReadyForStart frame with a key held; zero until then, which
     * hasStartTimestamp reads as unset.
     */
    private long startTimestamp;
    /**
     * Consecutive seconds that left steering pushed against the 90 degree drift cap; any frame
     * under the cap resets it.
     */
    private float overspeedTime;
    private Difficulty difficulty;
    protected final ControlsSource controls;
    private TractionModel readySettings;

    /**
     * The RiderBase constructor has already run initStats before this body, so the fields assigned
     * here are not visible to it.
     */
    public AiRider2(RaceModel race, SteeredRider rider, boolean isPlayer, ControlsSource controls) {
        super(race, rider, isPlayer);

        this.difficulty = race.getSession().getConfig().getDifficulty();
        this.controls = controls;

        if (this.difficulty == Difficulty.Easy) {
            disableRules();
        }

        this.readySettings = rider.getRiderData().getRider().getPathPosition();
    }

    /**
     * Normal lowers each stat by 0.3 and Hard by 0.5; Easy and any other value leave it unchanged.
     * For example, Hard turns topSpeed 5 into 4.5.
     */
    private float difficultyOffset(Difficulty difficulty) {
        float offset = 0f;
        if (difficulty == Difficulty.Normal) {
            offset = -0.3f;
        } else if (difficulty == Difficulty.Hard) {
            offset = -0.5f;
        }
        return offset;
    }

    /**
     * Moves the rider at 2.5 units per second inside its start lane: left raises y, right lowers
     * it, and left wins if both keys are held. Passing rect.x as x makes contains test only the
     * new y, so a step that would leave the lane is dropped whole rather than clamped. For
     * example, delta 0.016 gives a 0.04 step.
     */
    private void autoSteer(float delta) {
        if (controls.isLeftPressed() || controls.isRightPressed()) {
            Rectangle rect = track.getShape().getStartLane(rider.getRiderData().getIndex());
            float offset = delta * 2.5f;
            if (controls.isLeftPressed()) {
                if (rect.contains(rect.x, rider.getPosition().y + offset)) {
                    rider.translate(0f, offset);
                }
            } else if (controls.isRightPressed()) {
                if (rect.contains(rect.x, rider.getPosition().y - offset)) {
                    rider.translate(0f, -offset);
                }
            }
        }
    }

    public void releaseControls() {
        controls.setLeftPressed(false);
        controls.setRightPressed(false);
    }

    public ControlsSource getControls2() {
        return controls;
    }

    public boolean isBothPressed() {
        return controls.isLeftPressed() && controls.isRightPressed();
    }

    /**
     * Reads difficulty from the config rather than the field because this runs inside the
     * RiderBase constructor, before the field is set.
     */
    @Override
    protected void initStats() {
        super.initStats();
        float offset = difficultyOffset(race.getSession().getConfig().getDifficulty());
        topSpeed += offset;
        acceleration += offset;
        startAcceleration += offset;
        handling += offset;
    }

    @Override
    protected void updateRider(float delta) {
        RaceState raceState = race.getSession().getRaceState();

        switch (raceState) {
            case Positioning:
                autoSteer(delta);
                break;
            case WaitingForRiders:
                if (rider.getRiderState() != RuntimeRiderState.ReadyForStart) {
                    if (controls.isLeftPressed() || controls.isRightPressed()) {
                        // Only queued, so the rider state switch below still sees the old state
                        // until RiderBase applies it.
                        requestState(RuntimeRiderState.ReadyForStart);
                    }
                }
                break;
        }

        RuntimeRiderState riderState = rider.getRiderState();

        switch (riderState) {
            case ReadyForStart:
                // Holding a key refreshes the timestamp, and readyTimer grows only while both keys
                // are up. The start fires once the total release time exceeds the ready delay.
                if (controls.isLeftPressed() || controls.isRightPressed()) {
                    startTimestamp = race.getCurrentTime();
                }

                if (hasStartTimestamp(startTimestamp)) {
                    if (!controls.isLeftPressed() && !controls.isRightPressed())
                        readyTimer += delta;

                    if (readyTimer > readySettings.getReadyDelay()) {
                        // Becomes Starting if the race phase is already Race, otherwise
                        // FalseStart.
                        requestStartState();
                    }
                }
                break;
            case Riding:
            case Starting:
            case Finish:
            case OpposedDirectionRiding:
            case GrassRiding:
            case Defect:
            case Doubled:
            case FalseStart:
                // Both keys brake unless the rider is on grass, and they straighten the drift at
                // 26 degrees per second. An angle within one step of zero is left alone so it
                // cannot overshoot. For example, delta 0.02 gives 0.52, so an angle of 3 is turned
                // by -0.52.
                if (controls.isLeftPressed() && controls.isRightPressed()) {
                    if (!isOnGrass())
                        rider.beginStopping();
                    float correction = delta * 130f * 0.2f;
                    float angle = rider.getDriftAngle();
                    if (angle > correction) {
                        rider.turnBy(-correction);
                    } else if (angle < -correction) {
                        rider.turnBy(correction);
                    }
                } else {
                    // On Easy, a rider fully on grass gets a small fixed steer input, and a rider
                    // with the tail off grass steers fully. A rider whose tail is on grass but
                    // whose anchor is not brakes.
                    if (difficulty == Difficulty.Easy) {

                        if (isOnGrass()) {
                            rider.setSteerInput(0.1f);
                        } else if (!track.getShape().isGrass(rider.getSteerHelper().getTailPoint())) {
                            rider.steerFull();
                        } else {
                            rider.beginStopping();
                        }
                    } else {
                        rider.steerFull();
                    }

                    // Left steers at 130 degrees per second, but a step that would take the drift
                    // angle past 90 is cut to the remaining gap. For example, delta 0.016 gives
                    // 2.08; at angle 89 that passes 90, so the step becomes 1.
                    if (controls.isLeftPressed()) {
                        float offset = 130f * delta;
                        float angle = rider.getDriftAngle();

                        if (angle - (-offset) > 90f) {
                            overspeedTime += delta;
                            // Hard tolerates 0.2 s at the cap and Normal 0.5 s; Easy never falls
                            // this way, and riders in Finish or GrassRiding are exempt.
                            if ((difficulty == Difficulty.Hard && overspeedTime > 0.2f
                                    || difficulty == Difficulty.Normal && overspeedTime > 0.5f)
                                    && !rider.isInState(RuntimeRiderState.Finish, RuntimeRiderState.GrassRiding)) {
                                rider.setOutOfControl();
                                requestState(RuntimeRiderState.Downfall);
                            }
                            offset = 90f - angle;
                        } else {
                            overspeedTime = 0f;
                        }

                        rider.steerBy(offset);
                    } else if (controls.isRightPressed()) {
                        rider.steer(delta, -delta * 130f);
                    }
                }
                break;
        }
    }

    /**
     * The test is strictly positive so the initial zero means no press yet; the long timestamp is
     * widened to float when passed in.
     */
    protected boolean hasStartTimestamp(float t) {
        return t > 0f;
    }

}
