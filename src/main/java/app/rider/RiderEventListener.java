/*
 * Callbacks for a rider's state changes, gate crossings and moves between segments.
 */
package app.rider;

import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

public interface RiderEventListener {

    public void onRiderStateChanged(SteeredRider rider, RuntimeRiderState state);
    public void onRiderGateCrossed(SteeredRider rider, int id);
    public void onRiderSegmentChanged(SteeredRider rider, int oldId, int oldSeg);
}
