/*
 * Names the label styles; MenuSkin registers one for each constant, keyed by its name.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum LabelStyleType {
	XSMALL, SMALL, NORMAL, NORMAL_SOLID_BORDERED, NORMAL_BOLD, LARGE, XLARGE, XLARGE_SEMITRANSPARENT_BORDERED, XLARGE_SEMITRANSPARENT, XLARGE_SOLID_BORDERED
}
