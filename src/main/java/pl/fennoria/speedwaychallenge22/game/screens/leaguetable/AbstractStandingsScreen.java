/*
 * Shows one season of a knockout tournament as a table. Each row holds a rider, an info column and
 * the place the rider reached in each stage. The screen also has a season picker and buttons that
 * switch to the schedule and statistics screens. The constructor builds the loader, the button bar
 * and the picker. show() locks the controls and lets the loader compute the season's results
 * first, then build and fill the table, then unlock. Row widgets live in parallel arrays indexed
 * by row. Subclasses supply the sibling screens and the info column.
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
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ActionButtonBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DataLoader;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.KnockoutResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.KnockoutResultList;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;
import app.game.BaseGame;
import app.archive.Callback;
import app.match.SeasonSimulation;

public abstract class AbstractStandingsScreen extends ContractScreenBase {

	// widgets
	private final ActionButtonBar loadingWidget;
	/**
	 * Runs the two loading steps in show(). It is created and added to the stage before the button
	 * bar and the season picker.
	 */
	private final DataLoader loader;
	/**
	 * Read at click time by the button callbacks and by both loading steps. init() creates it in
	 * the constructor, so it exists before show() runs.
	 */
	private OneSideExpandSelectBox<Integer> seasonSelect;

	// structure data
	private static int TABLE_WIDTH = 1620;
	private static int PLACE_WIDTH = 80;
	private static int NUMBER_WIDTH = 50;
	private static int NAME_WIDTH = 475;
	private static int INFO_WIDTH = 275;

	// data
	private Tournament tournament;
	/**
	 * Written by the first loading step and read by the second; entry i fills row i.
	 */
	private ArrayList<KnockoutResult> results;
	/**
	 * Parallel per-row arrays, each of length rowCount once createRowWidgets has run. All four
	 * stage arrays are created even when the tournament lacks some stages.
	 */
	private Label[] placeLabels;
	private Label[] nameLabels;
	private Label[] infoLabels;
	private Label[] preQuarterfinalLabels;
	private Label[] quarterfinalLabels;
	private Label[] semifinalLabels;
	private Label[] finalLabels;
	private Actor[] rowActors;
	/**
	 * The table stack currently on the stage, kept so that a rebuild can remove it first.
	 */
	private Stack tableStack;
	
	public AbstractStandingsScreen(BaseGame game, SeasonSimulation career, int season, Tournament tournament) {
		super(game, career, "", true);
		this.tournament = tournament;
		loader = widgets.createDataLoader();
		stage.addActor(loader);
		loadingWidget = createButtonBar();
		init(season, tournament);
	}

	/**
	 * Changing the season builds a whole new screen for the chosen year rather than reloading this
	 * one.
	 */
	private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
		replaceScreen(createStandingsScreen(seasonSelect.getSelected().intValue()));
	}

	private ActionButtonBar createButtonBar() {
		ActionButtonBar bar = new ActionButtonBar(assets, stage);
		// Both callbacks read the picker when clicked, so they follow whatever season is selected
		// at that moment.
		bar.setupButtons(null, new Callback() {
			@Override
			public void execute() {
				super.execute();
				replaceScreen(createScheduleScreen(seasonSelect.getSelected()));
			}
		}, new Callback() {
			@Override
			public void execute() {
				super.execute();
				replaceScreen(createStatisticsScreen(seasonSelect.getSelected()));
			}
		});
		return bar;
	}

	/**
	 * Builds a fixed header table and a vertically scrolling body from the same column widths so
	 * the two line up, then swaps the result onto the stage. Stage columns appear counting back
	 * from the final. The final is always shown, the semifinal when stageCount > 1, the
	 * quarterfinal when > 2 and the pre-quarterfinal when > 3.
	 */
	private void buildTable(int rowCount, int stageCount) {
		Table header = createTable(stageCount);
		header.row().height(60.0F).padTop(20.0F);
		Color textColor = WidgetFactory.TEXT_COLOR;
		header.add(widgets.createLargeColoredAlignedLabel(localize("Place_short"), textColor, 1));
		header.add();
		header.add(widgets.createLargeColoredLabel(localize("Name"), textColor));
		header.add(widgets.createLargeColoredLabel(getInfoColumnTitle(), textColor));
		// stage columns are shown only when the tournament has those stages
		int columnCount;
		if (stageCount > 3) {
			header.add(widgets.createLargeColoredAlignedLabel(localize("PreQuarterfinal_short"), textColor, 1));
			columnCount = 5;
		} else {
			columnCount = 4;
		}
		if (stageCount > 2) {
			header.add(widgets.createLargeColoredAlignedLabel(localize("Quarterfinal_short"), textColor, 1));
			columnCount++;
		}
		if (stageCount > 1) {
			header.add(widgets.createLargeColoredAlignedLabel(localize("Semifinal_short"), textColor, 1));
			columnCount++;
		}
		header.add(widgets.createLargeColoredAlignedLabel(localize("FinalPlace_short"), textColor, 1));
		header.row().height(10.0F);
		Label separator = widgets.createLabel("-----------------------------------------------------------------------------------------------------------------",
				WidgetFactory.ACCENT_COLOR);
		separator.setAlignment(1);
		// columnCount leaves out the final column, hence the + 1. Example: stageCount 2 gives 4 +
		// 1 = 5 and a colspan of 6, covering place, icon, name, info, semifinal and final.
		header.add(separator).colspan(columnCount + 1);
		Table rows = createTable(stageCount);
		// Cells are added in header order, so the optional stage labels must be skipped under the
		// same stageCount tests as in the header.
		for (int i = 0; i < rowCount; i++) {
			rows.row().height(60.0F);
			rows.add(placeLabels[i]);
			rows.add(rowActors[i]).height(50.0F).padLeft(10.0F);
			rows.add(nameLabels[i]);
			rows.add(infoLabels[i]);
			if (stageCount > 3) {
				rows.add(preQuarterfinalLabels[i]);
			}
			if (stageCount > 2) {
				rows.add(quarterfinalLabels[i]);
			}
			if (stageCount > 1) {
				rows.add(semifinalLabels[i]);
			}
			rows.add(finalLabels[i]);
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
		// Removing the previous stack keeps a repeated show() from leaving two tables on the
		// stage.
		if (tableStack != null) {
			tableStack.remove();
		}
		tableStack = stack;
		stage.addActor(stack);
	}

	/**
	 * Widths are set by column index, so the header and the body built from this method stay
	 * aligned. The stage columns share the remaining 740 by integer division. Four stages give 185
	 * each; three give 246 each, with the remainder dropped.
	 */
	private Table createTable(int stageCount) {
		Table table = new Table();
		table.columnDefaults(0).width(PLACE_WIDTH);
		table.columnDefaults(1).width(NUMBER_WIDTH);
		table.columnDefaults(2).width(NAME_WIDTH).padLeft(60.0F);
		table.columnDefaults(3).width(INFO_WIDTH);
		// the remaining width is shared by the stage columns
		float stageWidth = (TABLE_WIDTH - (PLACE_WIDTH + NUMBER_WIDTH + NAME_WIDTH + INFO_WIDTH)) / stageCount;
		for (int i = 0; i < stageCount; i++) {
			table.columnDefaults(i + 4).width(stageWidth);
		}
		return table;
	}

	/**
	 * Returns early when the arrays already have this size, so a repeated show() with the same
	 * competitor count reuses the widgets. Alignment values are libGDX Align flags: 16 is right, 8
	 * is left and 1 is centred. Name and info labels truncate with an ellipsis.
	 */
	private void createRowWidgets(int rowCount) {
		Label[] labels = placeLabels;
		if (labels != null && labels.length == rowCount) {
			return;
		}
		fillLabels(placeLabels = new Label[rowCount], 16);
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
		createLabels(infoLabels = new Label[rowCount], 8, true);
		fillLabels(preQuarterfinalLabels = new Label[rowCount], 1);
		fillLabels(quarterfinalLabels = new Label[rowCount], 1);
		fillLabels(semifinalLabels = new Label[rowCount], 1);
		fillLabels(finalLabels = new Label[rowCount], 1);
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
	 * A place of zero or less means the rider did not take part in that stage and shows as a dash.
	 * Unlike the overall place, it has no trailing dot.
	 */
	private static String formatPlace(int place) {
		if (place > 0) {
			return "" + place;
		}
		return "-";
	}

	private void init(int season, Tournament tournament) {
		setTitle(tournament.getTitle(localizer));
		createSeasonSelect(season);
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
	 * Rows at or beyond the label count are skipped. A result with no rider hides the info icon
	 * and leaves that row's labels unchanged. Example: an overall place of 3 shows "3." and a
	 * place of 0 shows "-".
	 */
	private void showResult(int row, KnockoutResult result) {
		Competitor rider = result.getRider();
		if (placeLabels.length > row) {
			if (rider != null) {
				int place = result.getPlace();
				if (place > 0) {
					placeLabels[row].setText(place + ".");
				} else {
					placeLabels[row].setText("-");
				}
				rowActors[row].setVisible(true);
				rowActors[row].setUserObject(rider);
				nameLabels[row].setText(rider.getName());
				infoLabels[row].setText(getInfoText(rider));
				preQuarterfinalLabels[row].setText(formatPlace(result.getPreQuarterfinalPlace()));
				quarterfinalLabels[row].setText(formatPlace(result.getQuarterfinalPlace()));
				semifinalLabels[row].setText(formatPlace(result.getSemifinalPlace()));
				finalLabels[row].setText(formatPlace(result.getFinalPlace()));
				// highlight the player's rider
				if (career.isPlayerControlled(rider)) {
					Color highlight = WidgetFactory.ACCENT_COLOR;
					nameLabels[row].setColor(highlight);
					infoLabels[row].setColor(highlight);
					preQuarterfinalLabels[row].setColor(highlight);
					quarterfinalLabels[row].setColor(highlight);
					semifinalLabels[row].setColor(highlight);
					finalLabels[row].setColor(highlight);
					placeLabels[row].setColor(highlight);
				}
			} else {
				rowActors[row].setVisible(false);
			}
		}
	}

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
				// The first step's results must be ready before the second step runs, because the
				// second step reads them.
				KnockoutResultList resultList = new KnockoutResultList(tournament.getSeason(season));
				results = resultList.getResults();
			}
		}, new Runnable() {
			@Override
			public void run() {
				Standings edition = tournament.getSeason(seasonSelect.getSelected());
				int rowCount = edition.getCompetitors().length;
				// With no competitors, no row widgets or table are built. The number of stage
				// columns is the number of round types in the edition.
				if (rowCount > 0) {
					createRowWidgets(rowCount);
					int stageCount = edition.getRoundTypes().length;
					buildTable(rowCount, stageCount);
				}
				for (int i = 0; i < results.size(); i++) {
					KnockoutResult result = results.get(i);
					showResult(i, result);
				}
				loadingWidget.enableAll();
				seasonSelect.setTouchable(Touchable.enabled);
			}
		});
	}

	/**
	 * Hooks for subclasses: the standings screen for another season, the sibling statistics and
	 * schedule screens, and the title and per-rider text of the info column.
	 */
	protected abstract AbstractStandingsScreen createStandingsScreen(int season);

	protected abstract ContractScreenBase createStatisticsScreen(int season);

	protected abstract ContractScreenBase createScheduleScreen(int season);

	protected abstract String getInfoColumnTitle();

	protected abstract String getInfoText(Competitor rider);

}
