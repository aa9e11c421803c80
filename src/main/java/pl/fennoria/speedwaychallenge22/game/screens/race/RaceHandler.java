/*
 * Relays rider, race and screen events to the race hud, using RaceStandings to decide which
 * updates apply. Two flags carry state between calls. started, set by markStarted, lets onUpdate
 * rebuild the ranking on each unpaused frame. finishHandled limits the finish time-gap update to
 * one rider until onReset clears it. The coordinate methods each return one hud button hit test,
 * and the colour-related hooks return neutral defaults for subclasses to replace.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import app.rider.RiderEventListener;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

public class RaceHandler implements RiderEventListener {

    protected RaceStandings standings;
    private RaceHud view;
    private boolean started;
    private boolean finishHandled;

    public RaceHandler(RaceStandings standings, RaceHud view) {
        this.standings = standings;
        this.view = view;
    }

    @Override
    public void onRiderStateChanged(SteeredRider rider, RuntimeRiderState newState) {
        // The three checks are independent, so one state change can update the time, the state and
        // the time gap together.
        if (newState == RuntimeRiderState.Starting)
            view.updateRiderTime(rider);
        if (standings.hasFinished(rider))
            view.updateRiderState(newState);
        // Only the first rider to reach Finish triggers the time gap; later finishers are ignored
        // until onReset.
        if ((newState == RuntimeRiderState.Finish) && !finishHandled) {
            finishHandled = true;
            view.updateTimeGap(rider);
        }
    }

    @Override
    public void onRiderGateCrossed(SteeredRider rider, int index) {
        view.updateRiderLabel(rider);
        if (standings.hasFinished(rider))
            view.fadeLights();
        // The lap counter moves only when overtaking is allowed and this rider is the session
        // leader.
        if (standings.canOvertake(rider))
            view.updateLapCounter();
    }

    public void markStarted()
    {
        started = true;
    }

    public void onStart() {
        view.updateRiderNames();
        view.clearStatusLabel();
        view.updateEntryNames();
        // While the race is not over the spectator buttons are shown; once it is over, arrows
        // appear only in training mode.
        if (!standings.isRaceOver()) {
            view.setSpectatorButtonsVisible(true);
            view.updateSpectatorLabels();
        }
        else {
            if (standings.isTrainingMode())
                view.showRaceArrows();
        }
    }

    public void onReset() {
        finishHandled = false;
        view.clearRiderTimes();
        view.updateEntryLabels();
        if (!standings.isRaceOver())
            view.resetButtonLabels();
    }

    public boolean isCellOccupied(int screenX, int screenY) {
        return view.isChangeCameraHit(screenX, screenY);
    }

    public boolean isCellFree(int screenX, int screenY) {
        return view.isNextRiderHit(screenX, screenY);
    }

    public boolean isBlockedAt(int screenX, int screenY) {
        return view.isBackButtonHit(screenX, screenY);
    }

    public boolean isPassable(int screenX, int screenY) {
        return view.isPreviousRiderHit(screenX, screenY);
    }

    public boolean isWarning(int screenX, int screenY) {
        return view.isZoomInHit(screenX, screenY);
    }

    public boolean isHazard(int screenX, int screenY) {
        return view.isZoomOutHit(screenX, screenY);
    }

    public void onUpdate(float delta, boolean paused) {
        // The ranking is rebuilt on every unpaused frame after markStarted, while the stage
        // renders on every frame, paused or not.
        if (started && !paused)
            standings.refreshRanking();
        view.renderStage(delta, paused);
    }

    public void onResize(float width, float height) {
        // A zero or negative width or height skips the hud resize.
        if ((width > 0f) && (height > 0f))
            view.onResize();
    }

    public void onRaceStateChanged(RaceState newState) {
        view.updateRaceState(newState);
    }

    @Override
    public void onRiderSegmentChanged(SteeredRider rider, int segmentLength, int gradeOrMult) {
        if (standings.hasFinished(rider))
            view.turnOnLight(gradeOrMult);
    }

    public void onRaceEnd() {
        // does nothing
    }

    /**
     * A colour button was tapped; huds without colour buttons have none.
     */
    public void onColorPicked(String color) {
    }

    /**
     * By default there is no label, no overlay and no highlight; LiveRaceHandler answers these
     * from its colour hud.
     */
    public String getLabel(int screenX, int screenY) {
        return null;
    }

    public boolean isOverlayVisible(int screenX, int screenY) {
        return false;
    }

    public boolean isHighlighted(int screenX, int screenY) {
        return false;
    }
}
