package app.archive;

import java.util.LinkedList;

/**
 * Keeps the newest samples, up to capacity, and recomputes their truncated integer mean on every
 * add. Both public methods share the object lock.
 */
public class RollingAverage {
    private LinkedList<Long> samples;
    private long average;
    private final int capacity;

    public RollingAverage(int capacity) {
        this.samples = new LinkedList<>();
        this.capacity = capacity;
        this.average = 0;
    }

    private long computeAverage() {
        long sum = 0;
        for (long el : samples) {
            sum += el;
        }
        return sum/samples.size();
    }

    synchronized public long getAverage() {
        return average;
    }

    /**
     * With capacity 3, adding 10, 20, 30 and 40 leaves 40, 30, 20 and an average of 30. With
     * capacity 0 the list empties and the division throws.
     */
    synchronized public void add(long sample) {
        samples.addFirst(sample);
        if (samples.size() > capacity) {
            samples.removeLast();
        }
        average = computeAverage();
    }

}
