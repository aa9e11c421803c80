package app.match.model;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.model.common.race.RoundCollection;

/**
 * Heat sets of the game: the rounds of heats that match and individual rules are ridden by, keyed
 * by heat set id. The subclass fills them.
 */
public abstract class HeatSetRepository {

    protected HashMap<Integer, RoundCollection> roundCollections = new HashMap<>();

    /**
     * Null for an unknown heat set id.
     */
    public RoundCollection getRoundCollection(int heatSetId) {
        return roundCollections.get(heatSetId);
    }
}
