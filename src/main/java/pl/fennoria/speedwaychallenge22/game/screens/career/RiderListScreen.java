/*
 * Shows one league's riders for the career's season year in a scrollable seven-column table, with
 * five filter checkboxes along the bottom and clickable Name, Age and Skill headers that set the
 * sort order. Each filter change or header click rebuilds every row through refreshRows, which
 * filters league.getRiders(), sorts with the current comparator and creates each cell with
 * createCell. The header and body tables take their column widths from createColumnTable, so they
 * line up. Tapping a row's info icon pushes a game screen for that rider, and rows are first built
 * in show rather than in the constructor.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.match.SeasonSimulation;
import app.match.model.CompetitorBase;
import app.game.BaseGame;
import app.archive.NumberFormatter;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class RiderListScreen extends ContractScreenBase {
    protected Team league;
    protected int season;

    private Label nameHeader;
    private Comparator<Competitor> sortComparator;
    private Table table;
    private EnabledClickListener rowClickListener;
    private CheckBox seniors;
    private CheckBox u24;
    private CheckBox juniors;
    private CheckBox foreigners;
    private CheckBox natives;
    private Label skillHeader;

    private Label ageHeader;


    /**
     * setTitle uses the league parameter before the field is stored; the default sort
     * byReverseProgress matches the Skill header that show highlights.
     */
    public RiderListScreen(final BaseGame game, SeasonSimulation career, Team league) {
        super(game, career, "", true);
        setTitle(this.localizer.translate(league.getFullName()));
        this.league = league;

        season = career.getSeasonYear();
        sortComparator = Competitor.byReverseProgress;

        setupLayout();
    }

    /**
     * Filters are built first, while table and rowClickListener are still null, which works only
     * because no filter listener fires during construction.
     */
    private void setupLayout() {

        createFilters();
        buildTable();
    }

    /**
     * setChecked comes before addListener, so creating a checkbox does not call refreshRows; every
     * checkbox sits at y 90 at the given x.
     */
    private CheckBox createFilterCheck(String caption, int x) {
        CheckBox cb = widgets.createCheckBoxWithSize(caption, 400, 100);
        cb.setPosition(x, 90);
        cb.setChecked(true);

        cb.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent arg0, Actor arg1) {
                refreshRows();
            }
        });

        stage.addActor(cb);


        return cb;
    }

    private void createFilters() {
        seniors = createFilterCheck(localize("Seniors"), 50);
        u24 = createFilterCheck(localize("U24"), 350);
        juniors = createFilterCheck(localize("Juniors"), 650);
        foreigners = createFilterCheck(localize("Foreigners"), 1050);
        natives = createFilterCheck(localize("Natives"), 1450);
    }

    private void buildTable() {
        Actor window = this.widgets.createDefaultWindow("");
        window.setTouchable(Touchable.disabled);
        window.setBounds(100, 200, 1720, getListHeight());
        stage.addActor(window);

        // Each header label carries its comparator as its user object, so one listener serves all
        // three by reading the clicked label's comparator, rebuilding the rows and recolouring the
        // headers.
        ClickListener sortListener = new ClickListener() {
            @SuppressWarnings("unchecked")
            public void clicked(InputEvent ev, float x, float y) {
                final Comparator<Competitor> newSort = (Comparator<Competitor>) ev.getListenerActor().getUserObject();
                sortComparator = newSort;
                refreshRows();
                highlightSortHeader();

            }
        };

        ageHeader = widgets.createLargeColoredLabel(localize("Age"), WidgetFactory.WHITE);
        // The Age header sorts with Competitor.byNumber.
        ageHeader.setUserObject(Competitor.byNumber);
        ageHeader.addListener(sortListener);

        nameHeader = widgets.createLargeColoredLabel(localize("Name"), WidgetFactory.WHITE);
        nameHeader.setUserObject(Competitor.byName);
        nameHeader.addListener(sortListener);

        skillHeader = widgets.createLargeColoredLabel(localize("Skill"), WidgetFactory.WHITE);
        skillHeader.setUserObject(Competitor.byReverseProgress);
        skillHeader.addListener(sortListener);

        // Four empty cells fill columns 0 to 3, so the header labels land over columns 4 to 6.
        Table headerTable = createColumnTable();
        headerTable.row().height(60);
        headerTable.add();
        headerTable.add();
        headerTable.add();
        headerTable.add();
        headerTable.add(nameHeader);
        headerTable.add(ageHeader);
        headerTable.add(skillHeader);

        headerTable.row().height(10);
        Label ln = widgets.createNormalColoredLabel("--------------------------------------------------------------------------------------------------------------", WidgetFactory.GOLD);
        ln.setAlignment(Align.center);
        // The gold separator spans every header column.
        headerTable.add(ln).colspan(headerTable.getColumns()).padLeft(30);

        table = createColumnTable();

        ScrollPane scroller = this.widgets.createScrollPane(table);
        scroller.setScrollingDisabled(true, false);
        scroller.setFadeScrollBars(false);

        Table fullPanel = new Table();
        // fullPanel stacks the header above the scroller, is aligned to the top and takes the
        // window's bounds.
        fullPanel.top();
        fullPanel.row().height(100);
        fullPanel.add(headerTable);
        fullPanel.row().padBottom(20);
        fullPanel.add(scroller);

        fullPanel.setBounds(window.getX(), window.getY(), window.getWidth(), window.getHeight());
        stage.addActor(fullPanel);

        // Each row's info icon carries its Competitor as its user object; this shared listener
        // reads it and pushes the game screen for that rider and career.
        rowClickListener = new EnabledClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                Competitor f = (Competitor) event.getListenerActor().getUserObject();
                pushScreen(game.getNavigator().createGameScreen(game, career, f));
            }
        };

    }

    /**
     * The header and body both use this, so their widths match: columns 0 to 3 are 50 wide, 4
     * holds the name, 5 the age and 6 the skill.
     */
    private Table createColumnTable() {
        Table table = new Table();
        table.columnDefaults(0).width(50).padRight(10).padLeft(20);
        table.columnDefaults(1).width(50).padRight(10);
        table.columnDefaults(2).width(50).padRight(10);
        table.columnDefaults(3).width(50).padRight(10);
        table.columnDefaults(4).width(950).padRight(10);
        table.columnDefaults(5).width(85).padRight(130);
        table.columnDefaults(6).width(250).padRight(20);

        return table;
    }

    /**
     * Starts from CompetitorBase.filterCompetitors with the senior, junior and U24 flags; the
     * league's country is passed as nationality when Foreigners is unchecked, otherwise null.
     */
    private ArrayList<Competitor> filterRiders() {
        Country nationality = foreigners.isChecked() ? null : league.getCountry();

        final ArrayList<Competitor> list = CompetitorBase.filterCompetitors(league.getRiders(), season,
                seniors.isChecked(), juniors.isChecked(), nationality, false, u24.isChecked());

        // filter by native
        if (!natives.isChecked()) {
            // Removing index i shifts the next rider into slot i, so i is stepped back to check
            // that slot again; with natives at 0 and 1, both are removed.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCountry() == league.getCountry()) {
                    list.remove(i);
                    i--;
                }
            }
        }

        return list;
    }

    /**
     * Sets all headers to white, then makes gold the header whose comparator is current; the match
     * is by reference against the three shared comparator instances.
     */
    private void highlightSortHeader() {
        ageHeader.setColor(WidgetFactory.WHITE);
        nameHeader.setColor(WidgetFactory.WHITE);
        skillHeader.setColor(WidgetFactory.WHITE);

        if (sortComparator == Competitor.byNumber) ageHeader.setColor(WidgetFactory.GOLD);
        else if (sortComparator == Competitor.byName) nameHeader.setColor(WidgetFactory.GOLD);
        else if (sortComparator == Competitor.byReverseProgress) skillHeader.setColor(WidgetFactory.GOLD);
    }

    /**
     * Each call filters, sorts, clears the table and adds one 60-high row of seven cells per
     * rider; the flag cell is 42 high, cells 0, 1 and 3 are 50.
     */
    private void refreshRows() {
        ArrayList<Competitor> riders = filterRiders();

        Collections.sort(riders, sortComparator);

        table.clear();

        for (int i = 0; i < riders.size(); i++) {
            Competitor f = riders.get(i);
            table.row().height(60);
            table.add(createCell(f, 0)).height(50);
            table.add(createCell(f, 1)).height(50);
            table.add(createCell(f, 2)).height(42);
            table.add(createCell(f, 3)).height(50);
            table.add(createCell(f, 4));
            table.add(createCell(f, 5));
            table.add(createCell(f, 6));
        }
    }

    /**
     * Columns 1 and 3 and any other index fall through to null, which the table adds as an empty
     * cell.
     */
    protected Actor createCell(Competitor f, int col) {

        switch (col) {
            case 0:
                Actor image = this.assets.infoIcon();
                image.setUserObject(f);
                image.addListener(rowClickListener);
                return image;
            case 2:
                return uiFactory.getFlag(f.getCountry());
            case 4:
                // The name is red when isOnSegment returns true for career.copySettings(), and
                // white otherwise.
                Color leagueColor = f.isOnSegment(career.copySettings()) ? Color.RED : WidgetFactory.WHITE;
                final Label name = this.widgets.createNormalColoredLabel(f.getFullName(), leagueColor);

                return name;
            case 5:
                // The Age column shows distanceFrom(season).
                final Label age = this.widgets.createNormalColoredLabel(Integer.toString(f.distanceFrom(season)), WidgetFactory.WHITE);
                return age;
            case 6:
                // Progress is shown as a whole percent: 0.873 becomes 87.3, rounds to 87 and shows
                // as 87%.
                final Label stars = this.widgets.createNormalColoredLabel(NumberFormatter.formatDecimal(Math.round(f.getProgress() * 100), 3, 0) + "%", WidgetFactory.WHITE);
                return stars;
        }
        return null;
    }

    @Override
    public void show() {
        // Rows and the header highlight are rebuilt here, so they match current data each time the
        // screen appears.
        super.show();

        refreshRows();
        highlightSortHeader();
    }

    /**
     * Height of the background window; the panel copies its bounds, so an override resizes the
     * whole list.
     */
    protected int getListHeight() {
        return 760;
    }

}
