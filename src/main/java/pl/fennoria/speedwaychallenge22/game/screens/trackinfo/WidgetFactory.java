/*
 * Builds libGDX scene2d widgets, dialogs and game panels from style enums, so screens never look
 * up styles themselves. Each public method fixes the style choices and calls a private helper,
 * which resolves the enums through the MenuSkin and constructs the widget. Composite windows and
 * panels also receive this factory and the Translator, so they can build their own children with
 * the same styles and translated text. The only shared state is the two final references set by
 * the constructor, so calls may come in any order after construction. Labels start tinted ACCENT,
 * and only the colored variants replace that tint.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconItem;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.ChoiceDialog;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.ConfirmDialog;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.DialogWindow;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.RaceCallback;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.RaceView;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.RiderPanel;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.TextDialog;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.LineupEditor;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.CheckBoxStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ListStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ScrollPaneStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.SelectBoxStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.SliderStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.TextButtonStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.TextFieldStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;
import app.language.ScreenManager;
import app.archive.Callback;
import app.skin.CareerMenuSkin;
import app.skin.EquipmentSkin;
import app.garage2.ContractHolder;
import app.garage2.Garage;
import app.garage.part.EquipmentPart;

/**
 * Apart from the two final references it holds no state, so one instance can serve every screen
 * that uses the same skin and translator. The public color constants give screens and the widgets
 * built here one palette.
 */
public class WidgetFactory {

    /**
     * GOLD is parsed from its own hex string. ACCENT, ACCENT_ALT and HIGHLIGHT are parsed from one
     * identical string, so they compare equal but are three separate Color objects.
     */
    public static final Color GOLD = Color.valueOf("FFCC00");
    public static final Color ACCENT = Color.valueOf("F6B40E");
    public static final Color ACCENT_ALT = Color.valueOf("F6B40E");
    /**
     * WHITE and DARK_GREY point at libGDX's shared static Color objects rather than copies. Every
     * text alias below chains back to WHITE, so all of them are that same object, and changing the
     * fields of any one changes Color.WHITE and every other alias.
     */
    public static final Color WHITE = Color.WHITE;
    public static final Color DARK_GREY = Color.DARK_GRAY;
    /**
     * Each alias must be declared after the field it reads, because Java rejects a forward
     * reference by simple name in a static initializer. Reordering this chain breaks compilation.
     */
    public static final Color LIGHT_TEXT = WHITE;
    public static final Color NORMAL_TEXT = LIGHT_TEXT;
    public static final Color BRIGHT_TEXT = NORMAL_TEXT;
    public static final Color PALE_TEXT = BRIGHT_TEXT;
    public static final Color SOFT_TEXT = PALE_TEXT;
    public static final Color HIGHLIGHT = Color.valueOf("F6B40E");
    public static final Color WIDGET_WHITE = WHITE;
    public static final Color TEXT_COLOR = NORMAL_TEXT;
    /**
     * The same object as ACCENT, not a second parse of the hex string.
     */
    public static final Color ACCENT_COLOR = ACCENT;

    /**
     * The Translator handed to dialogs, description windows, panels and views, and read by the
     * text-and-icon select box through item.getText(settings).
     */
    private final Translator settings;
    /**
     * Resolves every style enum used below into a concrete libGDX style object. getSkin returns
     * this same instance, not a copy.
     */
    private final MenuSkin skin;

    /**
     * Both references are stored as given, with no checks. A null here only shows up later, when a
     * create method dereferences it.
     */
    public WidgetFactory(MenuSkin skin, Translator settings) {
        this.skin = skin;
        this.settings = settings;
    }

    /**
     * The private helpers from here to createScrollPane resolve their enums through the skin on
     * each call. The public methods further down only choose which enums and defaults to pass. The
     * title label uses the first label style and the content label the second, in the same order
     * as the DialogWindow constructor.
     */
    private DialogWindow createDialog(CareerMenuSkin screenSkin, WindowStyleType windowStyleType, LabelStyleType titleStyleType, LabelStyleType contentStyleType) {
        return new DialogWindow(screenSkin, settings, skin.getWindowStyle(windowStyleType), skin.getLabelStyle(titleStyleType), skin.getLabelStyle(contentStyleType));
    }

    /**
     * Slider extends ProgressBar, whose constructor throws IllegalArgumentException when min is
     * greater than max or stepSize is not positive. The vertical flag is passed through unchanged.
     */
    private Slider createSlider(float min, float max, float stepSize, boolean vertical, SliderStyleType styleType) {
        return new Slider(min, max, stepSize, vertical, skin.getSliderStyle(styleType));
    }

