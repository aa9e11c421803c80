/*
 * Names the slider styles MenuSkin registers, each keyed by the constant's name.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum SliderStyleType {
	DEFAULT, TRACK_GRIP
}
