/*
 * Supplies the current control state as a ControlsDto.
 */
package app.race.rider;

import pl.fennoria.speedwaychallenge22.core.messages.ControlsDto;

public interface ControlsProvider {
    ControlsDto getControls();
}
