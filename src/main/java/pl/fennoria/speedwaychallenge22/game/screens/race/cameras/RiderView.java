/*
 * Renders one simulated rider as a 3D model. The constructor copies the shared rider scene, tints
 * its bike, helmet and number materials, and places it once. Each update maps the rider's rear
 * point from the 2D track plane into 3D as (x, 0, -y) and turns it to the movement angle plus 90
 * degrees. It then tips the model while falling, bends the rear bike node by the drift angle and
 * advances the RiderAnimator. Race and rider state events select the countdown, prepare and start
 * clips.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;
import app.assets.ModelAssets;
import app.rider.RaceStateListener;
import app.rider.RiderEventListener;

public class RiderView implements RiderEventListener, RaceStateListener {

    private static final Vector3 DEFAULT_SCALE = new Vector3(0.9f, 0.9f, 0.9f);

    private final Vector3 position = new Vector3();
    private final Quaternion yawRotation = new Quaternion();
    private final Quaternion rollRotation = new Quaternion();
    private final Quaternion tmpRotation = new Quaternion();

    private final Scene scene;
    private final RiderAnimator animator;
    private final SteeredRider rider;
    private final Node rearWheelNode;

    private float lastSpeed;
    private boolean turning;
    private Quaternion baseRotation = new Quaternion();

    public RiderView(ModelSceneManager sceneManager, ModelAssets models, Texture colorTex,
                     TextureRegion riderNumber, SteeredRider rider) {

        SceneAsset raceRider = models.getRaceRider();
        scene = new Scene(raceRider.scene);
        ModelInstance instance = scene.modelInstance;

        this.rider = rider;
        // The lane is the rider index minus one, so indices 1 and 2 get the left-leaning start
        // pose.
        this.animator = new RiderAnimator(instance, rider.getRiderData().getIndex() - 1);

        rearWheelNode = instance.getNode("bikeRear");
        // The rear node's rest rotation is kept so every bend is built from it instead of piling
        // onto the last one.
        baseRotation = rearWheelNode.localTransform.getRotation(baseRotation);

        instance.getMaterial("bikeAndRider_material").set(sceneManager
                .createDiffuseTextureAttribute(colorTex));

        instance.getMaterial("helmetCover_material").set(sceneManager
                .createDiffuseAttribute(rider.getRiderData().getColor()));

        instance.getMaterial("number_material").set(sceneManager
                .createDiffuseRegionAttribute(riderNumber));

        updateTransform();
    }


    private void updateTransform() {
        Vector2 rearPoint = rider.getSteerHelper().getRearPoint();
        float angle = rider.getMovementAngle();

        float x = rearPoint.x;
        float z = -rearPoint.y;

        position.set(x, 0, z);

        yawRotation.set(Vector3.Y, angle + 90f);

        // Tip the model over while the rider is falling or out of control
        if (rider.isOutOfControl() || rider.isInState(RuntimeRiderState.Downfall)) {
            float recoveryTimer = rider.getRecoveryTimer();

            // Past 60 degrees of drift the model rolls about X and sinks by a hundredth of the
            // timer; otherwise it leans sideways about Z. Multiplying into the yaw applies the
            // roll in the already-turned frame.
            if (rider.getDriftAngle() > 60) {
                rollRotation.set(Vector3.X, -recoveryTimer);
                position.y = -recoveryTimer * 0.01f;
            } else {
                rollRotation.set(Vector3.Z, -recoveryTimer);
            }

            yawRotation.mul(rollRotation);
        }

        scene.modelInstance.transform.set(position, yawRotation, DEFAULT_SCALE);

        float speed = rider.getDriftAngle();

        // When drift has not changed, both the bend and the turn update are skipped.
        if (Float.compare(lastSpeed, speed) == 0) {
            return;
        }

        lastSpeed = speed;
        speed = speed < 0 ? 0 : speed;

        // Degrees per unit of drift: a drift of 40 gives 36 about Y, -14 about Z and -2 about X.
        float rotY = speed * 0.9f;
        float rotZ = speed * -0.35f;
        float rotX = speed * -0.05f;

        // localTransform only serves to compose the rotation. The result goes into rotation
        // because calculateTransforms rebuilds localTransform from translation, rotation and
        // scale.
        rearWheelNode.localTransform.set(baseRotation)
                .rotate(Vector3.Y, rotY).rotate(Vector3.Z, rotZ).rotate(Vector3.X, rotX).getRotation(tmpRotation);

        rearWheelNode.rotation.set(tmpRotation);
        rearWheelNode.calculateTransforms(true);

        // The turning flag from setTurning picks the threshold RiderAnimator uses.
        animator.updateTurn(speed, turning);
    }

    @Override
    public void onRaceStateChanged(RaceState state) {
        if (state == RaceState.Countdown) {
            animator.playStartFromLane();
        }
    }

    @Override
    public void onRiderStateChanged(SteeredRider rider, RuntimeRiderState state) {
        // Prepare replaces the current clip, while the start clip is queued behind it.
        if (state == RuntimeRiderState.ReadyForStart) {
            animator.playPrepare();
        } else if (state == RuntimeRiderState.Starting || state == RuntimeRiderState.FalseStart) {
            animator.playStart();
        }
    }

    @Override
    public void onRiderSegmentChanged(SteeredRider rider, int previousSegment, int nextSegment) {
    }

    @Override
    public void onRiderGateCrossed(SteeredRider rider, int segment) {
    }

    public Scene getScene() {
        return scene;
    }

    public SteeredRider getRider() {
        return rider;
    }

    public void setTurning(boolean value) {
        this.turning = value;
    }

    public void update(float delta) {
        updateTransform();
        animator.update(delta);
    }
}
