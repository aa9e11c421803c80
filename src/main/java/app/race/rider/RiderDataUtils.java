package app.race.rider;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

/**
 * Tells which riders of a heat the player steers.
 */
public class RiderDataUtils {

    /**
     * True when the player steers the rider: he belongs to the player, alone or through his team,
     * and sits in one of the player's slots of the session.
     */
    public static boolean isAi(SteeredRider rider) {
        return rider.getRaceContext().getSetup().isPendingFor(rider.getRiderData())
                && rider.getRaceContext().getSlot(rider) > 0;
    }

    /**
     * Zero-based index of the player slot the rider is steered from.
     */
    public static int getAiIndex(SteeredRider rider) {
        return rider.getRaceContext().getSlot(rider) - 1;
    }
}
