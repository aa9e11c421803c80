/*
 * Shared base for the race camera modes. Each mode wraps the libGDX camera it is given and keeps a
 * zoom progress clamped to 0..1, which subclasses turn into distances. Subclasses also decide how
 * rider decals are sized and placed. Zooming works by setting a direction with zoomIn or zoomOut;
 * every update then steps the progress until stopZoom is called. When a mode becomes current,
 * activate restores a saved progress.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;

public abstract class CameraBase {
	protected final Camera camera;
	protected boolean smooth;
	private final Camera3DType viewType;
	private float progress;
	private int moveDirection;
	private final boolean followsRider;

	public CameraBase(Camera cam, Camera3DType viewType) {
		this(cam, viewType, false);
	}

	public CameraBase(Camera cam, Camera3DType viewType, boolean followsRider) {
		this.camera = cam;
		this.viewType = viewType;
		this.followsRider = followsRider;
	}

	private float getFrameDelta() {
		// Half the frame time, so a full sweep from 0 to 1 takes two seconds. At 60 frames per
		// second each frame moves progress by about 0.0083.
		return Gdx.graphics.getDeltaTime() * 0.5F;
	}

	private void advance() {
		if (moveDirection != 0)
			setProgress(progress + moveDirection * getFrameDelta());
	}

	private float clamp(float value) {
		return Math.max(Math.min(value, 1), 0);
	}

	/**
	 * Subclasses override this to recompute their distances. They call super first, so they read
	 * the already clamped value; for example, 1.3 becomes 1.
	 */
	protected void setProgress(float value) {
		progress = clamp(value);
	}

	public void zoomOut() {
		moveDirection = -1;
	}

	public void zoomIn() {
		moveDirection = +1;
	}

	protected abstract void setDecalSize(Decal decal, float frameWidth, float frameHeight);

	protected abstract void growDecal(Decal decal, float frameWidth, float frameHeight);

	protected abstract void alignDecal(Decal decal);

	protected void averagePosition(ArrayList<RiderView> items, Vector2 center2) {
		float sumX = 0;
		float sumZ = 0;
		for (RiderView riderView : items) {
			SteeredRider rider = riderView.getRider();
			sumX += rider.getPosition().x;
			sumZ += rider.getPosition().y;
		}
		// The rider's 2D y is averaged into the vector's y, so the result stays in track
		// coordinates rather than world z.
		center2.set(sumX / items.size(), sumZ / items.size());
	}

	public void updateTrack(ArrayList<RiderView> leaders, float delta) {
	}

	public void stopZoom() {
		moveDirection = 0;
	}

	public Camera getCamera() {
		return camera;
	}

	public Camera3DType getViewType() {
		return viewType;
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Sets an absolute size at a track position. placeDecalSized instead grows the current size by
	 * the given amounts. Both then set the height from the size and turn the decal toward the
	 * camera.
	 */
	public void placeDecal(Decal decal, float worldX, float worldZ, float frameWidth, float frameHeight) {
		decal.setX(worldX);
		decal.setZ(worldZ);
		setDecalSize(decal, frameWidth, frameHeight);
		alignDecal(decal);
		faceCamera(decal);
	}

	public boolean isFollowingRider() {
		return followsRider;
	}

	public void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	public void activate(float currentZoomPercent) {
		setProgress(currentZoomPercent);
	}

	public void placeDecalSized(Decal decal, float frameWidth, float frameHeight) {
		growDecal(decal, frameWidth, frameHeight);
		alignDecal(decal);
		faceCamera(decal);
	}

	protected void faceCamera(Decal helmetDecal) {
		helmetDecal.lookAt(camera.position, camera.up);
	}

	public void update(RiderView rider, float delta) {
		advance();
	}

}