    /**
     * createLabel first sets ACCENT, and this then overwrites the tint, so the caller's color
     * always wins. For example, createLabelWithColor("x", WHITE) ends with a WHITE tint.
     */
    private Label createColoredLabel(String message, Color color, LabelStyleType styleType, int aligment) {
        Label label = createLabel(message, styleType, aligment);
        label.setColor(color);
        return label;
    }

    /**
     * Every label starts tinted ACCENT over its style's font color. Plain variants such as
     * createSmallLabel, createLargeLabel and createNormalLabel therefore show in ACCENT. The
     * alignment argument is a libGDX Align bit mask, such as Align.left or Align.center.
     */
    private Label createLabel(String message, LabelStyleType styleType, int aligment) {
        Label label = new Label(message, skin.getLabelStyle(styleType));
        label.setColor(ACCENT);
        label.setAlignment(aligment);
        return label;
    }

    /**
     * The window receives this factory and the Translator, so it can build its own child widgets
     * with the same skin.
     */
    private DescriptionWindow createDescriptionWindow(ScreenManager screenManager, CareerMenuSkin screenSkin, WindowStyleType windowStyleType) {
        return new DescriptionWindow(screenManager, screenSkin, settings, this, skin.getWindowStyle(windowStyleType));
    }

    /**
     * The anonymous subclass replaces the box's text conversion. Each item is shown through
     * item.getText(settings), so the text follows the Translator rather than the item's own
     * toString.
     */
    private <T extends TextAndIconItem> TextAndIconSelectBox<T> createTextAndIconSelectBox(SelectBoxStyleType selectBoxStyleType) {
        return new TextAndIconSelectBox<T>(skin.getSelectBoxStyle(selectBoxStyleType)) {
            @Override
            protected String toString(T item) {
                return item.getText(settings);
            }
        };
    }

    private TextArea createTextArea(String message, TextFieldStyleType textFieldStyleType) {
        return new TextArea(message, skin.getTextFieldStyle(textFieldStyleType));
    }

    /**
     * A plain List that shows each item's own toString. Use the formatter variants to control the
     * text.
     */
    private <T> List<T> createList(ListStyleType listStyleType) {
        return new List<T>(skin.getListStyle(listStyleType));
    }

    private TextButton createTextButton(String message, TextButtonStyleType textButtonStyleType) {
        return new TextButton(message, skin.getTextButtonStyle(textButtonStyleType));
    }

    /**
     * The formatter is captured for the list's whole life. Whenever the list asks for an item's
     * string it calls formatter.format(item), so the formatter decides every row's text.
     */
    private <T> List<T> createListWithFormatter(ListStyleType listStyleType, final Formatter<T> formatter) {
        return new List<T>(skin.getListStyle(listStyleType)) {
            @Override
            public String toString(T item) {
                return formatter.format(item);
            }
        };
    }

    /**
     * The message becomes the field's initial text.
     */
    private TextField createTextField(String message, TextFieldStyleType textFieldStyleType) {
        return new TextField(message, skin.getTextFieldStyle(textFieldStyleType));
    }

    /**
     * TitledProgressBar takes its arguments in a different order from this helper: the two styles
     * first, then the title, value suffix and focus suffix.
     */
    private TitledProgressBar createTitledProgressBar(String title, String valueLabelSubfix, String focusSuffix, ProgressBarStyleType progressBarStyleType, LabelStyleType labelStyleType) {
        return new TitledProgressBar(skin.getProgressBarStyle(progressBarStyleType), skin.getLabelStyle(labelStyleType), title, valueLabelSubfix, focusSuffix);
    }

    /**
     * Works like createDescriptionWindow but builds a TransportInfoWindow, which also receives the
     * Garage.
     */
    private TransportInfoWindow createDescriptionWindowWithListener(ScreenManager screenManager, CareerMenuSkin screenSkin, WindowStyleType windowStyleType, Garage garage) {
        return new TransportInfoWindow(screenManager, screenSkin, settings, this, skin.getWindowStyle(windowStyleType), garage);
    }

    /**
     * A blank message gives an untitled window. Several public bar and panel creators rely on
     * this.
     */
    private Window createWindow(String message, WindowStyleType windowStyle) {
        return new Window(message, skin.getWindowStyle(windowStyle));
    }

    /**
     * Only the window style varies between callers. The label is always NORMAL, the two arrow
     * buttons always use the ARROWS_SELECTION left and right styles, and the callback passes
     * through untouched.
     */
    private OptionSelector createArrowSelection(Callback callback, WindowStyleType dialogWindowStyle) {
        return new OptionSelector(skin.getWindowStyle(dialogWindowStyle), skin.getLabelStyle(LabelStyleType.NORMAL), skin.getButtonStyle(ButtonStyleType.ARROWS_SELECTION_LEFT_ARROW), skin.getButtonStyle(ButtonStyleType.ARROWS_SELECTION_RIGHT_ARROW), callback);
    }

