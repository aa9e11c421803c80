/*
 * Names the text button styles MenuSkin registers, each keyed by the constant's name.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum TextButtonStyleType {
	DEFAULT, LINEUP_RIDER
}
