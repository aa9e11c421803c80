package app.rider;

import java.util.ArrayList;

/**
 * Runnables that run once, a given number of seconds after they were scheduled. Time passes only
 * through update, so tasks wait while their owner is not updated.
 */
public class TimedTaskQueue {
    private final ArrayList<Runnable> tasks = new ArrayList<>();
    private final ArrayList<Float> dueTimes = new ArrayList<>();
    private float time;

    public void schedule(Runnable task, float delay) {
        tasks.add(task);
        dueTimes.add(time + delay);
    }

    /**
     * Runs every task that is due, in the order they were scheduled. A task may schedule another
     * one or clear the queue.
     */
    public void update(float delta) {
        time += delta;
        int i = 0;
        while (i < tasks.size()) {
            if (dueTimes.get(i) <= time) {
                Runnable task = tasks.remove(i);
                dueTimes.remove(i);
                task.run();
            } else {
                i++;
            }
        }
    }

    public void clear() {
        tasks.clear();
        dueTimes.clear();
    }
}