    /**
     * The button style is resolved here along with the window and label styles, so callers only
     * pick the text.
     */
    private TextDialog createTextDialog(WindowStyleType windowStyleType, LabelStyleType labelStyleType, TextButtonStyleType textButtonStyleType, String message) {
        return new TextDialog(settings, skin.getWindowStyle(windowStyleType), skin.getLabelStyle(labelStyleType), skin.getTextButtonStyle(textButtonStyleType), message);
    }

    /**
     * The first label style goes to the requirements text and the second to the lock status, in
     * the LockedItemPanel constructor's order. The unlocked flag passes through as given.
     */
    private LockedItemPanel createSwitch(LabelStyleType reqirementsLabelStyleType, LabelStyleType lockStatusLabelStyleType, boolean unlocked) {
        return new LockedItemPanel(settings, skin.getLabelStyle(reqirementsLabelStyleType), skin.getLabelStyle(lockStatusLabelStyleType), unlocked);
    }

    private Button createButton(ButtonStyleType buttonStyleType) {
        return new Button(skin.getButtonStyle(buttonStyleType));
    }

    private <T> OneSideExpandSelectBox<T> createOneSideExpandSelectBox(SelectBoxStyleType selectBoxStyle) {
        return new OneSideExpandSelectBox<T>(skin.getSelectBoxStyle(selectBoxStyle));
    }

    /**
     * Takes a resolved Button.ButtonStyle rather than an enum. Public callers can therefore pass
     * either a style from this skin or one obtained elsewhere.
     */
    private ButtonWithText createButtonWithText(String message, Button.ButtonStyle buttonStyle, LabelStyleType labelStyleType, Color color) {
        return new ButtonWithText(message, buttonStyle, skin.getLabelStyle(labelStyleType), color);
    }

    /**
     * As in createListWithFormatter, the override lets the captured formatter decide the text
     * shown for each option.
     */
    private <T> OneSideExpandSelectBox<T> createOneSideExpandSelectBoxWithFormatter(SelectBoxStyleType selectBoxStyleType, final Formatter<T> formatter) {
        return new OneSideExpandSelectBox<T>(skin.getSelectBoxStyle(selectBoxStyleType)) {
            @Override
            protected String toString(T item) {
                return formatter.format(item);
            }
        };
    }

    /**
     * The labels and callbacks arrays are handed to ChoiceDialog as given, in the same order, with
     * nothing here checking that their lengths match.
     */
    private ChoiceDialog createChoiceDialog(WindowStyleType windowStyleType, LabelStyleType labelStyleType, TextButtonStyleType textButtonStyleType, String message, String[] labels, Callback[] callbacks) {
        return new ChoiceDialog(skin.getWindowStyle(windowStyleType), skin.getLabelStyle(labelStyleType), skin.getTextButtonStyle(textButtonStyleType), message, labels, callbacks);
    }

    private CheckBox createCheckBox(String message, CheckBoxStyleType checkBoxStyleType) {
        return new CheckBox(message, skin.getCheckBoxStyle(checkBoxStyleType));
    }

    private ProgressRow createProgressRow(ProgressBarStyleType progressBarStyleType, LabelStyleType labelStyleType) {
        return new ProgressRow(skin.getProgressBarStyle(progressBarStyleType), skin.getLabelStyle(labelStyleType));
    }

    /**
     * ProgressBar's constructor throws IllegalArgumentException when min is greater than max or
     * stepSize is not positive. For example, (0, 100, 1, false) is accepted, but (0, 100, 0,
     * false) is rejected.
     */
    private ProgressBar createProgressBar(float min, float max, float stepSize, boolean vertical, ProgressBarStyleType progressBarStyleType) {
        return new ProgressBar(min, max, stepSize, vertical, skin.getProgressBarStyle(progressBarStyleType));
    }

    /**
     * Both callbacks pass through unchanged, so a null noCallback reaches ConfirmDialog as null.
     */
    private ConfirmDialog createConfirmDialog(WindowStyleType windowStyleType, LabelStyleType labelStyleType, TextButtonStyleType textButtonStyleType, String message, Callback yesCallback, Callback noCallback) {
        return new ConfirmDialog(settings, skin.getWindowStyle(windowStyleType), skin.getLabelStyle(labelStyleType), skin.getTextButtonStyle(textButtonStyleType), message, yesCallback, noCallback);
    }

    private MeterBar createMeterBar(ProgressBarStyleType progressBarStyleType, LabelStyleType labelStyleType) {
        return new MeterBar(skin.getProgressBarStyle(progressBarStyleType), skin.getLabelStyle(labelStyleType));
    }

