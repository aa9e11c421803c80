/*
 * Lists every event of the selected season of the career's championship, one row each with
 * scoring, flag, track name, a result button for finished events and the winner. A season dropdown
 * drives the rows: changing it loads that season through the DataLoader with input disabled, then
 * rebuilds them. The pager opens IndividualStandingsScreen or TeamStandingsScreen for the selected
 * season, and a finished row's result button pushes GrandPrixResultsScreen for the event stored as
 * its user object. There is no round-type filter, so all events of the season are listed.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.round;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.archive.Callback;
import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.competition.TournamentCompetition;
import app.match.model.match.GrandPrixMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.IndividualStandingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results.GrandPrixResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.TeamStandingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ActionButtonBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DataLoader;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class WorldChampionshipScreen extends ContractScreenBase {
    /**
     * Field initializers run after the super constructor, so assets and stage already exist when
     * the pager is built.
     */
    private final ActionButtonBar pager = createPager();
    private final DataLoader actionBar;
    private OneSideExpandSelectBox<Integer> seasonSelector;
    private Table table;

    public WorldChampionshipScreen(final BaseGame game, SeasonSimulation career, int seasonIndex) {
        super(game, career, "", true);
        // Builds the selector and table that refreshRows reads, so it must come before
        // refreshRows.
        initialize(seasonIndex);

        // Only used on a season change, so it can be created after initialize.
        actionBar = widgets.createDataLoader();
        stage.addActor(actionBar);

        refreshRows();
    }

    private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {

        // Pager and selector stay blocked until the second task has rebuilt the rows for the newly
        // loaded season.
        pager.disableAll();
        seasonSelector.setTouchable(Touchable.disabled);

        actionBar.load(new Runnable() {
            public void run() {
                int selectedYear = seasonSelector.getSelected();
                career.loadSeasonIfMissing(selectedYear);
            }
        }, new Runnable() {
            public void run() {
                refreshRows();
                pager.enableAll();
                seasonSelector.setTouchable(Touchable.enabled);
            }
        });
    }

    private ActionButtonBar createPager() {
        ActionButtonBar pager = new ActionButtonBar(assets, stage);
        // Each callback reads the selected season only when touched, so it opens standings for the
        // season shown at that moment.
        pager.setupButtons(new Callback() {
            @Override
            public void execute() {
                super.execute();
                replaceScreen(new IndividualStandingsScreen(game, career, seasonSelector.getSelected()));
            }
        }, new Callback() {
            @Override
            public void execute() {
                super.execute();
                replaceScreen(new TeamStandingsScreen(game, career, seasonSelector.getSelected()));
            }
        }, null);
        return pager;
    }

    private void buildTable() {

        table = new Table();
        // Five columns matching the five cells each row adds: scoring, flag, track name, result
        // button and winner.
        table.columnDefaults(0).width(300f).padLeft(75f);
        table.columnDefaults(1).width(80f).padRight(25f);
        table.columnDefaults(2).width(325f);
        table.columnDefaults(3).width(100f).padLeft(50f).padRight(105f);
        table.columnDefaults(4).width(650f);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(table);
        // Only vertical scrolling is allowed, and the bars stay visible.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        // This local wrapper pads the scroll pane; the field still refers to the inner table that
        // holds the rows.
        Table table = new Table();
        table.row().pad(20f);
        table.add(scrollPane);

        Actor win = widgets.createDefaultWindow("");
        // The window is a backdrop under the table and takes no input.
        win.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(100f, 100f, 1720f, 730f);
        stack.addActor(win);
        stack.addActor(table);
        stage.addActor(stack);
    }

    private void buildSeasonSelect(int seasonIndex) {

        seasonSelector = widgets.createDefaultOneSideExpandSelectBox();
        seasonSelector.setBounds(1570f, 850f, 250f, 85f);
        seasonSelector.setItems(career.getSeasonYears());
        seasonSelector.setSelected(seasonIndex);
        seasonSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSeasonChanged(event, actor);
            }
        });
        stage.addActor(seasonSelector);
    }

    private String getWinnerText(CareerModel model) {

        // The rider placed first is the winner. Unfinished events show " - ".
        if (model.isFinished()) {
            for (Competitor rider : model.getCurrentRiders()) {
                if (model.getPositionOf(rider) == 1) {
                    return rider.getFullName();
                }
            }
        }
        return " - ";
    }

    private void initialize(int seasonIndex) {
        setTitle(localize("IndividualWorldChampionship"));
        buildSeasonSelect(seasonIndex);
        buildTable();
    }

    /**
     * Rebuilds every row from scratch, one per event of the selected edition. Every event must be
     * a GrandPrixMatch, or the cast throws.
     */
    private void refreshRows() {
        table.clear();
        int seasonIndex = seasonSelector.getSelected();
        // Events come straight from the championship's season for the selected year, with no
        // round-type filtering.
        for (TournamentCompetition event : career.getTeamStore().getChampionship().getSeason(seasonIndex).getCompetitions()) {
            GrandPrixMatch race = (GrandPrixMatch) event;
            CareerModel model = race;

            table.row().height(100f);
            table.add(widgets.createNormalColoredLabel(model.getScoring().toString(), WidgetFactory.WHITE));
            Image img = getUiFactory().getFlag(model.getTrack().getCountry());
            table.add(img).width(80f).height(80f);
            table.add(widgets.createNormalColoredLabel(race.getTrack().getTitle(), WidgetFactory.WHITE));

            // Unfinished events add a null cell here so the winner label stays in the fifth
            // column.
            Actor resultBtn = null;
            if (model.isFinished()) {
                resultBtn = widgets.createLineupRiderButton(localize("R"));
                // onResultTouched reads this user object back to know which event to show.
                resultBtn.setUserObject(model);
                resultBtn.addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        onResultTouched(event, x, y, pointer, button);
                    }
                });
            }

            table.add(resultBtn).width(90f).height(90f);

            // For a finished event won by Smith this reads the localized winner label, then ":
            // Smith".
            String text = localize("CompetitionWinner") + ": " + getWinnerText(model);
            table.add(widgets.createNormalColoredLabel(text, WidgetFactory.WHITE));
        }
    }

    private void onResultTouched(InputEvent event, float x, float y, int pointer, int button) {
        // The user object is the GrandPrixMatch stored on the button in refreshRows, so this cast
        // matches what was stored.
        GrandPrixMatch entry = (GrandPrixMatch) event.getListenerActor().getUserObject();
        pushScreen(new GrandPrixResultsScreen(game, career, entry));
    }
}
