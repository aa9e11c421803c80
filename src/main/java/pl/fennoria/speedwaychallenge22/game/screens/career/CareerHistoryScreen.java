/*
 * Builds a history view for one competitor from the season simulation. The constructor stores the
 * rider and then adds three panels to the stage, each at fixed stage coordinates: personal details
 * at the upper left, a scrolling transfer list at the lower left and a scrolling list of season
 * placings on the right. The panels share nothing but the stage, the widget factory, the career
 * and the rider, and none of them reads what another built.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.Transfer;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.MeterBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Label2;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.SeasonHistory;

/*

 ------------------------------
 | personalia |           hist. kariery sezonami |
 |            |                 z możliwością przew. |
 |            |                                   |
 |------------|                                   |
 | transfers  |                                   |
 | history    |                                   |
 |            |                                   |
 ------------------------------

 */

public class CareerHistoryScreen extends ContractScreenBase {

	/**
	 * Competitor whose history is shown; it is assigned before the panel builders run because each
	 * of them reads it.
	 */
	protected Competitor rider;

	public CareerHistoryScreen(BaseGame game, SeasonSimulation career, Competitor rider) {
		super(game, career, "CareerHistory", true);
		this.rider = rider;
		// The three builders fill separate screen regions, so their order only sets stage draw
		// order.
		addPersonalInfo();
		addTransfersTable();
		addPlacesTable();
	}

	/**
	 * Lists every placing SeasonHistory generates for the rider, newest season first, with a
	 * centred year header before each season that has entries. The table is wrapped in a vertical
	 * scroll pane over a window backdrop, with a gold title above. Column 0 holds the place and
	 * column 1 the localized description.
	 */
	private void addPlacesTable() {
		Table table = new Table();
		table.setBounds(935, 110, 905, 820);
		table.columnDefaults(0).width(205).padLeft(20);
		table.columnDefaults(1).width(705).padRight(20);

		// One SeasonHistory, built from the career's stores, is reused for every year in the loop.
		SeasonHistory seasonHistory = new SeasonHistory(career.getTeamStore(), career.getChampionshipStore(),
				career.getRelegationStore(), career.getHelmetStore(),
			career.getSchedule(), career.getDivision(), career.getRules());

		// Walks back from the current season year to 2022 inclusive; in season 2024 it queries
		// 2024, 2023 and 2022.
		for (int year = career.getSeasonYear(); year >= 2022; year--) {
			ArrayList<Label2> entries = seasonHistory.generate(year, rider);
			// A season with no entries gets no header, so empty years leave no gap in the list.
			if (entries.size() > 0) {
				Label label = widgets.createNormalColoredAlignedLabel(Integer.toString(year), WidgetFactory.WHITE, Align.center);
				table.row().height(50).padTop(20);
				// The header spans both columns so it can sit centred over the whole row.
				table.add(label).colspan(2).width(905);
			}
			for (Label2 elem : entries) {
				Label label = widgets.createNormalColoredAlignedLabel(elem.describe(localizer), WidgetFactory.WHITE,
						Align.left);
				Actor label2 = widgets.createNormalColoredAlignedLabel(elem.getPlace() + ". " + localize("place"),
						WidgetFactory.WHITE, Align.center);
				// Places 1, 2 and 3 are tinted gold, light gray and brown; any other place keeps
				// the white it was created with.
				if (elem.getPlace() == 1) {
					label2.setColor(Color.GOLD);
				} else if (elem.getPlace() == 2) {
					label2.setColor(Color.LIGHT_GRAY);
				} else if (elem.getPlace() == 3) {
					label2.setColor(Color.BROWN);
				}
				table.row().height(50);
				// The place goes in the narrow first column and the description in the wide second
				// one, the reverse of the order they were created in.
				table.add(label2);
				table.add(label);
			}
		}

		ScrollPane pane = widgets.createTransparentScrollPane(table);
		// Horizontal scrolling is off and vertical scrolling is on; the scroll bars stay visible
		// instead of fading.
		pane.setScrollingDisabled(true, false);
		pane.setFadeScrollBars(false);

		Table table2 = new Table();
		table2.top();
		// The 100 top pad leaves room for the title: the stack spans y 100 to 940, and the title
		// label below covers 840 to 940.
		table2.row().padTop(100).padBottom(20);
		table2.add(pane);

		Actor window = widgets.createDefaultWindow("");
		// The window is only a backdrop and takes no input.
		window.setTouchable(Touchable.disabled);

		Stack stack = new Stack();
		stack.setBounds(915, 100, 985, 840);
		stack.addActor(window);
		stack.addActor(table2);

		stage.addActor(stack);

		// Added after the stack so it draws over the window's top strip.
		Label label = widgets.createLargeColoredLabel(localize("CareerHistory"), WidgetFactory.GOLD);
		label.setAlignment(Align.center);
		label.setBounds(915, 840, 985, 100);
		stage.addActor(label);
	}

