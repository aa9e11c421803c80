/*
 * Shows one season of the individual world championship: each rider's place, name, birth country,
 * total points and the points from each of ten rounds. The screen also has a season picker and
 * buttons leading to the championship schedule and the team standings. The constructor sets up the
 * button bar, the picker and the loader; show() computes results in a first step and fills the
 * table in a second. A rider's place comes from its position in the results list, not from a
 * stored value. Row widgets are parallel arrays indexed by row and are reused when the row count
 * is unchanged.
 */
package pl.fennoria.speedwaychallenge22.game.screens.leaguetable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.WorldChampionshipScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.TeamStandingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ActionButtonBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DataLoader;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.CompetitorResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.CompetitorResultList;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;
import app.game.BaseGame;
import app.archive.Callback;
import app.match.SeasonSimulation;

public class IndividualStandingsScreen extends ContractScreenBase {

	// widgets
	private final ActionButtonBar loadingWidget = createButtonBar();
	/**
	 * Created after init(), so it is added to the stage after the season picker.
	 */
	private final DataLoader loader;
	private OneSideExpandSelectBox<Integer> seasonSelect;

	// structure data
	private static int TABLE_WIDTH = 1620;
	private static int PLACE_WIDTH = 80;
	private static int NUMBER_WIDTH = 50;
	private static int NAME_WIDTH = 325;
	private static int COUNTRY_WIDTH = 325;
	/**
	 * Separator span: the five fixed columns plus the ten round cells that every body row adds.
	 */
	private static int COLUMN_SPAN = 15;
	private static int POINTS_WIDTH = 100;

	// data
	private ArrayList<CompetitorResult> results;
	private Label[] placeLabels;
	private Label[] nameLabels;
	private Label[] categoryLabels;
	/**
	 * One label array per round, 1 to 10, each parallel to placeLabels.
	 */
	private Label[] heat1Labels;
	private Label[] heat2Labels;
	private Label[] heat3Labels;
	private Label[] heat4Labels;
	private Label[] heat5Labels;
	private Label[] heat6Labels;
	private Label[] heat7Labels;
	private Label[] heat8Labels;
	private Label[] heat9Labels;
	private Label[] heat10Labels;
	private Label[] totalLabels;
	private Actor[] rowActors;
	private Stack tableStack;
	
	public IndividualStandingsScreen(BaseGame game, SeasonSimulation career, int season) {
		super(game, career, "", true);
		init(season);
		loader = widgets.createDataLoader();
		stage.addActor(loader);
	}

