package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import java.util.LinkedHashMap;

/**
 * Stored start positions of a championship season, by rider id in the order read.
 */
public class Standings {

    private final LinkedHashMap<Integer, Integer> positions = new LinkedHashMap<>();

    public void add(int playerId, int position) {
        positions.put(playerId, position);
    }

    /**
     * Position of the rider, -1 when the rider is not listed.
     */
    public int getPosition(int playerId) {
        Integer position = positions.get(playerId);
        return position != null ? position : -1;
    }

    public int size() {
        return positions.size();
    }
}
