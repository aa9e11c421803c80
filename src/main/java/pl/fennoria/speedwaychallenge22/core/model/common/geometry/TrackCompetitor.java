/*
 * Implements Competitor with plain lane and progress floats and a FixedTractionModel built from
 * them. The model is replaced whenever either value changes. getProgressRate returns the same
 * value as getProgress.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.geometry;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.traction.FixedTractionModel;
import pl.fennoria.speedwaychallenge22.core.model.common.traction.TractionModel;

public class TrackCompetitor extends Competitor {
    private FixedTractionModel pathPosition;
    private float lane;
    private float progress;

    public TrackCompetitor(
            int number, String firstName, String surname, Country country, int startPosition, float lane,
            float progress) {
        super( number, firstName, surname, country, startPosition);

        setLaneAndProgress(lane,progress);
    }

    /**
     * pathPosition is rebuilt here, and again whenever move or setProgress changes lane or
     * progress.
     */
    public void setLaneAndProgress(float lane, float progress) {
        this.lane = lane;
        this.progress = progress;
        this.pathPosition = new FixedTractionModel(lane,progress);
    }

    @Override
    public void move( float laneOffset, float progressModifier) {
        // Adds both offsets and then clamps progress to 0.01–1 and lane to 0–1. Example: progress
        // 0.95 plus 0.1 becomes 1, and lane 0.05 minus 0.2 becomes 0.
        progress += progressModifier;
        lane += laneOffset;

        if (progress > 1) progress = 1;
        else if (progress < 0.01f) progress = 0.01f;

        if (lane > 1) lane = 1;
        else if (lane < 0) lane = 0;

        this.pathPosition = new FixedTractionModel(lane,progress);
    }

    /**
     * Unlike move, this applies no clamping, so values outside 0.01–1 are stored as given.
     */
    @Override
    public void setProgress( float progress) {
        this.progress = progress;
        this.pathPosition = new FixedTractionModel(lane,progress);
    }

    @Override
    public TractionModel getPathPosition() {
         return pathPosition;
    }

    @Override
    public float getProgress() {
        return progress;
    }

    /**
     * Returns progress itself, so the rate and the progress are always equal for this type.
     */
    @Override
    public float getProgressRate() {
        return progress;
    }

    @Override
    public float getLane() {
        return lane;
    }
}
