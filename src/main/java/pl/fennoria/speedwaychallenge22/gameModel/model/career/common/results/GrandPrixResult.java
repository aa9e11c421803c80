package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import java.util.HashMap;

import app.match.model.match.GrandPrixMatch;

/**
 * Stored result of a Grand Prix: the places plus the Grand Prix points of each rider.
 */
public class GrandPrixResult extends IndividualResult {

    private final HashMap<Integer, Integer> points = new HashMap<>();

    public GrandPrixResult(GrandPrixMatch match) {
        super(match);
    }

    public void addPoints(int playerId, int value) {
        points.put(playerId, value);
    }

    /**
     * Grand Prix points of the rider, 0 when none are stored.
     */
    public int getPoints(int playerId) {
        Integer value = points.get(playerId);
        return value != null ? value : 0;
    }
}
