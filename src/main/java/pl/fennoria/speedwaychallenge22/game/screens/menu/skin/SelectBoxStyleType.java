/*
 * Names the select box styles MenuSkin registers, each keyed by the constant's name.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum SelectBoxStyleType {
	DEFAULT, LINEUP, LINEUP_INJURED
}
