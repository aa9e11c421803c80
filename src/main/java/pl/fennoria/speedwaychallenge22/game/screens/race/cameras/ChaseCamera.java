/*
 * Camera mode that follows behind the rider. It takes its height and distance from its two ranges
 * at the current zoom and looks along the rider's movement direction. Without smoothing it turns
 * toward that direction at a capped rate and snaps into place. With smoothing it eases both
 * direction and position toward the target.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;

public class ChaseCamera extends CameraBase {

    private static final FloatRange lowSpeedCurve = new FloatRange(2, 10);
    private static final FloatRange highSpeedCurve = new FloatRange(4, 20);

    private static final Vector3 offset = new Vector3(10, -2, 0);
    private final Vector3 tmpDirection = new Vector3();
    private final Vector3 tmpPosition = new Vector3();
    private final Vector2 tmpPoint = new Vector2();

    private float distance;
    private float height;

    public ChaseCamera(Camera camera) {
        super(camera, Camera3DType.BACK_VIEW);
    }

    private float clampAngle(float angle, float maxAngle) {
        if (angle < -180)
            angle += 360;
        else if (angle > 180)
            angle -= 360;
        // Scaling the frame time by 90 caps turning at 90 degrees per second; with delta 0.02 the
        // change is held to ±1.8 degrees. The wrap first takes the short way round, so 350 becomes
        // -10.
        maxAngle *= 90;
        return Math.max(Math.min(angle, maxAngle), -maxAngle);
    }

    private float steerAngle(float directionAngle, float delta) {
        // The camera direction is projected to 2D with -z as y, so its angle can be compared with
        // the rider's movement angle.
        tmpPoint.set(camera.direction.x, -camera.direction.z);
        float currentAngle = tmpPoint.angle();
        float deltaAngle = directionAngle - currentAngle;
        deltaAngle = clampAngle(deltaAngle, delta);
        return currentAngle + deltaAngle;
    }

    @Override
    protected void setProgress(float progress) {
        super.setProgress(progress);
        distance = highSpeedCurve.lerp(getProgress());
        height = lowSpeedCurve.lerp(getProgress());
    }

    @Override
    protected void setDecalSize(Decal helmetDecal, float frameWidth, float frameHeight) {
        helmetDecal.setDimensions(frameWidth, frameHeight + 0.2F);
    }

    @Override
    public void activate(float currentZoomPercent) {
        super.activate(currentZoomPercent);
        camera.up.set(Vector3.Y);
        camera.position.set(0, height, 0);
        camera.direction.set(offset);
        // The near plane is reset because other modes change it on the shared camera.
        camera.near = 1;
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
        SteeredRider rider = riderScene.getRider();
        // In these states the camera keeps its last pose.
        if (rider.isInState(RuntimeRiderState.FalseStart, RuntimeRiderState.Downfall))
            return;
        Vector2 riderPosition = rider.getPosition();
        float directionAngle = rider.getMovementAngle();
        if (!smooth)
            directionAngle = steerAngle(directionAngle, delta);
        // The offset points 10 forward and 2 down, so once rotated by the movement angle it looks
        // ahead of and slightly below the camera.
        tmpDirection.set(offset).rotate(Vector3.Y, directionAngle);
        if (smooth)
            camera.direction.lerp(tmpDirection, 3 * delta);
        else
            camera.direction.set(tmpDirection);
        // The same vector, normalized and scaled, places the camera that far behind the rider,
        // with 2D y mapped to world -z.
        tmpDirection.nor().scl(distance);
        tmpPosition.set(riderPosition.x - tmpDirection.x, height, -riderPosition.y - tmpDirection.z);
        if (smooth)
            camera.position.lerp(tmpPosition, 3 * delta);
        else
            camera.position.set(tmpPosition);
        camera.up.set(Vector3.Y);
        camera.update();
    }

}