	/**
	 * Fills the upper-left window with the rider's name and flag, country and birth year. It then
	 * adds either the retirement row, when hasCompletedLaps is true, or the overall-value meter
	 * and health rows. All labels are created up front, but only the ones for the chosen branch
	 * reach the table.
	 */
	private void addPersonalInfo() {
		Actor personalInfoWindow = widgets.createDefaultWindow("");
		personalInfoWindow.setTouchable(Touchable.disabled);
		personalInfoWindow.setBounds(100, 545, 785, 395);
		stage.addActor(personalInfoWindow);

		Label label1 = widgets.createNormalColoredLabel(localize("BirthYear"), WidgetFactory.WHITE);
		Label label11 = widgets.createNormalColoredLabel(localize("BirthCountry"), WidgetFactory.WHITE);
		Label label12 = widgets.createNormalColoredLabel(localize("RetireYear"), WidgetFactory.WHITE);
		Label labelMoneyLeft = widgets.createNormalColoredLabel(localize("OverallValue"), WidgetFactory.WHITE);
		Label labelMoneyRight = widgets.createNormalColoredLabel(localize("Health"), WidgetFactory.WHITE);

		Label label21 = widgets.createLargeColoredLabel(
				rider.getFirstName() + " " + rider.getSurname(), WidgetFactory.GOLD);

		Image flag = uiFactory.getFlag(rider.getCountry());

		// label 1 - data urodzenia
		String birthYear = Integer.toString(rider.getStartPosition());
		// The value from getStartPosition serves as the birth year, and the model year minus it
		// gives the age.
		int age = model.getYear() - rider.getStartPosition();
		// Age is appended only while hasCompletedLaps is false; otherwise just the bare year
		// shows.
		if(!rider.hasCompletedLaps()) {
			birthYear += " (" + age + " " + localize("Years_short") + ")";
		}
		Label label22 = widgets.createNormalColoredLabel(birthYear, WidgetFactory.GOLD);
		label22.setAlignment(Align.right);

		// label1 - kraj pochodzenia
		Label label221 = widgets.createNormalColoredLabel(localize(rider
						.getCountry().name()),
				WidgetFactory.GOLD);
		label221.setAlignment(Align.right);

		// overall value
		MeterBar riderMeterBar = widgets.createLargeMeterBar();
		// The meter receives getProgress unchanged; no scaling happens here.
		riderMeterBar.setValue(rider.getProgress());

		// retirement year
		Label label222 = widgets.createNormalColoredLabel(Integer.toString(rider.getLaps()), WidgetFactory.GOLD);
		label222.setAlignment(Align.right);

		// label2 - zdrowie
		Label label223 = widgets.createNormalColoredLabel(localize("Healthy"), WidgetFactory.GOLD);
		label223.setAlignment(Align.right);

		// Health text defaults to the healthy label. When isOnSegment is true for the current
		// settings, the Injury from getSegmentAt replaces it with its end date.
		if (rider.isOnSegment(career.copySettings())) {
			Injury injury = rider.getSegmentAt(career.copySettings());
			label223.setText(localize("Injury") + " (" + injury.getEndDate().toString() + ")");
		}

		Table personalTable = new Table();
		personalTable.top();
		personalTable.setBounds(120, 555, 745, 375);
		personalTable.columnDefaults(0).width(315);
		personalTable.columnDefaults(1).width(430);
		personalTable.row().height(100);
		personalTable.add(label21);
		// The flag gets a fixed 128 by 64 cell, right-aligned inside the wide second column.
		personalTable.add(flag).width(128).height(64).align(Align.right);

		personalTable.row().height(70);
		personalTable.add(label11);
		personalTable.add(label221);

		personalTable.row().height(70);
		personalTable.add(label1);
		personalTable.add(label22);

		// Three rows (name, country, birth year) are always present; this branch adds either one
		// more row or two.
		if(rider.hasCompletedLaps()) {
			personalTable.row().height(70).padBottom(20);
			personalTable.add(label12);
			personalTable.add(label222);
		} else {
			personalTable.row().height(70);
			personalTable.add(labelMoneyLeft);
			personalTable.add(riderMeterBar);

			personalTable.row().height(70);
			personalTable.add(labelMoneyRight);
			personalTable.add(label223);
		}
		stage.addActor(personalTable);
	}

