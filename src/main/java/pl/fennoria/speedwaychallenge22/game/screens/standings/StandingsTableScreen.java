/*
 * Shows one division's individual ranking for a season as a scrollable table of competitors, with
 * place counts, averages, points and bonus. The constructor sets up the title, a three-slot button
 * bar, a season picker and a loading indicator. show() then disables input and loads rankings in
 * the loader's first step. In its second step it sizes the row list, builds the table, fills it in
 * descending score order and re-enables input. Row widgets live in parallel arrays indexed by rank
 * and are reused while the row count stays the same. Picking another season replaces the whole
 * screen rather than refreshing this one.
 */
package pl.fennoria.speedwaychallenge22.game.screens.standings;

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
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.match.SeasonSimulation;
import app.match.model.Division;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.DescendingScoreComparator;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.LeagueTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.RoundRidersScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ActionButtonBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DataLoader;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ranking.RankingRow;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ranking.Rankings;

public class StandingsTableScreen extends ContractScreenBase {
    /**
     * Parallel per-row label arrays: index i always belongs to the row shown at place i+1, and
     * ensureRowWidgets reallocates all of them together.
     */
    private Label[] place1Labels;
    private Label[] place2Labels;
    private Label[] place3Labels;
    private Label[] place4Labels;
    /**
     * Rankings cached across show() calls; they are rebuilt only when missing or when they belong
     * to a season other than the one in the picker.
     */
    private Rankings rankings;

    private Label[] nameLabels;
    private Label[] teamLabels;
    private Label[] pointsLabels;
    private Label[] averageRaceLabels;
    private Label[] averageCompLabels;
    private Label[] racesCountLabels;
    private Label[] bonusLabels;

    private Label[] placeLabels;
    private OneSideExpandSelectBox<Integer> seasonSelect;
    private final ActionButtonBar progressView;
    private final DataLoader dataLoader;

    /**
     * Info icons, one per row; each carries its row's Competitor as user object, set in fillRow
     * and read back by the icon's click listener.
     */
    private Actor[] rowButtons;
    private final Division tournamentInfo;

    /**
     * Order applied to the rows before they are written into the widgets, so list position, and
     * with it the displayed place, follows descending score.
     */
    private Comparator<RankingRow> rowOrder;

    /**
     * Current table container, kept so a rebuild can remove the previous one from the stage
     * instead of layering a second table over it.
     */
    private Stack tableStack;

    private static final Color highlightColor = WidgetFactory.GOLD;
    private static final Color normalColor = WidgetFactory.WHITE;

