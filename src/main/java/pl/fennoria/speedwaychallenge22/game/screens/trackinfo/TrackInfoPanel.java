/*
 * Shows facts about a race's track in a fixed window: the track record, five stat labels with
 * icons, a weather icon and a read-only slider for track condition. The constructor builds the
 * layout once with empty labels. update fills them from a RaceSetup and reads the record from the
 * current profile. The button in the first row replaces the current screen with a
 * TrackRecordsPanel for the selection given at construction.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.skin.MenuTextures;
import app.archive.NumberFormatter;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.career.TrackRecordsPanel;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.WindowStyleType;

public class TrackInfoPanel extends WidgetGroup {

    private final BaseGame game;
	private WidgetFactory screen;

	private MenuTextures iconSet;
	private Translator localization;
    private BaseMatch selection;

    private Label recordLabel;
	private Label sizeLabel;
	private Label weightLabel;
	private Label frontLabel;
	private Label rearLabel;
	private Label sideLabel;
	private Image iconImage;

	private Button detailsButton;
	private Slider speedSlider;

	public TrackInfoPanel(BaseGame game, BaseMatch selection, WidgetFactory screen) {
		this.game = game;

		Window table = new Window("", screen.getSkin().getWindowStyle(WindowStyleType.TRACK_INFO));
		table.bottom();
		table.setMovable(false);
		// The window ignores touches itself while its children, such as the records button, still
		// receive them.
		table.setTouchable(Touchable.childrenOnly);
		// Filling the parent gives the window this group's size, and bottom() above anchors its
		// rows to the lower edge.
		table.setFillParent(true);

		addActor(table);
		this.screen = screen;
		this.iconSet = game.getPlatform().getMenuTextures();
		this.localization = game.getTranslator();
		this.selection = selection;

		detailsButton = this.screen.createTrackRecordsButton();
		detailsButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The new panel is built from the constructor's selection, not from the Race that
				// update stores on the button.
				game.replaceScreen(new TrackRecordsPanel(TrackInfoPanel.this.game, TrackInfoPanel.this.selection));
			}
		});


		// Every label starts empty and is filled only by update, so the panel shows blanks until
		// update is called.
		Color textColor = WidgetFactory.WHITE;
		recordLabel = this.screen.createNormalColoredLabel("", textColor);

		Image sizeIcon = iconSet.getIconPublic();
		sizeLabel = this.screen.createNormalColoredLabel("", textColor);

		Image frontIcon = iconSet.getIconCapacity();
		weightLabel = this.screen.createNormalColoredLabel("", textColor);

		Image rearIcon = iconSet.getIconStraightWidth();
		frontLabel = this.screen.createNormalColoredLabel("", textColor);

		Image sideIcon = iconSet.getIconCornerWidth();
		rearLabel = this.screen.createNormalColoredLabel("", textColor);

		Image weatherIcon = iconSet.getIconTrackLength();
		sideLabel = this.screen.createNormalColoredLabel("", textColor);

		iconImage = new Image();

		speedSlider = this.screen.createTrackSlider(0, 1, 0.1f);
		// Disabling makes the slider display-only, so the track condition cannot be dragged.
		speedSlider.setDisabled(true);

		Label hard = this.screen.createLabelWithColor(localization.translate("HardTrack"), Color.RED);
		Label normal = this.screen.createLabelWithColor(localization.translate("NormalTrack"), Color.GREEN);
		Label grip = this.screen.createLabelWithColor(localization.translate("GripTrack"), Color.YELLOW);


		// Four 160-wide columns give a 640-wide grid, which matches the slider spanning all four
		// columns at width 640 in the last row.
		table.columnDefaults(0).width(160);
		table.columnDefaults(1).width(160);
		table.columnDefaults(2).width(160);
		table.columnDefaults(3).width(160);

		table.row().height(100).padBottom(5).padTop(5);
		table.add(detailsButton).width(100);
		table.add(recordLabel).colspan(3).align(Align.left);

		table.row().height(100).padBottom(5);
		table.add(sizeIcon);
		table.add(sizeLabel);
		table.add(frontIcon);
		table.add(weightLabel);

		table.row().height(100).padBottom(5);
		table.add(rearIcon);
		table.add(frontLabel);
		table.add(sideIcon);
		table.add(rearLabel);

		table.row().height(100).padBottom(15);
		table.add(weatherIcon);
		table.add(sideLabel);
		table.add(iconImage);
		table.add();

		// Legend for the slider below, with its three texts aligned left, centre (spanning the
		// middle two columns) and right.
		table.row().height(15).padBottom(0);
		table.add(hard);
		normal.setAlignment(Align.center);
		table.add(normal).colspan(2).align(Align.center);
		grip.setAlignment(Align.right);
		table.add(grip).align(Align.right);

		table.row().height(100).padBottom(0);
		table.add(speedSlider).colspan(4).width(640);

	}

	public void update(RaceSetup setup) {
		Race match = setup.getRace();
		Track track = match.getTrack();

		// This text stays when the profile has no record for this race type and track id.
		String recordTitle = localization.translate("TrackRecordNotExist");

		TrackRecord record = game.getContext().getProfile().getRecord(setup.getRaceType(), track.getId());
		if(record != null) {
			// Records hold milliseconds, so multiplying by 0.001 gives seconds. For example, 59340
			// ms becomes 59.34 before NumberFormatter formats it.
			String time = NumberFormatter.formatDecimal(record.getFinishTimeInMS() * 0.001f, 5, 2);
			String riderName = record.getRiderFirstName() + " " + record.getRiderLastName();
			recordTitle = time + "s" + " - " + riderName;
		}
		recordLabel.setText(recordTitle);

		// Appending "" turns the numbers into text; width, turns and length also get an "m"
		// suffix.
		sizeLabel.setText(match.getLapCount()+"");
		weightLabel.setText(track.getStadiumCapacity()+"");
		frontLabel.setText(track.getWidth()+"m");
		rearLabel.setText(track.getTurns()+"m");
		sideLabel.setText(track.getLength()+"m");

		// Only the drawable is copied from the weather image, so iconImage keeps its own table
		// cell.
		iconImage.setDrawable(iconSet.getWeatherImage(match.getWeather()).getDrawable());

		// Slider.setValue clamps to the 0 to 1 range and snaps to 0.1 steps, so the condition is
		// shown to the nearest tenth.
		speedSlider.setValue(match.getTrackCondition());

		detailsButton.setUserObject(match);
	}

    @Override
	public void setVisible(boolean visible) {
		// Also sets the records button's own visible flag, so code that checks the button directly
		// sees the same state as the panel.
		super.setVisible(visible);
		detailsButton.setVisible(visible);

	}
}
