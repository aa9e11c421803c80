/*
 * Names the list styles MenuSkin registers, each keyed by its name; select boxes copy DEFAULT.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum ListStyleType {
	DEFAULT, SEMITRANSPARENT, TRANSPARENT
}
