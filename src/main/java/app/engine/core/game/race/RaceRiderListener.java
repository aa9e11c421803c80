package app.engine.core.game.race;

import app.rider.RiderBase;

/**
 * Told when the server takes a rider out of an online race.
 */
public interface RaceRiderListener {
    void onRiderUpdated(RiderBase rider);
}
