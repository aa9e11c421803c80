/*
 * Receives race events from Race: rides added, substitution results, ended heats, ride effects
 * resolved to an Injury, and the race end.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;

public interface RaceListener {
    void onRideAdded(RaceStanding standing);

    void onResult(Race race, Substitution sub);

    void onHeatEnd(Heat2 heat);

    Injury resolveRideEffect(RaceStanding standing);

    void onRaceEnd(Race race);
}
