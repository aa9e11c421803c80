/*
 * Race phase that steps the session's setup sequence each frame until it reports done, then sets
 * done and leaves it alone.
 */
package app.race.rider;

import app.game.common.AudioManager;
import app.rider.RaceModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;

public class CountdownRiderController extends RiderController {
    private RaceSetup countdown;

    public CountdownRiderController(AudioManager audioManager, RaceModel race, CameraManager screen) {
        super(audioManager, race, screen);
        countdown = race.getSession().getSetup();
    }

    @Override
    public void update(float delta) {
        // super.update still runs after done, so only the sequence stepping stops.
        super.update(delta);
        if (done){
            return;
        }
        if (countdown.isSequenceDone()){
            done = true;
        }else{
            countdown.update(delta);
        }
    }
}
