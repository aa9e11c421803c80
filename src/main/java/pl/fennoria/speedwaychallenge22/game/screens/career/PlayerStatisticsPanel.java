/*
 * Read-only screen that lists the current player profile's career statistics as rows, each with a
 * localized title and its value. The constructor builds a scrolling table inside a backdrop
 * window, fills it from the profile held by the game context, and then hides the top buttons.
 * fillStatistics is private and is called only from the constructor, so the panel shows the values
 * as they were when it was built.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.archive.NumberFormatter;
import app.game.BaseGame;
import app.language.PlayerProfile;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class PlayerStatisticsPanel extends BaseScreen {
    private Table statisticsTable;


    public PlayerStatisticsPanel(BaseGame game){
        super(game, null, "StatisticsPlayer");

        buildContent();

        hideTopButtons();
    }

    private void fillStatistics() {
        PlayerProfile profile = game.getContext().getProfile();
        // Clearing first means a second fill would replace the rows instead of adding to them.
        statisticsTable.clear();

        addStatRow(localize("RacesCount"),Integer.toString(profile.getRaceCount()));
        addStatRow(localize("Places1Count"),Integer.toString(profile.getFirstPlaceCount()));
        addStatRow(localize("Places2Count"),Integer.toString(profile.getSecondPlaceCount()));
        addStatRow(localize("Places3Count"),Integer.toString(profile.getThirdPlaceCount()));
        addStatRow(localize("Places4Count"),Integer.toString(profile.getFourthPlaceCount()));
        // The average is the only value that is not a whole number, so it goes through
        // NumberFormatter with the arguments 5 and 3 instead of Integer.toString.
        addStatRow(localize("AveragePointsPerRace"),NumberFormatter.formatDecimal(profile.getAveragePoints(), 5, 3));
        addStatRow(localize("ExcludedFor2MinutesCount"),Integer.toString(profile.getTwoMinuteCount()));
        addStatRow(localize("ExcludedForDownfallsCauseCount"),Integer.toString(profile.getDownfallCauseCount()));
        addStatRow(localize("ExcludedForGrassRidingCount"),Integer.toString(profile.getGrassRidingCount()));
        addStatRow(localize("TapesCount"),Integer.toString(profile.getFalseStartCount()));
        addStatRow(localize("DownfallsCount"),Integer.toString(profile.getDownfallCount()));
        addStatRow(localize("DefectsCount"),Integer.toString(profile.getDefectCount()));
    }

    private void createTable(){
        statisticsTable = new Table();
        // Both columns are 860 wide, and the title column has 700 of left padding before it.
        statisticsTable.columnDefaults(0).width(860).padLeft(700f);
        statisticsTable.columnDefaults(1).width(860).padRight(20f);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(statisticsTable);
        // Horizontal scrolling is turned off so only vertical scrolling remains, and the scroll
        // bars stay shown instead of fading out.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table contentTable = new Table();
        contentTable.row().pad(20f);
        contentTable.add(scrollPane);

        Actor window = widgets.createDefaultWindow("");
        // The window is added to the Stack first, so it is drawn beneath the content table, and it
        // is made untouchable so it takes no touch events.
        window.setTouchable(Touchable.disabled);
        Stack contentStack = new Stack();
        contentStack.setBounds(100, 50, 1720, 880);
        contentStack.addActor(window);
        contentStack.addActor(contentTable);

        stage.addActor(contentStack);
    }

    private void addStatRow(String title, String value) {
        // Each row is 100 high, with the title in column 0 and the value in column 1, both as
        // white labels.
        statisticsTable.row().height(100);
        statisticsTable.add(widgets.createNormalColoredLabel(title, WidgetFactory.WHITE));
        statisticsTable.add(widgets.createNormalColoredLabel(value, WidgetFactory.WHITE));
    }

    private void buildContent(){
        // The table has to exist before fillStatistics adds rows to it.
        createTable();
        fillStatistics();
    }
}