	/**
	 * Changing the season replaces this screen with a new one for the chosen year.
	 */
	private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
		replaceScreen(new IndividualStandingsScreen(game, career, seasonSelect.getSelected().intValue()));
	}

	private ActionButtonBar createButtonBar() {
		ActionButtonBar bar = new ActionButtonBar(assets, stage);
		bar.setupButtons(null, new Callback() {
			@Override
			public void execute() {
				super.execute();
				replaceScreen(new WorldChampionshipScreen(game, career, seasonSelect.getSelected()));
			}
		}, new Callback() {
			@Override
			public void execute() {
				super.execute();
				replaceScreen(new TeamStandingsScreen(game, career, seasonSelect.getSelected()));
			}
		});
		return bar;
	}

	/**
	 * After the points column, the header adds one numbered column per round from 1 to roundCount.
	 * Each body row always adds ten round cells. The body's cell order matches the header: place,
	 * icon, name, country, total, then rounds.
	 */
	private void buildTable(int rowCount, int roundCount) {
		Table header = createTable(roundCount);
		header.row().height(60.0F).padTop(20.0F);
		Color textColor = WidgetFactory.TEXT_COLOR;
		header.add(widgets.createLargeColoredAlignedLabel(localize("Place_short"), textColor, 1)).padLeft(30.0F);
		header.add();
		header.add(widgets.createLargeColoredLabel(localize("Name"), textColor));
		header.add(widgets.createLargeColoredLabel(localize("BirthCountry"), textColor)).padRight(20.0F);
		header.add(widgets.createLargeColoredLabel(localize("Points"), textColor)).padRight(10.0F);
		// one numbered column per round
		for (int round = 1; round <= roundCount; round++) {
			header.add(widgets.createLargeColoredLabel(Integer.toString(round), WidgetFactory.TEXT_COLOR));
		}
		header.row().height(10.0F);
		Label separator = widgets.createLabel("-----------------------------------------------------------------------------------------------------------------",
				WidgetFactory.ACCENT_COLOR);
		separator.setAlignment(1);
		header.add(separator).colspan(COLUMN_SPAN).padRight(25.0F);
		Table rows = createTable(roundCount);
		for (int i = 0; i < rowCount; i++) {
			rows.row().height(60.0F);
			rows.add(placeLabels[i]);
			rows.add(rowActors[i]).height(50.0F);
			rows.add(nameLabels[i]);
			rows.add(categoryLabels[i]);
			rows.add(totalLabels[i]);
			rows.add(heat1Labels[i]);
			rows.add(heat2Labels[i]);
			rows.add(heat3Labels[i]);
			rows.add(heat4Labels[i]);
			rows.add(heat5Labels[i]);
			rows.add(heat6Labels[i]);
			rows.add(heat7Labels[i]);
			rows.add(heat8Labels[i]);
			rows.add(heat9Labels[i]);
			rows.add(heat10Labels[i]);
		}
		ScrollPane pane = widgets.createScrollPane(rows);
		pane.setScrollingDisabled(true, false);
		pane.setFadeScrollBars(false);
		Table layout = new Table();
		layout.row().height(100.0F);
		layout.add(header);
		layout.row().padBottom(20.0F);
		layout.add(pane);
		Actor background = widgets.createDefaultWindow("");
		background.setTouchable(Touchable.disabled);
		Stack stack = new Stack();
		stack.setBounds(100.0F, 100.0F, 1720.0F, 730.0F);
		stack.addActor(background);
		stack.addActor(layout);
		if (tableStack != null) {
			tableStack.remove();
		}
		tableStack = stack;
		stage.addActor(stack);
	}

	/**
	 * Widths are set by column index, so the header and body tables line up. Round columns share
	 * the 740 by integer division: 10 rounds give 74 each, and 6 rounds give 123 each with the
	 * remainder dropped.
	 */
	private Table createTable(int roundCount) {
		Table table = new Table();
		table.columnDefaults(0).width(PLACE_WIDTH).padLeft(20.0F);
		table.columnDefaults(1).width(NUMBER_WIDTH).padRight(50.0F);
		table.columnDefaults(2).width(NAME_WIDTH);
		table.columnDefaults(3).width(COUNTRY_WIDTH);
		table.columnDefaults(4).width(POINTS_WIDTH);
		// the remaining width is shared by the round columns
		float roundWidth = (TABLE_WIDTH - (PLACE_WIDTH + NUMBER_WIDTH + NAME_WIDTH + COUNTRY_WIDTH + POINTS_WIDTH)) / roundCount;
		for (int i = 0; i < roundCount; i++) {
			table.columnDefaults(i + 5).width(roundWidth);
		}
		return table;
	}

	/**
	 * Returns early when arrays of this size already exist, so the widgets are reused. Alignment
	 * values are libGDX Align flags: 1 is centred and 8 is left. Name and country labels truncate
	 * with an ellipsis.
	 */
	private void createRowWidgets(int rowCount) {
		Label[] labels = placeLabels;
		if (labels != null && labels.length == rowCount) {
			return;
		}
		fillLabels(placeLabels = new Label[rowCount], 1);
		rowActors = new Actor[rowCount];
		for (int i = 0; i < rowCount; i++) {
			rowActors[i] = assets.infoIcon();
			// The rider is read from the icon's user object at click time; showResult stores it
			// there.
			rowActors[i].addListener(new EnabledClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					Competitor rider = (Competitor) event.getListenerActor().getUserObject();
					pushScreen(game.getNavigator().createGameScreen(game, career, rider));
				}
			});
		}
		createLabels(nameLabels = new Label[rowCount], 8, true);
		createLabels(categoryLabels = new Label[rowCount], 8, true);
		fillLabels(heat1Labels = new Label[rowCount], 1);
		fillLabels(heat2Labels = new Label[rowCount], 1);
		fillLabels(heat3Labels = new Label[rowCount], 1);
		fillLabels(heat4Labels = new Label[rowCount], 1);
		fillLabels(heat5Labels = new Label[rowCount], 1);
		fillLabels(heat6Labels = new Label[rowCount], 1);
		fillLabels(heat7Labels = new Label[rowCount], 1);
		fillLabels(heat8Labels = new Label[rowCount], 1);
		fillLabels(heat9Labels = new Label[rowCount], 1);
		fillLabels(heat10Labels = new Label[rowCount], 1);
		fillLabels(totalLabels = new Label[rowCount], 1);
	}

	/**
	 * The listener is added after setSelected, so the initial selection never reaches
	 * onSeasonChanged.
	 */
	private void createSeasonSelect(int season) {
		seasonSelect = widgets.createDefaultOneSideExpandSelectBox();
		seasonSelect.setBounds(1570.0F, 850.0F, 250.0F, 85.0F);
		seasonSelect.setItems(career.getSeasonYears());
		seasonSelect.setSelected(season);
		seasonSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				onSeasonChanged(event, actor);
			}
		});
		stage.addActor(seasonSelect);
	}

	/**
	 * The title is always the same localized key, whatever the season.
	 */
	private void init(int season) {
		createSeasonSelect(season);
		setTitle(localize("IndividualWorldChampionship"));
	}

	private void fillLabels(Label[] labels, int alignment) {
		createLabels(labels, alignment, false);
	}

	private void createLabels(Label[] labels, int alignment, boolean ellipsis) {
		for (int i = 0; i < labels.length; i++) {
			labels[i] = widgets.createLabel("", WidgetFactory.TEXT_COLOR);
			labels[i].setAlignment(alignment);
			labels[i].setEllipsis(ellipsis);
		}
	}

	/**
	 * The place text is row + 1, so it depends on the results list already being in standings
	 * order: row 0 shows "1.". Rows at or beyond the label count are skipped. A result with no
	 * rider hides the icon and leaves that row's labels unchanged.
	 */
	private void showResult(int row, CompetitorResult result) {
		Competitor rider = result.getRider();
		Label[] places = placeLabels;
		if (places.length > row) {
			if (rider != null) {
				places[row].setText(Integer.toString(row + 1) + ".");
				rowActors[row].setVisible(true);
				rowActors[row].setUserObject(rider);
				nameLabels[row].setText(rider.getFullName());
				// The country is shown by localizing the name of the rider's country constant.
				categoryLabels[row].setText(localize(rider.getCountry().name()));
				// Round points are requested by round number, 1 through 10.
				heat1Labels[row].setText(Integer.toString(result.getRoundPoints(1)));
				heat2Labels[row].setText(Integer.toString(result.getRoundPoints(2)));
				heat3Labels[row].setText(Integer.toString(result.getRoundPoints(3)));
				heat4Labels[row].setText(Integer.toString(result.getRoundPoints(4)));
				heat5Labels[row].setText(Integer.toString(result.getRoundPoints(5)));
				heat6Labels[row].setText(Integer.toString(result.getRoundPoints(6)));
				heat7Labels[row].setText(Integer.toString(result.getRoundPoints(7)));
				heat8Labels[row].setText(Integer.toString(result.getRoundPoints(8)));
				heat9Labels[row].setText(Integer.toString(result.getRoundPoints(9)));
				heat10Labels[row].setText(Integer.toString(result.getRoundPoints(10)));
				totalLabels[row].setText(Integer.toString(result.getTotalPoints()));
				// highlight the player's rider
				if (career.isPlayerControlled(rider)) {
					Color highlight = WidgetFactory.ACCENT_COLOR;
					nameLabels[row].setColor(highlight);
					categoryLabels[row].setColor(highlight);
					placeLabels[row].setColor(highlight);
					heat1Labels[row].setColor(highlight);
					heat2Labels[row].setColor(highlight);
					heat3Labels[row].setColor(highlight);
					heat4Labels[row].setColor(highlight);
					heat5Labels[row].setColor(highlight);
					heat6Labels[row].setColor(highlight);
					heat7Labels[row].setColor(highlight);
					heat8Labels[row].setColor(highlight);
					heat9Labels[row].setColor(highlight);
					heat10Labels[row].setColor(highlight);
					totalLabels[row].setColor(highlight);
				}
			} else {
				rowActors[row].setVisible(false);
			}
		}
	}

	/**
	 * Buttons and the season select stay locked while loading, so the season cannot change between
	 * the two steps. The first step loads the season when it is missing and computes results.
	 * The second step builds the widgets, fills them and unlocks the controls.
	 */
	@Override
	public void show() {
		super.show();
		loadingWidget.disableAll();
		seasonSelect.setTouchable(Touchable.disabled);
		loader.load(new Runnable() {
			@Override
			public void run() {
				int season = seasonSelect.getSelected();
				career.loadSeasonIfMissing(season);
				// Results come from the championship held in the career's team store, for the
				// selected season.
				CompetitorResultList resultList = new CompetitorResultList(career.getTeamStore().getChampionship().getSeason(season));
				results = resultList.getResults();
			}
		}, new Runnable() {
			@Override
			public void run() {
				Standings edition = career.getTeamStore().getChampionship().getSeason(seasonSelect.getSelected());
				int rowCount = edition.getCompetitors().length;
				// With no competitors, no table is built. The number of header round columns is
				// the number of competitions in the edition.
				if (rowCount > 0) {
					createRowWidgets(rowCount);
					buildTable(rowCount, edition.getCompetitions().size());
				}
				for (int i = 0; i < results.size(); i++) {
					CompetitorResult result = results.get(i);
					showResult(i, result);
				}
				loadingWidget.enableAll();
				seasonSelect.setTouchable(Touchable.enabled);
			}
		});
	}

}
