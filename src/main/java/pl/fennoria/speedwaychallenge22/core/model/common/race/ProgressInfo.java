package pl.fennoria.speedwaychallenge22.core.model.common.race;

/**
 * Progress of one rider through one lap. A lap has four segments: the first, second and third
 * zone of the track and, last, the start zone, which may only be passed once the other three are.
 */
public class ProgressInfo {
    private static final int SEGMENT_COUNT = 4;

    private final int lapNumber;
    private final float startTime;
    private float finishTime = -1;
    private final boolean[] segments = new boolean[SEGMENT_COUNT];

    /**
     * lapNumber counts from one.
     */
    public ProgressInfo(int lapNumber, float startTime) {
        this.lapNumber = lapNumber;
        this.startTime = startTime;
    }

    public int getLapNumber() {
        return lapNumber;
    }

    /**
     * Zero-based index of the lap.
     */
    public int getPlaceIndex() {
        return lapNumber - 1;
    }

    public boolean isSegmentPassed(int segment) {
        return segments[segment];
    }

    public void markSegment(int segment) {
        segments[segment] = true;
    }

    public boolean isAllSegmentsPassed() {
        for (boolean passed : segments) {
            if (!passed) return false;
        }
        return true;
    }

    /**
     * The start zone counts only after the first three segments.
     */
    public boolean isFinishSegmentAllowed() {
        return segments[0] && segments[1] && segments[2];
    }

    public boolean canCompleteLap() {
        return isAllSegmentsPassed() && !isCompleted();
    }

    public boolean isCompleted() {
        return finishTime >= 0;
    }

    public void setFinishTime(float finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Lap time in seconds once the lap is completed, otherwise 0.
     */
    public float getProgress() {
        return isCompleted() ? finishTime - startTime : 0f;
    }
}
