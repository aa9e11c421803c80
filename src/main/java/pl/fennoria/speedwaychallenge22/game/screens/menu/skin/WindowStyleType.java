/*
 * Names the window styles; MenuSkin registers each constant, and one left unregistered would make
 * getWindowStyle throw.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

public enum WindowStyleType {
	DEFAULT, DIALOG, TRACK_INFO, ARROW_SELECTION, STORE_EQUIPMENT_DESCRIPTION, USER_EQUIPMENT_DESCRIPTION, ONLINE_ERROR,
	ONLINE_BOTTOM_BAR, TRANSPARENT, TUTORIAL, TOP_BAR, SELECTABLE_LIST
}
