/*
 * Shows an online ranking table for a ranking type chosen in a select box. show registers a
 * listener with the online client and requests rankings; the listener's onRankingLoaded callback
 * posts applyRankings onto the libGDX application thread. While a request is pending the select
 * box is disabled, and applyRankings enables it again and rebuilds the table. Rows for the
 * requested users are shown in gold: those already in the main rows are recoloured there, and the
 * rest are appended at the end. hide removes the listener again.
 */
package pl.fennoria.speedwaychallenge22.game.screens.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import app.archive.NumberFormatter;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import app.game.BaseGame;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineRankingRow;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class OnlineRankingScreen extends BaseScreen {

    private OnlineClient onlineService;
    /**
     * Added in show and removed in hide, so results only arrive while the screen is visible.
     */
    private NullOnlineListener rankingListener;

    /**
     * Starts as the constructor's value. It is updated when the box changes and again from each
     * loaded result.
     */
    private OnlineRankingType rankingType;

    private Table rankingTable;
    private OneSideExpandSelectBox<OnlineRankingType> rankingTypeBox;

    public OnlineRankingScreen(BaseGame game, BaseMatch model, OnlineRankingType rankingType) {
        super(game, model, "OnlineRankings", true);
        this.rankingType = rankingType;

        rankingListener = new NullOnlineListener() {
            @Override
            public void onRankingLoaded(final OnlineRankingType type, final int page, final List<OnlineRankingRow> currentRows, final List<OnlineRankingRow> requestedRows) {
                // postRunnable moves the table rebuild onto the libGDX application thread,
                // whichever thread delivers the callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        applyRankings(type, page, currentRows, requestedRows);
                    }
                });
            }
        };
        onlineService = this.game.getOnlineManager();
        buildLayout();
    }

    /**
     * Cells are added in header order: place, name, points sum, games ended/failed, average. That
     * is not the order the labels are created in.
     */
    private void addRankingRow(OnlineRankingRow row, Color color) {
        Label place = widgets.createNormalColoredLabel(row.getPlace() + ".", color);
        Label name = widgets.createNormalColoredLabel(row.getName(), color);
        name.setEllipsis(true);
        Label points = widgets.createNormalColoredAlignedLabel(Integer.toString(row.getPointsSum()), color, Align.center);
        Label games = widgets.createNormalColoredAlignedLabel(NumberFormatter.formatNumber(row.getGamesEndedPointsAvgForRace(), 6, 4, false, true), color, Align.center);
        // Shows ended over failed games, for example 12 ended and 3 failed gives "12/3".
        Label blocked = widgets.createNormalColoredAlignedLabel(Integer.toString(row.getGamesEndedCount()) + "/" + Integer.toString(row.getGamesFailedCount()), color, Align.center);

        rankingTable.add(place);
        rankingTable.add(name);
        rankingTable.add(points);
        rankingTable.add(blocked);
        rankingTable.add(games);
        rankingTable.row().height(50);
    }

    private void setControlsDisabled(boolean disabled) {
        rankingTypeBox.setDisabled(disabled);
    }

    private static String typeLabelKey(OnlineRankingType type) {
        return "OnlineRankingType_" + type.name();
    }

    private void buildLayout() {
        Actor window = widgets.createDefaultWindow("");
        window.setBounds(100, 140, 1700, 810);
        window.setTouchable(Touchable.disabled);
        stage.addActor(window);

        rankingTable = new Table();
        rankingTable.columnDefaults(0).width(100);
        rankingTable.columnDefaults(1).width(600);
        for (int i = 2; i < 5; ++i)
            rankingTable.columnDefaults(i).width(300).align(Align.center);
        rankingTable.columnDefaults(4).width(280);

        ScrollPane tablePane = widgets.createTransparentScrollPane(rankingTable);
        // Inside the window: x = 100 + 50 = 150, y = 140 + 25 = 165, width = 1700 - 100 = 1600,
        // height 700.
        tablePane.setBounds(window.getX() + 50, window.getY() + 25, window.getWidth() - 100, 700);
        tablePane.setFadeScrollBars(false);
        stage.addActor(tablePane);

        Table labelTable = new Table();
        // The header row sits 10 px above the pane: y = 165 + 700 + 10 = 875.
        labelTable.setBounds(tablePane.getX(), tablePane.getY() + tablePane.getHeight() + 10, tablePane.getWidth(), 50);
        // The header copies each column width from rankingTable, so the titles line up with the
        // scrolling rows below.
        for (int i = 0; i < 5; ++i)
            labelTable.columnDefaults(i).width(rankingTable.columnDefaults(i).getPrefWidth());
        Color col = WidgetFactory.WHITE;
        labelTable.add(widgets.createNormalColoredLabel(localize("Place_short"), col));
        labelTable.add(widgets.createNormalColoredLabel(localize("Nick"), col));
        labelTable.add(widgets.createNormalColoredAlignedLabel(localize("OnlineRankingSubject_POINTS_SUM"), col, Align.center));
        labelTable.add(widgets.createNormalColoredAlignedLabel(localize("OnlineRankingSubject_GAMES_COUNT"), col, Align.center));
        labelTable.add(widgets.createNormalColoredAlignedLabel(localize("OnlineRankingSubject_POINTS_AVG"), col, Align.center));
        stage.addActor(labelTable);

        rankingTypeBox = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<OnlineRankingType>() {
            @Override
            public String format(OnlineRankingType type) {
                // Each type's label comes from the key "OnlineRankingType_" plus the enum
                // constant's name().
                return localize(typeLabelKey(type));
            }
        });
        rankingTypeBox.setItems(OnlineRankingType.VALUES);
        // The preselection happens before the ChangeListener is attached, so it does not fire
        // onTypeChanged or send an extra request.
        rankingTypeBox.setSelected(rankingType);
        // Unlike the other widgets, y = 10 is absolute rather than taken from the window; the box
        // sits below the window at its right edge.
        rankingTypeBox.setBounds(window.getX() + window.getWidth() - 500, 10, 500, 100);

        rankingTypeBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onTypeChanged();
            }
        });
        stage.addActor(rankingTypeBox);

        Label info = widgets.createNormalLabel(localize("OnlineRankingInfo"));
        // The info text fills the width left of the box: x = 100, width = 1700 - 500 = 1200, with
        // the same y and height as the box.
        info.setBounds(window.getX(), rankingTypeBox.getY(), window.getWidth() - rankingTypeBox.getWidth(), rankingTypeBox.getHeight());
        info.setAlignment(Align.center);
        stage.addActor(info);
    }

    private void applyRankings(OnlineRankingType type, int page, List<OnlineRankingRow> currentRows, List<OnlineRankingRow> requestedRows) {
        // The type is taken from the response, not from the select box.
        this.rankingType = type;
        setControlsDisabled(false);

        // Removes every previous row before the new data is added.
        rankingTable.clear();

        // rows also present in requestedRows are highlighted there; the remaining requested rows are appended below
        for (OnlineRankingRow row : currentRows) {
            Color col = WidgetFactory.WHITE;
            // This removes the user's entry from requestedRows, so the second loop does not add it
            // twice. For example, current users 1, 2, 3 and requested users 2, 9 give 1 white, 2
            // gold, 3 white, then 9 gold.
            if (removeRowForUser(requestedRows, row.getUserId())) {
                col = WidgetFactory.GOLD;
            }
            addRankingRow(row, col);
        }
        for (OnlineRankingRow row : requestedRows) {
            addRankingRow(row, WidgetFactory.GOLD);
        }
    }

    private void onTypeChanged() {
        rankingType = rankingTypeBox.getSelected();
        requestRankings();
    }

    // removes the first row of the given user from the list and reports whether one was found
    private static boolean removeRowForUser(List<OnlineRankingRow> rows, int userId) {
        // The index loop lets the matching element be removed and returns right away. Only the
        // first match is removed, and the list must be mutable.
        for (int i = 0; i < rows.size(); ++i) {
            OnlineRankingRow row = rows.get(i);
            if (row.getUserId() == userId) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    private void requestRankings() {
        onlineService.requestOnlineRanking(rankingType, 0, 100);
        // The box stays disabled until applyRankings enables it again when the result arrives.
        setControlsDisabled(true);
    }

    @Override
    public void hide() {
        super.hide();
        onlineService.removeListener(rankingListener);
    }

    @Override
    public void show() {
        super.show();
        // The listener is registered before the request is sent.
        onlineService.addListener(rankingListener);
        setControlsDisabled(true);
        requestRankings();
    }
}
