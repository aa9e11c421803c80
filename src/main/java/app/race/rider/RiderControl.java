/*
 * Callbacks a rider controller takes: pointer events, state requests, and a save/restore pair for
 * rewinding.
 */
package app.race.rider;

import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;

public interface RiderControl {
    void onPointerDown(int inputId);
    void saveState();
    void onPointerUp(int inputId, int bit);
    void onStateChanged(RuntimeRiderState state);
    void restoreState();
}
