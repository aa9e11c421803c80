/*
 * Builds the shared pre-race screen for one heat. It adds a Play button and one row per gate slot
 * with time, rider name, place label, helmet colour and position. It also adds extra navigation
 * buttons when isOwnTurn allows them, and a jump button for SquadRiderController models. The
 * constructor stores setup and session before buildLayout because every row builder reads session.
 * Subclasses change rows through addRiderRow and the button set through isOwnTurn, and both are
 * called during this constructor. Play goes through layoutContent, which replaces this screen with
 * the next start screen built from setup; the side buttons push sub-screens instead. Exiting asks
 * for confirmation first, then cleans up the game and goes back.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.match.BaseMatch;
import app.match.SquadRiderController;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.CompetitionResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TrackPreviewScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.WinsFromGatesScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TrailBuffer;

public class RaceScreenBase extends BaseScreen {

    /**
     * Shared race progression. jumpToNextUserRace advances it in place before the next screen is
     * built from it.
     */
    private RaceSetup setup;
    protected RaceSession session;
    /**
     * Holds only the position label of the row added most recently.
     */
    protected Label positionLabel;
    /**
     * Null unless the model is a SquadRiderController.
     */
    protected ButtonWithText jumpButton;

    public RaceScreenBase(BaseGame game, BaseMatch model, RaceSession session) {
        super(game, model, "", true);
        setTitle(session.getHeat().getFormattedName(localizer));
        this.setup = session.getSetup();
        this.session = session;
        // Runs the overridable addRiderRow and isOwnTurn before subclass constructor bodies run,
        // so overrides must not depend on fields that those bodies set.
        buildLayout();
    }

    private void openStartGates(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        pushScreen(new WinsFromGatesScreen(game, model, session.getHeat().getListener()));
    }

    private void jumpToNextUserRace(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Advances setup heat by heat until the current heat has a rider pending for the user or
        // no heat is left. A heat whose results are ready clears TrailBuffer only if more races
        // follow.
        while (true) {
            Heat2 heat = setup.getRace().getCurrentHeat();
            if (heat == null || anyRiderMatches(heat)) break;
            // The local heat still refers to the heat fetched before advance, so the results check
            // below looks at the heat just left.
            setup.advance();
            if (heat.isResultsReady()) {
                if (setup.hasMoreRaces()) {
                    TrailBuffer.clearBuffer();
                }
            }
        }
        // Whether the loop stopped on a pending heat or on null, the next start screen is built
        // from the advanced setup.
        replaceScreen(ScreenFactory.nextStartRaceScreen(game, model, setup));
    }

    private void openRaceAfterRace(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        pushScreen(new CompetitionResultScreen(game, model, setup.getRace()));
    }

    private void openResults(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        pushScreen(ScreenFactory.endCompetitionScreen(game, model, setup.getRace()));
    }

    private void openTrack(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        pushScreen(new TrackPreviewScreen(game, model, session.getSetup()));
    }

    /**
     * Returns true at the first entry that setup.isPendingFor accepts. An empty entry list gives
     * false, so the jump loop skips such a heat.
     */
    private boolean anyRiderMatches(Heat2 heat) {
        for (RaceStanding ride : heat.getRiderEntries()) {
            if (setup.isPendingFor(ride)) return true;
        }
        return false;
    }

    private void addStartGatesButton() {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("StartGatesButton"), getUiFactory().getGatesButtonStyle());
        button.setBounds(413, 4, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openStartGates(event, x, y, pointer, button);
            }
        });
        stage.addActor(button);
    }

    private void addJumpButton() {
        jumpButton = widgets.createSmallButtonWithText(localize("JumpToNextUserRace"), getUiFactory().getNextUserRaceButtonStyle());
        jumpButton.setBounds(1210, 4, 239, 145);
        jumpButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                jumpToNextUserRace(event, x, y, pointer, button);
            }
        });
        stage.addActor(jumpButton);
    }

    private Label createPositionLabel(RaceStanding ride, int index, GateSlot gate) {
        // Rows with a rider show that rider's current position from the listener, and empty gates
        // show the gate number; either way a dot follows, e.g. "3.".
        String placeLabel = ride != null ?
                session.getHeat().getListener().getRiderPosition(ride.getRider()) + "." :
                session.getHeat().getListener().getGateNumber(gate) + ".";
        Label label = widgets.createLargeColoredAlignedLabel(placeLabel, WidgetFactory.WHITE, Align.right);
        // Rows are 150 apart starting from y 800 for gate 1, so gate 2 (index 1) puts this label
        // at 800 - 150 + 10 = 660.
        label.setBounds(350, 800 - index * 150 + 10, 65, 120);
        stage.addActor(label);
        return label;
    }

    private void addPlayButton() {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("Play"), getUiFactory().getPlayButtonStyle());
        button.setBounds(1517, 49, 239, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Play leaves this screen through layoutContent, the same path the online
                // countdown takes.
                layoutContent();
            }
        });
        stage.addActor(button);
    }

    private void addRiderTeamLabel(int index, RaceStanding ride) {
        final String label = ride.getPlaceLabel(localizer);
        Actor plate = widgets.createLargeColoredLabel(label, WidgetFactory.WHITE);
        plate.setTouchable(Touchable.disabled);
        plate.setBounds(1050, 800 - index * 150 + 10, 65, 120);
        stage.addActor(plate);
    }

    private void addRaceAfterRaceButton() {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("RaceAfterRace"), getUiFactory().getRaceAfterRaceButtonStyle());
        button.setBounds(255, 4, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openRaceAfterRace(event, x, y, pointer, button);
            }
        });
        stage.addActor(button);
    }

    private void addRiderRows() {
        // Slots come from the listener's schedule for this heat's number, so gates without a rider
        // still get a row.
        for (GateSlot gate : session.getHeat().getListener().getSchedule().getHeat(session.getHeat().getHeatNumber()).getSlots()) {
            addRiderRow(gate);
        }
    }

    private void addRiderColorIcon(int index, Color color) {
        Actor line = getUiFactory().getHelmetImage(color);
        line.setBounds(50, 810 - index * 150 + 10, 100, 100);
        stage.addActor(line);
    }

    private Label createRiderNameLabel(int index, RaceStanding rider) {
        String name = rider.getRider().getFullName();
        // Riders where isOnSegment is true get a short localized marker after their name.
        if (rider.isOnSegment()) name += " (" + localize("Injury_short") + ")";
        Label label = widgets.createLargeColoredLabel(name, WidgetFactory.WHITE);
        // Long names are cut with an ellipsis inside the 500-wide slot.
        label.setEllipsis(true);
        label.setTouchable(Touchable.disabled);
        label.setBounds(420, 800 - index * 150 + 10, 500, 120);
        stage.addActor(label);
        return label;
    }

    private void addRiderTimeLabel(int index, RaceStanding rider) {
        String time;
        // Only the four finish states show a gap. Any other state, including a rider still racing,
        // shows "-".
        if (rider.getState() == RiderState.Finish1
                || rider.getState() == RiderState.Finish2
                || rider.getState() == RiderState.Finish3
                || rider.getState() == RiderState.Finish4) {
            time = NumberFormatter.formatDecimal(rider.getGap(), 5, 2);
            TrackRecord record = session.getTrackRecord();
            // This is a reference comparison: the " R" marker appears only when the record holder
            // is this same rider object.
            if (record != null && record.getPlayer() == rider.getRider()) time = time + " R";
        } else {
            time = "-";
        }
        Actor label = widgets.createLargeColoredLabel(time, WidgetFactory.WHITE);
        label.setBounds(180, 800 - index * 150 + 10, 100, 120);
        stage.addActor(label);
    }

    private void addResultsButton() {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("Results"), getUiFactory().getScoresButtonStyle());
        button.setBounds(97, 49, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openResults(event, x, y, pointer, button);
            }
        });
        stage.addActor(button);
    }

    private void addTrackButton() {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("Track"), getUiFactory().getTrackPreviewButtonStyle());
        button.setBounds(571, 49, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openTrack(event, x, y, pointer, button);
            }
        });
        stage.addActor(button);
    }

    private void buildLayout() {
        addPlayButton();
        addRiderRows();
        if (isOwnTurn()) {
            addResultsButton();
            addRaceAfterRaceButton();
            addTrackButton();
            addStartGatesButton();
        }
        if (model instanceof SquadRiderController) {
            addJumpButton();
        }
    }

    protected void addRiderRow(GateSlot gate) {
        int gateNumber = gate.getGateNumber();
        int index = gateNumber - 1;
        RaceStanding ride = session.getHeat().findRiderByNumber(gateNumber);
        // Stays false for an empty gate, so that gate's position label keeps the default colour.
        boolean onSegment = false;
        if (ride != null) {
            // Running riders are flagged the same way as isOnSegment riders, which turns their
            // name and position red.
            onSegment = ride.isOnSegment() || ride.isRunning();
            Actor plate = widgets.createNormalBorderedLabel("");
            // The background plate spans the whole row. It is added first so that the row's later
            // actors draw above it.
            plate.setBounds(20, 800 - index * 150, 1210, 140);
            stage.addActor(plate);
            addRiderTimeLabel(index, ride);
            Actor riderName = createRiderNameLabel(index, ride);
            if (onSegment) riderName.setColor(Color.RED);
            addRiderTeamLabel(index, ride);
        }
        // The helmet icon and position label are added for every slot, with or without a rider.
        addRiderColorIcon(index, gate.getColor());
        positionLabel = createPositionLabel(ride, index, gate);
        if (onSegment) positionLabel.setColor(Color.RED);
    }

    @Override
    public void onBack() {
        // The callback calls exitRace through dynamic dispatch, so subclass overrides such as the
        // online quit also run here.
        showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToExitCompetition"), new Callback() {
            @Override
            public void execute() {
                exitRace();
            }
        }));
    }

    protected void exitRace() {
        // Cleanup runs before goBack leaves the screen.
        game.cleanUp();
        goBack();
    }

    @Override
    public void layoutContent() {
        // Built from the shared setup, so any advance made by jumpToNextUserRace is reflected
        // here.
        replaceScreen(ScreenFactory.nextStartRaceScreen(game, model, setup));
    }

    protected boolean isOwnTurn() {
        // By default every heat shows the results, race-after-race, track and start-gates buttons.
        return true;
    }
}
