package pl.fennoria.speedwaychallenge22.core.model.common.traction;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.core.others.Chance;

/**
 * Traction from two constant values that ignore the TrackGrip argument; wear is always zero and
 * passing is always allowed.
 */
public class FixedTractionModel extends TractionModel {

    private float innerGrip;
    private float outerGrip;

    public FixedTractionModel(float innerGrip, float outerGrip) {
        this.innerGrip = innerGrip;
        this.outerGrip = outerGrip;
    }

    @Override
    public float getInnerGrip(TrackGrip trackGrip) {
        return outerGrip;
    }

    @Override
    public float getOuterGrip(TrackGrip trackGrip) {
        return outerGrip;
    }

    @Override
    public float getMidGrip(TrackGrip trackGrip) {
        return outerGrip;
    }

    @Override
    public float getStartGrip(TrackGrip trackGrip) {
        return innerGrip;
    }

    /**
     * Each call rolls again with the current skid chance, so repeated calls can give different
     * answers.
     */
    @Override
    public boolean isSkidding() {
        float skidChan = getSkidChance();
        if (Chance.roll(skidChan)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Skid chance steps down as innerGrip rises: below 0.4 gives 0.057118, from 0.4 up to below
     * 0.7 gives 0.008118, and anything higher gives 0.000118.
     */
    public float getSkidChance() {
        float skidChan = 0.000118f;
        if (innerGrip < 0.4f) {
            skidChan = 0.057118f;
        } else if (innerGrip < 0.7f) {
            skidChan = 0.008118f;
        }
        return skidChan;
    }

    @Override
    public float getWearFactor() {
        return 0;
    }

    @Override
    public boolean isPassable() {
        return true;
    }

    /**
     * The fixed model has no delay at the start.
     */
    @Override
    public float getReadyDelay() {
        return 0;
    }
}
