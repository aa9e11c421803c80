/*
 * Names the progress bar styles; MenuSkin registers each one, keyed by its name.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum ProgressBarStyleType {
	EQUIPMENT_BUTTON, DEFAULT, COLORABLE
}