    /**
     * The actor becomes the pane's scrolled content.
     */
    private ScrollPane createScrollPane(Actor actor, ScrollPaneStyleType style) {
        return new ScrollPane(actor, skin.getScrollPaneStyle(style));
    }

    /**
     * Uses a NORMAL_BOLD title and NORMAL content over the DIALOG window style.
     */
    public DialogWindow createDefaultDialog(CareerMenuSkin screenSkin) {
        return createDialog(screenSkin, WindowStyleType.DIALOG, LabelStyleType.NORMAL_BOLD, LabelStyleType.NORMAL);
    }

    public Button createSetRiderButton() {
        return createButton(ButtonStyleType.SET_RIDER_TO_GATE);
    }

    /**
     * An empty title. createTopBar, createTutorialWindow, createOnlineBottomBar and
     * createSelectableListWindow work the same way and differ only in window style.
     */
    public Window createOnlineErrorWindow() {
        return createWindow("", WindowStyleType.ONLINE_ERROR);
    }

    /**
     * The text is SMALL and tinted NORMAL_TEXT, which is WHITE. createIconButton and the
     * two-argument createButtonWithText both delegate here.
     */
    public ButtonWithText createSmallButtonWithText(String message, Button.ButtonStyle buttonStyle) {
        return createButtonWithText(message, buttonStyle, LabelStyleType.SMALL, NORMAL_TEXT);
    }

    public ProgressLabelTable createProfileHeader() {
        // Combines the skin's full-screen progress background drawable with the DEFAULT bar style,
        // LARGE text and a white text color.
        return new ProgressLabelTable(skin.getAssets().getFullScreenProgressBarBackground(), skin.getProgressBarStyle(ProgressBarStyleType.DEFAULT), skin.getLabelStyle(LabelStyleType.LARGE), Color.WHITE);
    }

    public ButtonWithText createSmallLabeledButton(String message, ButtonStyleType buttonStyleType) {
        return createButtonWithText(message, skin.getButtonStyle(buttonStyleType), LabelStyleType.SMALL, NORMAL_TEXT);
    }

    public Button createGatesButton() {
        return createButton(ButtonStyleType.GATES);
    }

    public TextArea createSmallTextArea(String message) {
        return createTextArea(message, TextFieldStyleType.SMALL_FONT);
    }

    // Hidden full-screen overlay: a semitransparent backdrop with a centered message on top
    public WidgetGroup createCenteredMessage(String message) {
        // The same WHITE object tints both the message and the backdrop.
        Color color = WHITE;
        Label label = createXLargeSolidBorderedLabel(message, color);
        label.setAlignment(Align.center);
        // A plain WidgetGroup does not position its children, so these bounds alone place the
        // message box. Align.center only centers the text inside that box.
        label.setBounds(410, 310, 1100, 300);

        // The backdrop is a semitransparent XLARGE label with empty text, stretched to the group's
        // size by fillParent.
        Widget widget = createSemitransparentLabel("", color);
        widget.setFillParent(true);

        // Children draw in the order they are added, so the backdrop comes first and the message
        // is drawn over it.
        WidgetGroup group = new WidgetGroup(widget, label);
        group.setFillParent(true);
        // Returned hidden, so the caller must call setVisible(true) to show it. fillParent only
        // sizes the group once it has a parent.
        group.setVisible(false);
        return group;
    }

    public TextField createSmallTextField(String message) {
        return createTextField(message, TextFieldStyleType.SMALL_FONT);
    }

    public ProgressBar createDefaultProgressBar(float min, float max, float stepSize, boolean vertical) {
        return createProgressBar(min, max, stepSize, vertical, ProgressBarStyleType.DEFAULT);
    }

    public Label createSmallLabel(String message, int aligment) {
        return createLabel(message, LabelStyleType.SMALL, aligment);
    }

    /**
     * The DARK_GREY tint is applied after construction and replaces the actor's default white
     * tint.
     */
    public MeterBar createLargeMeterBar() {
        MeterBar meter = createMeterBar(ProgressBarStyleType.DEFAULT, LabelStyleType.LARGE);
        meter.setColor(DARK_GREY);
        return meter;
    }

    /**
     * Uses SMALL style with left alignment and the caller's color in place of ACCENT.
     */
    public Label createLabelWithColor(String message, Color color) {
        return createSmallColoredAlignedLabel(message, color, Align.left);
    }

    public Button createNextRaceButton() {
        return createButton(ButtonStyleType.NEXT_USER_RACE);
    }

    public Label createSmallColoredAlignedLabel(String message, Color color, int aligment) {
        return createColoredLabel(message, color, LabelStyleType.SMALL, aligment);
    }

    public DescriptionWindow createStoreEquipmentDescription(ScreenManager screenManager, CareerMenuSkin screenSkin) {
        return createDescriptionWindow(screenManager, screenSkin, WindowStyleType.STORE_EQUIPMENT_DESCRIPTION);
    }

