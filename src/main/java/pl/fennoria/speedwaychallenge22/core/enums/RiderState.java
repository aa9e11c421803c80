/*
 * Lists the outcomes of a heat for a rider: ready, not finished, the exclusion reasons, and
 * finishing places 1 to 4. The helper methods group the exclusions and compare finishing places.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum RiderState {
    ReadyForStart,

    NotFinish,

    ExcludedForFalseStart,
    ExcludedDidNotStart,
    ExcludedFor2Minutes,
    ExcludedForDefect,
    ExcludedForDownfall,
    ExcludedForDownfallCause,
    ExcludedForPushingOnGrass,
    ExcludedForGrassRiding,
    ExcludedForOpposedDirectionRiding,

    Finish1,
    Finish2,
    Finish3,
    Finish4,

    ExcludedForGetDoubled;

    /**
     * Builds a lookup key by appending _Short to the constant name, for example Finish1_Short.
     */
    public String getShortName() {
        return this.name() + "_Short";
    }

    /**
     * Finish1 is ahead of anything, even another Finish1. A lower place is ahead of any state that
     * is not a better place, so Finish2 beats Finish3, NotFinish and any exclusion. A non-finish
     * state is never ahead, even of another non-finish state.
     */
    public boolean isFinishAheadOf(RiderState other) {
        switch (this) {
            case Finish1:
                return true;
            case Finish2:
                return other != Finish1;
            case Finish3:
                return other != Finish1 && other != Finish2;
            case Finish4:
                return other != Finish1 && other != Finish2 && other != Finish3;
            default:
                return false;
        }
    }

    /**
     * All ten Excluded constants count, including ExcludedForGetDoubled after the finish places.
     * ReadyForStart, NotFinish and Finish1 to Finish4 do not.
     */
    public boolean isExcluded() {
        switch (this) {
            case ExcludedDidNotStart:
            case ExcludedFor2Minutes:
            case ExcludedForDownfall:
            case ExcludedForDownfallCause:
            case ExcludedForPushingOnGrass:
            case ExcludedForFalseStart:
            case ExcludedForGrassRiding:
            case ExcludedForOpposedDirectionRiding:
            case ExcludedForDefect:
            case ExcludedForGetDoubled:
                return true;
            default:
                return false;
        }
    }
}
