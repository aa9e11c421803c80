package pl.fennoria.speedwaychallenge22.core.others;

/**
 * Switches for development builds; all off in a release.
 */
public final class DebugFlags {
    /**
     * Lifts the coin checks and validates the loaded game data.
     */
    public static boolean enabled = false;

    private DebugFlags() {
    }
}
