/*
 * Side-on camera mode with two behaviours. It follows one rider from the side, at a height and
 * distance taken from its ranges at the current zoom. Or it frames a group by backing off to fit
 * the widest gap between them. Its direction is set only in activate, so both paths move the
 * camera and keep that view.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;

public class SideCamera extends CameraBase {

    private final static FloatRange heightCurve = new FloatRange(10, 30);
    private final static FloatRange distanceCurve = new FloatRange(10, 30);

    private float height;
    private float distance;
    private final Vector2 center = new Vector2();

    public SideCamera(Camera camera) {
        super(camera, Camera3DType.SIDE_VIEW);
    }

    @Override
    protected void setProgress(float progress) {
        super.setProgress(progress);
        distance = distanceCurve.lerp(getProgress());
        height = heightCurve.lerp(getProgress());
        // The near plane sits 5 units short of the follow distance.
        camera.near = distance - 5;
    }

    @Override
    protected void setDecalSize(Decal decal, float frameWidth, float frameHeight) {
        decal.setDimensions(frameWidth, frameHeight);
    }

    @Override
    public void activate(float currentZoomPercent) {
        super.activate(currentZoomPercent);
        camera.position.set(0, height, 0);
        camera.lookAt(0, 0, 25);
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
    public void updateTrack(ArrayList<RiderView> leaders, float delta) {
        super.updateTrack(leaders, delta);
        averagePosition(leaders, center);
        // widest gap between any two leaders decides how far the camera backs off
        float maxDistance = 0;
        for (int i = 0; i < leaders.size(); i++) {
            SteeredRider rider1 = leaders.get(i).getRider();
            for (int j = i + 1; j < leaders.size(); j++) {
                SteeredRider rider2 = leaders.get(j).getRider();
                float riderDistance = rider2.getPosition().dst(rider1.getPosition());
                if (riderDistance > maxDistance)
                    maxDistance = riderDistance;
            }
        }
        // A floor of 20 keeps the view from closing in when riders bunch up.
        if (maxDistance < 20)
            maxDistance = 20;
        // Height and distance ease toward the gap by the frame time; height 10, gap 20 and delta
        // 0.1 give 11. These values persist until setProgress resets them.
        height = height + (maxDistance - height) * delta;
        distance = distance + delta * (maxDistance - distance);
        // Places the camera one and a half distances on the -z side of the group centre; centre y
        // 5 and distance 20 give z -35.
        float cameraZ = -center.y + -1 * distance - distance / 2;
        camera.position.set(center.x, height, cameraZ);
        camera.update();
    }

    @Override
    public void update(RiderView rider, float delta) {
        super.update(rider, delta);
        SteeredRider rider2 = rider.getRider();
        // In these states the camera holds its last position.
        if (rider2.isInState(RuntimeRiderState.FalseStart, RuntimeRiderState.Downfall))
            return;
        Vector2 position = rider2.getPosition();
        camera.position.set(position.x, height, -position.y + distance * -1);
        camera.update();
    }
}
