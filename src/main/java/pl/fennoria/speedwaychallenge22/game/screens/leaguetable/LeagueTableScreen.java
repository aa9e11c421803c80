/*
 * Shows one season's league table for one division, with a season picker, an include-playoffs
 * toggle and buttons leading to related screens. The constructor only builds widgets. show()
 * disables input, loads the table rows in the data loader's first runnable, and in the second
 * sizes the row widgets to the schedule's team count, lays them out, fills them and colours them.
 * Changing the season or toggling playoffs never updates the view in place; it replaces the screen
 * with a new instance carrying the chosen year and flag. Two-team rules show a point-difference
 * column and no drawn-points column.
 */
package pl.fennoria.speedwaychallenge22.game.screens.leaguetable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

import app.archive.Callback;
import app.game.BaseGame;
import app.log.Logger;
import app.match.SeasonSimulation;
import app.match.model.Division;
import app.match.model.Team;

import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ActionButtonBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DataLoader;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.TeamHistoryScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.RoundRidersScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.StandingsTableScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats.TeamStatsSink;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.table.LeagueTableEntry;

public class LeagueTableScreen extends ContractScreenBase {
	/**
	 * Runs the data load and then the UI build in show(), and is also added to the stage.
	 */
	private final DataLoader header;
	/**
	 * Entries for the selected season, replaced on each load and left empty if reading fails.
	 */
	private ArrayList<LeagueTableEntry> rows;
	private final OneSideExpandSelectBox<Integer> seasonSelectBox;
	private final ActionButtonBar playoffController;
	private final CheckBox playoffsCheckBox;
	private final Division league;
	private final Table tableRows;
	/**
	 * Per-row widget arrays are indexed from 0 by table position and are reallocated together when
	 * the row count changes; drawnPointsLabels stays unset under two-team rules.
	 */
	private Label[] positionLabels;
	private Label[] clubLabels;
	private Image[] logoImages;
	private Label[] gamesLabels;
	private Label[] pointsLabels;
	private Label[] drawnPointsLabels;
	private Label[] bonusLabels;
	private Label[] winsLabels;
	private Label[] drawsLabels;
	private Label[] lossesLabels;


