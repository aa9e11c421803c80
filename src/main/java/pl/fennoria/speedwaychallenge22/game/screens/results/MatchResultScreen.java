/*
 * Shows the outcome of a team match. In state 0 each team gets a header strip with its logo, name
 * and points, plus a panel that lists its riders by position with their rides and points. State 5
 * shows the race table through the base class instead. The per-team label arrays and results table
 * are shared fields that are rebuilt for each team, so a panel must be filled right after its
 * table is built, before the next team replaces them.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import app.match.model.MatchRules;
import app.skin.TeamLogoTextures;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.views.trackinfo.ResultsTable;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class MatchResultScreen extends ResultsScreen {

    /**
     * Together with A, B and D, these hold one label column each of the per-team table: A the
     * rank, B the name, C the ride description and D the points. All four are indexed by 0-based
     * position and replaced for every team panel.
     */
    private Label[] matchLabelsC;
    private Label[] matchLabelsD;
    private TeamLogoTextures logos;
    private Table resultsTable;
    private Label[] matchLabelsA;
    private Label[] matchLabelsB;
    private LineupPreparer lineupPreparer;

    public MatchResultScreen(BaseGame game, SeasonSimulation career, LineupPreparer news) {
        this(game, career, news, 0);
    }

    /**
     * Builds a fresh four-column table of placeholder labels. The arrays are sized by rows while
     * the loop runs to the rules' position count, so callers pass that same count, as
     * addMatchPanel does.
     */
    private void buildResultsTable(int rows) {
        resultsTable = new Table();
        resultsTable.columnDefaults(0).width(60).padLeft(20);
        resultsTable.columnDefaults(1).width(430);
        resultsTable.columnDefaults(2).width(275);
        resultsTable.columnDefaults(3).width(40).padRight(20);
        matchLabelsA = createLabelArray(rows);
        matchLabelsB = createLabelArray(rows);
        matchLabelsC = createLabelArray(rows);
        matchLabelsD = createLabelArray(rows);

        for (int j = 0; j < lineupPreparer.getRules().getPositionCount(); j++) {
            resultsTable.row().height(60).padBottom(5).padTop(5);
            resultsTable.add(matchLabelsA[j]);
            resultsTable.add(matchLabelsB[j]);
            resultsTable.add(matchLabelsC[j]);
            resultsTable.add(matchLabelsD[j]);
        }
    }

    /**
     * Draws a team header at (x, y) for size 100: an 875×120 window shifted 20 left and 10 down,
     * the name at x+250 and the points at x+550 (both 200×33 at y+35), and the logo as a 100×100
     * square at (x, y).
     */
    private void addPlayerRow(Team team, int x, int y, int size) {
        Actor panel = widgets.createDefaultWindow("");
        panel.setBounds(x - 20, y - 10, 875, 120);
        panel.setTouchable(Touchable.disabled);
        stage.addActor(panel);

        Actor singleName = widgets.createXLargeColoredAlignedLabel(team.getDisplayName(), WidgetFactory.WHITE, Align.center);
        singleName.setBounds(x + size + 150, y + 0.35f * size, size * 2, size / 3);
        stage.addActor(singleName);

        Actor teamScore = widgets.createXLargeColoredAlignedLabel(lineupPreparer.getTeamPoints(team) + "", WidgetFactory.WHITE, Align.center);
        teamScore.setBounds(x + size + 450, y + 0.35f * size, size * 2, size / 3);
        stage.addActor(teamScore);

        Actor logo = logos.getLogoImage(team);
        logo.setBounds(x, y, size, size);
        stage.addActor(logo);
    }

    /**
     * ii is the 0-based team index; positions are 1-based. Empty slots keep
     * their " - " labels, but the rank is always set.
     */
    private void fillMatchLabels(HeatSlot slot, int ii) {
        MatchRules rules = lineupPreparer.getRules();
        for (int j = 0; j < rules.getPositionCount(); j++) {
            // The rank shown is the rules' number for this team and position, not simply j+1.
            int i = rules.getNumberAt(ii, j + 1);
            matchLabelsA[j].setText((i) + ". ");
            Competitor rider = slot.getRider(j + 1);
            if (rider != null) {
                matchLabelsB[j].setText(rider.getFullName());
                matchLabelsC[j].setText(lineupPreparer.describeAllRides(localizer, rider));
                matchLabelsD[j].setText(lineupPreparer.getRiderPoints(rider) + "");
            }
        }
    }

    private Label[] createLabelArray(int rows) {
        Label[] labels;
        labels = new Label[rows];
        for (int j = 0; j < rows; j++) {
            // Each label starts as a white " - " placeholder, which stays visible for any position
            // without a rider.
            labels[j] = widgets.createNormalColoredLabel(" - ", WidgetFactory.WHITE);
        }
        return labels;
    }

    /**
     * Lays teams out in a grid: even indices at x 60, odd ones at 1000, the first two headers at y
     * 840 and the rest at 510. With two teams each panel is 525 high from y 300, so its top is
     * 825. With four teams, panels are 190 high at y 630 for the first pair and at 295 for the
     * second, just under headers at 840 and 510. Any other count uses 190 high at y 300.
     */
    private void buildMatches() {
        int teams = lineupPreparer.getTeams().length;
        for (int j = 0; j < teams; j++) {
            int x = j % 2 == 0 ? 60 : 1000;
            int y = j < 2 ? 840 : 510;
            int panelHeight = teams == 2 ? 525 : 190;
            int delta = teams == 4 ? (j < 2 ? 630 : 295) : 300;

            addPlayerRow(lineupPreparer.getTeams()[j], x, y, 100);
            // Moves the panel 20 left to line it up with the header window's own -20 offset.
            x -= 20;
            addMatchPanel(j, x, delta, panelHeight);
        }
    }

    private void addMatchPanel(int j, int x, int delta, int panelHeight) {
        Table panelTable;
        HeatSlot match = lineupPreparer.getSlot(lineupPreparer.getTeamAt(j));
        int actual = lineupPreparer.getRules().getPositionCount();
        // Building and filling happen together because a later call to buildResultsTable replaces
        // the shared fields; this panel keeps the table that was built for it.
        buildResultsTable(actual);
        fillMatchLabels(match, j);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(resultsTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        panelTable = new Table();
        panelTable.row().height(100);
        panelTable.row().padBottom(20).padTop(20);
        panelTable.add(scrollPane);
        Actor panelOverlay = widgets.createDefaultWindow("");
        panelOverlay.setTouchable(Touchable.disabled);
        Stack stack = new Stack();
        // The non-touchable window sits under the table, and both share the stack's 875-wide
        // bounds at (x, delta).
        stack.setBounds(x, delta, 875, panelHeight);
        stack.addActor(panelOverlay);
        stack.addActor(panelTable);
        stage.addActor(stack);
    }

    @Override
    protected void addCompetitionContent(Race competition) {
        ResultsTable info = new ResultsTable(localizer, competition, widgets.getSkin().getLabelStyle(LabelStyleType.NORMAL));
        // Race-after-race view: a 650-high window from y 300, with the race table in a 550-high
        // scroll pane starting 50 higher.
        addDisabledOverlay(300, 650);

        addScrollTable(info.build(), 300+50, 550);
    }

    @Override
    protected ResultsScreen createSibling(int state) {
        // Passes the same lineup preparer, so switching tabs keeps the same match data.
        return new MatchResultScreen(game, career, lineupPreparer, state);
    }

    private MatchResultScreen(BaseGame game, SeasonSimulation career, LineupPreparer news, int state) {
        super(game, career, "MatchResult", news, state);
        // These fields are set only after super returns, so the state 5 race table built inside
        // the base constructor must not need them. The team layout is built only here, and only
        // for state 0.
        this.logos = this.game.getPlatform().getFallbackTrack();
        this.lineupPreparer = news;
        if (state == 0) {
            buildMatches();
        }
    }
}
