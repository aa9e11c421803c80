package pl.fennoria.speedwaychallenge22.core.model.common.progress;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.race.ProgressInfo;

/**
 * Laps of one rider in a heat: one ProgressInfo per started lap.
 */
public class LapTracker {
    private final int lapCount;
    private final ArrayList<ProgressInfo> laps = new ArrayList<>();

    public LapTracker(int lapCount) {
        this.lapCount = lapCount;
    }

    public int getLapCount() {
        return lapCount;
    }

    /**
     * Starts the next lap at the given race time.
     */
    public void startLap(float raceTime) {
        laps.add(new ProgressInfo(laps.size() + 1, raceTime));
    }

    /**
     * The lap being ridden, or null before the start.
     */
    public ProgressInfo getCurrentProgress() {
        return laps.isEmpty() ? null : laps.get(laps.size() - 1);
    }

    /**
     * The lap with the given zero-based index, or null when it was not started.
     */
    public ProgressInfo getProgress(int index) {
        return (index >= 0 && index < laps.size()) ? laps.get(index) : null;
    }

    /**
     * Number of completed laps.
     */
    public int getCurrentLap() {
        int completed = 0;
        for (ProgressInfo lap : laps) {
            if (lap.isCompleted()) completed++;
        }
        return completed;
    }

    public boolean isFinalLap(ProgressInfo progress) {
        return progress.getLapNumber() >= lapCount;
    }

    public boolean isComplete() {
        return getCurrentLap() >= lapCount;
    }

    /**
     * A rider who drops out before completing the first lap stops the race, so the heat is run
     * again.
     */
    public boolean shouldStopRace() {
        return getCurrentLap() == 0;
    }
}
