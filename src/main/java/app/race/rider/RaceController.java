package app.race.rider;

/**
 * The phases of the race screen that input can drive: pause and resume, move the race on, or end
 * it.
 */
public interface RaceController {
    boolean isPaused();
    void resume();
    boolean isFinished();
    void finish();
    void pause();
    void advance();
    boolean isLocked();
    boolean isHidden();
}
