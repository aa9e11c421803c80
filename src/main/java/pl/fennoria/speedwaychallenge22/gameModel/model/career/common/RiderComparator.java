package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.Comparator;

import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;

/**
 * Order in which the races of a day take their riders: by race type, then by id.
 */
public class RiderComparator implements Comparator<Race> {

    @Override
    public int compare(Race first, Race second) {
        int result = Integer.compare(first.getRaceType(), second.getRaceType());
        if (result == 0) {
            result = Integer.compare(first.getId(), second.getId());
        }
        return result;
    }
}
