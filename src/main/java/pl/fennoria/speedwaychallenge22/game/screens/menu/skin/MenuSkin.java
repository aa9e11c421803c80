/*
 * Builds each Scene2D widget style the menus use from one texture atlas and a set of fonts, and
 * registers it in the skin under the name of a style-type enum constant. The constructor runs one
 * add*Styles pass per widget kind. Each pass calls a small add*Style helper that resolves drawable
 * names through the overridden getDrawable, so a null name gives no drawable, and then stores the
 * style. Callers read styles back through the typed get*Style methods, which look them up by the
 * same enum name and widget class. The select-box pass reads styles stored by the scroll-pane and
 * list passes, so it must run after them.
 */
package pl.fennoria.speedwaychallenge22.game.screens.menu.skin;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox.SelectBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.language.GameAssets;
import app.skin.MenuTextures;

import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * A Skin whose keys are enum constant names. Skin stores resources per class, so the same name,
 * such as DEFAULT, can be used by several widget kinds without clashing.
 */
public class MenuSkin extends Skin {

	/**
	 * Supplies every BitmapFont given to the styles; only the add*Styles passes run by the
	 * constructor read it.
	 */
	private final GameAssets fonts;
	/**
	 * Holds the texture source whose atlas is passed to the Skin constructor, kept so screens can
	 * reach it through getAssets.
	 */
	private final MenuTextures assets;

	public MenuSkin(GameAssets fonts, MenuTextures assets) {
		// Registers the atlas regions first, so each later getDrawable call can find its name; a
		// name missing from the atlas makes Skin.getDrawable throw during construction.
		super(assets.getAtlas());

		this.fonts = fonts;
		this.assets = assets;

		addButtonStyles();
		addCheckBoxStyles();
		addLabelStyles();
		addListStyles();
		addProgressBarStyles();
		addScrollPaneStyles();
		addSliderStyles();
		addTextButtonStyles();
		addTextFieldStyles();
		// Must stay after addScrollPaneStyles and addListStyles, because it fetches their DEFAULT
		// styles with get, which throws if nothing is stored under that name yet.
		addSelectBoxStyles();
		addWindowStyles();
	}

	/**
	 * Resolves the three state drawables by atlas name and stores the style under the enum name; a
	 * second add with the same type and name replaces the first.
	 */
	private void addButtonStyle(ButtonStyleType type, String up, String down, String checked) {
		ButtonStyle style = new ButtonStyle(getDrawable(up), getDrawable(down), getDrawable(checked));
		add(type.name(), style);
	}

