/*
 * Traction model with constant grip values: one value for the start and one for all riding lines.
 * The skid chance comes only from the start grip. Wear stays zero, passing is always allowed, and
 * there is no start delay.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.traction;

import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.core.others.Chance;

public class FixedTractionModel extends TractionModel {

    private float startGrip;
    private float ridingGrip;

    public FixedTractionModel(float startGrip, float ridingGrip) {
        this.startGrip = startGrip;
        this.ridingGrip = ridingGrip;
    }

    @Override
    public float getInnerGrip(TrackGrip trackGrip) {
        return ridingGrip;
    }

    @Override
    public float getOuterGrip(TrackGrip trackGrip) {
        return ridingGrip;
    }

    @Override
    public float getMidGrip(TrackGrip trackGrip) {
        return ridingGrip;
    }

    @Override
    public float getStartGrip(TrackGrip trackGrip) {
        return startGrip;
    }

    @Override
    public boolean isSkidding() {
        // Passes the banded chance from getSkidChance to Chance.roll and returns its answer.
        float skidChan = getSkidChance();
        if (Chance.roll(skidChan)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Skid chance steps down as startGrip rises: below 0.4 gives 0.057118, from 0.4 up to below
     * 0.7 gives 0.008118, and anything higher gives 0.000118.
     */
    public float getSkidChance() {
        float skidChan = 0.000118f;
        if (startGrip < 0.4f) {
            skidChan = 0.057118f;
        } else if (startGrip < 0.7f) {
            skidChan = 0.008118f;
        }
        return skidChan;
    }

    @Override
    public float getWearFactor() {
        // Zero wear means grip here never changes over a race.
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
