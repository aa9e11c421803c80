/*
 * Screen showing the player's best finish times on every track of the season, one row per track,
 * with a column for each of the Easy, Normal, Hard and Online record types. Construction builds a
 * fixed header and a vertically scrolling body that share the column settings from createColumns,
 * then fills the body once. Tracks are gathered by walking the TrackGroup values in enum order and
 * asking each group for its tracks in the model's season. Each time cell is looked up in the game
 * context's profile by record type and track id.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;
import app.game.BaseGame;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecordType;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class TrackRecordsPanel extends BaseScreen {
    private Table recordsTable;


    public TrackRecordsPanel(BaseGame game, BaseMatch career){
        super(game, career, "RecordTable");

        buildContent();

        hideTopButtons();
    }

    /**
     * Header and body are separate tables with the same column settings, so the header stays fixed
     * while only the body scrolls.
     */
    private void buildLayout(){
        Table header = createColumns();
        header.row().height(50f).padBottom(20f).padTop(30f);
        header.add(widgets.createNormalColoredAlignedLabel(localize("Tracks"), WidgetFactory.WHITE, Align.center));
        header.add(widgets.createNormalColoredAlignedLabel(localize("Easy"), WidgetFactory.WHITE, Align.center));
        header.add(widgets.createNormalColoredAlignedLabel(localize("Normal"), WidgetFactory.WHITE, Align.center));
        header.add(widgets.createNormalColoredAlignedLabel(localize("Hard"), WidgetFactory.WHITE, Align.center));
        header.add(widgets.createNormalColoredAlignedLabel(localize("Online"), WidgetFactory.WHITE, Align.center));

        header.row().height(15f);
        // Gold dashed separator spanning all five columns.
        header.add(widgets.createNormalColoredAlignedLabel("--------------------------------------------------------------------------------------------------------------", WidgetFactory.GOLD, Align.center))
                .colspan(header.getColumns()).padLeft(30f);

        recordsTable = createColumns();

        ScrollPane scrollPane = widgets.createTransparentScrollPane(recordsTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table contentTable = new Table();
        contentTable.row().height(100f);
        contentTable.add(header);
        contentTable.row().pad(20f);
        contentTable.add(scrollPane);

        Actor window = widgets.createDefaultWindow("");
        // The window is first in the Stack, so it is drawn beneath the content, and it is made
        // untouchable so it takes no touch events.
        window.setTouchable(Touchable.disabled);
        Stack contentStack = new Stack();
        contentStack.setBounds(100, 50, 1720, 880);
        contentStack.addActor(window);
        contentStack.addActor(contentTable);

        stage.addActor(contentStack);
    }

    private Table createColumns() {
        Table table = new Table();
        // The track column is 470 wide with 50 of left padding, followed by four 300-wide time
        // columns, 1720 in all, which matches the Stack's width.
        table.columnDefaults(0).width(470).padLeft(50f);
        table.columnDefaults(1).width(300);
        table.columnDefaults(2).width(300);
        table.columnDefaults(3).width(300);
        table.columnDefaults(4).width(300);

        return table;
    }

    private void fillRecords() {
        recordsTable.clear();

        TrackGroup[] groups = TrackGroup.values();
        Track[] sorted;
        for(TrackGroup group : groups) {
            // Rows are added group by group in enum order, keeping the order in which each group
            // returns its tracks, with no heading between groups.
            sorted = group.getTracks(model.getSeason());
            for(int i = 0; i < sorted.length; i++){
                recordsTable.row().height(80f);
                recordsTable.add(widgets.createNormalColoredLabel(sorted[i].getTitle(), WidgetFactory.WHITE));
                recordsTable.add(widgets.createNormalColoredAlignedLabel(formatFinishTime(TrackRecordType.EASY, sorted[i]), WidgetFactory.WHITE, Align.center));
                recordsTable.add(widgets.createNormalColoredAlignedLabel(formatFinishTime(TrackRecordType.NORMAL, sorted[i]), WidgetFactory.WHITE, Align.center));
                recordsTable.add(widgets.createNormalColoredAlignedLabel(formatFinishTime(TrackRecordType.HARD, sorted[i]), WidgetFactory.WHITE, Align.center));
                recordsTable.add(widgets.createNormalColoredAlignedLabel(formatFinishTime(TrackRecordType.ONLINE, sorted[i]), WidgetFactory.WHITE, Align.center));
            }
        }
    }

    private String formatFinishTime(TrackRecordType recordType, Track track) {
        TrackRecord record = game.getContext().getProfile().getRecord(recordType, track.getId());
        if(record != null){
            // The stored time is in milliseconds, and multiplying by 0.001 gives seconds; for
            // example, 65432 ms becomes 65.432 before NumberFormatter is called with 5 and 2 and
            // an "s" is appended.
            float timeInSeconds =  record.getFinishTimeInMS() * 0.001f;
            return NumberFormatter.formatDecimal(timeInSeconds, 5, 2) + "s";
        } else {
            // A track with no record of this type shows a dash.
            return "-";
        }
    }

    private void buildContent(){
        // The layout has to come first, because fillRecords writes into recordsTable, which
        // buildLayout creates.
        buildLayout();
        fillRecords();
    }
}
