/*
 * Shows one tournament's rider rankings for a season as a scrollable table, with a season
 * drop-down and a tab bar that leads to two screens supplied by subclasses. Each time the screen
 * is shown or the season changes, reloadResults locks the controls and computes Rankings for the
 * selected season through the career's position resolver, unless the cached rankings already
 * match. It then rebuilds the table, sorts the rows and fills the reused label arrays before
 * unlocking the controls. The parallel widget arrays are indexed by sorted position. Each info
 * icon carries its row's Competitor as its user object, so a tap opens that rider's screen.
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

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.DescendingScoreComparator;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ActionButtonBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DataLoader;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ranking.RankingRow;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ranking.Rankings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.game.BaseGame;
import app.match.SeasonSimulation;

public abstract class StandingsScreen extends ContractScreenBase {
    /**
     * Text colour for rows whose rider is player-controlled; every other row uses normalColor.
     */
    private static final Color highlightColor = WidgetFactory.GOLD;
    private static final Color normalColor = WidgetFactory.WHITE;
    private final DataLoader loader;
    /**
     * Set by the subclass. When true, the fourth column shows a team name; when false, it shows
     * the localized birth country.
     */
    private final boolean clubMode;
    private final Tournament tournament;
    private final ActionButtonBar tabBar;
    private final OneSideExpandSelectBox<Integer> selectBox;
    /**
     * Orders the rows before places are numbered. The place shown for a row is its index after
     * this sort, plus one.
     */
    private Comparator<RankingRow> riderComparator;
    /**
     * Rankings cached across reloads and reused while their season equals the selected one.
     */
    private Rankings results;
    /**
     * Parallel per-row widget arrays, all of the same length and indexed by sorted position.
     * ensureRows always reallocates them together.
     */
    private Label[] placeLabels;
    private Actor[] riderButtons;
    private Label[] nameLabels;
    private Label[] clubLabels;
    private Label[] averageRaceLabels;
    private Label[] averageCompetitionLabels;
    private Label[] race1Labels;
    private Label[] race2Labels;
    private Label[] race3Labels;
    private Label[] race4Labels;
    private Label[] pointsLabels;
    /**
     * The stack now on the stage, kept so the next rebuild can remove it before adding its
     * replacement.
     */
    private Stack resultsStack;

    public StandingsScreen(BaseGame game, SeasonSimulation careerInfo, int seasonIndex, Tournament tournament, boolean clubMode) {
        // The base class gets an empty title; the real title comes from the tournament once it is
        // stored.
        super(game, careerInfo, "", true);
        this.tournament = tournament;
        this.clubMode = clubMode;
        riderComparator = new DescendingScoreComparator();
        loader = widgets.createDataLoader();
        stage.addActor(loader);
        setTitle(tournament.getTitle(localizer));
        tabBar = createTabBar();
        selectBox = widgets.createDefaultOneSideExpandSelectBox();
        selectBox.setBounds(1620, 850, 250, 85);
        // The items are season years, and the selected value itself is passed as the season to the
        // ranking computation and to every sub-screen.
        selectBox.setItems(career.getSeasonYears());
        selectBox.setSelected(seasonIndex);
        // This listener is registered after the initial selection, so only later selection changes
        // trigger a reload; the first load comes from show().
        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                reloadResults();
            }
        });
        stage.addActor(selectBox);
    }

    /**
     * Wires the first and third tab-bar slots to the subclass's race and competition screens; the
     * second slot gets no callback. The season is read from the select box when a tab is clicked,
     * so the new screen opens on whichever season is chosen at that moment.
     */
    private ActionButtonBar createTabBar() {
        ActionButtonBar tabBar = new ActionButtonBar(assets, stage);
        tabBar.setupButtons(new Callback() {
            @Override
            public void execute() {
                super.execute();
                replaceScreen(createRaceScreen(selectBox.getSelected()));
            }
        }, null, new Callback() {
            @Override
            public void execute() {
                super.execute();
                replaceScreen(createCompetitionScreen(selectBox.getSelected()));
            }
        });
        return tabBar;
    }

    /**
     * Every caption, including the digit column titles, is passed through localize before display.
     */
    private Label createHeaderLabel(String caption, int align) {
        Label label = widgets.createLargeColoredLabel(localize(caption), WidgetFactory.WHITE);
        label.setAlignment(align);
        return label;
    }

    /**
     * Rebuilds the whole table for the given number of rows. This method only places the labels.
     * Their text and colour are set afterwards by sortAndFillRows, which works because the same
     * Label objects stay in the table and are filled in place.
     */
    private void buildResultsTable(ArrayList<RankingRow> results) {
        // The header and body take their column widths from createColumnTable, so their columns
        // line up.
        Table header = createColumnTable(true);
        header.row().height(60).padTop(20);
        header.add(createHeaderLabel("Place_short", Align.left));
        header.add();
        header.add(createHeaderLabel("Name", Align.left));
        if (clubMode) {
            header.add(createHeaderLabel("Club", Align.left));
        } else {
            header.add(createHeaderLabel("BirthCountry", Align.left));
        }
        header.add(createHeaderLabel("AverageRace_Short", Align.center));
        header.add(createHeaderLabel("AverageCompetition_Short", Align.center));
        header.add(createHeaderLabel("1", Align.center));
        header.add(createHeaderLabel("2", Align.center));
        header.add(createHeaderLabel("3", Align.center));
        header.add(createHeaderLabel("4", Align.center));
        header.add(createHeaderLabel("PointsSum_short", Align.center));
        header.row().height(10);
        Label separator = widgets.createLabel(
                "--------------------------------------------------------------------------------------------------------------------", WidgetFactory.GOLD);
        separator.setAlignment(Align.center);
        // Spans all 11 columns, so the line runs under the whole header.
        header.add(separator).colspan(11).padRight(65);

        Table standingsTable = createColumnTable(false);
        int n = results.size();
        // Must run before the rows are added, because the loop indexes every label array up to n.
        ensureRows(n);

        for (int i = 0; i < n; i++) {
            standingsTable.row().height(60);
            standingsTable.add(placeLabels[i]);
            standingsTable.add(riderButtons[i]).height(50);
            standingsTable.add(nameLabels[i]);
            standingsTable.add(clubLabels[i]);
            standingsTable.add(averageRaceLabels[i]);
            standingsTable.add(averageCompetitionLabels[i]);
            standingsTable.add(race1Labels[i]);
            standingsTable.add(race2Labels[i]);
            standingsTable.add(race3Labels[i]);
            standingsTable.add(race4Labels[i]);
            standingsTable.add(pointsLabels[i]);
        }
        ScrollPane standingsScroll = widgets.createScrollPane(standingsTable);
        // Horizontal scrolling is disabled and vertical scrolling allowed; the scroll bars stay
        // visible instead of fading.
        standingsScroll.setScrollingDisabled(true, false);
        standingsScroll.setFadeScrollBars(false);
        Table mainTable = new Table();
        mainTable.row().height(100);
        mainTable.add(header);
        mainTable.row().padBottom(20);
        mainTable.add(standingsScroll).height(600);
        Actor bg = widgets.createDefaultWindow("");
        // The window background is made untouchable so it takes no input events.
        bg.setTouchable(Touchable.disabled);

        // Removing the previous stack keeps repeated reloads from piling tables on top of each
        // other on the stage.
        if (resultsStack != null) {
            resultsStack.remove();
        }
        Stack stack = new Stack();
        resultsStack = stack;
        stack.setBounds(100, 100, 1770, 730);
        stack.addActor(bg);
        stack.addActor(mainTable);
        stage.addActor(stack);
    }

    private Table createColumnTable(boolean header) {
        // The header's last column gets 15 more right padding than the body's: 105 instead of 90.
        int margin = header ? 15 : 0;
        Table table = new Table();
        // The columns are: 0 place, 1 info icon, 2 name, 3 club or country, 4 and 5 the two
        // averages, 6 to 9 the counts of first to fourth places, and 10 the points sum.
        table.columnDefaults(0).width(60).padLeft(60);
        table.columnDefaults(1).width(50).padLeft(10).padRight(10);
        table.columnDefaults(2).width(480);
        table.columnDefaults(3).width(320);
        table.columnDefaults(4).width(130);
        table.columnDefaults(5).width(130);
        table.columnDefaults(6).width(80);
        table.columnDefaults(7).width(80);
        table.columnDefaults(8).width(80);
        table.columnDefaults(9).width(80);
        table.columnDefaults(10).width(80).padRight(90 + margin);
        return table;
    }

    /**
     * Allocates fresh widgets only when the rider count changes. For example, 16 riders and then
     * 16 again reuses every label and icon, while 16 and then 18 replaces all the arrays. A reused
     * set keeps its listeners and only gets new text, colours and user objects.
     */
    private void ensureRows(int riders) {
        if (placeLabels == null || placeLabels.length != riders) {
            placeLabels = new Label[riders];
            initLabels(placeLabels, Align.left);
            riderButtons = new Actor[riders];
            for (int i = 0; i < riders; i++) {
                riderButtons[i] = assets.infoIcon();
                // The rider is read from the icon's user object, which updateRow sets. After a
                // reload, a reused icon therefore opens whichever rider now sits in its row.
                riderButtons[i].addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        Competitor rider = (Competitor) event.getListenerActor().getUserObject();
                        pushScreen(game.getNavigator().createGameScreen(game, career, rider));
                    }
                });
            }
            nameLabels = new Label[riders];
            initEllipsisLabels(nameLabels, Align.left, true);
            clubLabels = new Label[riders];
            initEllipsisLabels(clubLabels, Align.left, true);
            pointsLabels = new Label[riders];
            initLabels(pointsLabels, Align.center);
            averageCompetitionLabels = new Label[riders];
            initLabels(averageCompetitionLabels, Align.center);
            race1Labels = new Label[riders];
            initLabels(race1Labels, Align.center);
            race2Labels = new Label[riders];
            initLabels(race2Labels, Align.center);
            race3Labels = new Label[riders];
            initLabels(race3Labels, Align.center);
            race4Labels = new Label[riders];
            initLabels(race4Labels, Align.center);
            averageRaceLabels = new Label[riders];
            initLabels(averageRaceLabels, Align.center);
        }
    }

    /**
     * In club mode, a rider with no entries gets " - ". For entries A (country X) and B (country
     * Y) and a rider from Y, B is returned; if no entry matches, A, the first entry, is returned.
     * Outside club mode, the localized birth country is always returned.
     */
    private String getEntryName(Competitor player) {
        if (clubMode) {
            if (player.hasEntries()) {
                // Prefer the entry from the rider's own country, else the first one
                String defaultValue = player.getEntry(0).getDisplayName();
                for (int i = 0; i < player.getEntryCount(); i++) {
                    Team team = player.getEntry(i);
                    if (team.getCountry() == player.getCountry()) {
                        return team.getDisplayName();
                    }
                }
                return defaultValue;
            }
        } else {
            return localize(player.getCountry().name());
        }
        return " - ";
    }

    private void initLabels(Label[] labels, int align) {
        initEllipsisLabels(labels, align, false);
    }

    private void initEllipsisLabels(Label[] labels, int align, boolean ellipsis) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = widgets.createLabel("", WidgetFactory.WHITE);
            labels[i].setAlignment(align);
            labels[i].setEllipsis(ellipsis);
        }
    }

    /**
     * The tab bar and the season box are disabled for the whole load. They are re-enabled only at
     * the end of the second runnable, so no navigation or season change can act on a half-built
     * table.
     */
    private void reloadResults() {
        tabBar.disableAll();
        selectBox.setTouchable(Touchable.disabled);
        loader.load(new Runnable() {
            @Override
            public void run() {
                // Recompute only when no rankings are cached for the selected season
                if (results == null || results.getSeason() != selectBox.getSelected()) {
                    results = createResults();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The table is built before the list is sorted. Only the label contents depend on
                // the order, and those are written by sortAndFillRows.
                ArrayList<RankingRow> results = StandingsScreen.this.results.getRows(0);

                buildResultsTable(results);
                sortAndFillRows(results);
                tabBar.enableAll();
                selectBox.setTouchable(Touchable.enabled);
            }
        });
    }

    /**
     * Fills every column of one row from a ranking entry. The info icon keeps its look; only its
     * user object changes.
     */
    private void updateRow(int position, RankingRow player) {
        Color color = normalColor;
        Competitor rider = player.getRider();
        // Player-controlled riders are shown in the highlight colour across all text columns.
        if (career.isPlayerControlled(rider)) {
            color = highlightColor;
        }
        placeLabels[position].setColor(color);
        nameLabels[position].setColor(color);
        clubLabels[position].setColor(color);
        pointsLabels[position].setColor(color);
        averageCompetitionLabels[position].setColor(color);
        race1Labels[position].setColor(color);
        race2Labels[position].setColor(color);
        race3Labels[position].setColor(color);
        race4Labels[position].setColor(color);
        averageRaceLabels[position].setColor(color);

        // The place comes from the position alone, so index 0 shows "1.", and riders with equal
        // totals still get consecutive places.
        placeLabels[position].setText((position + 1) + ".");
        riderButtons[position].setUserObject(rider);
        nameLabels[position].setText(rider.getFullName());
        clubLabels[position].setText(getEntryName(rider));
        pointsLabels[position].setText("" + player.getPoints());
        // Both averages go through NumberFormatter.formatDecimal, called with different arguments
        // for the competition average and the race average.
        averageCompetitionLabels[position].setText("" + NumberFormatter.formatDecimal(player.getAverageCompetition(), 3, 1));
        race1Labels[position].setText("" + player.getFirstPlaces());
        race2Labels[position].setText("" + player.getSecondPlaces());
        race3Labels[position].setText("" + player.getThirdPlaces());
        race4Labels[position].setText("" + player.getFourthPlaces());
        averageRaceLabels[position].setText("" + NumberFormatter.formatDecimal(player.getAverageRace(), 2, 2));
    }

    /**
     * The screen opened by the third tab-bar slot, built for the season selected when the tab is
     * clicked.
     */
    protected abstract ContractScreenBase createCompetitionScreen(int selectedSeason);

    /**
     * The screen opened by the first tab-bar slot, built for the season selected when the tab is
     * clicked.
     */
    protected abstract ContractScreenBase createRaceScreen(int selectedSeason);

    /**
     * Loads the selected season's data when missing, then asks the position resolver for this
     * tournament's rankings under the career's match settings.
     */
    private Rankings createResults() {
        int season = selectBox.getSelected();
        career.loadSeasonIfMissing(season);
        return career.getPositionResolver().computeRankings(season, tournament, career.getMatchSettings());
    }

    /**
     * Sorts the list in place with riderComparator, then writes row i from the i-th entry. The
     * label arrays must already match the list size, which the ensureRows call in
     * buildResultsTable provides.
     */
    private void sortAndFillRows(ArrayList<RankingRow> termins) {
        Collections.sort(termins, riderComparator);
        for (int i = 0; i < termins.size(); i++) {
            updateRow(i, termins.get(i));
        }
    }

    @Override
    public void show() {
        // Every show triggers a reload. Cached rankings are reused when the season is unchanged,
        // but the table is always rebuilt.
        super.show();
        reloadResults();
    }

}
