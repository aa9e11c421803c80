package pl.fennoria.speedwaychallenge22.game.screens.online.lobby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.archive.Callback;
import app.challenge.ChallengeAttempt;
import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.SquadRiderController;
import app.match.model.LineupPreparer;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.BikeScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.CompetitionResultScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TrackPreviewScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.WinsFromGatesScreen;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TrailBuffer;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * Screen shown before a heat: one 150 px row per start gate with the rider, his helmet colour and
 * number, the team scores of a team match and the buttons to ride, watch or simulate the heat.
 * Subclasses choose how the player's riders are shown and picked.
 */
public abstract class RaceMenuScreen extends BaseScreen {

    private SquadRiderController playerGame;
    protected RaceSession gameSession;
    protected RaceSetup raceModel;
    private boolean raceStarted;

    protected ButtonWithText bikeButton;
    protected ButtonWithText playButton;
    protected ButtonWithText viewRaceButton;
    protected Label infoLabel;
    protected Image[] riderImages;

    public RaceMenuScreen(BaseGame game, BaseMatch model, RaceSession session) {
        super(game, model, "", true);
        setTitle(session.getHeat().getFormattedName(localizer));
        gameSession = session;
        raceModel = session.getSetup();
        // playerGame must be set before the buttons, because the bike button is added only when
        // there is a rider career. It stays null for other game types, and every later use checks
        // for that.
        if (model instanceof SquadRiderController) {
            playerGame = (SquadRiderController) model;
        }
        // The riders are placed before any widgets are built, because the rows read them.
        initRaceView();
        addRaceButtons();
        addRows();
        Race mode = getRace();
        if (mode instanceof LineupPreparer) {
            LineupPreparer league = (LineupPreparer) mode;
            int teamCount = league.getTeamCount();
            // Scores are shown only for two-team or four-team matches; any other team count, or
            // an individual meeting, gets no score widgets.
            if (teamCount == 2) {
                addTwoTeamScore(league);
            } else if (teamCount == 4) {
                addFourTeamScores(league);
            }
        }
        // refreshRiders runs last so that subclasses see every widget already created.
        refreshRiders();
    }

    protected Race getRace() {
        return gameSession.getHeat().getListener();
    }

    private void addTwoTeamScore(LineupPreparer league) {
        // getHomeTeam is drawn on the left at x 1350 and getTeam(1) on the right at x 1650. The
        // separator spans both, from 1350 to 1850.
        addTeamLogo(league.getHomeTeam(), 1350, 600, 200, 200);
        addTeamLogo(league.getTeam(1), 1650, 600, 200, 200);
        addScoreSeparator();
        addTeamScore(league, league.getHomeTeam(), 1350, 450, 200, 100);
        addTeamScore(league, league.getTeam(1), 1650, 450, 200, 100);
    }

    private void addFourTeamScores(LineupPreparer league) {
        // One row per team, 150 apart: team 1 at y 810, team 4 at y 360.
        for (int row = 0; row < league.getTeamCount(); row++) {
            Team team = league.getTeam(row);
            float y = 810 - row * 150;
            addTeamLogo(team, 1400, y, 100, 100);
            addTeamScore(league, team, 1600, y, 100, 100);
        }
    }

