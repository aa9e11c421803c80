/*
 * A Competition entry with three flags that start false and can only be set, never cleared.
 * isHuman reports the ready flag, and makeBot overwrites the inherited name with bot while leaving
 * the flags unchanged.
 */
package app.cloudsync;

import app.league.Competition;

public class RiderEntry extends Competition {
    private boolean ready, paid, finished;

    public RiderEntry(int id, String name, int code, String group) {
        super(id, name, code, group);
    }

    public boolean isHuman() {
        return ready;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isPaid() {
        return paid;
    }

    public void markFinished() {
        finished = true;
    }

    public void makeBot() {
        name = "bot";
    }

    public void markReady() {
        ready = true;
    }

    public void markPaid() {
        paid = true;
    }
}
