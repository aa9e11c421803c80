/*
 * Shows a team's history on three panels. One gives team info with a button that opens
 * RiderListScreen for the lineup. One is a scrolling list of final league places by year and
 * division. One is a scrolling list of riders moved in and out by year. Both lists run from the
 * current season year back to 2022, newest first. Final places are read from the schedule held in
 * career3, and transfers come from career.getDivision().
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.Career;
import app.match.model.Division;
import app.match.model.Team;
import app.match.model.Transfer;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class TeamHistoryScreen extends ContractScreenBase {

    private final Team team;
    /**
     * Schedule taken from the simulation once and used for each final-position lookup.
     */
    private final Career career3;

    public TeamHistoryScreen(BaseGame game, SeasonSimulation career, Team team) {
        super(game, career, "TeamCareerHistoryScreen", true);

        this.team = team;
        career3 = career.getSchedule();

        // The panels do not overlap: info and results take x from 100 to 885, and transfers start
        // at 915.
        buildTeamInfo();
        buildTransfers();
        buildResultsTable();
    }

    private void buildResultsTable() {
        Table table = new Table();
        table.setBounds(120, 110, 740, 395);

        // Widths 180 + 180 + 340 plus the 20 of padding on each side come to 740, which is the
        // table's width.
        table.columnDefaults(0).width(180).padLeft(20);
        table.columnDefaults(1).width(180);
        table.columnDefaults(2).width(340).padRight(20);

        for (int year = career.getSeasonYear(); year >= 2022; year--) {
            // Every division of the team's club where the team has a place that year gives a row.
            for (Division division : team.getClub().getDivisions()) {
                int place = career3.getFinalTeamPosition(year, division.getId(), team.getId());
                // A place below 1 is taken to mean the team has no result in that division for
                // that year, so no row is added.
                if (place < 1) {
                    continue;
                }

                Label yearLabel = widgets.createNormalColoredLabel(Integer.toString(year), WidgetFactory.WHITE);
                Label rightLabel = widgets.createNormalColoredAlignedLabel(division.getName(), WidgetFactory.WHITE, Align.left);

                Label leftLabel = widgets.createNormalColoredAlignedLabel(place + ". " + localize("place"), WidgetFactory.WHITE, Align.center);
                // The top three places are coloured gold, light grey and brown; other places stay
                // white.
                if (place == 1) {
                    leftLabel.setColor(Color.GOLD);
                } else if (place == 2) {
                    leftLabel.setColor(Color.LIGHT_GRAY);
                } else if (place == 3) {
                    leftLabel.setColor(Color.BROWN);
                }

                table.row().height(50);
                table.add(yearLabel);
                table.add(leftLabel);
                table.add(rightLabel);
            }
        }

        ScrollPane scrollPane = widgets.createTransparentScrollPane(table);
        // Only vertical scrolling is allowed, and the scroll bar stays visible.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table wrapTable = new Table();
        wrapTable.top();
        // The 100 of top padding leaves space for the title label, which sits at y 415 to 515, the
        // top strip of the 100 to 515 stack.
        wrapTable.row().padTop(100).padBottom(20);
        wrapTable.add(scrollPane);

        Actor actor = widgets.createDefaultWindow("");
        // The window is only a background, so it is made untouchable and the scroll pane above it
        // gets the input.
        actor.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(100, 100, 785, 415);
        stack.addActor(actor);
        stack.addActor(wrapTable);

        stage.addActor(stack);

        Label titleLabel = widgets.createLargeColoredLabel(localize("TeamCareerHistoryScreen"), WidgetFactory.GOLD);
        titleLabel.setAlignment(Align.center);
        titleLabel.setBounds(100, 415, 785, 100);

        stage.addActor(titleLabel);
    }

    private void buildTeamInfo() {

        Actor actor = widgets.createDefaultWindow("");
        actor.setTouchable(Touchable.disabled);
        // The info table below is set 20 in from the sides and 10 in from the top and bottom of
        // this window.
        actor.setBounds(100, 545, 785, 395);
        stage.addActor(actor);

        Label titleLabel = widgets.createLargeColoredLabel(localize("TeamInfo"), WidgetFactory.GOLD);
        titleLabel.setAlignment(Align.center);

        Label teamLabel = widgets.createNormalColoredLabel(localize("Team"), WidgetFactory.WHITE);
        Label leageLabel = widgets.createNormalColoredLabel(localize("League"), WidgetFactory.WHITE);
        Label lineupLabel = widgets.createNormalColoredLabel(localize("Lineup"), WidgetFactory.WHITE);


        Label teamValueLabel = widgets.createNormalColoredAlignedLabel(team.getFullName(), WidgetFactory.GOLD, Align.right);
        teamValueLabel.setEllipsis(true);
        // The league shown is the team's league in the current season year, with its name
        // localized.
        Label leageValueLabel = widgets.createNormalColoredAlignedLabel(localize(team.getLeague(career.getSeasonYear()).getName()), WidgetFactory.GOLD, Align.right);
        Actor lineupValueLabel = widgets.createDefaultTextButton(localize("Show"));
        lineupValueLabel.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pushScreen(new RiderListScreen(game, career, team));
            }
        });

        Table table = new Table();
        table.setBounds(120, 555, 745, 375);

        // Label and value columns, 215 + 530, fill the 745 table width; the title row spans both.
        table.columnDefaults(0).width(215);
        table.columnDefaults(1).width(530);

        table.row().height(100);
        table.add(titleLabel).colspan(2).width(745);
        table.row().height(90);
        table.add(teamLabel);
        table.add(teamValueLabel);
        table.row().height(90);
        table.add(leageLabel);
        table.add(leageValueLabel);
        table.row().height(90).padBottom(25);
        table.add(lineupLabel);
        table.add(lineupValueLabel).width(300).align(Align.right);

        stage.addActor(table);
    }

    private void buildTransfers() {

        Table table = new Table();
        table.setBounds(935, 110, 905, 820);

        table.columnDefaults(0).width(430).padLeft(20);
        table.columnDefaults(1).width(35);
        table.columnDefaults(2).width(430).padRight(20);

        for (int year = career.getSeasonYear(); year >= 2022; year--) {

            // The list fetched with true fills the left "in" column, and the one fetched with
            // false fills the right "out" column.
            ArrayList<Transfer> in = career.getDivision().getTransfers(year, team, true);
            ArrayList<Transfer> out = career.getDivision().getTransfers(year, team, false);
            // Row count is the longer of the two lists, and the shorter side gets empty cells so
            // each row keeps three cells; with 3 in and 1 out there are 3 rows, and rows 2 and 3
            // have an empty right cell.
            int rows = Math.max(out.size(), in.size());

            table.row().height(50);
            table.add(widgets.createNormalColoredAlignedLabel(localize("TransferIn"), WidgetFactory.GOLD, Align.center));
            // Each year opens with a gold header row: the in title, the year in the middle column,
            // then the out title.
            table.add(widgets.createNormalColoredAlignedLabel(Integer.toString(year), WidgetFactory.GOLD, Align.center));
            table.add(widgets.createNormalColoredAlignedLabel(localize("TransferOut"), WidgetFactory.GOLD, Align.center));
            for (int i = 0; i < rows; i++) {
                table.row().height(50);

                if (i < in.size()) {
                    table.add(widgets.createNormalColoredLabel(in.get(i).getRider().getFullName(), WidgetFactory.WHITE));
                } else {
                    table.add();
                }

                // The narrow middle column stays empty under the year header.
                table.add();

                if (i < out.size()) {
                    table.add(widgets.createNormalColoredAlignedLabel(out.get(i).getRider().getFullName(), WidgetFactory.WHITE, Align.right));
                } else {
                    table.add();
                }

            }
        }

        ScrollPane scrollPane = widgets.createTransparentScrollPane(table);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table wrapTable = new Table();
        // The top padding keeps the list below the Transfers title, which sits at y 840 to 940
        // over the top of the 100 to 940 stack.
        wrapTable.row().padTop(100).padBottom(20);
        wrapTable.add(scrollPane);

        Actor actor = widgets.createDefaultWindow("");
        actor.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(915, 100, 985, 840);
        stack.addActor(actor);
        stack.addActor(wrapTable);

        stage.addActor(stack);

        Label titleLabel = widgets.createLargeColoredLabel(localize("Transfers"), WidgetFactory.GOLD);
        titleLabel.setAlignment(Align.center);
        titleLabel.setBounds(915, 840, 985, 100);


        stage.addActor(titleLabel);
    }
}