	/**
	 * Every button here passes null for checked, so none of these styles draws a separate checked
	 * state, and each up and down name must exist in the atlas or construction fails.
	 */
	private void addButtonStyles() {
		addButtonStyle(ButtonStyleType.RETURN, "buttonReturnUp", "buttonReturnDown", null);
		addButtonStyle(ButtonStyleType.PLAY, "buttonPlayUp", "buttonPlayDown", null);
		addButtonStyle(ButtonStyleType.LEFT_ARROW, "buttonArrowLeftUp", "buttonArrowLeftDown", null);
		addButtonStyle(ButtonStyleType.RIGHT_ARROW, "buttonArrowRightUp", "buttonArrowRightDown", null);
		addButtonStyle(ButtonStyleType.NEXT_USER_RACE, "buttonNextUserRaceUp", "buttonNextUserRaceDown", null);
		addButtonStyle(ButtonStyleType.TRACK_RECORDS, "buttonTrackRecordsUp", "buttonTrackRecordsDown", null);
		addButtonStyle(ButtonStyleType.CREATE_SLOT, "buttonCreateSlotUp", "buttonCreateSlotDown", null);
		addButtonStyle(ButtonStyleType.LOAD_SLOT, "buttonLoadSlotUp", "buttonLoadSlotDown", null);
		addButtonStyle(ButtonStyleType.DELETE_SLOT, "buttonDeleteSlotUp", "buttonDeleteSlotDown", null);
		addButtonStyle(ButtonStyleType.SYNC_SLOT, "buttonSyncSlotUp", "buttonSyncSlotDown", null);
		addButtonStyle(ButtonStyleType.SCORES, "buttonScoresUp", "buttonScoresDown", null);
		addButtonStyle(ButtonStyleType.GATES, "buttonGatesUp", "buttonGatesDown", null);
		addButtonStyle(ButtonStyleType.SUBSTITUTE_RIDER, "buttonSubstituteRiderUp", "buttonSubstituteRiderDown", null);
		addButtonStyle(ButtonStyleType.QUICK_GAME, "buttonQuickGameUp", "buttonQuickGameDown", null);
		addButtonStyle(ButtonStyleType.CAREER_GAME, "buttonCareerGameUp", "buttonCareerGameDown", null);
		addButtonStyle(ButtonStyleType.LEAGUE_GAME, "buttonLeagueGameUp", "buttonLeagueGameDown", null);
		addButtonStyle(ButtonStyleType.ONLINE_GAME, "buttonOnlineGameUp", "buttonOnlineGameDown", null);
		addButtonStyle(ButtonStyleType.CHALLENGE_GAME, "buttonChallengeGameUp", "buttonChallengeGameDown", null);
		addButtonStyle(ButtonStyleType.LOCAL_GAME, "buttonLocalGameUp", "buttonLocalGameDown", null);
		addButtonStyle(ButtonStyleType.BUY_SC_POINTS_1, "buttonBuySCPoints1Up", "buttonBuySCPoints1Down", null);
		addButtonStyle(ButtonStyleType.BUY_SC_POINTS_2, "buttonBuySCPoints2Up", "buttonBuySCPoints2Down", null);
		addButtonStyle(ButtonStyleType.BUY_SC_POINTS_3, "buttonBuySCPoints3Up", "buttonBuySCPoints3Down", null);
		addButtonStyle(ButtonStyleType.BUY_SC_POINTS_4, "buttonBuySCPoints4Up", "buttonBuySCPoints4Down", null);
		addButtonStyle(ButtonStyleType.REMOVE_ADS, "buttonRemoveAdsUp", "buttonRemoveAdsDown", null);
		addButtonStyle(ButtonStyleType.ENABLE_FULL_MODE, "buttonEnableFullModeUp", "buttonEnableFullModeDown", null);
		addButtonStyle(ButtonStyleType.ENABLE_CAREER, "buttonEnableCareerUp", "buttonEnableCareerDown", null);
		addButtonStyle(ButtonStyleType.ENABLE_LEAGUE, "buttonEnableLeagueUp", "buttonEnableLeagueDown", null);
		addButtonStyle(ButtonStyleType.ENABLE_ONLINE, "buttonEnableOnlineUp", "buttonEnableOnlineDown", null);
		addButtonStyle(ButtonStyleType.MORE_CAREER_SLOTS, "buttonMoreCareerSlotsUp", "buttonMoreCareerSlotsDown", null);
		addButtonStyle(ButtonStyleType.SET_RIDER_TO_GATE, "buttonSetRiderToGateUp", "buttonSetRiderToGateDown", null);
		addButtonStyle(ButtonStyleType.UP_ARROW, "buttonArrowUpUp", "buttonArrowUpDown", null);
		addButtonStyle(ButtonStyleType.DOWN_ARROW, "buttonArrowDownUp", "buttonArrowDownDown", null);
		addButtonStyle(ButtonStyleType.ADD_FRIEND, "buttonAddFriendUp", "buttonAddFriendDown", null);
		addButtonStyle(ButtonStyleType.REMOVE_FRIEND, "buttonRemoveFriendUp", "buttonRemoveFriendDown", null);
		addButtonStyle(ButtonStyleType.ARROWS_SELECTION_LEFT_ARROW, "arrowsSelectionLeftUp", "arrowsSelectionLeftDown",
				null);
		addButtonStyle(ButtonStyleType.ARROWS_SELECTION_RIGHT_ARROW, "arrowsSelectionRightUp",
				"arrowsSelectionRightDown", null);
		addButtonStyle(ButtonStyleType.EDIT_LINEUP, "buttonEditLineupUp", "buttonEditLineupDown", null);
	}

	/**
	 * CheckBoxStyle takes the unchecked image first and the checked image second, so buttonUp is
	 * drawn when the box is off and buttonDown when it is on.
	 */
	private void addCheckBoxStyle(CheckBoxStyleType type, String buttonUp, String buttonDown, BitmapFont font,
			Color fontColor) {
		CheckBoxStyle style = new CheckBoxStyle(getDrawable(buttonUp), getDrawable(buttonDown), font, fontColor);
		add(type.name(), style);
	}

