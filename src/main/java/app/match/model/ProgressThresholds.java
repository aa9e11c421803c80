package app.match.model;

/**
 * The highest potential, in percent, a computer rider may keep for his place in the ranking of all
 * riders: the best riders keep everything, the lower ranks less and less.
 */
public class ProgressThresholds {

    private static final int[] RANK_LIMITS = {5, 15, 35, 75, 150};
    private static final int[] THRESHOLDS = {100, 97, 94, 90, 85};
    private static final int LOWEST_THRESHOLD = 80;

    /**
     * The threshold for the rider at the given place of the ranking, counting from 0.
     */
    public int getThreshold(int rank) {
        for (int i = 0; i < RANK_LIMITS.length; i++) {
            if (rank < RANK_LIMITS[i]) {
                return THRESHOLDS[i];
            }
        }
        return LOWEST_THRESHOLD;
    }
}
