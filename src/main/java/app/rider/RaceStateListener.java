/*
 * Callback for changes of the race state.
 */
package app.rider;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;

public interface RaceStateListener {

    public void onRaceStateChanged(RaceState state);
}
