/*
 * Pings the server through the online client on a background timer. It keeps a rolling average, of
 * at most outputSamples values, over samples fed in through addSample.
 */
package app.archive;

import java.util.Timer;
import java.util.TimerTask;

import app.cloudsync.OnlineClient;

public class SpeedSampler {

    private OnlineClient session;
    private RollingAverage averager;
    private Timer timer;
    private int intervalMs;

    public SpeedSampler(OnlineClient session, int intervalMs, int outputSamples) {
        this.session = session;
        this.averager = new RollingAverage(outputSamples);
        this.intervalMs = intervalMs;
    }

    private void tick() {
        session.sendPingServer();
    }

    public long getAverage() {
        return averager.getAverage();
    }

    public void addSample(long newSample) {
        averager.add(newSample);
    }

    /**
     * Does nothing if already running. The daemon timer fires at once and then every intervalMs,
     * which must be positive or Timer.schedule throws. After stop, start can create a new timer.
     */
    public void start() {
        if (timer != null) return;

        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 0, intervalMs);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

}