    public Label createLargeLabel(String message) {
        // Left-aligned, LARGE style, ACCENT tint.
        return createLargeAlignedLabel(message, Align.left);
    }

    public Button createSubstituteRiderButton() {
        return createButton(ButtonStyleType.SUBSTITUTE_RIDER);
    }

    public Label createLargeAlignedLabel(String message, int aligment) {
        return createLabel(message, LabelStyleType.LARGE, aligment);
    }

    public Button createSyncSlotButton() {
        return createButton(ButtonStyleType.SYNC_SLOT);
    }

    public Label createLargeColoredLabel(String message, Color color) {
        return createLargeColoredAlignedLabel(message, color, Align.left);
    }

    /**
     * The item type T is inferred from the call site. The shown text still comes from
     * getText(settings).
     */
    public <T extends TextAndIconItem> TextAndIconSelectBox<T> createDefaultTextAndIconSelectBox() {
        return createTextAndIconSelectBox(SelectBoxStyleType.DEFAULT);
    }

    public Label createLargeColoredAlignedLabel(String message, Color color, int aligment) {
        return createColoredLabel(message, color, LabelStyleType.LARGE, aligment);
    }

    public TextButton createLineupRiderButton(String message) {
        return createTextButton(message, TextButtonStyleType.LINEUP_RIDER);
    }

    public Button createLoadSlotButton() {
        return createButton(ButtonStyleType.LOAD_SLOT);
    }

    public Window createTopBar() {
        return createWindow("", WindowStyleType.TOP_BAR);
    }

    public DataLoader createDataLoader() {
        // Two separate skin assets, the backdrop and the loading circle, go into the overlay, with white text.
        return new DataLoader(skin.getAssets().getFullScreenLoadingCircleBackground(), skin.getAssets().getLoadingCircle().getDrawable(), skin.getLabelStyle(LabelStyleType.LARGE), Color.WHITE);
    }

    /**
     * Always horizontal, with the TRACK_GRIP style. It has the same min, max and step rules as
     * createDefaultSlider.
     */
    public Slider createTrackSlider(float min, float max, float stepSize) {
        return createSlider(min, max, stepSize, false, SliderStyleType.TRACK_GRIP);
    }

    public TitledProgressBar createColorableTitledBar(String title, String valueLabelSubfix, String focusSuffix) {
        // The bar uses the COLORABLE style and its labels use XSMALL.
        return createTitledProgressBar(title, valueLabelSubfix, focusSuffix, ProgressBarStyleType.COLORABLE, LabelStyleType.XSMALL);
    }

    public Button createTrackRecordsButton() {
        return createButton(ButtonStyleType.TRACK_RECORDS);
    }

    public OptionSelector createTransparentArrowSelection(Callback callback) {
        // A transparent window with the fixed NORMAL label and arrow button styles.
        // createArrowSelectionWindow differs only in window style.
        return createArrowSelection(callback, WindowStyleType.TRANSPARENT);
    }

    public Label createNormalBoldLabel(String message, int aligment) {
        return createLabel(message, LabelStyleType.NORMAL_BOLD, aligment);
    }

    /**
     * Rows show each item's toString. createTransparentListWithFormatter keeps the same style but
     * lets a formatter supply the text.
     */
    public <T> List<T> createTransparentList() {
        return createList(ListStyleType.TRANSPARENT);
    }

    public Label createNormalBoldColoredLabel(String message, Color color) {
        return createNormalBoldColoredAlignedLabel(message, color, Align.left);
    }

    public <T> List<T> createTransparentListWithFormatter(Formatter<T> formatter) {
        return createListWithFormatter(ListStyleType.TRANSPARENT, formatter);
    }

    public Label createNormalBoldColoredAlignedLabel(String message, Color color, int aligment) {
        return createColoredLabel(message, color, LabelStyleType.NORMAL_BOLD, aligment);
    }

    public ScrollPane createTransparentScrollPane(Actor widget) {
        return createScrollPane(widget, ScrollPaneStyleType.TRANSPARENT);
    }

    public ButtonWithText createNormalButtonWithText(String message, ButtonStyleType buttonStyleType) {
        // Same as createSmallLabeledButton, but with NORMAL text, still tinted NORMAL_TEXT.
        return createButtonWithText(message, skin.getButtonStyle(buttonStyleType), LabelStyleType.NORMAL, NORMAL_TEXT);
    }

    public TransportInfoWindow createTransparentDescriptionWindow(ScreenManager screenManager, CareerMenuSkin screenSkin, Garage garage) {
        // A TransportInfoWindow on the TRANSPARENT style, which gets the garage as well as this
        // factory.
        return createDescriptionWindowWithListener(screenManager, screenSkin, WindowStyleType.TRANSPARENT, garage);
    }