    public StandingsTableScreen(BaseGame game, SeasonSimulation career, int selectedYear, Division tournamentInfo) {
        // An empty title goes to the base class and is replaced below once the country name has
        // been translated.
        super(game, career, "", true);
        this.tournamentInfo = tournamentInfo;

        rowOrder = new DescendingScoreComparator();

        setTitle(localizer.translate(tournamentInfo.getClub().getCountry().name()) + " - " + tournamentInfo.getName());
        progressView = createProgressView();

        seasonSelect = widgets.createDefaultOneSideExpandSelectBox();
        seasonSelect.setBounds(1620, 850, 250, 85);
        seasonSelect.setItems(career.getSeasonYears());
        // The year is selected before the listener is attached, so this initial selection does not
        // open another screen.
        seasonSelect.setSelected(selectedYear);
        seasonSelect.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A season change builds a fresh screen for the chosen year and swaps it in; that
                // instance starts with no cached rankings and loads the chosen season in its own
                // show().
                StandingsTableScreen screen = new StandingsTableScreen(game, career, seasonSelect.getSelected(), StandingsTableScreen.this.tournamentInfo);
                replaceScreen(screen);
            }

        });
        stage.addActor(seasonSelect);
        dataLoader = widgets.createDataLoader();
        dataLoader.setMessage(localize("ReadingData") + "...");
        stage.addActor(dataLoader);
    }

    private ActionButtonBar createProgressView() {
        ActionButtonBar progressView = new ActionButtonBar(assets, stage);
        // Three button slots: the first opens the league table and the third the round riders
        // screen, both for the season currently in the picker; the middle slot gets no callback.
        progressView.setupButtons(new Callback() {

            @Override
            public void execute() {
                super.execute();

                LeagueTableScreen screen = new LeagueTableScreen(game, career, seasonSelect.getSelected(), tournamentInfo, false);
                replaceScreen(screen);
            }

        }, null, new Callback() {

            @Override
            public void execute() {
                super.execute();

                RoundRidersScreen screen = new RoundRidersScreen(game, career, seasonSelect.getSelected(), tournamentInfo);
                replaceScreen(screen);
            }

        });
        return progressView;
    }

    /**
     * Rebuilds the visible table for the given rows: a fixed 13-column header, then one body row
     * per item using the widgets from ensureRowWidgets, so it must run before fillRows writes text
     * into them. A null list gives an empty body.
     */
    private void buildTable(ArrayList<RankingRow> items) {
        Table titleTable = createColumnTable(true);
        titleTable.row().height(60).padTop(20);

        titleTable.add(widgets.createLargeColoredLabel(localize("Place_short"), normalColor));
        // Empty header cell above the info icon column.
        titleTable.add();
        titleTable.add(widgets.createLargeColoredLabel(localize("Name"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("Team"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("AverageRace_Short"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("AverageCompetition_Short"), normalColor));
        // Headers for the counts of first to fourth places, in the same column order as the row
        // widgets added below.
        titleTable.add(widgets.createLargeColoredLabel(localize("1"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("2"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("3"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("4"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("RacesCount_short"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("PointsSum_short"), normalColor));
        titleTable.add(widgets.createLargeColoredLabel(localize("+"), normalColor));

        titleTable.row().height(10);
        // Divider row spanning all 13 columns.
        Label titleLine = widgets.createNormalColoredLabel("--------------------------------------------------------------------------------------------------------------------", highlightColor);
        titleLine.setAlignment(Align.center);
        titleTable.add(titleLine).colspan(13).padRight(25);

        Table itemsTable = createColumnTable(false);
        int count = 0;
        if (items != null) count = items.size();
        // Creates or reuses per-row widgets sized to exactly count, so the loop below never
        // indexes past the arrays.
        ensureRowWidgets(count);

        for (int i = 0; i < count; i++) {
            itemsTable.row().height(60);
            itemsTable.add(placeLabels[i]);
            itemsTable.add(rowButtons[i]).height(50);
            itemsTable.add(nameLabels[i]);
            itemsTable.add(teamLabels[i]);
            itemsTable.add(averageRaceLabels[i]);
            itemsTable.add(averageCompLabels[i]);
            itemsTable.add(place1Labels[i]);
            itemsTable.add(place2Labels[i]);
            itemsTable.add(place3Labels[i]);
            itemsTable.add(place4Labels[i]);
            itemsTable.add(racesCountLabels[i]);
            itemsTable.add(pointsLabels[i]);
            itemsTable.add(bonusLabels[i]);
        }
        ScrollPane scrollPane = widgets.createTransparentScrollPane(itemsTable);
        // Horizontal scrolling off, vertical on, with scroll bars kept visible.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table padTable = new Table();
        padTable.row().height(100);
        padTable.add(titleTable);
        padTable.row().padBottom(20);
        // Body fixed at 600 high; longer lists scroll inside it.
        padTable.add(scrollPane).height(600);

        Actor dialogActor = widgets.createDefaultWindow("");
        // Background window stacked behind the table; touch is disabled so it takes no input.
        dialogActor.setTouchable(Touchable.disabled);

        // Removes the table from an earlier build, so repeated show() calls leave only one on the
        // stage.
        if (tableStack != null) tableStack.remove();
        Stack stack = new Stack();
        tableStack = stack;
        stack.setBounds(100, 100, 1770, 730);
        stack.addActor(dialogActor);
        stack.addActor(padTable);

        stage.addActor(stack);
    }

    /**
     * Shared column widths for header and body so the two tables line up. largePads adds 15 to the
     * left pad of columns 0, 4 and 6; for example, column 0 gets 30 in the header and 15 in the
     * body.
     */
    private Table createColumnTable(boolean largePads) {
        int padLeft = 0;
        if (largePads) padLeft = 15;

        Table titles = new Table();
        titles.columnDefaults(0).width(60).padLeft(padLeft + 15);
        titles.columnDefaults(1).width(50).padLeft(10).padRight(10);
        titles.columnDefaults(2).width(480);
        titles.columnDefaults(3).width(280);
        titles.columnDefaults(4).width(130).padLeft(padLeft);
        titles.columnDefaults(5).width(130);
        titles.columnDefaults(6).width(80).padLeft(padLeft);
        titles.columnDefaults(7).width(80);
        titles.columnDefaults(8).width(80);
        titles.columnDefaults(9).width(80);
        titles.columnDefaults(10).width(80);
        titles.columnDefaults(11).width(80);
        titles.columnDefaults(12).width(80);
        return titles;
    }

    //make up to date items widget
    private void ensureRowWidgets(int itemCount) {
        // Returns early when the arrays already have this length, keeping the old widgets and
        // their listeners; otherwise every array is reallocated. Checking placeLabels alone is
        // enough because all arrays are always rebuilt together here. Zero is valid and gives
        // empty arrays.
        if (placeLabels != null && placeLabels.length == itemCount) {
            return;
        }
        placeLabels = new Label[itemCount];
        createLabels(placeLabels, Align.center);
        rowButtons = new Actor[itemCount];

        for (int i = 0; i < itemCount; i++) {
            rowButtons[i] = assets.infoIcon();
            // On release the listener reads the Competitor stored on the icon by fillRow and
            // pushes, rather than replaces, that competitor's screen.
            rowButtons[i].addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    Competitor competitor = (Competitor) event.getListenerActor().getUserObject();
                    pushScreen(game.getNavigator().createGameScreen(game, career, competitor));
                }
            });
        }
        nameLabels = new Label[itemCount];
        // Name and team are the only labels with ellipsis on, so text longer than the column is
        // cut off.
        fillLabels(nameLabels, Align.left, true);
        teamLabels = new Label[itemCount];
        fillLabels(teamLabels, Align.left, true);

        pointsLabels = new Label[itemCount];
        createLabels(pointsLabels, Align.center);
        averageRaceLabels = new Label[itemCount];
        createLabels(averageRaceLabels, Align.center);
        place1Labels = new Label[itemCount];
        createLabels(place1Labels, Align.center);
        place2Labels = new Label[itemCount];
        createLabels(place2Labels, Align.center);
        place3Labels = new Label[itemCount];
        createLabels(place3Labels, Align.center);
        place4Labels = new Label[itemCount];
        createLabels(place4Labels, Align.center);
        averageCompLabels = new Label[itemCount];
        createLabels(averageCompLabels, Align.center);
        racesCountLabels = new Label[itemCount];
        createLabels(racesCountLabels, Align.center);
        bonusLabels = new Label[itemCount];
        createLabels(bonusLabels, Align.center);
    }

    /**
     * Same as fillLabels with ellipsis off.
     */
    private void createLabels(Label[] labels, int textAlign) {
        fillLabels(labels, textAlign, false);
    }

    /**
     * Fills every slot with a fresh empty label in the normal color; the boolean goes straight to
     * setEllipsis.
     */
    private void fillLabels(Label[] labels, int textAlign, boolean wrapText) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = widgets.createNormalColoredLabel("", normalColor);
            labels[i].setAlignment(textAlign);
            labels[i].setEllipsis(wrapText);
        }
    }

    /**
     * Writes one ranking row into the widgets at index order, which is also its displayed place:
     * order 0 shows "1.". Rows of player-controlled competitors use the highlight color and all
     * others the normal one. Every label's color is set on each call, so reused widgets never keep
     * an earlier highlight.
     */
    private void fillRow(int order, RankingRow item) {
        Color labelColor = normalColor;
        Competitor competitor = item.getRider();
        if (career.isPlayerControlled(competitor)) {
            labelColor = highlightColor;
        }
        placeLabels[order].setColor(labelColor);
        nameLabels[order].setColor(labelColor);
        teamLabels[order].setColor(labelColor);
        pointsLabels[order].setColor(labelColor);
        averageRaceLabels[order].setColor(labelColor);
        place1Labels[order].setColor(labelColor);
        place2Labels[order].setColor(labelColor);
        place3Labels[order].setColor(labelColor);
        place4Labels[order].setColor(labelColor);
        averageCompLabels[order].setColor(labelColor);
        racesCountLabels[order].setColor(labelColor);
        bonusLabels[order].setColor(labelColor);

        int seasonId = seasonSelect.getSelected();
        StageSchedule tableSeason = tournamentInfo.getSchedule(seasonId);

        // The team is resolved for this season among the schedule's teams; when none matches, the
        // team column stays blank.
        Team team = career.getPositionResolver().resolve(seasonId, competitor, tableSeason.getTeams());
        String teamAbbr = "";
        if (team != null) {
            teamAbbr = team.getShortName();
        }

        placeLabels[order].setText((order + 1) + ".");
        // Stores the competitor on the info icon for its click listener.
        rowButtons[order].setUserObject(competitor);
        nameLabels[order].setText(competitor.getFullName());
        teamLabels[order].setText(teamAbbr);
        pointsLabels[order].setText("" + item.getPoints());
        averageRaceLabels[order].setText("" + NumberFormatter.formatDecimal(item.getAverageRace(), 3, 1));
        place1Labels[order].setText("" + item.getFirstPlaces());
        place2Labels[order].setText("" + item.getSecondPlaces());
        place3Labels[order].setText("" + item.getThirdPlaces());
        place4Labels[order].setText("" + item.getFourthPlaces());
        averageCompLabels[order].setText("" + NumberFormatter.formatDecimal(item.getAverageCompetition(), 2, 2));
        racesCountLabels[order].setText("" + item.getRacesCount());
        bonusLabels[order].setText("" + item.getBonus());
    }

    /**
     * Makes sure the selected season is loaded before building its rankings with the current match
     * settings; it runs in the loader's first step.
     */
    private Rankings loadRankings() {
        int seasonId = seasonSelect.getSelected();
        career.loadSeasonIfMissing(seasonId);
        return career.getPositionResolver().buildRankings(seasonId, tournamentInfo, career.getMatchSettings());
    }

    private void fillRows(ArrayList<RankingRow> rankingItems) {
        // A null list leaves the widgets untouched.
        if (rankingItems == null) {
            return;
        }
        // Sorts the caller's list in place, so the same list passed to buildTable ends up in rank
        // order.
        Collections.sort(rankingItems, rowOrder);

        for (int order = 0; order < rankingItems.size(); order++) {
            RankingRow item = rankingItems.get(order);
            fillRow(order, item);
        }
    }

    @Override
    public void show() {
        super.show();
        // Buttons and picker stay disabled while data loads, so no navigation or season change can
        // start before the table exists.
        progressView.disableAll();
        seasonSelect.setTouchable(Touchable.disabled);
        dataLoader.load(new Runnable() {
            @Override
            public void run() {
                // Reloads only if nothing is cached or the cache is for another season; showing
                // this same screen again reuses the cache.
                if (rankings == null || rankings.getSeason() != seasonSelect.getSelected()) {
                    rankings = loadRankings();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                int seasonId = seasonSelect.getSelected();
                StageSchedule stageSchedule = tournamentInfo.getSchedule(seasonId);
                float percentToShow = 0.3f;
                // Row count is countFinished() times 0.3 divided by getTeamCount(), computed in
                // float and truncated. For example, 20 finished with 4 teams gives 20 * 0.3 / 4 =
                // 1.5, so 1 row.
                int rankingsSize = (int) (stageSchedule.countFinished() * percentToShow / stageSchedule.getTeamCount());
                ArrayList<RankingRow> rankingItems = rankings.getRows(rankingsSize);
                // The table is built first, so ensureRowWidgets has sized the arrays that fillRows
                // then writes into.
                buildTable(rankingItems);
                fillRows(rankingItems);
                progressView.enableAll();
                seasonSelect.setTouchable(Touchable.enabled);
            }
        });
    }

}
