/*
 * Tracks a rider's live state during a heat, from positioning through riding to the finish or an
 * incident.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum RuntimeRiderState {

    NotSet,
    BeforePositioning,
    ReadyForStart,
    ClutchPushed,
    Starting,
    Riding,
    OpposedDirectionRiding,
    FalseStart,
    Defect,
    Downfall,
    GrassRiding,
    Finish,
    Doubled;

    /**
     * Backs fromIndex, which maps an ordinal to its constant, so reordering the constants changes
     * what stored indexes mean.
     */
    private static final RuntimeRiderState[] _runtimeRiderStates = RuntimeRiderState.values();

    public static RuntimeRiderState fromIndex(int index) {
        return _runtimeRiderStates[index];
    }
}
