/*
 * Shows one division's matches as a table. roundSelect is filled from career.getSeasonYears(),
 * trackSelect from that season's schedule rounds, and each match row gives its teams, score and a
 * button that opens the match result. Changing roundSelect locks the controls, loads the season in
 * the loader's worker, then refills trackSelect and unlocks. Changing trackSelect rebuilds the
 * table at once. The action bar opens the league table or the standings for the current
 * roundSelect value.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.round;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.archive.Callback;
import app.match.SeasonSimulation;
import app.match.model.Division;
import app.match.model.LineupPreparer;
import app.match.model.Match;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.LeagueTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results.MatchResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.StandingsTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ActionButtonBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DataLoader;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Round;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.outcomes.MatchResult;

public class RoundRidersScreen extends ContractScreenBase {

    /**
     * Takes a loading task and a follow-up task; onRoundChanged uses it to change seasons.
     */
    private final DataLoader loader;
    private final ActionButtonBar actionPanel;
    private final Division division;
    private OneSideExpandSelectBox<Round> trackSelect;
    private OneSideExpandSelectBox<Integer> roundSelect;
    private Table riderTable;

    public RoundRidersScreen(BaseGame game, SeasonSimulation seasonScreen, int roundIndex, Division world) {
        // Order matters. roundSelect must exist before buildTrackSelect reads its selection.
        // refreshRiderList comes last, because it reads both selects and riderTable.
        super(game, seasonScreen, "", true);
        division = world;
        loader = widgets.createDataLoader();
        stage.addActor(loader);
        actionPanel = createActionPanel();
        initLayout(roundIndex, world);
        refreshRiderList();
    }

    private void onTrackChanged(ChangeListener.ChangeEvent event, Actor actor) {
        refreshRiderList();
    }

    private void onRoundChanged(ChangeListener.ChangeEvent event, Actor actor) {
        // 1 - prevent user from accessing other controls before data are loaded in background
        // 2 - load new stage
        // 3 - restore access to controls
        actionPanel.disableAll();
        roundSelect.setTouchable(Touchable.disabled);
        trackSelect.setTouchable(Touchable.disabled);
        loader.load(new Runnable() {
            @Override
            public void run() {
                // The selection is read when the task runs, not when the change happened.
                int roundIndex = roundSelect.getSelected();
                career.loadSeasonIfMissing(roundIndex);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Only trackSelect's items are refreshed here; the table is rebuilt when
                // trackSelect reports a change.
                refreshTrackItems();
                actionPanel.enableAll();
                roundSelect.setTouchable(Touchable.enabled);
                trackSelect.setTouchable(Touchable.enabled);
            }
        });
    }

    private ActionButtonBar createActionPanel() {
        ActionButtonBar creator = new ActionButtonBar(assets, stage);
        creator.setupButtons(new Callback() {
            @Override
            public void execute() {
                super.execute();
                // Both callbacks read roundSelect when clicked, so they open the season that is
                // selected at that moment. The third slot is null.
                replaceScreen(new LeagueTableScreen(game, career, roundSelect.getSelected(), division, false));
            }
        }, new Callback() {
            @Override
            public void execute() {
                super.execute();
                replaceScreen(new StandingsTableScreen(game, career, roundSelect.getSelected(), division));
            }
        }, null);
        return creator;
    }

    private void buildTrackSelect(Division world) {
        // Items come from the schedule for roundSelect's current value, so buildRoundSelect must
        // run first.
        Round[] tracks = world.getSchedule(roundSelect.getSelected()).getAllRounds().toArray(new Round[0]);

        trackSelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Round>() {
            @Override
            public String format(Round round) {
                return round.getLabel(localizer);
            }
        });
        trackSelect.setMaxListCount(10);
        trackSelect.setBounds(1190, 850, 400, 85);
        trackSelect.setItems(tracks);
        // With an empty schedule nothing is preselected.
        if (tracks.length > 0) {
            trackSelect.setSelected(tracks[0]);
        }
        trackSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onTrackChanged(event, actor);
            }
        });
        stage.addActor(trackSelect);
    }

    private void buildRiderTable() {
        Actor background = widgets.createDefaultWindow("");
        background.setTouchable(Touchable.disabled);
        background.setBounds(100, 100, 1770, 730);
        stage.addActor(background);

        riderTable = new Table();
        riderTable.setBounds(50, 150, 1720, 630);
        stage.addActor(riderTable);
    }

    private void buildRoundSelect(int roundIndex) {
        roundSelect = widgets.createDefaultOneSideExpandSelectBox();
        roundSelect.setBounds(1620, 850, 250, 85);
        roundSelect.setItems(career.getSeasonYears());
        roundSelect.setSelected(roundIndex);
        roundSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onRoundChanged(event, actor);
            }
        });
        stage.addActor(roundSelect);
    }

    /**
     * A null team gives an empty string. Longer names keep maxLength - 3 characters plus "...":
     * with 27, a 30-character name becomes 24 characters plus "...", 27 in total. maxLength must
     * be at least 3.
     */
    private String shortenName(Team team, int maxLength) {
        String text = "";
        if (team != null) {
            text = team.getName();
            if (text.length() > maxLength) {
                text = text.substring(0, maxLength - 3) + "...";
            }
        }

        return text;
    }

    private void initLayout(int roundIndex, Division world) {
        buildRoundSelect(roundIndex);
        buildTrackSelect(world);
        buildRiderTable();

        String name = localize(world.getKey());
        setTitle(name + " - " + world.getName());
    }

    // Rebuilds the match list for the selected round and track
    private void refreshRiderList() {
        riderTable.clear();

        // Two-team divisions get a 1050-wide name column and no right padding after the score.
        // Others get 1000 and 50 of right padding.
        if (division.getRules().getTeamCount() == 2) {
            riderTable.columnDefaults(0).width(210).padRight(50);
            riderTable.columnDefaults(1).width(1050);
            riderTable.columnDefaults(2).width(100);
            riderTable.columnDefaults(3).width(60).padLeft(50);
        } else {
            riderTable.columnDefaults(0).width(210).padRight(50);
            riderTable.columnDefaults(1).width(1000);
            riderTable.columnDefaults(2).width(100);
            riderTable.columnDefaults(3).width(60).padLeft(50).padRight(50);
        }

        StageSchedule RoundSchedule = division.getSchedule(roundSelect.getSelected());
        for (Match match : RoundSchedule.getMatchesOf(trackSelect.getSelected())) {
            MatchResult info = null;
            // The result is looked up only for played matches; otherwise info stays null, so the
            // row gets no score and no button.
            if (match.hasResult()) {
                info = career.getPositionResolver().findResult(match);
            }

            int count = match.getTeamCount();
            String s = null;
            // Four-team matches join short names; other counts join full names cut to 27
            // characters. A three-team match reads "A - B - C".
            if (count == 4) {
                s = match.getHomeTeam().getShortName();
            } else {
                s = shortenName(match.getHomeTeam(), 27);
            }

            for (int index = 1; index < match.getTeamCount(); index++) {
                if (count == 4) {
                    s += " - " + match.getTeam(index).getShortName();
                } else {
                    s += " - " + shortenName(match.getTeam(index), 27);
                }
            }

            String result = "";
            Actor button = null;
            if (info != null) {
                result = info.getScoreText();

                button = widgets.createLineupRiderButton(localize("R"));
                button.setHeight(60);
                // The shared handler gets the match back from the clicked actor.
                button.setUserObject(match);
                button.addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        onRiderTouched(event, x, y, pointer, button);
                    }
                });
            }

            Color color = WidgetFactory.WHITE;
            riderTable.row().height(100);
            riderTable.add(widgets.createNormalColoredLabel(match.getScoring().toString(), color));
            riderTable.add(widgets.createAlignedLabel(s, color, Align.center));
            if (button != null) {
                riderTable.add(button).width(90).height(90);
            } else {
                // An empty cell keeps the score in the fourth column.
                riderTable.add();
            }
            riderTable.add(widgets.createNormalColoredLabel(result, color));
        }
    }

    private void refreshTrackItems() {
        StageSchedule RoundSchedule = division.getSchedule(roundSelect.getSelected());
        trackSelect.setItems(RoundSchedule.getAllRounds().toArray(new Round[0]));
    }

    private void onRiderTouched(InputEvent event, float x, float y, int pointer, int button) {
        Actor actor = event.getListenerActor();
        // The cast throws unless the stored Match is also a LineupPreparer.
        LineupPreparer match = (LineupPreparer) actor.getUserObject();
        pushScreen(new MatchResultScreen(game, career, match));
    }
}