    public Label createNormalLabel(String message) {
        return createNormalAlignedLabel(message, Align.left);
    }

    public Window createTransparentWindow(String title) {
        return createWindow(title, WindowStyleType.TRANSPARENT);
    }

    public Button createAddFriendButton() {
        return createButton(ButtonStyleType.ADD_FRIEND);
    }

    public Label createNormalAlignedLabel(String message, int aligment) {
        return createLabel(message, LabelStyleType.NORMAL, aligment);
    }

    public RiderPanel createRiderPanel(ScreenManager screenManager, CareerMenuSkin screenSkin, Garage garage, EquipmentPart equipmentPart, RaceCallback raceCallback) {
        // The panel gets this factory, the Translator, the garage, the equipment part and the race
        // callback in one call, so it can build its own widgets and report back through the
        // callback.
        return new RiderPanel(screenManager, screenSkin, settings, this, garage, equipmentPart, raceCallback);
    }

    public Button createDownArrowButton() {
        return createButton(ButtonStyleType.DOWN_ARROW);
    }

    public Label createNormalColoredLabel(String message, Color color) {
        return createNormalColoredAlignedLabel(message, color, Align.left);
    }

    public RaceView createRaceView(EquipmentSkin equipmentSkin, ContractHolder contractHolder) {
        // RaceView takes the factory before the Translator, in the reverse of the order used by
        // most constructors here.
        return new RaceView(this, settings, equipmentSkin, contractHolder);
    }

    public Button createLeftArrowButton() {
        return createButton(ButtonStyleType.LEFT_ARROW);
    }

    public Label createNormalColoredAlignedLabel(String message, Color color, int aligment) {
        return createColoredLabel(message, color, LabelStyleType.NORMAL, aligment);
    }

    public Window createTutorialWindow() {
        return createWindow("", WindowStyleType.TUTORIAL);
    }

    public Button createRightArrowButton() {
        return createButton(ButtonStyleType.RIGHT_ARROW);
    }

    public Label createNormalBorderedLabel(String message) {
        // Left-aligned form of createNormalSolidBorderedLabel.
        return createNormalSolidBorderedLabel(message, Align.left);
    }

    public TransportInfoWindow createUserEquipmentDescription(ScreenManager screenManager, CareerMenuSkin screenSkin, Garage garage) {
        return createDescriptionWindowWithListener(screenManager, screenSkin, WindowStyleType.USER_EQUIPMENT_DESCRIPTION, garage);
    }

    public Button createUpArrowButton() {
        return createButton(ButtonStyleType.UP_ARROW);
    }

    public Label createNormalSolidBorderedLabel(String message, int aligment) {
        // Always tinted WHITE whatever the caller wants. Only the alignment is configurable.
        return createColoredLabel(message, WHITE, LabelStyleType.NORMAL_SOLID_BORDERED, aligment);
    }

    public OptionSelector createArrowSelectionWindow(Callback callback) {
        return createArrowSelection(callback, WindowStyleType.ARROW_SELECTION);
    }

    public TextDialog createLargeDialog(String message) {
        // LARGE text and DEFAULT buttons over the DIALOG window. createInfoDialog delegates here.
        return createTextDialog(WindowStyleType.DIALOG, LabelStyleType.LARGE, TextButtonStyleType.DEFAULT, message);
    }

    public Label createXLargeLabel(String message, int aligment) {
        return createLabel(message, LabelStyleType.XLARGE, aligment);
    }

    public <T> OneSideExpandSelectBox<T> createDefaultOneSideExpandSelectBox() {
        return createOneSideExpandSelectBox(SelectBoxStyleType.DEFAULT);
    }

    public Label createXLargeColoredLabel(String message, Color color) {
        return createXLargeColoredAlignedLabel(message, color, Align.left);
    }

    public LockedItemPanel createLargeSwitch(boolean unlocked) {
        // Requirements text in LARGE and lock status in NORMAL.
        return createSwitch(LabelStyleType.LARGE, LabelStyleType.NORMAL, unlocked);
    }

    public <T> OneSideExpandSelectBox<T> createDefaultOneSideExpandSelectBoxWithFormatter(final Formatter<T> formatter) {
        return createOneSideExpandSelectBoxWithFormatter(SelectBoxStyleType.DEFAULT, formatter);
    }

    public Label createXLargeColoredAlignedLabel(String message, Color color, int aligment) {
        return createColoredLabel(message, color, LabelStyleType.XLARGE, aligment);
    }

    public Label createXLargeSemitransparentBorderedLabel(String message, Color color, int aligment) {
        // Has no left-aligned shortcut, so callers always pass an alignment.
        return createColoredLabel(message, color, LabelStyleType.XLARGE_SEMITRANSPARENT_BORDERED, aligment);
    }