	private void addCheckBoxStyles() {
		// DEFAULT shows checkboxDefaultOff when unchecked and checkboxDefaultOn when checked, with
		// large white text.
		addCheckBoxStyle(CheckBoxStyleType.DEFAULT, "checkboxDefaultOff", "checkboxDefaultOn", fonts.getLargeFont(),
				Color.WHITE);
	}

	/**
	 * Builds the style from font and colour; with a null background name the background stays null
	 * and the label draws text only.
	 */
	private void addLabelStyle(LabelStyleType type, BitmapFont font, Color fontColor, String background) {
		LabelStyle style = new LabelStyle(font, fontColor);
		style.background = getDrawable(background);
		add(type.name(), style);
	}

	/**
	 * The first six styles have no background and the last four add one; all of them use white
	 * text.
	 */
	private void addLabelStyles() {
		addLabelStyle(LabelStyleType.XSMALL, fonts.getXSmallFont(), Color.WHITE, null);
		addLabelStyle(LabelStyleType.SMALL, fonts.getSmallFont(), Color.WHITE, null);
		addLabelStyle(LabelStyleType.NORMAL, fonts.getNormalFont(), Color.WHITE, null);
		addLabelStyle(LabelStyleType.NORMAL_BOLD, fonts.getNormalBoldFont(), Color.WHITE, null);
		addLabelStyle(LabelStyleType.LARGE, fonts.getLargeFont(), Color.WHITE, null);
		addLabelStyle(LabelStyleType.XLARGE, fonts.getXLargeFont(), Color.WHITE, null);
		// Uses the same background name as XLARGE_SOLID_BORDERED. Skin caches a drawable after its
		// first lookup, so both styles hold the same Drawable instance.
		addLabelStyle(LabelStyleType.NORMAL_SOLID_BORDERED, fonts.getNormalFont(), Color.WHITE,
				"labelSolidBorderedBackground");
		addLabelStyle(LabelStyleType.XLARGE_SEMITRANSPARENT_BORDERED, fonts.getXLargeFont(), Color.WHITE,
				"labelSemitransparentBorderedBackground");
		addLabelStyle(LabelStyleType.XLARGE_SEMITRANSPARENT, fonts.getXLargeFont(), Color.WHITE,
				"labelSemitransparentBackground");
		addLabelStyle(LabelStyleType.XLARGE_SOLID_BORDERED, fonts.getXLargeFont(), Color.WHITE,
				"labelSolidBorderedBackground");
	}

	/**
	 * ListStyle takes the selected colour before the unselected one; the selection drawable is
	 * painted behind the chosen item and the background behind the whole list.
	 */
	private void addListStyle(ListStyleType type, BitmapFont font, Color fontColorSelected, Color fontColorUnselected,
			String selection, String background) {
		ListStyle style = new ListStyle(font, fontColorSelected, fontColorUnselected, getDrawable(selection));
		style.background = getDrawable(background);
		add(type.name(), style);
	}

	private void addListStyles() {
		// DEFAULT draws selected items in WidgetFactory.GOLD and the others in BRIGHT_TEXT; every
		// select-box style below is built from a copy of it.
		addListStyle(ListStyleType.DEFAULT, fonts.getNormalFont(), WidgetFactory.GOLD, WidgetFactory.BRIGHT_TEXT,
				"listDefaultSelection", "listDefaultBackground");
		addListStyle(ListStyleType.SEMITRANSPARENT, fonts.getNormalFont(), Color.WHITE, Color.WHITE,
				"listSemitransparentSelection", "listSemitransparentBackground");
		// TRANSPARENT passes a null background, so only the selection drawable is painted behind
		// items.
		addListStyle(ListStyleType.TRANSPARENT, fonts.getNormalFont(), WidgetFactory.HIGHLIGHT, Color.WHITE,
				"listTransparentSelection", null);
	}

