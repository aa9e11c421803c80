package app.race.rider;

/**
 * The phases of the race screen that input can drive: pause and resume, move the race on, or end
 * it.
 */
public interface RaceController {
    boolean isStarted();
    void stop();
    boolean isFinished();
    void finish();
    void start();
    void advance();
    boolean isLocked();
    boolean isHidden();
}
