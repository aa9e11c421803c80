package app.race.rider;

/**
 * Told each time the tutorial sequence moves to another step.
 */
public interface RaceStepListener {
    void onStepChanged(int step);
}
