/*
 * AI-steered rider whose steering is turned into left/right presses on its own control source and
 * sent to an online client. applySteering adds up the turn amounts and presses one side once the
 * total passes ±10, clearing presses when the total is back in range. Entering ReadyForStart
 * presses left and entering Starting releases it. saveState and restoreState snapshot and rewind
 * pose and controls, and update then eases the rider from the saved position back toward where it
 * had moved. Steering is skipped during positioning.
 */
package app.race.rider;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import app.cloudsync.OnlineClient;
import app.rider.AiRider;
import app.rider.ControlsSource;
import app.rider.RaceModel;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.messages.ControlsDto;
import pl.fennoria.speedwaychallenge22.core.messages.IndexedControlsDto;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ProgressInfo;

public class TouchRiderController extends AiRider implements RiderControl, ControlsProvider {
    private final Vector2 savedPosition = new Vector2();
    private float savedOrientation;
    private final ControlsDto savedControls = new ControlsDto(false, false);
    private final Vector2 pendingMove = new Vector2();
    private final Vector2 moveStep = new Vector2();
    private float turnAccumulator;
    private OnlineClient listener;

    private final ControlsSource controls;


    public TouchRiderController(OnlineClient client, RaceModel race, SteeredRider rider){
        super(race, rider, false, false, new Random());

        listener = client;
        // The input processor is a plain InputAdapter that ignores every event, so only this class
        // changes these controls.
        controls = new ControlsSource() {
            @Override
            public InputProcessor createInputProcessor() {
                return new InputAdapter();
            }
        };

        disableRules();
    }

    private void sendControls() {
        ControlsDto c = controls.toDto();
        IndexedControlsDto msg = new IndexedControlsDto(race.getTick(),rider.getOrientation(),c);
        listener.sendControlInput(msg);
    }

    @Override
    protected void onStateEntered(RuntimeRiderState state) {
        super.onStateEntered(state);
        if (state == RuntimeRiderState.ReadyForStart) {
            controls.setLeftPressed(true);
            sendControls();
        } else if (state == RuntimeRiderState.Starting) {
            controls.setLeftPressed(false);
            sendControls();
        }
    }

    @Override
    public void update(float delta){

        super.update(delta);

        if (!pendingMove.isZero()) {
            // Each frame moves delta/0.5 of the remaining offset; with delta 0.25 half of it moves
            // now, and the rest keeps shrinking from there.
            moveStep.set(pendingMove).scl(delta / 0.5f);
            rider.translateByVector(moveStep);
            pendingMove.sub(moveStep);
        }
    }

    @Override
    protected void applySteering(float delta, float turn) {
        super.applySteering(delta, turn);

        // The sum is reset only when a side is newly pressed, so while a side stays held the total
        // keeps growing.
        turnAccumulator += turn;


        // Example: turns of 4, 4 and 3 reach 11, which presses left, sends the controls and resets
        // the sum to 0; a following turn of 1 then falls within range and releases left.
        if (turnAccumulator > 10) {
            if (!controls.isLeftPressed()) {
                controls.setLeftPressed(true);
                controls.setRightPressed(false);
                sendControls();
                turnAccumulator = 0;
            }
        } else if (turnAccumulator < -10) {
            if (!controls.isRightPressed()) {
                controls.setLeftPressed(false);
                controls.setRightPressed(true);
                sendControls();
                turnAccumulator = 0;
            }
        } else if (controls.isLeftPressed() || controls.isRightPressed()) {
            controls.setLeftPressed(false);
            controls.setRightPressed(false);
            sendControls();
        }

    }

    @Override
    public ControlsDto getControls() {
        return controls.toDto();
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
        savedControls.set(controls.isLeftPressed(),controls.isRightPressed());
        // Clearing pendingMove drops any correction still in progress when a new snapshot is
        // taken.
        pendingMove.setZero();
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
        pendingMove.set(rider.getPosition()).sub(savedPosition);
        controls.applyDto(savedControls);
        rider.setPosition(savedPosition.x, savedPosition.y);
        rider.setOrientation(savedOrientation);
    }

    @Override
    protected void updateRider(float delta){
        RaceState race = this.race.getSession().getState();
        // During positioning the base updateRider is not called, so the rider is not steered.
        if (race == RaceState.Positioning || race == RaceState.AfterPositioning) {
            return;
        }
        super.updateRider(delta);
    }

    @Override
    protected boolean isRulesEnabled() {
        return false;
    }
}
