/*
 * Race model that builds a controller for each rider. Riders that RiderDataUtils marks as AI get
 * an AiRider2, driven by controls the factory creates for their AI index, and are added to
 * controlledRiders. All other riders get an AiRider from createSteeringRider and join aiRiders.
 * The gated flag is passed to every AiRider2.
 */
package app.race.rider;

import java.util.Random;

import app.game.factory.GameFactory;
import app.rider.AiRider;
import app.rider.AiRider2;
import app.rider.ControlsSource;
import app.rider.RaceModel;
import app.rider.RiderBase;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;

public class RiderWorld extends RaceModel {
    private GameFactory track;
    private boolean gated;

    public RiderWorld(GameFactory track, RaceSession session, boolean gated, boolean isRemoteRider) {
        super(session, isRemoteRider);
        this.track = track;
        this.gated = gated;
    }

    /**
     * A subclass can override this to supply a different rider for non-AI slots; the default
     * builds one with a new Random.
     */
    protected AiRider createSteeringRider(SteeredRider rider){
        return new AiRider(this,rider,true,true,new Random());
    }

    @Override
    protected RiderBase createRider(SteeredRider rider) {
        if (RiderDataUtils.isAi(rider)){
            int index = RiderDataUtils.getAiIndex(rider);
            ControlsSource controls = track.createLevel(index);
            AiRider2 ai = new AiRider2(this,rider,gated,controls);
            controlledRiders.add(ai);
            return ai;
        }else{
            AiRider ai = createSteeringRider(rider);
            aiRiders.add(ai);
            return ai;
        }
    }

}