    @Override
    public void onBack() {
        showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToExitCompetition"), new Callback() {
            @Override
            public void execute() {
                exitRace();
            }
        }));
    }

    protected void exitRace() {
        if (playerGame != null) {
            RaceStanding ride = gameSession.getHeat().findRiderEntry(playerGame.getRider());
            // A player whose rider is excluded for a defect has the heat finished before leaving,
            // so the heat keeps that result.
            if (ride != null && ride.getState() == RiderState.ExcludedForDefect) {
                raceModel.advance();
            }
        }
        game.cleanUp();
        goBack();
    }

    @Override
    public void layoutContent() {
        // While the player has a rider ready in this heat, play always starts the race and
        // returns, so the simulation branches below run only when there is none.
        if (hasPendingRiders()) {
            // This guard makes repeated taps start the race once: a second tap would otherwise
            // push a second race screen.
            if (!raceStarted) {
                raceStarted = true;
                startRace();
            }
            return;
        }
        if (playerGame != null) {
            // a checked bike button means the equipment is not ready
            if (bikeButton != null && bikeButton.isChecked()) {
                showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToSimulateEquipmentNotReady"), new Callback() {
                    @Override
                    public void execute() {
                        super.execute();
                        finishHeat();
                    }
                }));
            } else {
                finishHeat();
            }
        } else {
            // A challenge heat cannot be simulated if any entry belongs to the player; in any
            // other case the heat is finished directly.
            boolean leagueChallenge = false;
            if (getRace() instanceof ChallengeAttempt) {
                for (RaceStanding entry : gameSession.getHeat().getRiderEntries()) {
                    if (raceModel.isPendingFor(entry)) {
                        leagueChallenge = true;
                        break;
                    }
                }
            }

            if (leagueChallenge) {
                showDialog(widgets.createLargeDialog(localize("ChallengeSimulationForbidden")));
            } else {
                finishHeat();
            }
        }
    }

    /**
     * True while a rider the player controls is ready to start in this heat.
     */
    private boolean hasPendingRiders() {
        for (RaceStanding entry : gameSession.getHeat().getRiderEntries()) {
            if (raceModel.isPendingFor(entry) && entry.isReadyToStart()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses return false to leave out the results, race-after-race, start-gates and track
     * buttons.
     */
    protected boolean hasExtraButtons() {
        return true;
    }

    protected void addRaceButtons() {
        // bikeButton stays null when the player has no rider in this heat.
        if (playerGame != null && gameSession.getHeat().containsRider(playerGame.getRider())) {
            addBikeButton();
        }
        addPlayButton();
        // The view-race button is never created for challenge competitions, so viewRaceButton may
        // stay null.
        if (!(getRace() instanceof ChallengeAttempt)) {
            addViewRaceButton();
        }

        if (hasExtraButtons()) {
            addResultsButton();
            addRaceAfterRaceButton();
            addStartGatesButton();
            addTrackButton();
        }
    }

    /**
     * Image shown beside the row of one of the player's riders; null for none.
     */
    protected abstract Image createRiderImage(int row, RaceStanding s);

    /**
     * Places the player's riders before the screen is built.
     */
    protected abstract void initRaceView();

    /**
     * Brings the rider images in line with the riders the player has picked.
     */
    protected abstract void refreshRiders();

    /**
     * Drops choices that no longer hold, such as a picked rider who cannot start.
     */
    protected abstract void refreshRaceState();

    private void addBikeButton() {
        bikeButton = widgets.createSmallButtonWithText(localize("Bike"), game.getPlatform().getFontAssets().bikeSetupButtonStyle());
        bikeButton.setBounds(1202, 49, 145, 145);
        bikeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBikeClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(bikeButton);
    }

    private void addScoreSeparator() {
        Actor actor = widgets.createXLargeColoredAlignedLabel(":", WidgetFactory.WHITE, Align.center);
        actor.setBounds(1350, 450, 500, 100);
        stage.addActor(actor);
    }

    private void addRowBackground(int row) {
        Actor image = widgets.createNormalBorderedLabel("");
        // Rows are 150 units apart. Row 0 sits at y 800 and row 5 at y 50.
        image.setBounds(20, 800 - row * 150, 1010, 140);
        image.setTouchable(Touchable.disabled);
        stage.addActor(image);
    }

    private void addStartGatesButton() {
        Actor button = widgets.createSmallButtonWithText(localize("StartGatesButton"), getUiFactory().getGatesButtonStyle());
        button.setBounds(413, 4, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onStartGatesClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(button);
    }

    private void addNumberLabel(RaceStanding rider, int row, GateSlot standing) {
        // A rider is labelled with his number in the meeting; an empty gate shows the gate's own
        // number.
        Race mode = getRace();
        String name = (rider != null ? mode.getRiderPosition(rider.getRider()) : mode.getGateNumber(standing)) + ".";

        Label label = widgets.createLargeColoredAlignedLabel(name, WidgetFactory.WHITE, Align.right);
        label.setTouchable(Touchable.disabled);
        label.setBounds(100, 800 - row * 150 + 10, 215, 120);
        // An injured or excluded rider is shown in red.
        if (rider != null && (rider.isOnSegment() || rider.getState().isExcluded())) {
            label.setColor(Color.RED);
        }
        stage.addActor(label);
        // Only the label of the last row built stays referenced here.
        infoLabel = label;
    }

    private void addPlayButton() {
        playButton = widgets.createSmallButtonWithText(localize("Play"), getUiFactory().getPlayButtonStyle());
        playButton.setBounds(1517, 49, 239, 145);
        playButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                layoutContent();
            }
        });
        stage.addActor(playButton);
    }

    private void addRaceAfterRaceButton() {
        Actor button = widgets.createSmallButtonWithText(localize("RaceAfterRace"), getUiFactory().getRaceAfterRaceButtonStyle());
        button.setBounds(255, 4, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRaceAfterRaceClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(button);
    }

    private void addHelmet(int row, Color c) {
        Actor image = getUiFactory().getHelmetImage(c);
        image.setTouchable(Touchable.disabled);
        image.setBounds(50, 810 - row * 150 + 10, 100, 100);
        stage.addActor(image);
    }

    private void addRiderName(int row, float width, RaceStanding rider) {
        String name = getRace().getRiderLabel(rider.getRider());

        // Injury takes precedence: an injured rider that is also excluded shows only the injury
        // text.
        if (rider.isOnSegment()) {
            name += " (" + localize("Injury_short") + ")";
        } else if (rider.getState().isExcluded()) {
            name += " (" + localize(rider.getState().getShortName()) + ")";
        }

        Label label = widgets.createLargeColoredLabel(name, WidgetFactory.WHITE);
        label.setEllipsis(true);

        if (rider.isOnSegment() || rider.getState().isExcluded()) {
            label.setColor(Color.RED);
        }

        label.setTouchable(Touchable.disabled);
        // The name ends 10 units left of the description's left edge. Example: a description
        // starting at x 700 leaves the name 700 - 330 = 370 units wide.
        label.setBounds(320, 800 - row * 150 + 10, width - 320 - 10, 120);
        label.setAlignment(Align.left);
        stage.addActor(label);
    }

    private float addRiderDescription(int row, RaceStanding rider) {
        String model = getRace().describeAllRides(localizer, rider.getRider());
        Label label = widgets.createLargeColoredLabel(model, WidgetFactory.WHITE);
        float width = label.getPrefWidth();
        label.setAlignment(Align.right);
        label.setTouchable(Touchable.disabled);
        // The description is right-aligned to end at x 1005, and its left edge is returned so that
        // the name can fit in front of it.
        label.setBounds(1005 - width, 800 - row * 150 + 10, width, 120);
        stage.addActor(label);

        return label.getX();
    }

    private void addResultsButton() {
        Actor button = widgets.createSmallButtonWithText(localize("Results"), getUiFactory().getScoresButtonStyle());
        button.setBounds(97, 49, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onResultsClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(button);
    }

    private void addTeamLogo(Team team, float x, float y, float width, float height) {
        Actor image = game.getPlatform().getFallbackTrack().getLogoImage(team);
        image.setBounds(x, y, width, height);

        stage.addActor(image);
    }

    private void addTeamScore(LineupPreparer league, Team team, float x, float y, float width, float height) {
        Actor score = widgets.createXLargeColoredAlignedLabel(league.getTeamPoints(team) + "", WidgetFactory.WHITE, Align.center);
        score.setBounds(x, y, width, height);
        stage.addActor(score);
    }

    private void addTrackButton() {
        Actor btn = widgets.createSmallButtonWithText(localize("Track"), getUiFactory().getTrackPreviewButtonStyle());
        btn.setBounds(571, 49, 145, 145);
        btn.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onTrackClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(btn);
    }

    private void addViewRaceButton() {
        viewRaceButton = widgets.createSmallButtonWithText(localize("ViewRace"), getUiFactory().getRacePreviewButtonStyle());
        viewRaceButton.setBounds(1360, 49, 145, 145);
        viewRaceButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onViewRaceClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(viewRaceButton);
    }

    // LISTENERS
    private void startRace() {
        RaceScreen2 roundScreen = ScreenFactory.createRaceScreen(game, model, raceModel);
        replaceScreen(roundScreen);
    }

    private void finishHeat() {
        raceModel.advance();
        // The trail buffer is cleared after a simulated heat while more races remain.
        if (raceModel.hasMoreRaces()) {
            TrailBuffer.clearBuffer();
        }
        replaceScreen(ScreenFactory.nextStartRaceScreen(game, model, raceModel));
    }

    private void onBikeClicked(InputEvent event, float x, float y, int pointer, int button) {
        pushScreen(new BikeScreen(game, playerGame));
    }

    private void onStartGatesClicked(InputEvent event, float x, float y, int pointer, int button) {
        pushScreen(new WinsFromGatesScreen(game, model, getRace()));
    }

    private void onRaceAfterRaceClicked(InputEvent event, float x, float y, int pointer, int button) {
        pushScreen(new CompetitionResultScreen(game, model, getRace()));
    }

    private void onResultsClicked(InputEvent event, float x, float y, int pointer, int button) {
        pushScreen(ScreenFactory.endCompetitionScreen(game, model, getRace()));
    }

    private void onTrackClicked(InputEvent event, float x, float y, int pointer, int button) {
        pushScreen(new TrackPreviewScreen(game, model, raceModel));
    }

    private void onViewRaceClicked(InputEvent event, float x, float y, int pointer, int button) {
        startRace();
    }

    protected void updateButtons() {
        int notStartingAvailableMatches = 0;
        // The view-race button is shown only when at least one rider can start; it is skipped
        // when it was never created.
        for (RaceStanding entry : gameSession.getHeat().getRiderEntries()) {
            if (entry.isReadyToStart()) {
                notStartingAvailableMatches++;
            }
        }

        if (viewRaceButton != null) {
            if (notStartingAvailableMatches > 0) {
                viewRaceButton.setVisible(true);
            } else {
                viewRaceButton.setVisible(false);
            }
        }

    }

    private void updateBikeButton() {
        if (playerGame != null) {
            if (bikeButton != null) {
                // The checked state is read by layoutContent to decide whether to ask before
                // simulating.
                if (playerGame.getRider().getBike().isReady()) {
                    bikeButton.setChecked(false);
                } else {
                    bikeButton.setChecked(true);
                }
            }
        }
    }

    protected void updateRiderImages() {
        if (riderImages != null) {
            for (GateSlot position : getGates()) {
                boolean add = true;

                int row = position.getGateNumber() - 1;

                // Positions beyond the images array are ignored.
                if (row < riderImages.length) {
                    RaceStanding rider = gameSession.getStanding(position.getGateNumber());
                    // Images exist only for the player's riders. Each one is created on first need
                    // and removed and cleared when the rider no longer qualifies, so repeated
                    // show() calls never stack images.
                    if (rider == null || !raceModel.isPendingFor(rider)) {
                        add = false;
                    }

                    if (add) {
                        if (riderImages[row] == null) {
                            riderImages[row] = createRiderImage(row, rider);
                        }
                    } else {
                        if (riderImages[row] != null) {
                            riderImages[row].remove();
                            riderImages[row] = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        updateRiderImages();
        // Content is refreshed only while the heat has no result yet.
        if (!gameSession.getHeat().isResultsReady()) {
            refreshRiders();
        }
        refreshRaceState();
        // Buttons are updated last, so subclass changes made above are reflected in the button
        // state.
        updateButtons();
        updateBikeButton();
    }

    /**
     * The start gates of this heat in the meeting's heat plan.
     */
    private Iterable<GateSlot> getGates() {
        return getRace().getRound().getHeat(gameSession.getHeat().getHeatNumber()).getSlots();
    }

    protected void addRows() {
        for (GateSlot position : getGates()) {
            addRiderRow(position);
        }
    }

    protected void addRiderRow(GateSlot position) {
        int row = position.getGateNumber() - 1;

        // The gate number is also the number the heat holds its rider under. The lookup returns
        // null for an empty gate.
        RaceStanding rank = gameSession.getStanding(position.getGateNumber());

        // Background, description and name are drawn only for an occupied gate; helmet and number
        // label are always drawn.
        if (rank != null) {
            addRowBackground(row);

            float width = addRiderDescription(row, rank);
            addRiderName(row, width, rank);
        }

        addHelmet(row, position.getColor());

        addNumberLabel(rank, row, position);
    }

}
