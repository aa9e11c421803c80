package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;

/**
 * Makes generated riders, who are not in the database yet (id 0).
 */
public class PlayersFactory {

    /**
     * A young rider of the country, aged 16 to 20 in the given season, with a low rating.
     */
    public static TrackCompetitor createPlayer(Country country, int season, Random random) {
        int birthYear = season - 16 - random.nextInt(5);
        String surname = "Rider " + (100 + random.nextInt(900));
        return new TrackCompetitor(0, "", surname, country, birthYear, random.nextFloat(), 0.2f + random.nextFloat() * 0.2f);
    }
}
