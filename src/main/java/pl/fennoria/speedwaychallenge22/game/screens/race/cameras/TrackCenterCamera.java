/*
 * Camera that stays on the track's centre line at a height set by progress and turns to watch the
 * target rider. Its x follows the rider's x, clamped to 35% of the given half width, and it never
 * moves along z. Dust decals keep their full size and stand on the ground with their bottom edge
 * at y 0.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;

public class TrackCenterCamera extends CameraBase {
    private static final FloatRange HALF_EXTENT = new FloatRange(5f, 15f);

    private final float trackHalfWidth;
    private float height;

    public TrackCenterCamera(Camera target, float trackHalfWidth) {
        super(target, Camera3DType.TRACK_CENTER_VIEW);
        // Only 35% of the half width is kept: a half width of 40 gives 14, so a rider at x 20 puts
        // the camera at 14, while one at -5 puts it at -5.
        this.trackHalfWidth = trackHalfWidth * 0.35f;
    }

    private float clampedX(SteeredRider rider) {
        return Math.min(Math.max(rider.getPosition().x, -trackHalfWidth), trackHalfWidth);
    }

    @Override
    protected void setProgress(float progress) {
        super.setProgress(progress);
        // Height is taken from the HALF_EXTENT range at the current progress.
        height = HALF_EXTENT.lerp(getProgress());
    }

    @Override
    protected void setDecalSize(Decal decal, float w, float h) {
        decal.setDimensions(w, h);
    }

    @Override
    public void activate(float delta) {
        super.activate(delta);
        camera.up.set(Vector3.Y);
        // Puts the camera at the origin of x and z until the first update moves it.
        camera.position.set(0f, height, 0f);
        camera.near = 1f;
    }

    @Override
    protected void growDecal(Decal decal, float w, float h) {
        decal.setDimensions(decal.getWidth() + w, decal.getHeight() + h);
    }

    @Override
    protected void alignDecal(Decal decal) {
        // Centring at half height puts the decal's bottom edge on y 0.
        decal.setY(decal.getHeight() / 2f);
    }

    @Override
    public void update(RiderView target, float delta) {
        super.update(target, delta);
        SteeredRider rider = target.getRider();
        Vector2 targetPosition = rider.getPosition();

        camera.up.set(Vector3.Y);
        // Track y maps to world -z, as in the other cameras.
        camera.lookAt(targetPosition.x, 0f, -targetPosition.y);
        camera.position.set(clampedX(rider), height, 0f);
        camera.update();
    }
}