	/**
	 * Each drawable is resolved separately so a null name leaves that part empty; knobBefore is
	 * set after construction because this two-argument constructor takes only background and knob.
	 */
	private void addProgressBarStyle(ProgressBarStyleType type, String background, String knob, String knobBefore) {
		Drawable backgroundDrawable = getDrawable(background);
		Drawable knobDrawable = getDrawable(knob);

		ProgressBarStyle style = new ProgressBarStyle(backgroundDrawable, knobDrawable);
		style.knobBefore = getDrawable(knobBefore);

		add(type.name(), style);
	}

	/**
	 * Each style passes a null knob and a knobBefore drawable, so the bar shows its value as the
	 * filled span before the knob position rather than as a knob image.
	 */
	private void addProgressBarStyles() {
		addProgressBarStyle(ProgressBarStyleType.DEFAULT, "progressBarDefaultBackground", null,
				"progressBarDefaultKnobBefore");
		addProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON, "progressBarEquipmentButtonBackground", null,
				"progressBarEquipmentButtonKnobBefore");
		addProgressBarStyle(ProgressBarStyleType.COLORABLE, "progressBarColorableBackground", null,
				"progressBarColorableKnobBefore");
	}

	/**
	 * Every style leaves both scroll tracks null and names only the knobs, so no track is drawn
	 * behind a knob.
	 */
	private void addScrollPaneStyles() {
		addScrollPaneStyle(ScrollPaneStyleType.DEFAULT, "scrollPaneDefaultBackground", null,
				"scrollPaneDefaultHorizontalKnob", null, "scrollPaneDefaultVerticalKnob");
		addScrollPaneStyle(ScrollPaneStyleType.SEMITRANSPARENT, "scrollPaneSemitransparentBackground", null,
				"scrollPaneSemitransparentHorizontalKnob", null, "scrollPaneSemitransparentVerticalKnob");
		// TRANSPARENT also has no background, so only the two knobs are drawn.
		addScrollPaneStyle(ScrollPaneStyleType.TRANSPARENT, null, null, "scrollPaneTransparentHorizontalKnob", null,
				"scrollPaneTransparentVerticalKnob");
	}

	/**
	 * Arguments follow ScrollPaneStyle's constructor order: background, horizontal track,
	 * horizontal knob, vertical track, vertical knob.
	 */
	private void addScrollPaneStyle(ScrollPaneStyleType type, String background, String hScroll, String hScrollKnob,
			String vScroll, String vScrollKnob) {
		ScrollPaneStyle style = new ScrollPaneStyle(getDrawable(background), getDrawable(hScroll),
				getDrawable(hScrollKnob), getDrawable(vScroll), getDrawable(vScrollKnob));
		add(type.name(), style);
	}

	/**
	 * The drop-down gets a new ListStyle built from listStyle's font, colours and selection, but
	 * not its background, so the list has no background of its own. scrollStyle is passed as
	 * fetched, so the three select boxes hold the same DEFAULT scroll-pane style object.
	 */
	private void addSelectBoxStyle(SelectBoxStyleType type, BitmapFont font, Color fontColor, String background,
			String backgroundOver, ScrollPaneStyle scrollStyle, ListStyle listStyle) {
		ListStyle copyListStyle = new ListStyle(listStyle.font, listStyle.fontColorSelected,
				listStyle.fontColorUnselected, listStyle.selection);
		// The selection drawable is shared with the source list style, so this padding applies there too
		copyListStyle.selection.setLeftWidth(5f);

		// SelectBoxStyle's constructor takes font, colour, background, scroll style and list style
		// in that order; backgroundOver is not among them, so the next line sets it.
		SelectBoxStyle style = new SelectBoxStyle(font, fontColor, getDrawable(background), scrollStyle,
				copyListStyle);
		// The arrow drawable becomes the over background, which is drawn in place of background
		// while the pointer is over the box.
		style.backgroundOver = getDrawable(backgroundOver);
		// Pads the shown value 10 units from the left edge. The width is written into the cached
		// drawable for that name, so anything else drawing the same name gets it too; here each
		// select box names its own background.
		style.background.setLeftWidth(10f);

		add(type.name(), style);
	}

	/**
	 * DEFAULT and LINEUP differ only in drawables, and LINEUP_INJURED also turns the text red.
	 * Each call sets the shared DEFAULT list selection's left width to 5 again, so the result is
	 * the same however many styles are added.
	 */
	private void addSelectBoxStyles() {
		addSelectBoxStyle(SelectBoxStyleType.DEFAULT, fonts.getLargeFont(), WidgetFactory.BRIGHT_TEXT,
				"selectboxDefaultBackground", "selectboxDefaultArrow",
				get(ScrollPaneStyleType.DEFAULT.name(), ScrollPaneStyle.class),
				get(ListStyleType.DEFAULT.name(), ListStyle.class));
		addSelectBoxStyle(SelectBoxStyleType.LINEUP, fonts.getLargeFont(), WidgetFactory.BRIGHT_TEXT,
				"selectboxLineupBackground", "selectboxLineupArrow",
				get(ScrollPaneStyleType.DEFAULT.name(), ScrollPaneStyle.class),
				get(ListStyleType.DEFAULT.name(), ListStyle.class));
		addSelectBoxStyle(SelectBoxStyleType.LINEUP_INJURED, fonts.getLargeFont(), Color.RED,
				"selectboxLineupInjuredBackground", "selectboxLineupInjuredArrow",
				get(ScrollPaneStyleType.DEFAULT.name(), ScrollPaneStyle.class),
				get(ListStyleType.DEFAULT.name(), ListStyle.class));
	}

	/**
	 * SliderStyle takes the track background first and the knob second.
	 */
	private void addSliderStyle(SliderStyleType type, String background, String knob) {
		SliderStyle style = new SliderStyle(getDrawable(background), getDrawable(knob));
		add(type.name(), style);
	}

	private void addSliderStyles() {
		addSliderStyle(SliderStyleType.DEFAULT, "sliderDefaultBackground", "sliderDefaultKnob");
		addSliderStyle(SliderStyleType.TRACK_GRIP, "sliderTrackGripBackground", "sliderTrackGripKnob");
	}

	/**
	 * The font colour is set after construction because this TextButtonStyle constructor takes
	 * only the three drawables and the font.
	 */
	private void addTextButtonStyle(TextButtonStyleType type, String up, String down, String checked, BitmapFont font,
			Color fontColor) {
		TextButtonStyle style = new TextButtonStyle(getDrawable(up), getDrawable(down), getDrawable(checked), font);
		style.fontColor = fontColor;
		add(type.name(), style);
	}

	private void addTextButtonStyles() {
		addTextButtonStyle(TextButtonStyleType.DEFAULT, "textButtonDefaultUp", "textButtonDefaultDown", null,
				fonts.getNormalFont(), WidgetFactory.LIGHT_TEXT);
		// LINEUP_RIDER has no down or checked drawable, so pressing it keeps the up image.
		addTextButtonStyle(TextButtonStyleType.LINEUP_RIDER, "textButtonLineupRiderUp", null, null,
				fonts.getLargeFont(), Color.WHITE);
	}

	/**
	 * TextFieldStyle's constructor takes cursor, then selection, then background, so the arguments
	 * are passed in a different order from this method's parameters.
	 */
	private void addTextFieldStyle(TextFieldStyleType type, BitmapFont font, Color fontColor,
			Color fontColorSelected, String background, String cursor, String selection) {
		TextFieldStyle style = new TextFieldStyle(font, fontColor, getDrawable(cursor),
				getDrawable(selection), getDrawable(background));
		add(type.name(), style);
	}

	/**
	 * Both styles use the same background and cursor and pass a null selection drawable, so
	 * selected text gets no highlight; they differ only in font size.
	 */
	private void addTextFieldStyles() {
		addTextFieldStyle(TextFieldStyleType.DEFAULT, fonts.getLargeFont(), WidgetFactory.SOFT_TEXT, Color.WHITE,
				"textFieldDefaultBackground", "textFieldDefaultCursor", null);
		addTextFieldStyle(TextFieldStyleType.SMALL_FONT, fonts.getSmallFont(), WidgetFactory.SOFT_TEXT, Color.WHITE,
				"textFieldDefaultBackground", "textFieldDefaultCursor", null);
	}

	/**
	 * The drawable named by stageBackground becomes the window's background behind its title and
	 * contents; the font and colour are used for the title.
	 */
	private void addWindowStyle(WindowStyleType type, BitmapFont font, Color fontColor, String stageBackground) {
		add(type.name(), new WindowStyle(font, fontColor, getDrawable(stageBackground)));
	}

	private void addWindowStyles() {
		addWindowStyle(WindowStyleType.DEFAULT, fonts.getNormalFont(), Color.WHITE, "windowDefaultBackground");
		addWindowStyle(WindowStyleType.DIALOG, fonts.getNormalFont(), Color.WHITE, "windowDialogBackground");
		addWindowStyle(WindowStyleType.TRACK_INFO, fonts.getNormalFont(), Color.WHITE, "windowTrackInfoBackground");
		addWindowStyle(WindowStyleType.ARROW_SELECTION, fonts.getNormalFont(), Color.WHITE,
				"windowArrowSelectionBackground");
		addWindowStyle(WindowStyleType.STORE_EQUIPMENT_DESCRIPTION, fonts.getNormalFont(), Color.WHITE,
				"windowStoreEquipmentDescriptionBackground");
		addWindowStyle(WindowStyleType.USER_EQUIPMENT_DESCRIPTION, fonts.getNormalFont(), Color.WHITE,
				"windowUserEquipmentDescriptionBackground");
		// TRANSPARENT passes null, so this window draws no background.
		addWindowStyle(WindowStyleType.TRANSPARENT, fonts.getNormalFont(), Color.WHITE, null);
		addWindowStyle(WindowStyleType.TUTORIAL, fonts.getNormalFont(), Color.WHITE, "windowTutorialBackground");
		addWindowStyle(WindowStyleType.ONLINE_ERROR, fonts.getNormalFont(), Color.WHITE,
				"windowOnlineErrorBackground");
		addWindowStyle(WindowStyleType.TOP_BAR, fonts.getNormalFont(), Color.WHITE, "windowTopBarBackground");
		addWindowStyle(WindowStyleType.ONLINE_BOTTOM_BAR, fonts.getNormalFont(), Color.WHITE,
				"windowOnlineBottomBarBackground");
		addWindowStyle(WindowStyleType.SELECTABLE_LIST, fonts.getNormalFont(), Color.WHITE,
				"windowSelectableListBackground");
	}

	/**
	 * Gives screens the texture source that also supplied this skin's atlas.
	 */
	public MenuTextures getAssets() {
		return this.assets;
	}

	/**
	 * Each typed getter looks up the style by enum name and class. Skin.get throws if none was
	 * stored; for the enums in this package that happens only if a new constant is added without a
	 * matching add call.
	 */
	public ProgressBarStyle getProgressBarStyle(ProgressBarStyleType type) {
		return get(type.name(), ProgressBarStyle.class);
	}

	public ScrollPaneStyle getScrollPaneStyle(ScrollPaneStyleType type) {
		return get(type.name(), ScrollPaneStyle.class);
	}

	public SelectBoxStyle getSelectBoxStyle(SelectBoxStyleType type) {
		return get(type.name(), SelectBoxStyle.class);
	}

	public SliderStyle getSliderStyle(SliderStyleType type) {
		return get(type.name(), SliderStyle.class);
	}

	public TextButtonStyle getTextButtonStyle(TextButtonStyleType type) {
		return get(type.name(), TextButtonStyle.class);
	}

	public TextFieldStyle getTextFieldStyle(TextFieldStyleType type) {
		return get(type.name(), TextFieldStyle.class);
	}

	public WindowStyle getWindowStyle(WindowStyleType type) {
		return get(type.name(), WindowStyle.class);
	}

	// A null name means the style has no drawable for that slot
	@Override
	public Drawable getDrawable(String name) {
		// For a non-null name, Skin.getDrawable resolves it from the atlas, caches the result
		// under that name and throws if nothing matches.
		return name == null ? null : super.getDrawable(name);
	}

	/**
	 * A ButtonStyleType constant with no addButtonStyle call above makes this lookup throw.
	 */
	public ButtonStyle getButtonStyle(ButtonStyleType type) {
		return get(type.name(), ButtonStyle.class);
	}

	public CheckBoxStyle getCheckBoxStyle(CheckBoxStyleType type) {
		return get(type.name(), CheckBoxStyle.class);
	}

	public LabelStyle getLabelStyle(LabelStyleType type) {
		return get(type.name(), LabelStyle.class);
	}

	public ListStyle getListStyle(ListStyleType type) {
		return get(type.name(), ListStyle.class);
	}
}
