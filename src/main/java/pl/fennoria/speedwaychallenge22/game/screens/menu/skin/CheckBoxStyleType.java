/*
 * Names the one checkbox style, which MenuSkin stores under the constant's name.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum CheckBoxStyleType {
	DEFAULT
}
