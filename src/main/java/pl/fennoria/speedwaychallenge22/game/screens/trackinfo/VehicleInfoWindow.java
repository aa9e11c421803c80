/*
 * Abstract window that shows the stats of one equipment part in seven icon-and-value rows.
 * updateVehicle first clears and hides every row, then shows only the rows the part's kind uses.
 * Any non-null part gets its name and first bar, and upgradable parts add a second bar. Rear
 * tires, clutches and engines each add their own per-grip rows and a colored grip label.
 * Subclasses supply the top icon and the name text. createIcon runs inside this constructor after
 * assets is set, so overrides can use assets but not their own fields.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.language.ScreenManager;
import app.skin.CareerMenuSkin;
import app.garage.part.Clutch;
import app.garage.part.Engine;
import app.garage.part.EquipmentPart;
import app.garage.part.TimeStats;
import app.garage.part.UpgradablePart;
import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.StatsFormatter;

public abstract class VehicleInfoWindow extends Window {

	private WidgetFactory screen;

	private Image subIcon;
	private Image clutchIcon;
	private Image sideIcon;
	private Image engineIcon;
	private Image tireIcon;
	private Image gearIcon;

	protected CareerMenuSkin assets;
	protected Translator localization;
	private StatsFormatter formatter;

	private Label nameLabel;
	private ProgressRow sizeRow;
	private ProgressRow weightRow;
	private ProgressRow frontRow;
	private TitledProgressBar gripRow;
	private TitledProgressBar dampingRow;

	private Label statusLabel;

	private Image mainIcon;

	private Image infoButton;
	
	public VehicleInfoWindow(ScreenManager pool, CareerMenuSkin assets, Translator localization, WidgetFactory widgetFactory, WindowStyle style) {
		super("", style);

		this.screen = widgetFactory;
		this.assets = assets;
		this.localization = localization;
		this.formatter = new StatsFormatter();

		top();
		setMovable(false);
		// The window body ignores touches while children such as the info icon still receive them.
		setTouchable(Touchable.childrenOnly);

		nameLabel = screen.createNormalBoldColoredLabel("", WidgetFactory.WHITE);

		sizeRow = screen.createSmallStatusBar();
		weightRow = screen.createSmallStatusBar();
		frontRow = screen.createSmallStatusBar();
		gripRow = screen.createColorableTitledBar("", "", "");
		dampingRow = screen.createColorableTitledBar("", "", "");
		statusLabel = screen.createLargeLabel("");

		mainIcon = createIcon();
		subIcon = assets.durabilityIcon();
		clutchIcon = new Image();
		sideIcon = new Image();
		tireIcon = new Image();
		engineIcon = new Image();
		gearIcon = assets.trackIcon();
		infoButton = assets.infoIcon();

		infoButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// getStage is read at click time, so the dialog opens on whichever stage the
				// window is on then.
				pool.showDialog(getStage(), screen.createDefaultDialog(VehicleInfoWindow.this.assets));
			}
		});

		// Column 0 holds 64-wide icons with 20 padding on the right, column 1 stretches, and
		// column 2 is 64 wide for the info icon. Bar rows span columns 1 and 2.
		columnDefaults(0).width(64).padRight(20);
		columnDefaults(1).expandX().fillX();
		columnDefaults(2).width(64);

		row().height(85);
		add(mainIcon).height(64);
		add(nameLabel);
		add(infoButton).height(64);

		row().height(85);
		add(subIcon).height(64);
		add(sizeRow).colspan(2).expandX().fillX();

		row().height(85);
		add(clutchIcon).height(64);
		add(weightRow).colspan(2).expandX().fillX();

		row().height(85);
		add(sideIcon).height(64);
		add(frontRow).colspan(2).expandX().fillX();

		row().height(85);
		add(tireIcon).height(64);
		add(gripRow).colspan(2).expandX().fillX();

		row().height(85);
		add(engineIcon).height(64);
		add(dampingRow).colspan(2).expandX().fillX();

		// The last row pairs the track icon with the grip status label.
		row().height(85);

		add(gearIcon).height(64);
		add(statusLabel);
	}

	/**
	 * Red for hard, green for normal and yellow for grip, the same colors TrackInfoPanel uses for
	 * its legend. null or any other value gives white.
	 */
	private Color gripColor(TrackGrip grip) {
		if(grip != null) {
			if(grip == TrackGrip.Hard) return Color.RED;
			else if(grip == TrackGrip.Normal) return Color.GREEN;
			else if(grip == TrackGrip.Grip) return Color.YELLOW;
		}
		return Color.WHITE;
	}

	/**
	 * null or any other grip falls through to the translated universal-track name.
	 */
	private String gripName(TrackGrip grip) {
		if(grip != null) {
			if(grip == TrackGrip.Hard) return localization.translate("HardTrack");
			else if(grip == TrackGrip.Normal) return localization.translate("NormalTrack");
			else if(grip == TrackGrip.Grip) return localization.translate("GripTrack");
		}
		return localization.translate("UniversalTrack");
	}

	public void updateVehicle(EquipmentPart component) {

		// Resetting and hiding everything first means a part of a different kind, or null, leaves
		// no stale rows from the previous part.
		sizeRow.reset();
		weightRow.reset();
		frontRow.reset();
		gripRow.clearValues();
		dampingRow.clearValues();

		nameLabel.setVisible(false);
		mainIcon.setVisible(false);
		subIcon.setVisible(false);
		clutchIcon.setVisible(false);
		sideIcon.setVisible(false);
		tireIcon.setVisible(false);
		engineIcon.setVisible(false);
		gearIcon.setVisible(false);
		sizeRow.setVisible(false);
		weightRow.setVisible(false);
		frontRow.setVisible(false);
		gripRow.setVisible(false);
		dampingRow.setVisible(false);
		statusLabel.setVisible(false);

		// A null part leaves the window blank, with every widget hidden and no name.
		if(component == null) {
			return;
		}

		mainIcon.setVisible(true);
		nameLabel.setVisible(true);
		nameLabel.setText(getOwnerName(component));
		subIcon.setVisible(true);
		sizeRow.setVisible(true);
		// The text is the thermal percent and its unit, then the count and the translated short
		// heats label in parentheses. The bar fill comes from getProgress.
		sizeRow.setValue(formatter.formatThermalPercent(component) + " " + formatter.getThermalPercentUnit() + " (" + formatter.formatCount(component) + " " + localization.translate("heatsCount_short") + ")", component.getProgress());
		
		// Only UpgradablePart instances reach the switch, so any other part shows just its name
		// and the first bar.
		if(component instanceof  UpgradablePart) {

			UpgradablePart part = (UpgradablePart) component;
			clutchIcon.setVisible(true);
			clutchIcon.setDrawable(assets.defectRiskIcon().getDrawable());
			weightRow.setVisible(true);
			weightRow.setValue(formatter.formatEnginePercent(part) + " " + formatter.getEnginePercentUnit(), part.getCappedValue());

			// The switch has no default, so other component types show only the first two bars.
			switch(component.getComponentType()) {

				case RearTire:

					// If the component is not a TimeStats, this cast throws ClassCastException.
					// The Clutch and Engine casts below behave the same way.
					TimeStats tire = (TimeStats) component;
					tireIcon.setVisible(true);
					tireIcon.setDrawable(assets.gripIcon().getDrawable());
					gripRow.setVisible(true);
					// setValues takes three texts, then three values, each in hard, normal, grip
					// order; every case below keeps that order.
					gripRow.setValues(
							formatter.formatGripTime(tire, TrackGrip.Hard) + " " + formatter.getMaterialPercentUnit(),
							formatter.formatGripTime(tire, TrackGrip.Normal) + " " + formatter.getMaterialPercentUnit(),
							formatter.formatGripTime(tire, TrackGrip.Grip) + " " + formatter.getMaterialPercentUnit(),
							tire.getGripFactor(TrackGrip.Hard),
							tire.getGripFactor(TrackGrip.Normal),
							tire.getGripFactor(TrackGrip.Grip)
					);

					gearIcon.setVisible(true);
					// gripName and gripColor are used together, so a null grip shows the
					// universal-track text in white.
					statusLabel.setText(gripName(tire.getGrip()));
					statusLabel.setColor(gripColor(tire.getGrip()));
					statusLabel.setVisible(true);
					break;

				case Clutch:

					Clutch clutch = (Clutch) component;
					sideIcon.setVisible(true);
					// Clutches use the third row for start delay and the fifth row for start
					// acceleration per grip.
					sideIcon.setDrawable(assets.startDelayIcon().getDrawable());
					frontRow.setVisible(true);
					frontRow.setValue(formatter.formatWearSeconds(clutch)  + " " + formatter.getSecondsUnit(), clutch.getStartDelay());
					tireIcon.setVisible(true);
					tireIcon.setDrawable(assets.startAccelerationIcon().getDrawable());
					gripRow.setVisible(true);
					gripRow.setValues(
							formatter.formatWearGrip(clutch, TrackGrip.Hard) + " " + formatter.getPercentUnit(),
							formatter.formatWearGrip(clutch, TrackGrip.Normal) + " " + formatter.getPercentUnit(),
							formatter.formatWearGrip(clutch, TrackGrip.Grip) + " " + formatter.getPercentUnit(),
							clutch.getGripAccel(TrackGrip.Hard),
							clutch.getGripAccel(TrackGrip.Normal),
							clutch.getGripAccel(TrackGrip.Grip)
					);

					gearIcon.setVisible(true);
					statusLabel.setText(gripName(clutch.getGrip()));
					statusLabel.setColor(gripColor(clutch.getGrip()));
					statusLabel.setVisible(true);

					break;

				case Engine:

					Engine engine = (Engine) component;
					tireIcon.setVisible(true);
					tireIcon.setDrawable(assets.accelerationIcon().getDrawable());
					gripRow.setVisible(true);
					// Engines fill both per-grip bars: acceleration in the fifth row and maximum
					// speed in the sixth, the latter with whole-percent text.
					gripRow.setValues(
							formatter.formatGripPercent(engine, TrackGrip.Hard) + " " + formatter.getPercentUnit(),
							formatter.formatGripPercent(engine, TrackGrip.Normal) + " " + formatter.getPercentUnit(),
							formatter.formatGripPercent(engine, TrackGrip.Grip) + " " + formatter.getPercentUnit(),
							engine.getAcceleration(TrackGrip.Hard),
							engine.getAcceleration(TrackGrip.Normal),
							engine.getAcceleration(TrackGrip.Grip)
					);

					engineIcon.setVisible(true);
					engineIcon.setDrawable(assets.speedIcon().getDrawable());
					dampingRow.setVisible(true);
					dampingRow.setValues(
							formatter.formatGripRounded(engine, TrackGrip.Hard) + " " + formatter.getWholePercentUnit(),
							formatter.formatGripRounded(engine, TrackGrip.Normal) + " " + formatter.getWholePercentUnit(),
							formatter.formatGripRounded(engine, TrackGrip.Grip) + " " + formatter.getWholePercentUnit(),
							engine.getMaxSpeed(TrackGrip.Hard),
							engine.getMaxSpeed(TrackGrip.Normal),
							engine.getMaxSpeed(TrackGrip.Grip)
					);

					gearIcon.setVisible(true);
					statusLabel.setText(gripName(engine.getGrip()));
					statusLabel.setColor(gripColor(engine.getGrip()));
					statusLabel.setVisible(true);
					break;
			}
		}
	}

	/**
	 * Called from this constructor, and its result becomes the top-left icon.
	 */
	protected abstract Image createIcon();

	/**
	 * Supplies the name label text; it is called on every update with a non-null part.
	 */
	protected abstract String getOwnerName(EquipmentPart component);
}
