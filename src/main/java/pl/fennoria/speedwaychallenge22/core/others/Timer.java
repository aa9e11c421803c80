package pl.fennoria.speedwaychallenge22.core.others;

/**
 * Measures the time passed since a start time in milliseconds.
 */
public class Timer {
    private final long startMillis;

    public Timer(long startMillis) {
        this.startMillis = startMillis;
    }
}
