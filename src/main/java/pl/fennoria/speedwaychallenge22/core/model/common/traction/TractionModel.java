package pl.fennoria.speedwaychallenge22.core.model.common.traction;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;

/**
 * Grip and skid behaviour of a track surface; each grip getter takes the current track grip level.
 */
public abstract class TractionModel {

    public abstract boolean isSkidding();

    public abstract float getMidGrip(TrackGrip trackGrip);

    public abstract float getStartGrip(TrackGrip trackGrip);

    public abstract float getInnerGrip(TrackGrip trackGrip);

    public abstract float getOuterGrip(TrackGrip trackGrip);

    public abstract float getWearFactor();

    public abstract boolean isPassable();

    /**
     * Seconds the bike needs at the tapes, after the controls are let go, before it moves.
     */
    public abstract float getReadyDelay();
}
