package pl.fennoria.speedwaychallenge22.game.screens.base.windows;

import app.garage.part.EquipmentPart;

/**
 * Told which part was picked in a garage dialog.
 */
public interface RaceCallback
{
	void onPartSelected(EquipmentPart part);
}
