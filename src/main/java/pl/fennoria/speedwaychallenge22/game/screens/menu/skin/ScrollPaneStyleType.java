/*
 * Names the scroll pane styles; MenuSkin keys each by its name, and select boxes reuse DEFAULT.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum ScrollPaneStyleType {
	DEFAULT, TRANSPARENT, SEMITRANSPARENT
}
