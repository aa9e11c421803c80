/*
 * First-person camera mode attached to a rider's model. Before and at the start it takes its
 * position and view from the model's head node. Over the first second of riding it then blends to
 * a fixed point on the bike front, looking along the rider's velocity tilted down. Node lookups
 * run once and are cached. The mode reports that it follows a rider, so the manager sets turning
 * on the focused rider.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;

public class HelmetCamera extends CameraBase {

     private Node head;
    private final Matrix4 headTransform = new Matrix4();
    private final Matrix4 bikeTransform = new Matrix4();
    private final Vector3 tmpDirection = new Vector3();
    private Node bikeFront;
    private float elapsed;

    public HelmetCamera(Camera camera) {
        super(camera, Camera3DType.FIRST_PERSON_VIEW, true);
    }

    private void computeHeadTransform(ModelInstance modelInstance, Matrix4 transform) {
        if (head == null)
            head = modelInstance.getNode("head");
        // The node's world transform: the instance transform multiplied by the node's global
        // transform within the model.
        transform.set(modelInstance.transform).mul(head.globalTransform);
    }

    private void transformOrigin(Vector3 position, Matrix4 transform) {
        position.set(0, 0, 0).mul(transform);
    }

    private void setDirectionFromVelocity(Vector3 direction, Vector2 velocity) {
        // The fixed -9 tilts the view down. Velocity (9, 0) gives about (0.71, -0.71, 0), which is
        // 45 degrees below horizontal; a slower rider looks more steeply down.
        direction.set(velocity.x, -9, -velocity.y).nor();
    }

    private void computeBikeTransform(ModelInstance modelInstance, Matrix4 transform) {
        if (bikeFront == null)
            bikeFront = modelInstance.getNode("bikeFront");
        transform.set(modelInstance.transform).mul(bikeFront.globalTransform);
    }

    private void transformBikeOffset(Vector3 position, Matrix4 transform) {
        // A fixed point in the bike front's local space, so the camera keeps the same spot on the
        // bike as it leans and turns.
        position.set(-0.07F, 1.1F, -0.8F).mul(transform);
    }

    private void computeLookDirection(Vector3 direction, Matrix4 transform, Vector3 position) {
        // Carries the head's local +z axis into world space: the transformed point minus the
        // node's world origin.
        direction.set(0, 0, 1).mul(transform).sub(position).nor();
    }

    @Override
    protected void setDecalSize(Decal helmetDecal, float frameWidth, float frameHeight) {
        helmetDecal.setDimensions(frameWidth, frameHeight + 0.2F);
    }

    @Override
    public void activate(float currentZoomPercent) {
        super.activate(currentZoomPercent);
        camera.up.set(Vector3.Y);
        camera.position.set(0, 2, 0);
        camera.lookAt(100, 1.6F, 0);
        // This near plane is much closer than other modes use, because the camera sits at the
        // rider's head or bike.
        camera.near = 0.296F;
    }

    @Override
    protected void growDecal(Decal helmetDecal, float frameWidth, float frameHeight) {
        helmetDecal.setDimensions(helmetDecal.getWidth() + frameWidth, helmetDecal.getHeight() + frameHeight);
    }

    @Override
    protected void alignDecal(Decal helmetDecal) {
        helmetDecal.setY(helmetDecal.getHeight() / 2);
    }

    @Override
    public void update(RiderView riderScene, float delta) {
        super.update(riderScene, delta);
        ModelInstance modelInstance = riderScene.getScene().modelInstance;
        SteeredRider rider = riderScene.getRider();
        // before and at the start the camera sits in the rider's head
        if (rider.isInState(RuntimeRiderState.BeforePositioning, RuntimeRiderState.ReadyForStart, RuntimeRiderState.Starting, RuntimeRiderState.FalseStart, RuntimeRiderState.Downfall)) {
            computeHeadTransform(modelInstance, headTransform);
            transformOrigin(camera.position, headTransform);
            computeLookDirection(tmpDirection, headTransform, camera.position);
            // While starting, the view eases toward the head direction with riding time as the
            // factor; at 0.3 seconds it closes 30% of the remaining gap that frame.
            if (rider.isInState(RuntimeRiderState.Starting) && rider.getRidingTime() < 1)
                camera.direction.lerp(tmpDirection, rider.getRidingTime());
            else
                camera.direction.set(tmpDirection);
        } else {
            // blend from the head to the bike front during the first second
            elapsed += delta;
            computeBikeTransform(modelInstance, bikeTransform);
            Vector2 velocity = riderScene.getRider().getLinearVelocity();
            // elapsed only grows, so this blend covers the first second after the start states.
            // Position restarts from the head every frame, so at 0.25 s the camera sits a quarter
            // of the way to the bike point.
            if (elapsed < 1) {
                computeHeadTransform(modelInstance, headTransform);
                transformOrigin(camera.position, headTransform);
                transformBikeOffset(tmpDirection, bikeTransform);
                camera.position.lerp(tmpDirection, elapsed);
                setDirectionFromVelocity(tmpDirection, velocity);
                camera.direction.lerp(tmpDirection, elapsed);
            } else {
                transformBikeOffset(camera.position, bikeTransform);
                setDirectionFromVelocity(tmpDirection, velocity);
                // After the blend, smoothing eases direction by 3 × delta, which is about 5% of
                // the gap per frame at 60 fps.
                if (smooth)
                    camera.direction.lerp(tmpDirection, 3 * delta);
                else
                    camera.direction.set(tmpDirection);
            }
        }
        camera.update();
    }
}
