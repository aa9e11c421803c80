package pl.fennoria.speedwaychallenge22.game.enums;

/**
 * Race camera views; the options store the ordinal, so the order must stay.
 */
public enum Camera3DType {
    BACK_VIEW("BackView"),
    FIRST_PERSON_VIEW("FirstPersonView"),
    SIDE_VIEW("SideView"),
    TOP_VIEW("TopView"),
    TRACK_CENTER_VIEW("TrackCenterView");

    private final String key;

    Camera3DType(String key) {
        this.key = key;
    }

    /**
     * Translation key of the view's name.
     */
    public String getKey() {
        return key;
    }
}
