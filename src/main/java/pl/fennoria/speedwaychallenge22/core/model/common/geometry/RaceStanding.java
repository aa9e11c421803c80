/*
 * Keeps one rider's standing within a heat: the heat-level RiderState, the starting index, the
 * team entry and the peak speed fed back from SteeredRider. It also derives grip-adjusted values
 * from the rider's traction model. updateTrackPosition must run before anything that reads
 * trackPosition or grip, including the path values, isEligible, getNameLabel, isOnSegment and
 * isReadyToStart. Until then trackPosition is null, and reading it throws NullPointerException.
 * Each grip-adjusted value adds the same gripOffset, and the RiderState drives both the scoring
 * and the labels.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.geometry;

import com.badlogic.gdx.graphics.Color;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class RaceStanding {
    private TrackGrip grip;
    private float maxProgress;
    private Competitor rider;
    private boolean randomEventsEnabled;

    private Color color;
    private Heat2 trackPosition;
    private RiderState state;
    private float gripOffset;

    public RaceStanding(  Competitor rider, Color color, int place, boolean randomEventsEnabled) {
        this.rider = rider;
        this.color = color;
        this.place = place;
        this.state = RiderState.ReadyForStart;
        this.randomEventsEnabled = randomEventsEnabled;
    }


    /**
     * Maps the first three finishing states to 3, 2 and 1 points. Finish4, exclusions and every
     * other state score 0.
     */
    public static int finishPoints(RiderState state) {
        switch (state) {
            case Finish1: return 3;
            case Finish2: return 2;
            case Finish3: return 1;
            default: return 0;
        }
    }

    /**
     * Reads the grip from the heat's track condition and applies a -0.03 offset. The offset is
     * cleared only when one of the rider's team entries accepts the heat's track. Calling this
     * again with another heat recomputes both values.
     */
    public void updateTrackPosition(Heat2 trackPosition) {
        this.trackPosition = trackPosition;

        grip = TrackGrip.fromValue(trackPosition.getListener().getTrackCondition());
        gripOffset = -0.03f;
        if (rider.hasMatchingEntry(this.trackPosition.getListener().getTrack()))
            gripOffset = 0f;

    }

    public void setState(RiderState state) {
        if (this.state!=state)
            this.state = state;
    }

    public void setEntry(Team entry) {
        this.entry = entry;
    }

    public boolean isRunning() {
        return (state.isExcluded());
    }

    public boolean hasRandomEvent() {
         if (!this.randomEventsEnabled) return false;
        else return rider.hasRandomChance();

    }

    /**
     * A rider without a team entry is eligible while more than one rider in the heat is active. A
     * rider with an entry is eligible when the heat reports an active rival for this standing.
     */
    public boolean isEligible() {
        if (this.entry==null) {
            if (this.trackPosition.countActiveRiders() > 1)
                return true;
        } else if (this.trackPosition.hasRivalActive(this)) return true;

        return false;
    }

    private float gap;

    public float getPathValueA() {
        return rider.getPathPosition().getInnerGrip(grip)+gripOffset;
    }

    /**
     * Compares the lane after the grip offset with two thresholds. Example: lane 0.42 with the
     * -0.03 penalty becomes 0.39 and falls in the highest band, while lane 0.5 becomes 0.47 and
     * falls in the middle band.
     */
    public float getSlipFactor() {
        float lane = getAdjustedLane();
        if (lane < 0.4f) return 0.016626f;
        else if (lane < 0.7f) return 0.006626f;
        else return 0.000626f;
    }

    public float getGap() {
        return gap;
    }

    public float getPathValueB() {
        return rider.getPathPosition().getOuterGrip(grip)+gripOffset;
    }

    public int getIndex() {
        return place;
    }

    public Color getColor() {
        return color;
    }

    private int place;

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getPathValueC() {
        return rider.getPathPosition().getMidGrip(grip)+gripOffset;
    }

    public float getRawProgress() {
        return rider.getProgress()+gripOffset;
    }

    public Competitor getRider() {
        return rider;
    }

    /**
     * Returns championship points rather than a finishing ordinal, so Finish1 gives 3 and Finish4
     * gives 0.
     */
    public int getPlace() {
        return finishPoints(state);
    }

    public int getScore() {
        return getPlace();
    }


    /**
     * Finishing states show their points, so Finish4 shows "0". ReadyForStart shows a dash, and
     * any other state shows the translated short name of the state.
     */
    public String getPlaceLabel(Translator translator) {
        switch(state) {
            case Finish1:
            case Finish2:
            case Finish3:
            case Finish4:
                return ""+getPlace();
            case ReadyForStart:
                return "-";
        }
        return translator.translate(state.getShortName());
    }

    /**
     * Works like getPlaceLabel, except that every exclusion state and NotFinish share a single
     * translated "Excluded_Short" label.
     */
    public String getStatusLabel(Translator translator) {
        switch(state) {
            case Finish1:
            case Finish2:
            case Finish3:
            case Finish4:
                return  ""+getPlace();
            case ReadyForStart:
                return "-";
            case ExcludedForDownfall:
            case ExcludedForDownfallCause:
            case ExcludedForPushingOnGrass:
            case ExcludedForGrassRiding:
            case ExcludedForOpposedDirectionRiding:
            case ExcludedForGetDoubled:
            case ExcludedFor2Minutes:
            case ExcludedDidNotStart:
            case NotFinish: return translator.translate("Excluded_Short");
        }
        return translator.translate(state.getShortName());
    }

    private Team entry;

    public Heat2 getTrackPosition() {
        return trackPosition;
    }

    public float getRate() {
        return rider.getProgressRate()+gripOffset;
    }

    public RiderState getState() {
        return state;
    }

    /**
     * The heat's listener formats the rider's name. When isRunning, which reads state.isExcluded,
     * reports true, the translated short name of the state is appended in parentheses. A null
     * rider gives an empty string.
     */
    public String getNameLabel(Translator translator) {
        if (this.rider!=null) {
            String riderName = this.trackPosition.getListener().describeRider(this.rider);
            if (isRunning()) {
                return riderName + " (" + translator.translate(this.state.getShortName()) + ")";
            } else {
                return riderName;
            }
        }
        return "";
    }

    public float getPathValueD() {
        return rider.getPathPosition().getStartGrip(grip)+gripOffset;
    }

    public float getAdjustedLane() {
        return rider.getLane() + gripOffset;
    }

    public Team getEntry() {
        return entry;
    }

    public boolean isOnSegment() {
        if (this.rider.isOnSegment(this.trackPosition.getListener().getScoring())) return true;
        return false;
    }

    /**
     * The checks run in order: still in ReadyForStart, not injured on the heat's scoring date, and
     * a traction model that reports itself passable.
     */
    public boolean isReadyToStart() {
        if (state!=RiderState.ReadyForStart) return false;
        if (isOnSegment()) return false;
        if (!this.getRider().getPathPosition().isPassable()) return false;
        return true;
    }

    /**
     * Keeps the largest value seen, starting from 0, so negative input is never stored.
     * SteeredRider.updateMotion passes its current speed here on every update.
     */
    public void updateMaxProgress(float progress) {
        if (progress > this.maxProgress) this.maxProgress = progress;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }
}
