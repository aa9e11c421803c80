package pl.fennoria.speedwaychallenge22.core.others;

/**
 * Development features built into the game; all off in a release.
 */
public final class Features {
    /**
     * Races are drawn with the debug track view (edges, hitboxes, AI paths, telemetry).
     */
    public static final boolean ENABLED = false;

    private Features() {
    }
}
