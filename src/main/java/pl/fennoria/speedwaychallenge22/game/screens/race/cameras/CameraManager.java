/*
 * Owns the camera modes of a race, tracks which one is active and which rider the rider-following
 * modes track. All modes share one perspective camera. The active mode and its zoom are read from
 * GameOptions and written back to it. Each update first applies the focus steps queued by
 * pauseCamera and resumeCamera. It then has the active mode either follow the focused rider or
 * frame a group of riders. The riders and leaders lists belong to the caller.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import app.language.GameOptions;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;

public class CameraManager {
    private final ArrayList<CameraBase> cameras;
    private final ArrayList<RiderView> riders;
    private final ArrayList<RiderView> leaders;
    private final Vector2 topDownPosition = new Vector2();
    private int focusIndex;
    private int pendingSteps;
    private int activeIndex;

    public CameraManager(float trackWidth, ArrayList<RiderView> riders, ArrayList<RiderView> leaders) {
        this.cameras = new ArrayList<CameraBase>();
        this.riders = riders;
        this.leaders = leaders;
        // With no leaders the first rider is focused. With one leader, focus is that leader's
        // index in riders. With several leaders focus is -1, so update frames the group instead.
        this.focusIndex = indexOfLoneRider(leaders, riders);
        boolean hasMultipleLeaders = leaders.size() > 1;
        Camera camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.near = 1;
        camera.far = 1000;
        float currentZoomPercent = GameOptions.getInstance().getCurrentCameraZoom();
        // With several leaders only the side and top views exist. Otherwise five modes exist, in
        // the order chase, helmet, side, top, track centre.
        if (!hasMultipleLeaders) {
            cameras.add(new ChaseCamera(camera));
            cameras.add(new HelmetCamera(camera));
        }
        cameras.add(new SideCamera(camera));
        cameras.add(new TopViewCamera(camera));
        if (!hasMultipleLeaders)
            cameras.add(new TrackCenterCamera(camera, trackWidth));
        // If the saved type is not in the list, the first mode is used instead.
        CameraBase current = findCamera(GameOptions.getInstance().getCameraType());
        activeIndex = cameras.indexOf(current);
        current.activate(currentZoomPercent);
        setRiderFocus(-1, focusIndex);
    }

    private int indexOfLoneRider(ArrayList<RiderView> leaders, ArrayList<RiderView> riders) {
        if (leaders.size() == 0)
            return 0;
        if (leaders.size() == 1)
            return riders.indexOf(leaders.get(0));
        return -1;
    }

    private void setRiderFocus(int oldIndex, int newIndex) {
        // Turning is switched on only when the active mode follows a rider. Indexes out of range,
        // such as -1, are ignored.
        if (oldIndex >= 0 && oldIndex < riders.size())
            riders.get(oldIndex).setTurning(false);
        if (getCurrentCamera().isFollowingRider())
            if (newIndex >= 0 && newIndex < riders.size())
                riders.get(newIndex).setTurning(true);
    }

    private CameraBase findCamera(Camera3DType viewType) {
        for (CameraBase camera : cameras) {
            if (camera.getViewType() == viewType)
                return camera;
        }
        return cameras.get(0);
    }

    private int indexOfCamera(Camera3DType viewType) {
        for (int i = 0; i < cameras.size(); i++) {
            final CameraBase camera = cameras.get(i);
            if (camera.getViewType() == viewType)
                return i;
        }
        return -1;
    }

    // moves the followed rider forward or back, one pending step at a time, wrapping around
    private void advanceCamera() {
        // Example: with 3 riders, focus 2 and one pending forward step, focus wraps to 0 and the
        // count drops to 0. With no riders the count is left as it is.
        while ((pendingSteps != 0) && (riders.size() > 0)) {
            int oldIndex = focusIndex;
            if (pendingSteps > 0) {
                focusIndex++;
                if (focusIndex == riders.size())
                    focusIndex = 0;
            } else {
                focusIndex--;
                if (focusIndex == -1)
                    focusIndex = riders.size() - 1;
            }
            setRiderFocus(oldIndex, focusIndex);
            if (pendingSteps > 0)
                pendingSteps--;
            else if (pendingSteps < 0)
                pendingSteps++;
        }
    }

    private void switchToCamera(int newIndex, boolean userSelection) {
        activeIndex = newIndex;
        CameraBase current = cameras.get(newIndex);
        if (userSelection)
            GameOptions.getInstance().setCameraType(current.getViewType());
        current.activate(GameOptions.getInstance().getCurrentCameraZoom());
        int oldIndex = focusIndex;
        // Passing the same index clears turning on the focused rider, then sets it again only if
        // the new mode follows riders.
        setRiderFocus(oldIndex, oldIndex);
    }

    private void switchToType(Camera3DType type, boolean userSelection) {
        int newIndex = indexOfCamera(type);
        if (newIndex != -1)
            switchToCamera(newIndex, userSelection);
    }

    public void zoomOut() {
        getCurrentCamera().zoomOut();
    }

    public void zoomIn() {
        getCurrentCamera().zoomIn();
    }

    public void selectBackView() {
        switchToType(Camera3DType.BACK_VIEW, true);
    }

    public void nextCamera(boolean userSelection) {
        // Cycles through the list, so with five modes index 4 goes back to 0.
        int newIndex = (activeIndex + 1) % cameras.size();
        switchToCamera(newIndex, userSelection);
    }

    public void snapCurrentCamera() {
        CameraBase camera = getCurrentCamera();
        camera.stopZoom();
        // Saving the progress here lets the next activate restore the same zoom.
        GameOptions.getInstance().setCameraZoom(camera.getProgress());
    }

    public Camera getCamera() {
        return getCurrentCamera().getCamera();
    }

    public Vector2 getTopDownPosition() {
        Camera camera = getCamera();
        // World z is the negated 2D y, so this converts the camera position back to track
        // coordinates. Every call returns the same vector and overwrites it.
        topDownPosition.set(camera.position.x, -camera.position.z);
        return topDownPosition;
    }

    public CameraBase getCurrentCamera() {
        return cameras.get(activeIndex);
    }

    public void pauseCamera() {
        // Each call queues one step that advanceCamera applies on the next update. This one moves
        // focus forward; resumeCamera moves it back.
        pendingSteps++;
    }

    public void resumeCamera() {
        pendingSteps--;
    }

    public void onRiderRemoved(RiderView riderView) {
        int index = riders.indexOf(riderView);
        if (index != -1) {
            // The rider must still be in the list. For example, with focus 2 and the rider at
            // index 1 removed, focus becomes 1. A rider that is not found leaves focus unchanged.
            if (focusIndex >= index)
                focusIndex--;
        }
        setRiderFocus(-1, focusIndex);
    }

    public void update(float delta) {
        advanceCamera();
        CameraBase camera = getCurrentCamera();
        if (focusIndex > -1 && riders.size() > focusIndex) {
            // With no leaders, modes ease toward their targets; otherwise they snap to them each
            // frame.
            camera.setSmooth(leaders.size() == 0);
            camera.update(riders.get(focusIndex), delta);
        } else if (leaders.size() > 1) {
            camera.updateTrack(leaders, delta);
        } else {
            camera.updateTrack(riders, delta);
        }
    }
}
