/*
 * Overhead camera that looks straight down at the track, mapping track point (x, y) to world (x,
 * height, -y) with -Z as screen up. In track mode it centres on the average rider position and
 * eases its height until every rider fits in the view. When following one rider, it tracks that
 * rider unless the rider is in a false start or downfall. Each move records the step the camera
 * took across the track, and dust decals are rotated by it and flattened to one unit deep.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;

public class TopViewCamera extends CameraBase {
    private static final FloatRange SMOOTHING = new FloatRange(10f, 45f);

    private final Vector2 focus = new Vector2();
    /**
     * Holds old position minus new position in track coordinates, so it points back along the
     * camera's last move.
     */
    private final Vector2 direction = new Vector2();
    private float height;

    public TopViewCamera(Camera target) {
        super(target, Camera3DType.TOP_VIEW);
    }

    private void followPoint(Vector2 point) {
        // Camera at track (2, 5) moving to (3, 7) gives direction (2, 5) - (3, 7) = (-1, -2). The
        // z sign is flipped both times to stay in track coordinates.
        direction.set(camera.position.x, -camera.position.z);
        camera.position.set(point.x, height, -point.y);
        camera.update();
        direction.sub(camera.position.x, -camera.position.z);
    }

    @Override
    protected void setProgress(float progress) {
        super.setProgress(progress);
        // Resets the base height from the SMOOTHING range whenever progress changes. updateTrack
        // then eases it toward the framing height.
        height = SMOOTHING.lerp(getProgress());
    }

    @Override
    protected void setDecalSize(Decal decal, float w, float h) {
        // The second dimension is fixed at 1, whatever h is.
        decal.setDimensions(w, 1f);
    }

    @Override
    public void activate(float delta) {
        // With the camera looking down -Y, an up vector of -Z puts track +y at the top of the
        // screen.
        camera.up.set(0, 0, -1);
        super.activate(delta);
        camera.position.set(0, height, 0);
        camera.lookAt(0f, 0f, 0f);
        camera.near = 1f;
    }

    @Override
    protected void growDecal(Decal decal, float w, float h) {
        // Width grows by twice w, and the second dimension stays at 1.
        decal.setDimensions(decal.getWidth() + w * 2f, 1f);
    }

    @Override
    protected void faceCamera(Decal decal) {
        super.faceCamera(decal);
        // The trail is turned to line up with the camera's direction of travel, with 90 added to
        // the angle.
        decal.rotateZ(direction.angleDeg() + 90f);
    }

    @Override
    protected void alignDecal(Decal decal) {
        // An opaque decal sits at y 0, and it lifts toward 1 as its alpha falls.
        decal.setY(1f - decal.getColor().a);
    }

    @Override
    public void updateTrack(ArrayList<RiderView> views, float delta) {
        super.updateTrack(views, delta);

        averagePosition(views, focus);
        float maxDiffY = 0f;
        float maxDiffX = 0f;
        // Every pair is compared once to find the largest spread along x and along y. With fewer
        // than two riders both stay 0, and the minimum of 20 applies.
        for (int i = 0; i < views.size(); i++) {
            SteeredRider rider = views.get(i).getRider();
            for (int j = i + 1; j < views.size(); j++) {
                SteeredRider otherRider = views.get(j).getRider();
                float diffY = Math.abs(rider.getPosition().y - otherRider.getPosition().y);
                if (diffY > maxDiffY)
                    maxDiffY = diffY;
                float diffX = Math.abs(rider.getPosition().x - otherRider.getPosition().x);
                if (diffX > maxDiffX)
                    maxDiffX = diffX;
            }
        }
        // Height needed so that every rider fits into the viewport
        float requiredHeight = maxDiffY * camera.viewportWidth / camera.viewportHeight;
        if (maxDiffX > requiredHeight) {
            requiredHeight = maxDiffX;
        }
        if(requiredHeight < 20f) {
            requiredHeight = 20f;
        }
        // Each frame closes a delta-sized fraction of the gap. At delta 0.016, height 20 and
        // required 60, height rises by 0.64.
        height += delta * (requiredHeight - height);
        followPoint(focus);
    }

    @Override
    public void update(RiderView target, float delta) {
        super.update(target, delta);
        SteeredRider rider = target.getRider();
        // During a false start or downfall the camera stays where it was.
        if (!rider.isInState(RuntimeRiderState.FalseStart, RuntimeRiderState.Downfall))
            followPoint(rider.getPosition());
    }
}
