package app.race.rider;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;

/**
 * Tells which riders of a heat the player steers.
 */
public class RiderDataUtils {

    /**
     * True when the rider belongs to the player, alone or through his team.
     */
    public static boolean isAi(SteeredRider rider) {
        return rider.getRaceContext().getSetup().isPendingFor(rider.getRiderData());
    }

    /**
     * Zero-based index of the rider among the riders of the heat that the player steers.
     */
    public static int getAiIndex(SteeredRider rider) {
        RaceSetup setup = rider.getRaceContext().getSetup();
        int index = 0;
        for (SteeredRider other : rider.getRaceContext().getRiders()) {
            if (other == rider) {
                break;
            }
            if (setup.isPendingFor(other.getRiderData())) {
                index++;
            }
        }
        return index;
    }
}
