package app.cloudsync;

/**
 * The user's ranking points: the score last shown and the one the server reported, so a change
 * can be shown counting up or down.
 */
public class RankingModel {
    private int currentScore;
    private int targetScore;

    public void updatePoints(int points) {
        targetScore = points;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public boolean isAnimating() {
        return currentScore != targetScore;
    }

    public void finish() {
        currentScore = targetScore;
    }
}
