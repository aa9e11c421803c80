package app.race.rider;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Disposable;

import pl.fennoria.speedwaychallenge22.game.screens.race.RaceHandler;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TouchControls;

/**
 * Race screen input that comes before the riders' own controls: while the race is paused the
 * overlay's buttons (end, resume, zoom, camera), otherwise the HUD's buttons (camera, zoom,
 * followed rider, pause, spectator). A zoom runs while its button is held.
 */
public class BaseStage extends InputAdapter implements Disposable {
    protected final RiderController controller;

    protected final CameraManager cameras;

    protected final TouchControls controls;

    protected final RaceHandler handler;

    private boolean zooming;

    private int zoomPointer;

    public BaseStage(RiderController controller, CameraManager cameras, TouchControls controls, RaceHandler handler) {
        this.controller = controller;
        this.cameras = cameras;
        this.controls = controls;
        this.handler = handler;
    }

    /**
     * Called whenever the race screen is shown again; a zoom held when it was left has ended.
     */
    public void activate() {
        zooming = false;
    }

    private boolean touchOverlay(int x, int y) {
        if (controls.hitsGas(x, y)) {
            controller.finish();
        } else if (controls.hitsBrake(x, y)) {
            controller.resume();
        } else if (controls.hitsLeft(x, y)) {
            cameras.zoomIn();
            zooming = true;
        } else if (controls.hitsRight(x, y)) {
            cameras.zoomOut();
            zooming = true;
        } else if (controls.hitsNitro(x, y)) {
            cameras.nextCamera(true);
        }
        return true;
    }

    private boolean touchHud(int x, int y) {
        if (handler.isCellOccupied(x, y)) {
            cameras.nextCamera(true);
        } else if (handler.isCellFree(x, y)) {
            cameras.pauseCamera();
        } else if (handler.isPassable(x, y)) {
            cameras.resumeCamera();
        } else if (handler.isWarning(x, y)) {
            cameras.zoomIn();
            zooming = true;
        } else if (handler.isHazard(x, y)) {
            cameras.zoomOut();
            zooming = true;
        } else if (handler.isBlockedAt(x, y)) {
            controller.pause();
        } else if (handler.isHighlighted(x, y)) {
            handler.onColorPicked(handler.getLabel(x, y));
        } else if (handler.isOverlayVisible(x, y)) {
            handler.onRaceEnd();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean wasZooming = zooming;
        boolean handled = controller.isPaused() ? touchOverlay(screenX, screenY) : touchHud(screenX, screenY);
        if (zooming && !wasZooming) {
            zoomPointer = pointer;
        }
        return handled;
    }

    /**
     * A finger lifted while the controller waits for both controls held (the tutorial's brake)
     * moves the controller on; the finger still goes on to the rider's controls.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (controller.isHidden() || !zooming || pointer != zoomPointer) {
            return false;
        }
        zooming = false;
        cameras.snapCurrentCamera();
        return true;
    }

    /**
     * The input keeps no resources of its own.
     */
    @Override
    public void dispose() {
    }
}