    public Label createSemitransparentLabel(String message, Color color) {
        // This is the backdrop used by createCenteredMessage. The left alignment has no visible
        // effect there because the text is empty.
        return createXLargeSemitransparentAlignedLabel(message, color, Align.left);
    }

    public ChoiceDialog createDefaultChoiceDialog(String message, String[] labels, Callback[] callbacks) {
        // Same window, label and button styles as createDefaultConfirmDialog and
        // createLargeDialog.
        return createChoiceDialog(WindowStyleType.DIALOG, LabelStyleType.LARGE, TextButtonStyleType.DEFAULT, message, labels, callbacks);
    }

    public Window createOnlineBottomBar() {
        return createWindow("", WindowStyleType.ONLINE_BOTTOM_BAR);
    }

    public Label createXLargeSemitransparentAlignedLabel(String message, Color color, int aligment) {
        return createColoredLabel(message, color, LabelStyleType.XLARGE_SEMITRANSPARENT, aligment);
    }

    public ProgressRow createSmallStatusBar() {
        // A DEFAULT-style bar with SMALL labels.
        return createProgressRow(ProgressBarStyleType.DEFAULT, LabelStyleType.SMALL);
    }

    public Label createXLargeSolidBorderedLabel(String message, Color color) {
        // createCenteredMessage builds its message label here, then changes the alignment to
        // center.
        return createXLargeSolidBorderedAlignedLabel(message, color, Align.left);
    }

    public Label createXLargeSolidBorderedAlignedLabel(String message, Color color, int aligment) {
        return createColoredLabel(message, color, LabelStyleType.XLARGE_SOLID_BORDERED, aligment);
    }

    public Button createCreateSlotButton() {
        return createButton(ButtonStyleType.CREATE_SLOT);
    }

    public Button createPlayButton() {
        return createButton(ButtonStyleType.PLAY);
    }

    public ConfirmDialog createDefaultConfirmDialog(String message, Callback yesCallback) {
        // Passes null as the no-callback, so this dialog has only a yes handler.
        // createConfirmDialog(String, Callback) delegates here.
        return createConfirmDialog(WindowStyleType.DIALOG, LabelStyleType.LARGE, TextButtonStyleType.DEFAULT, message, yesCallback, null);
    }

    public CheckBox createCheckBoxWithSize(String text, int labelSize, int checkboxSize) {
        // Fixes the label tint to ACCENT. The first size sets the checkbox's width and the second
        // sets its height and its square icon cell.
        return createCheckBoxWithImage(text, ACCENT, labelSize, checkboxSize);
    }

    public CountdownWidget createIconWidget(Drawable checkboxIcon, int checkboxSize) {
        // The label style is always NORMAL and the tint is PALE_TEXT, which is the same object as
        // WHITE. The drawable and size pass through unchanged.
        return new CountdownWidget(skin.getLabelStyle(LabelStyleType.NORMAL), PALE_TEXT, checkboxIcon, checkboxSize);
    }

    public ConfirmDialog createDefaultConfirmDialogWithButtons(String message, Callback yesCallback, Callback noCallback) {
        // Same as createDefaultConfirmDialog, but the caller supplies the no-callback.
        return createConfirmDialog(WindowStyleType.DIALOG, LabelStyleType.LARGE, TextButtonStyleType.DEFAULT, message, yesCallback, noCallback);
    }

    public CheckBox createCheckBoxWithImage(String text, Color color, int labelSize, int checkboxSize) {
        CheckBox checkBox = createCheckBox(text, CheckBoxStyleType.DEFAULT);
        // Scaling.fill makes the box image cover its cell, which is sized to checkboxSize in both
        // directions.
        checkBox.getImage().setScaling(Scaling.fill);
        // The whole checkbox becomes labelSize wide and checkboxSize tall, whatever the text
        // length.
        checkBox.setSize(labelSize, checkboxSize);
        checkBox.getImageCell().size(checkboxSize);
        // An empty text gets no gap and no recolor, so its label keeps the style's color. For
        // example, with checkboxSize 40 and non-empty text, the icon gets 40 * 0.2 = 8 pixels of
        // right padding before the label.
        if (text.length() > 0) {
            checkBox.getImageCell().padRight((float) checkboxSize * 0.2f);
            checkBox.getLabel().setColor(color);
        }
        return checkBox;
    }

    public <T> List<T> createDefaultListWithFormatter(Formatter<T> formatter) {
        // Same as createTransparentListWithFormatter, but with the DEFAULT list style.
        return createListWithFormatter(ListStyleType.DEFAULT, formatter);
    }

    public MenuSkin getSkin() {
        // Lets composite widgets reach styles and assets that have no create method here.
        return skin;
    }

