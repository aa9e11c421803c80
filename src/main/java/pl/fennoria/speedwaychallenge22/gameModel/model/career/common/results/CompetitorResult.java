package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

/**
 * One rider's points in each round of a series season, rounds counted from 1, and their total.
 */
public class CompetitorResult {

    private final Competitor rider;
    private final int[] roundPoints;

    public CompetitorResult(Competitor rider, int[] roundPoints) {
        this.rider = rider;
        this.roundPoints = roundPoints;
    }

    public Competitor getRider() {
        return rider;
    }

    /**
     * 0 for a round the season does not have.
     */
    public int getRoundPoints(int round) {
        return round >= 1 && round <= roundPoints.length ? roundPoints[round - 1] : 0;
    }

    public int getTotalPoints() {
        int total = 0;
        for (int points : roundPoints) {
            total += points;
        }
        return total;
    }
}
