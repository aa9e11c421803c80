package app.engine.core.game.race;

import app.game.common.AudioManager;
import app.race.rider.RaceView;
import app.race.rider.RiderController;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;

/**
 * Controller of the online race screen. Riders the server takes out of the race fall silent.
 */
public class RiderTracker extends RiderController {

    public RiderTracker(AudioManager audioManager, RaceView race, CameraManager screen) {
        super(audioManager, race, screen);
    }

    public void updateRider(SteeredRider rider) {
        display.removeRider(rider);
    }
}