    public ScrollPane createDefaultScrollPane(Actor widget) {
        return createScrollPane(widget, ScrollPaneStyleType.DEFAULT);
    }

    public Button createRemoveFriendButton() {
        return createButton(ButtonStyleType.REMOVE_FRIEND);
    }

    public Slider createDefaultSlider(float min, float max, float stepSize, boolean vertical) {
        return createSlider(min, max, stepSize, vertical, SliderStyleType.DEFAULT);
    }

    public Button createReturnButton() {
        return createButton(ButtonStyleType.RETURN);
    }

    public TextButton createDefaultTextButton(String message) {
        return createTextButton(message, TextButtonStyleType.DEFAULT);
    }

    public CountdownWidget createScpIcon(int checkboxSize) {
        // The icon drawable is looked up by name in the skin on every call, then wrapped by
        // createIconWidget with the same size.
        return createIconWidget(skin.getDrawable("SCPicon"), checkboxSize);
    }

    public TextField createDefaultTextField(String message) {
        return createTextField(message, TextFieldStyleType.DEFAULT);
    }

    public Button createScoresButton() {
        return createButton(ButtonStyleType.SCORES);
    }

    public Window createDefaultWindow(String title) {
        return createWindow(title, WindowStyleType.DEFAULT);
    }

    public Button createDeleteSlotButton() {
        return createButton(ButtonStyleType.DELETE_SLOT);
    }

    public LineupEditor createLineupEditor(EquipmentSkin skin, ArrayList<EquipmentPart> riderCallback, RaceCallback raceCallback) {
        // Inside this method, skin means the EquipmentSkin parameter, which hides the MenuSkin
        // field. The last two arguments are passed to LineupEditor in the opposite order from this
        // method's parameters.
        return new LineupEditor(this, settings, skin, raceCallback, riderCallback);
    }

    public Button createEditLineupButton() {
        return createButton(ButtonStyleType.EDIT_LINEUP);
    }

    public Window createSelectableListWindow() {
        return createWindow("", WindowStyleType.SELECTABLE_LIST);
    }

    public Label createLabel(String message) {
        // Overloads the private createLabel(String, LabelStyleType, int). A single argument
        // resolves here and gives NORMAL style, left alignment and the ACCENT tint.
        return createNormalLabel(message);
    }

    public Label createLabel(String message, Color color) {
        // The (String, Color) overload, which gives NORMAL style, left alignment and the caller's
        // color.
        return createNormalColoredLabel(message, color);
    }

    public Label createAlignedLabel(String message, Color color, int aligment) {
        // Gives exactly the same result as createSizedLabel. Both call
        // createNormalColoredAlignedLabel.
        return createNormalColoredAlignedLabel(message, color, aligment);
    }

    public Label createSizedLabel(String message, Color color, int aligment) {
        // Nothing here sets a size. The result matches createAlignedLabel.
        return createNormalColoredAlignedLabel(message, color, aligment);
    }

    public ButtonWithText createIconButton(String message, Button.ButtonStyle buttonStyle) {
        // Both this and the two-argument createButtonWithText below delegate to
        // createSmallButtonWithText, so they build identical widgets.
        return createSmallButtonWithText(message, buttonStyle);
    }

    public ButtonWithText createButtonWithText(String message, Button.ButtonStyle buttonStyle) {
        // The two-argument overload. The private four-argument createButtonWithText remains the
        // one that builds the widget.
        return createSmallButtonWithText(message, buttonStyle);
    }

    public TextButton createTextButton(String message) {
        // One argument resolves to the public overload, which uses DEFAULT style. The private
        // two-argument version takes an explicit style enum.
        return createDefaultTextButton(message);
    }

    public Window createWindow(String title) {
        // The public one-argument overload, which always uses the DEFAULT window style.
        return createDefaultWindow(title);
    }

    public ScrollPane createScrollPane(Actor widget) {
        // Uses the DEFAULT scroll pane style. createTransparentScrollPane is the only other public
        // choice.
        return createDefaultScrollPane(widget);
    }

    public TitledProgressBar createTitledProgressBar(String title, String valueLabelSubfix, String focusSuffix) {
        // Always COLORABLE with XSMALL labels, through createColorableTitledBar.
        return createColorableTitledBar(title, valueLabelSubfix, focusSuffix);
    }

    public ConfirmDialog createConfirmDialog(String message, Callback yesCallback) {
        // Resolves to the public two-argument overload, which passes a null no-callback through
        // createDefaultConfirmDialog.
        return createDefaultConfirmDialog(message, yesCallback);
    }

    public TextDialog createInfoDialog(String message) {
        // Builds the same TextDialog as createLargeDialog.
        return createLargeDialog(message);
    }
}
