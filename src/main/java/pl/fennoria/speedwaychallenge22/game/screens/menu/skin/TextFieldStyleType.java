/*
 * Names the text field styles MenuSkin registers, each keyed by the constant's name.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum TextFieldStyleType {
	DEFAULT, SMALL_FONT
}
