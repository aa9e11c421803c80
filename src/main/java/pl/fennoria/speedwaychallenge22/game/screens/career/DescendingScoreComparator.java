/*
 * Sorts ranking rows by score, highest first.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import java.util.Comparator;

import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ranking.RankingRow;

/**
 * Orders ranking rows by score, highest first
 */
public class DescendingScoreComparator implements Comparator<RankingRow> {
    @Override
    public int compare(RankingRow object1, RankingRow object2) {
        // Arguments are swapped to reverse natural order; Double.compare puts NaN scores first
        // here.
        return Double.compare(object2.getScore(), object1.getScore());
    }
}
