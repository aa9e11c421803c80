/*
 * Base for ranking-style result screens. It builds a header with the title, scoring and round
 * badge, then either a two-column list of competitors (state 0) or a statistics table of final
 * results with each rider's rides and total points (state 1). State 5 gets only the header and
 * buttons, and ResultsScreen adds the race table. Riders controlled by the player are shown in
 * gold. standings holds the competition for the whole screen, and subclasses read it to rebuild
 * siblings.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.views.trackinfo.ResultsTable;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public abstract class RankingResultsScreen extends ResultsScreen {

    /**
     * Parallel columns of the statistics table, with one label per competitor, indexed by 0-based
     * place.
     */
    private Label[] rankLabels;
    private Label[] nameLabels;
    private Label[] resultLabels;
    private Label[] detailLabels;
    protected CareerModel standings;

    /**
     * The base constructor runs first and adds the tab buttons and, for state 5, the race table.
     * Only after that is standings set and the ranking built, so nothing reached from the base
     * constructor may read standings.
     */
    protected RankingResultsScreen(BaseGame game, SeasonSimulation career, String screenName, CareerModel comp, int rows, int state) {
        super(game, career, screenName, comp, state);
        this.standings = comp;
        buildResults(state);
    }

    /**
     * Row j always shows place j+1. Rows past the end of the final results, or with a null rider,
     * keep their "-" placeholders.
     */
    private void fillRow(int j, ArrayList<Competitor> riders) {
        rankLabels[j].setText((j + 1) + ". ");
        if (j < riders.size()) {
            Competitor rider = riders.get(j);
            if (rider != null) {
                nameLabels[j].setText(rider.getFullName());
                resultLabels[j].setText(standings.describeAllRides(localizer, rider));
                detailLabels[j].setText(standings.getTotalPoints(rider) + "");

                if (career.isPlayerControlled(rider)) {
                    rankLabels[j].setColor(WidgetFactory.GOLD);
                    nameLabels[j].setColor(WidgetFactory.GOLD);
                    resultLabels[j].setColor(WidgetFactory.GOLD);
                    detailLabels[j].setColor(WidgetFactory.GOLD);
                }
            }
        }
    }

    /**
     * Five columns: place (80 wide, padded 300 from the left), name 620, rides 300, points 80, and
     * an empty 400-wide filler. The row count comes from the competitors, while riders come from
     * getFinalResults, which fillRow bounds-checks.
     */
    private void buildTable(int rows) {
        Table table = new Table();
        table.columnDefaults(0).width(80).padLeft(300);
        table.columnDefaults(1).width(620);
        table.columnDefaults(2).width(300);
        table.columnDefaults(3).width(80);
        table.columnDefaults(4).width(400);

        ArrayList<Competitor> riders = standings.getFinalResults();

        for (int j = 0; j < rows; j++) {
            table.row().height(80);
            table.add(rankLabels[j]);
            table.add(nameLabels[j]);
            table.add(resultLabels[j]);
            table.add(detailLabels[j]);
            table.add();
            fillRow(j, riders);
        }

        ScrollPane scrollPane = widgets.createTransparentScrollPane(table);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table topTable = new Table();
        topTable.row().height(20);
        topTable.add(scrollPane);
        topTable.row().padBottom(20);
        topTable.add(scrollPane);

        Actor panelOverlay = widgets.createDefaultWindow("");
        panelOverlay.setTouchable(Touchable.disabled);
        Stack stack = new Stack();
        // The window and the table share 1820×500 bounds at (50, 300), with the window underneath
        // and ignoring touches.
        stack.setBounds(50, 300, 1820, 500);
        stack.addActor(panelOverlay);
        stack.addActor(topTable);
        stage.addActor(stack);
    }

    /**
     * Rank, ride and point labels are centred, and names are left-aligned.
     */
    private void createLabels(int size) {
        rankLabels = new Label[size];
        initLabels(rankLabels, Align.center);
        nameLabels = new Label[size];
        initLabels(nameLabels, Align.left);
        resultLabels = new Label[size];
        initLabels(resultLabels, Align.center);
        detailLabels = new Label[size];
        initLabels(detailLabels, Align.center);
    }

    private void buildResults(int state) {
        buildHeader();
        // Every competitor gets a label row, even when fewer final results exist.
        int rows = standings.getCompetitors().size();
        createLabels(rows);
        // The Statistics button (state 1) goes at x 400, next to the Results (x 100) and
        // race-after-race (x 250) buttons added by the base class.
        addButton(400, 1);
        // state 0 lists the competitors, state 1 shows the statistics table
        if (state == 0) {
            buildList();
        } else if (state == 1) {
            buildTable(rows);
        }
    }

    private void initLabels(Label rankLabels[], int alignment) {
        for (int j = 0; j < rankLabels.length; j++) {
            rankLabels[j] = widgets.createNormalColoredAlignedLabel("-", WidgetFactory.WHITE, alignment);
        }
    }

    @Override
    protected void addCompetitionContent(Race competition) {
        ResultsTable info = new ResultsTable(localizer, competition, widgets.getSkin().getLabelStyle(LabelStyleType.NORMAL));
        // Race-after-race view: a 500-high window from y 300, with the race table in a 400-high
        // scroll pane starting at y 350.
        addDisabledOverlay(300, 500);
        addScrollTable(info.build(), 300+50, 400);
    }

    /**
     * Splits the competitors over two columns inside the 1820-wide window. The first column is at
     * x 277.5 (one eighth in) and the second at 1187.5 (five eighths in). Rows start at y 728 and
     * step 50 down.
     */
    protected void buildList() {
        Competitor[] riders = standings.getCompetitors().toArray(new Competitor[0]);
        Actor panelOverlay = widgets.createDefaultWindow("");
        panelOverlay.setBounds(50, 300, 1820, 500);
        panelOverlay.setTouchable(Touchable.disabled);
        stage.addActor(panelOverlay);

        float startX = 50 + panelOverlay.getWidth() * 0.125f;
        int j = 0;
        for (int i = 1; i <= riders.length; i++) {
            Competitor rider = riders[i - 1];
            Label place = widgets.createNormalColoredAlignedLabel((i) + ".", WidgetFactory.WHITE, Align.right);
            float y = 80 + 648 - 1 + 1 - j * 50;
            place.setBounds(startX, y, 90, 47);

            // A null entry adds no labels, but j still advances, so it leaves an empty row.
            if (rider != null) {
                Actor nameLabel = widgets.createNormalColoredLabel(standings.getRiderLabel(rider), WidgetFactory.WHITE);
                nameLabel.setBounds(startX + 100, y, 420, 47);
                if (career.isPlayerControlled(rider)) {
                    place.setColor(WidgetFactory.GOLD);
                    nameLabel.setColor(WidgetFactory.GOLD);
                }
                stage.addActor(place);
                stage.addActor(nameLabel);
            }
            j++;
            // once the first half is placed, continue in the second column
            boolean change = false;
            // Switches after half the list, rounded up for odd counts: 10 riders switch after the
            // 5th, and 9 riders switch after the 5th with 4 left for the right column. For an even
            // count the test also fires on the last rider, where nothing follows.
            if (riders.length % 2 == 0) {
                if (i % (riders.length / 2) == 0) {
                    change = true;
                }
            } else {
                if (i % ((riders.length / 2) + 1) == 0) {
                    change = true;
                }
            }
            if (change) {
                startX = 50 + panelOverlay.getWidth() * 0.625f;
                j = 0;
            }
        }
    }

    /**
     * Header band: a 140-high window at y 810 holding the round badge at x 80, the title 1360 wide
     * at x 200 and the scoring text 250 wide at x 1560, all 100 high at y 830.
     */
    protected void buildHeader() {
        Actor title = widgets.createDefaultWindow("");
        title.setBounds(50, 81 + 729, 1820, 140);
        title.setTouchable(Touchable.disabled);
        stage.addActor(title);

        Actor titleLabel = widgets.createLargeColoredLabel(standings.getTitle(localizer), WidgetFactory.WHITE);
        titleLabel.setBounds(200, 20 + 810, 1360, 100);
        stage.addActor(titleLabel);

        Actor scoringLabel = widgets.createLargeColoredLabel(standings.getScoring().toString(), WidgetFactory.WHITE);
        scoringLabel.setBounds(1560, 20 + 810, 250, 100);
        stage.addActor(scoringLabel);

        Actor badge = uiFactory.createRoundBadge(standings.getRound().getRoundNumber());
        badge.setBounds(80, 810+20, 100, 100);
        stage.addActor(badge);
    }
}
