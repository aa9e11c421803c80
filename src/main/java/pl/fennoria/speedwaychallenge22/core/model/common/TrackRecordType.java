/*
 * Record categories, with fromIndex turning a stored ordinal back into its constant.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

public enum TrackRecordType {
    EASY, NORMAL, HARD, ONLINE;

    private final static TrackRecordType[] VALUES = values();

    public static TrackRecordType fromIndex(int index){
        return VALUES[index];
    }
}
