/*
 * Shows one tournament's matches for a chosen season and round type as rows in a scrolling table,
 * with season and round-type dropdowns and a two-button pager. The constructor builds the
 * dropdowns and the table, then fills the rows. refreshRows reads both dropdowns and rebuilds
 * every row from the tournament's standings for that season. Changing the season first loads it
 * through the DataLoader with input disabled, then resets the round types and the rows. Subclasses
 * supply the column layout, the entry name and the screens opened from the pager and from a
 * finished row's result button, which carries its match as user object.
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
import app.match.model.competition.GrandPrixChallenge;
import app.match.model.competition.TournamentCompetition;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.results.ResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ActionButtonBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DataLoader;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;

public abstract class AbstractTournamentScreen extends ContractScreenBase {
    /**
     * Disabled while a season loads and re-enabled once the rows are rebuilt.
     */
    private final ActionButtonBar pager;
    private final DataLoader actionBar;
    private OneSideExpandSelectBox<Integer> seasonSelector;
    private Table table;
    private OneSideExpandSelectBox<RoundType> roundTypeSelector;
    /**
     * Read on every refresh; subclasses keep their own narrower reference because this one is
     * private.
     */
    private Tournament tournament;

    public AbstractTournamentScreen(final BaseGame game, SeasonSimulation career, int seasonIndex, Tournament tournament) {
        super(game, career, "", true);

        this.tournament = tournament;
        actionBar = widgets.createDataLoader();
        stage.addActor(actionBar);

        // initialize must run before refreshRows, since refreshRows reads the table and both
        // selectors that initialize builds.
        pager = createPager();
        // createColumnTable and, through refreshRows, getEntryName run here, before a subclass
        // constructor body has run, so subclass fields are still null at this point; the shown
        // subclasses use only their argument in those methods.
        initialize(seasonIndex, tournament);

        refreshRows();
    }

    private void onRoundTypeChanged(ChangeListener.ChangeEvent event, Actor actor) {
        refreshRows();
    }

    /**
     * Blocks the pager and both selectors until the loader's second task has run, so no screen or
     * row refresh can act on a season whose data is still being loaded.
     */
    private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {

        pager.disableAll();
        seasonSelector.setTouchable(Touchable.disabled);
        roundTypeSelector.setTouchable(Touchable.disabled);

        actionBar.load(new Runnable() {
            public void run() {
                int selectedYear = seasonSelector.getSelected();
                career.loadSeasonIfMissing(selectedYear);
            }
        }, new Runnable() {
            @Override
            public void run() {
                Standings season = tournament.getSeason(seasonSelector.getSelected());
                // The new season can have different round types, so the selector's items are
                // replaced before the rows are rebuilt from it.
                roundTypeSelector.setItems(season.getRoundTypes());
                refreshRows();
                pager.enableAll();
                seasonSelector.setTouchable(Touchable.enabled);
                roundTypeSelector.setTouchable(Touchable.enabled);
            }
        });
    }

    private ActionButtonBar createPager() {
        ActionButtonBar pager = new ActionButtonBar(assets, stage);
        // Both callbacks read the season selector only when touched, so they open the screen for
        // whatever season is selected at that moment; the third slot gets null.
        pager.setupButtons(new Callback() {
            @Override
            public void execute() {
                super.execute();
                replaceScreen(createRoundScreen(seasonSelector.getSelected()));
            }
        }, new Callback() {
            @Override
            public void execute() {
                super.execute();
                replaceScreen(createSummaryScreen(seasonSelector.getSelected()));
            }
        }, null);
        return pager;
    }

    /**
     * Column defaults must match the cells each row adds: 4, or 5 when rows are GrandPrixChallenge and
     * carry a flag.
     */
    abstract Table createColumnTable();

    private void buildTable() {

        table = createColumnTable();

        ScrollPane scrollPane = widgets.createTransparentScrollPane(table);
        // Only vertical scrolling is allowed, and the bars stay visible instead of fading.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        // This local wrapper pads the scroll pane by 20; the field still refers to the inner table
        // that holds the rows.
        Table table = new Table();
        table.row().pad(20f);
        table.add(scrollPane);

        Actor win = widgets.createDefaultWindow("");
        // The window is only a backdrop behind the table in the stack, so it takes no input.
        win.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(100f, 100f, 1720f, 730f);
        stack.addActor(win);
        stack.addActor(table);
        stage.addActor(stack);
    }

    private void buildRoundTypeSelect(int seasonIndex, Tournament tournament) {
        Standings season = tournament.getSeason(seasonIndex);
        RoundType[] roundTypes = season.getRoundTypes();
        // Round types are shown by localizing their enum name.
        roundTypeSelector = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<RoundType>() {
            @Override
            public String format(RoundType type) {
                return localize(type.name());
            }
        });
        roundTypeSelector.setBounds(1140f, 850f, 400f, 85f);
        roundTypeSelector.setItems(roundTypes);

        // With no round types nothing is selected here.
        if (roundTypes.length > 0) {
            roundTypeSelector.setSelected(roundTypes[0]);
        }

        roundTypeSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onRoundTypeChanged(event, actor);
            }
        });
        stage.addActor(roundTypeSelector);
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

    /**
     * A finished match with no rider at position 1 also falls through to " - ".
     */
    private String getWinnerText(TournamentCompetition model, int seasonIndex) {
        // The rider placed first is the winner. Unfinished matches show " - ".
        if (model.isFinished()) {
            for (Competitor rider : model.getCurrentRiders()) {
                if (model.getPositionOf(rider) == 1) {
                    return rider.getFullName();
                }
            }
        }
        return " - ";
    }

    private void initialize(int seasonIndex, Tournament tournament) {
        setTitle(this.tournament.getTitle(localizer));
        buildSeasonSelect(seasonIndex);
        buildRoundTypeSelect(seasonIndex, tournament);
        buildTable();
    }

    private void refreshRows() {
        // Removes every cell, so rows from the previous season or round type never remain.
        table.clear();
        int seasonIndex = seasonSelector.getSelected();
        RoundType roundType = roundTypeSelector.getSelected();
        Standings season = tournament.getSeason(seasonIndex);
        // Each row adds its date, a flag if it is a GrandPrixChallenge, the name, the result button and
        // the winner, in that order.
        for (TournamentCompetition model : season.getMatches(roundType)) {

            table.row().height(100f);
            table.add(widgets.createNormalColoredLabel(model.getScoring().toString(), WidgetFactory.WHITE));

            // only season entries show a flag column
            if (model instanceof GrandPrixChallenge) {
                Image img = getUiFactory().getFlag(((Race) model).getTrack().getCountry());
                table.add(img).width(80f).height(80f);
            }

            table.add(widgets.createNormalColoredLabel(getEntryName((Race) model), WidgetFactory.WHITE));

            // Unfinished matches add a null cell here, which keeps the winner label in the last
            // column.
            Actor resultBtn = null;
            if (model.isFinished()) {
                resultBtn = widgets.createLineupRiderButton(localize("R"));
                // onResultTouched reads this user object back to know which match to open.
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

            // For a finished match whose first-placed rider is Smith this reads the localized
            // winner label, then ": Smith".
            String text = localize("CompetitionWinner") + ": " + getWinnerText(model, seasonIndex);
            table.add(widgets.createNormalColoredLabel(text, WidgetFactory.WHITE));
        }
    }

    public abstract String getEntryName(Race model);

    private void onResultTouched(InputEvent event, float x, float y, int pointer, int button) {
        // The user object is the match stored on the button in refreshRows.
        pushScreen(createDetailScreen((CareerModel) event.getListenerActor().getUserObject()));
    }

    protected abstract ResultsScreen createDetailScreen(CareerModel item);

    protected abstract ContractScreenBase createSummaryScreen(int seasonIndex);

    protected abstract ContractScreenBase createRoundScreen(int seasonIndex);
}
