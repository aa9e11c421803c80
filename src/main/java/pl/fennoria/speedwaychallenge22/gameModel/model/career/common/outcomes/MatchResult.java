package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.outcomes;

/**
 * The match points of the teams of a ridden match, in the match's team order.
 */
public class MatchResult {

    private final int[] points;

    public MatchResult(int[] points) {
        this.points = points;
    }

    /**
     * The points joined by colons, for example "46:44".
     */
    public String getScoreText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < points.length; i++) {
            if (i > 0) {
                text.append(":");
            }
            text.append(points[i]);
        }
        return text.toString();
    }
}