	public LeagueTableScreen(BaseGame game, SeasonSimulation career, int seasonYear, Division league, boolean showPlayoffs) {
		super(game, career, "", true);
		this.league = league;

		header = widgets.createDataLoader();
		stage.addActor(header);

		// The title is the localized country of the division's club, followed by the division
		// name.
		setTitle(localizer.translate(league.getClub().getCountry().name()) + " - " + league.getName());

		playoffController = createPlayoffController();

		playoffsCheckBox = widgets.createCheckBoxWithSize(localize("IncludePlayoffs"), 470, 85);
		playoffsCheckBox.setPosition(1000, 850);
		if (showPlayoffs) playoffsCheckBox.setChecked(true);
		playoffsCheckBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Builds a new screen instead of refreshing, keeping the current season and
				// passing the new checkbox state.
				replaceScreen(new LeagueTableScreen(
						LeagueTableScreen.this.game,
						LeagueTableScreen.this.career,
						seasonSelectBox.getSelected(),
						LeagueTableScreen.this.league,
						playoffsCheckBox.isChecked()
				));
			}
		});
		stage.addActor(playoffsCheckBox);

		seasonSelectBox = widgets.createDefaultOneSideExpandSelectBox();
		seasonSelectBox.setBounds(1570, 850, 250, 85);
		seasonSelectBox.setItems(career.getSeasonYears());
		seasonSelectBox.setSelected(seasonYear);
		seasonSelectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A new season always opens with playoffs excluded, whatever the box showed
				// before.
				replaceScreen(new LeagueTableScreen(
						LeagueTableScreen.this.game,
						LeagueTableScreen.this.career,
						seasonSelectBox.getSelected(),
						LeagueTableScreen.this.league,
						false
				));
			}
		});
		stage.addActor(seasonSelectBox);

		// This local column-header table shadows the header field, which holds the data loader.
		Table header = createHeader();

		// Header and rows both come from createRowTable, so they share the same per-column widths.
		tableRows = createRowTable();
		ScrollPane scroll = widgets.createTransparentScrollPane(tableRows);
		// Only vertical scrolling is allowed, and the scroll bars stay visible.
		scroll.setScrollingDisabled(true, false);
		scroll.setFadeScrollBars(false);

		Table regionTable = new Table();
		regionTable.row().height(100);
		regionTable.add(header);
		regionTable.row().padBottom(20);
		regionTable.add(scroll);

		Actor window = widgets.createDefaultWindow("");
		// The window is only a backdrop beneath the region table in the stack, and it takes no
		// input.
		window.setTouchable(Touchable.disabled);
		Stack table = new Stack();
		table.setBounds(100, 100, 1720, 730);
		table.addActor(window);
		table.addActor(regionTable);

		stage.addActor(table);
	}

	/**
	 * Bold variant, used only for the points column.
	 */
	private void setupLabels(Label[] table, int align, boolean ellipsis) {
		for (int i = 0; i < table.length; i++) {
			table[i] = widgets.createNormalBoldColoredLabel("", WidgetFactory.WHITE);
			table[i].setAlignment(align);
			table[i].setEllipsis(ellipsis);
		}
	}

	/**
	 * Each logo opens the history of the Team that fillRow stores as the image's user object, so
	 * the listener needs no row index.
	 */
	private void setupLogos(Image[] table) {
		for (int i = 0; i < table.length; i++) {
			table[i] = new Image();
			table[i].addListener(new EnabledClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					Team team = (Team) event.getListenerActor().getUserObject();
					pushScreen(new TeamHistoryScreen(LeagueTableScreen.this.game, career, team));
				}
			});
		}
	}

	private void createLabels(Label[] table, int align, boolean ellipsis) {
		for (int i = 0; i < table.length; i++) {
			table[i] = widgets.createNormalColoredLabel(
					"", WidgetFactory.WHITE);
			table[i].setAlignment(align);
			table[i].setEllipsis(ellipsis);
		}
	}

	/**
	 * Used only for the point-difference column.
	 */
	private void createCenteredLabels(Label[] table, int align, boolean ellipsis) {
		for (int i = 0; i < table.length; i++) {
			table[i] = widgets.createLabelWithColor("", WidgetFactory.WHITE);
			table[i].setAlignment(align);
			table[i].setEllipsis(ellipsis);
		}
	}

	/**
	 * The place text comes from the row index, so index 0 shows "1." and the displayed place is
	 * simply the list order. The drawn-points label is touched only when it exists, that is, when
	 * the rules are not for two teams.
	 */
	private void fillRow(int i, LeagueTableEntry item) {
		positionLabels[i].setText((i + 1) + ".");
		clubLabels[i].setText(item.getTeamName());
		logoImages[i].setDrawable(game.getPlatform().getFallbackTrack().getLogoDrawable(item.getTeam()));
		logoImages[i].setUserObject(item.getTeam());
		pointsLabels[i].setText("" + item.getPoints());
		gamesLabels[i].setText("" + item.getGamesCount());
		if (league.getRules().getTeamCount() != 2)
			drawnPointsLabels[i].setText("" + item.getDrawnPoints());
		winsLabels[i].setText("" + item.getWins());
		drawsLabels[i].setText("" + item.getDraws());
		lossesLabels[i].setText("" + item.getLosses());
		bonusLabels[i].setText("" + item.getPointDifference());
	}

	/**
	 * Zone colours are applied before the player's row is painted gold, so the player's team stays
	 * gold even inside a promotion or relegation zone. If the player's team matches more than one
	 * entry, the last one is used; -1 means it was not found.
	 */
	private void fillTable() {
		int playerRow = -1;
		for (int i = 0; i < rows.size(); i++) {
			LeagueTableEntry item = rows.get(i);
			fillRow(i, item);
			if (career.isPlayerTeam(item.getTeam()))
				playerRow = i;
		}
		applyRowColors();

		if (playerRow != -1) {
			highlightRow(playerRow, WidgetFactory.GOLD);
		}
	}

	/**
	 * Colours every label in the row but leaves the logo unchanged. The index is 0-based, and
	 * callers must pass one below the number of allocated rows.
	 */
	private void highlightRow(int playerRow, Color color) {
		positionLabels[playerRow].setColor(color);
		clubLabels[playerRow].setColor(color);
		pointsLabels[playerRow].setColor(color);
		gamesLabels[playerRow].setColor(color);
		if (league.getRules().getTeamCount() != 2)
			drawnPointsLabels[playerRow].setColor(color);
		winsLabels[playerRow].setColor(color);
		drawsLabels[playerRow].setColor(color);
		lossesLabels[playerRow].setColor(color);
		bonusLabels[playerRow].setColor(color);
	}

	private ActionButtonBar createPlayoffController() {
		ActionButtonBar buttons = new ActionButtonBar(assets, stage);
		// The first slot gets no callback. The other two replace this screen with the standings
		// table and the round riders screen for the selected season and this league.
		buttons.setupButtons(null, new Callback() {
					@Override
					public void execute() {
						super.execute();
						replaceScreen(new StandingsTableScreen(
								game,
								career,
								seasonSelectBox.getSelected(),
								league
						));
					}
				}, new Callback() {
					@Override
					public void execute() {
						super.execute();
						replaceScreen(new RoundRidersScreen(
								game,
								career,
								seasonSelectBox.getSelected(),
								league
						));
					}
				}
		);
		return buttons;
	}

	private Table createHeader() {
		Table headerTable = createRowTable();
		headerTable.row().height(75);

		headerTable.add(widgets.createAlignedLabel(localize("Place_short"), WidgetFactory.WHITE, 1)).padLeft(30);
		headerTable.add(widgets.createNormalBoldColoredLabel(localize("Club"), WidgetFactory.WHITE));
		headerTable.add(widgets.createLabel(""));
		headerTable.add(headerLabel("GamesCount_short"));
		// The colspan equals the header's column count so the gold rule spans the full width. It
		// is 9 for two-team rules (place, club, blank, games, W, D, L, points, +-) and 10
		// otherwise, with four numbered columns and a trailing blank.
		int colspan;
		if (league.getRules().getTeamCount() == 2) {
			colspan = 9;
			headerTable.add(headerLabel("Wins_short"));
			headerTable.add(headerLabel("Draws_short"));
			headerTable.add(headerLabel("Loses_short"));
			headerTable.add(widgets.createNormalBoldColoredLabel(localize("Points"), WidgetFactory.WHITE));
			headerTable.add(headerLabel("+-"));
		} else {
			colspan = 10;
			headerTable.add(headerLabel("1"));
			headerTable.add(headerLabel("2"));
			headerTable.add(headerLabel("3"));
			headerTable.add(headerLabel("4"));
			headerTable.add(widgets.createNormalBoldColoredLabel(localize("Points"), WidgetFactory.WHITE));
			headerTable.add(widgets.createLabel(""));
		}
		headerTable.row().height(10);
		Label label = widgets.createNormalColoredLabel(
				"----------------------------------------------------------------------------------------------------------------",
				WidgetFactory.GOLD);
		label.setAlignment(1);
		headerTable.add(label).colspan(colspan).padLeft(5);
		return headerTable;
	}

	private Label headerLabel(String key) {
		return widgets.createAlignedLabel(localize(key), WidgetFactory.WHITE, 1);
	}

	private Table createRowTable() {
		Table content = new Table();
		content.columnDefaults(0).width(30).padLeft(30);
		content.columnDefaults(1).width(60).padLeft(30);
		content.columnDefaults(2).width(600).padLeft(30);
		content.columnDefaults(3).width(100).padLeft(60);
		content.columnDefaults(4).width(100);
		content.columnDefaults(5).width(100);
		content.columnDefaults(6).width(100);
		content.columnDefaults(7).width(100);
		content.columnDefaults(8).width(100);
		content.columnDefaults(9).width(80);
		return content;
	}

	private void ensureRowCapacity(int count) {
		// Row widgets are reused while the number of rows stays the same
		if (positionLabels == null || positionLabels.length != count) {
			createLabels(positionLabels = new Label[count], 1, false);
			setupLogos(logoImages = new Image[count]);
			// In libGDX's Align, 8 is left and 1 is centre, so only club names are left aligned
			// and may be cut with an ellipsis.
			createLabels(clubLabels = new Label[count], 8, true);
			setupLabels(pointsLabels = new Label[count], 1, false);
			// Drawn-points labels are created only for rules other than two teams, matching every
			// place that reads them.
			if (league.getRules().getTeamCount() != 2)
				createLabels(drawnPointsLabels = new Label[count], 1, false);
			createLabels(winsLabels = new Label[count], 1, false);
			createLabels(drawsLabels = new Label[count], 1, false);
			createLabels(lossesLabels = new Label[count], 1, false);
			createCenteredLabels(bonusLabels = new Label[count], 1, false);
			createLabels(gamesLabels = new Label[count], 1, false);

		}
	}

	/**
	 * Colours rows by zone for the selected season. If the schedule has playoffs and they are
	 * included, a LeagueTeam with both promotion places non-zero marks them; for example, places 1
	 * and 2 make row 0 green and row 1 olive. Otherwise the top three rows get gold, light gray
	 * and brown. With playoffs excluded, the first qualifiedCount rows turn green. Relegation
	 * colours are applied last, so they override any earlier colour on the same row.
	 */
	private void applyRowColors() {
		StageSchedule schedule = league.getSchedule(seasonSelectBox.getSelected());
		if (schedule.hasPlayoffs()) {
			if (playoffsCheckBox.isChecked()) {
				boolean set = false;
				if (league instanceof LeagueTeam) {
					LeagueTeam leagueTeam = (LeagueTeam) league;
					if (leagueTeam.getPromoteNowPlace() != 0 && leagueTeam.getPromoteBarragePlace() != 0) {
						highlightRow(leagueTeam.getPromoteNowPlace() - 1, Color.GREEN);
						highlightRow(leagueTeam.getPromoteBarragePlace() - 1, Color.OLIVE);
						set = true;
					}
				}
				if (!set) {
					highlightRow(0, Color.GOLD);
					highlightRow(1, Color.LIGHT_GRAY);
					highlightRow(2, Color.BROWN);
				}
			} else {
				int qualifiedCount = schedule.getQualifiedCount();
				for (int i = 0; i < qualifiedCount; i++) {
					highlightRow(i, Color.GREEN);
				}
			}
		} else {
			highlightRow(0, Color.GOLD);
			highlightRow(1, Color.LIGHT_GRAY);
			highlightRow(2, Color.BROWN);
		}
		if (league instanceof LeagueTeam) {
			LeagueTeam leagueTeam = (LeagueTeam) league;
			if (leagueTeam.getReleaseNowPlace() != 0 && leagueTeam.getReleaseBarragePlace() != 0) {
				highlightRow(leagueTeam.getReleaseNowPlace() - 1, Color.RED);
				highlightRow(leagueTeam.getReleaseBarragePlace() - 1, Color.SALMON);
			}
		}
	}

	@Override
	public void show() {
		super.show();
		playoffController.disableAll();
		seasonSelectBox.setTouchable(Touchable.disabled);
		playoffsCheckBox.setTouchable(Touchable.disabled);

		header.load(new Runnable() {
			@Override
			public void run() {
				int year = seasonSelectBox.getSelected();

				// The season is loaded before its table is built. On any exception, the error is
				// logged and the table has no entries.
				career.loadSeasonIfMissing(year);
				try {
					TeamStatsSink table = career.createTournamentRound(year, league, playoffsCheckBox.isChecked());

					if (playoffsCheckBox.isChecked()) {
						rows = table.getRowsWithPlayoffs();
					} else {
						rows = table.getRows();
					}
				} catch (Exception e) {
					Logger.error("Error while reading league table data", e);
					rows = new ArrayList<LeagueTableEntry>();
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				StageSchedule schedule = league.getSchedule(seasonSelectBox.getSelected());

				// The toggle is offered only once the season's playoffs have finished.
				if (schedule.hasPlayoffs() && schedule.playoffsFinished()) {
					playoffsCheckBox.setVisible(true);
				} else {
					playoffsCheckBox.setVisible(false);
				}

				// The layout uses the schedule's team count, not rows.size(), so an empty or short
				// result still lays out that many rows.
				int n = schedule.getTeamCount();

				ensureRowCapacity(n);
				tableRows.clear();
				for (int i = 0; i < n; i++) {
					tableRows.row().height(75);
					tableRows.add(positionLabels[i]);
					tableRows.add(logoImages[i]).height(60);
					tableRows.add(clubLabels[i]);
					tableRows.add(gamesLabels[i]);
					if (league.getRules().getTeamCount() != 2)
						tableRows.add(drawnPointsLabels[i]);
					tableRows.add(winsLabels[i]);
					tableRows.add(drawsLabels[i]);
					tableRows.add(lossesLabels[i]);
					tableRows.add(pointsLabels[i]);
					if (league.getRules().getTeamCount() == 2) {
						tableRows.add(bonusLabels[i]);
					} else {
						// An empty cell keeps the row at the header's 10 columns.
						tableRows.add();
					}
				}

				// A trailing empty row adds space after the last team.
				tableRows.row().height(100);
				// Filling relies on the widgets from ensureRowCapacity and walks rows, so it
				// assumes rows has no more entries than the team count.
				fillTable();
				playoffController.enableAll();
				seasonSelectBox.setTouchable(Touchable.enabled);
				playoffsCheckBox.setTouchable(Touchable.enabled);
			}
		});
	}
}
