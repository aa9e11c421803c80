/*
 * Builds the test ride screen shown before a meeting: a window with a track info panel, an
 * optional rider picker, a countdown, a gate picker, and start, end and settings buttons. The
 * constructor lays everything out once. show refreshes the rider list and the equipment flag each
 * time the screen appears, and render advances the session clock every frame and ends the ride
 * when time runs out. Pressing start goes through layoutContent, which either opens a race screen
 * for the chosen rider and gate or ends the ride. Ending the ride saves the race to the match
 * model, and subclasses supply applyRideSetup.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public abstract class TestRideScreen extends BaseScreen {

    /**
     * Set only when the match model is a SquadRiderController. While it is null, no settings
     * button exists and the rider comes from playerSelect instead.
     */
    private app.match.SquadRiderController controller;

    /**
     * Created only for lineup races without a rider controller. Otherwise it stays null, which
     * show and layoutContent check before using it.
     */
    private OneSideExpandSelectBox<pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor> playerSelect;
    private OneSideExpandSelectBox<String> gateSelect;
    
    private Button startButton;

    private Label timeLabel;

    private Button endButton;

    private Button settingsButton;

    /**
     * Shared by the whole screen: its clock drives the countdown, it creates race sessions for
     * startRide, and it supplies the race that saveSession hands to the model.
     */
    private pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup session;

    public TestRideScreen(app.game.BaseGame game, app.match.BaseMatch model, pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup session) {
        super(game, model, "TrackTestRide", true);

        this.session = session;

        // Layout runs in the constructor, so timeLabel and gateSelect exist before the first
        // render or show uses them.
        initLayout();
    }

    private void openSettings(InputEvent event, float x, float y, int pointer, int button) {
        // Reachable only through settingsButton, and that button is created only once controller
        // is set, so controller is non-null here.
        pushScreen(new pl.fennoria.speedwaychallenge22.game.screens.start.StatsScreen(game, controller));
    }

    /**
     * Confirming saves the event and replaces this screen with the meeting. Cancelling leaves
     * the ride running.
     */
    private void confirmEnd(InputEvent event, float x, float y, int pointer, int button) {
        showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToEndTestRide"), new app.archive.Callback() {
            @Override
            public void execute() {
                super.execute();
                finishRide();
            }
        }));
    }

    private void createSettingsButton() {
        settingsButton = game.getPlatform().getMenuTextures().getSettingsButton();
        // Sits on the same 145-high bottom row as the end button at x 1210 and the start button at
        // x 1517.
        settingsButton.setBounds(1052, 92, 145, 145);
        settingsButton.addListener(new pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openSettings(event, x, y, pointer, button);
            }
        });

        stage.addActor(settingsButton);
    }
    
    private void createGateSelector() {
        Actor gateNo = widgets.createLargeColoredAlignedLabel(localize("GateNo") + ":",
                pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory.WHITE, Align.right);

        gateNo.setBounds(100, 550,  400, 100);
        stage.addActor(gateNo);

        gateSelect = widgets.createDefaultOneSideExpandSelectBox();
        // The order matters because startRide derives the gate number from the selected index, so
        // Gate A must stay first.
        gateSelect.setItems(new String[] {
                localize("Gate") + " A",
                localize("Gate") + " B",
                localize("Gate") + " C",
                localize("Gate") + " D",
        });

        gateSelect.setBounds(510, 550, 510, 100);

        stage.addActor(gateSelect);
    }

    private void createEndButton() {
        endButton = widgets.createNextRaceButton();

        endButton.setBounds(1210, 92, 239, 145);
        endButton.addListener(new pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                confirmEnd(event, x, y, pointer, button);
            }
        });

        stage.addActor(endButton);
    }

    private void createStartButton() {
        startButton = widgets.createPlayButton();
        startButton.setBounds(1517, 92, 239, 145);
        startButton.addListener(new pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Start does not launch the ride directly; layoutContent decides whether to start
                // it, ask about equipment or end the ride.
                layoutContent();
            }
        });

        stage.addActor(startButton);
    }

    private void createPlayerSelector() {
        Actor playerLabel = widgets.createLargeColoredAlignedLabel(localize("TestRidePlayer") + ":",
                pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory.WHITE, Align.right);

        playerLabel.setBounds(100, 400, 400, 100);
        stage.addActor(playerLabel);

        // Riders are listed by full name, and getSelected still returns the Competitor itself to
        // startRide.
        playerSelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter<pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor>() {
            @Override
            public String format(pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor competitor) {
                return competitor.getFullName();
            }
        });
        playerSelect.setBounds(510,400, 510, 100);
        stage.addActor(playerSelect);
    }

    private void createTimeLabel() {
        Actor label1 = widgets.createLargeColoredAlignedLabel(localize("TimeToEndTestRide") + ":",
                pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory.WHITE, Align.right);

        label1.setBounds(100, 700, 400, 100);
        stage.addActor(label1);

        timeLabel = widgets.createLargeColoredLabel("", pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory.WHITE);
        // The text stays empty until the first render writes the remaining time into it.
        timeLabel.setBounds(510, 700, 100, 100);
        stage.addActor(timeLabel);
    }

    private void createInfoPanel() {
        pl.fennoria.speedwaychallenge22.game.screens.trackinfo.TrackInfoPanel trackInfoPanel = new pl.fennoria.speedwaychallenge22.game.screens.trackinfo.TrackInfoPanel(game, model, widgets);

        trackInfoPanel.setBounds(1110, 260, 750, 705);
        // The panel reads the session once here, and nothing in this class updates it again.
        trackInfoPanel.update(session);
        stage.addActor(trackInfoPanel);

        pl.fennoria.speedwaychallenge22.core.model.common.track.Track track = session.getRace().getTrack();
        Actor flag = getUiFactory().getFlagImage(track.getCountry());
        flag.setBounds(1190, 845, 100, 100);
        stage.addActor(flag);

        Actor trackName = widgets.createNormalColoredAlignedLabel(track.getTitle(), pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory.WHITE, Align.left);
        trackName.setBounds(1325, 865, 565, 50);
        stage.addActor(trackName);

    }

    private void saveSession() {
        // Hands the session's race to the match model. finishRide and onBack both call this before
        // the screen goes away, so the model holds the race whether the ride timed out, was ended
        // or was left with back.
        model.prepareRace(session.getRace());
    }

    /**
     * Saves before the screen is replaced, so the meeting that follows sees the test ride done.
     */
    private void finishRide() {
        saveSession();
        // Saving comes first, so the start-race screen built from model and session sees the
        // prepared race.
        replaceScreen(pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory.nextStartRaceScreen(game, model, session));
    }

    private void initLayout() {
        Actor container = widgets.createDefaultWindow("");
        // The window is only a backdrop, so it is made touch-disabled and never takes input
        // itself.
        container.setTouchable(Touchable.disabled);
        container.setBounds(100, 260, 950, 705);
        stage.addActor(container);

        createInfoPanel();

        // The rider picker is needed only when the race can provide a lineup and no controller
        // fixes the rider.
        if (session.getRace() instanceof app.match.model.LineupPreparer && !(model instanceof app.match.SquadRiderController)) {
            createPlayerSelector();
        }
        createTimeLabel();
        createGateSelector();
        createStartButton();
        createEndButton();

        // controller is assigned only here, after the other widgets, and the settings button
        // depends on it.
        if (model instanceof app.match.SquadRiderController) {
            controller = (app.match.SquadRiderController) model;
            createSettingsButton();
        }
    }

    private void startRide(pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor competitor) {
        // gates are numbered from 1
        int gate = gateSelect.getSelectedIndex() + 1;
        // Example: with Gate C selected, getSelectedIndex returns 2, so gate 3 is passed to
        // createSession.
        pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession raceSession = session.createSession(competitor, gate);

        // The subclass hook runs before the race screen is built, so whatever it applies to
        // raceSession is in place for initialize.
        applyRideSetup(raceSession, competitor);

        pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen2 raceScreen = new pl.fennoria.speedwaychallenge22.game.screens.race.ChallengeGameScreen(game, model, raceSession);

        // initialize runs before replaceScreen, so the race screen is fully set up when it becomes
        // current.
        raceScreen.initialize();
        replaceScreen(raceScreen);
    }

    /**
     * Subclasses apply their own per-ride setup to the new session for the given rider before
     * racing starts.
     */
    protected abstract void applyRideSetup(pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession raceSession, pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor competitor);

    private void refreshSettingsButton() {
        if (controller != null) {
            app.garage2.rider.RiderRef rider = controller.getRider();

            if (settingsButton != null) {
                // Checked means the bike is not ready; layoutContent reads this state to decide
                // whether to ask before starting.
                if (rider.getBike().isReady()) {
                    settingsButton.setChecked(false);
                } else {
                    settingsButton.setChecked(true);
                }
            }
        }
    }

    private void refreshPlayers() {
        // The cast holds because refreshPlayers runs only when playerSelect exists, and
        // playerSelect is created only for LineupPreparer races.
        app.match.model.LineupPreparer lineupPreparer = (app.match.model.LineupPreparer) session.getRace();

        pl.fennoria.speedwaychallenge22.core.model.common.Team team = session.getNomination();

        // Without a nomination the list keeps its previous items, which are empty on the first
        // show.
        if (team != null) {
            app.match.model.HeatSlot heatSlot = lineupPreparer.getSlot(team);
            List<pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor> available = new ArrayList<>();
            for (pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor rider : heatSlot.getRiders()) {
                // Riders already on a segment under the current scoring are left out, so only free
                // riders can be picked.
                if (!rider.isOnSegment(lineupPreparer.getScoring())) {
                    available.add(rider);
                }
            }
            playerSelect.setItems(available.toArray(new pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor[0]));
        }
    }

    @Override
    public void onBack() {
        // The session is saved before the base back handling leaves the screen.
        saveSession();
        super.onBack();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The session clock advances after the base render, and the label then shows the remaining
        // time followed by s.
        session.update(delta);
        timeLabel.setText(app.archive.NumberFormatter.formatDecimal(session.getRemainingTime(), 3, 0) + "s");

        // This is checked every frame, so the ride ends on the first frame in which the session
        // reports that time is up.
        if (session.isTimeUp()) {
            finishRide();
        }
    }

    @Override
    public void show() {
        super.show();
        // playerSelect is null for controller-driven or non-lineup races, so the refresh is
        // skipped in those cases.
        if (playerSelect != null) {
            refreshPlayers();
        }
        refreshSettingsButton();
    }

    @Override
    public void layoutContent() {
        if (controller != null) {
            // needEquipment becomes true when the settings button is checked or the bike is not
            // ready. With no settings button, only the bike check decides.
            boolean needEquipment = false;

            if (settingsButton != null && settingsButton.isChecked()) {
                needEquipment = true;
            } else if (settingsButton != null && settingsButton.isChecked()) {
                needEquipment = true;
            } else if (!controller.getRider().getBike().isReady()) {
                needEquipment = true;
            }

            // If equipment is lacking, confirming ends the ride instead of starting it; cancelling
            // leaves the screen as it is.
            if (needEquipment) {
                showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToSimulateEquipmentNotReady"), new app.archive.Callback() {
                    @Override
                    public void execute() {
                        super.execute();
                        finishRide();
                    }
                }));
            } else {
                // The controller's own rider is used, since no player picker exists in this case.
                startRide(controller.getRider());
            }
        } else {
            // A missing selector or an empty list means no rider is available, so the test ride
            // ends instead of starting.
            if (playerSelect == null || playerSelect.getItems().size == 0) {
                finishRide();
            } else {
                // The selected rider is raced from the gate currently chosen in gateSelect.
                startRide(playerSelect.getSelected());
            }
        }
    }
}