	/**
	 * Lists the rider's transfers from the current season down to 2021, newest season first. Each
	 * row shows the year, the source team's short name, an arrow and the target team's short name.
	 * Within a season the order comes from Transfer.COMPARATOR.
	 */
	private void addTransfersTable() {
		Table table = new Table();
		table.setBounds(120, 110, 745, 395);
		table.columnDefaults(0).width(100).padLeft(20);
		table.columnDefaults(1).width(260);
		table.columnDefaults(2).width(85);
		table.columnDefaults(3).width(260).padRight(20);
		for (int year = career.getSeasonYear(); year >= 2021; year--) {
			ArrayList<Transfer> transfers = career.getDivision().getTransfers(year, rider);
			// Sorts the list returned by getTransfers in place.
			Collections.sort(transfers, Transfer.COMPARATOR);
			for (Transfer transfer : transfers) {
				Team team1 = transfer.getSourceTeam();
				Team team2 = transfer.getTargetTeam();
				table.row().height(50);
				table.add(widgets.createNormalColoredLabel(Integer.toString(year), WidgetFactory.GOLD));
				// A missing team gets an empty cell so the arrow stays in the third column.
				if(team1 != null) {
					table.add(widgets.createNormalColoredAlignedLabel(team1.getShortName(), WidgetFactory.WHITE, Align.right));
				} else {
					table.add();
				}
				table.add(widgets.createNormalColoredAlignedLabel("->", WidgetFactory.GOLD, Align.center));
				if(team2 != null) {
					table.add(widgets.createNormalColoredLabel(team2.getShortName(), WidgetFactory.WHITE));
				} else {
					table.add();
				}
			}
		}
		ScrollPane pane = widgets.createTransparentScrollPane(table);
		pane.setScrollingDisabled(true, false);
		pane.setFadeScrollBars(false);

		Table table2 = new Table();
		// As in the places panel, the 100 top pad clears the title: the stack spans y 100 to 515
		// and the title sits at 415 to 515.
		table2.row().padTop(100).padBottom(20);
		table2.add(pane);

		Actor window = widgets.createDefaultWindow("");
		window.setTouchable(Touchable.disabled);

		Stack stack = new Stack();
		stack.setBounds(100, 100, 785, 415);
		stack.addActor(window);
		stack.addActor(table2);

		stage.addActor(stack);

		Label label = widgets.createLargeColoredLabel(localize("Transfers"), WidgetFactory.GOLD);
		label.setAlignment(Align.center);
		label.setBounds(100, 415, 785, 100);
		stage.addActor(label);
	}
}
