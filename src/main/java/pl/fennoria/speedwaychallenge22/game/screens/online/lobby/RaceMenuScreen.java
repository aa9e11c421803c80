package pl.fennoria.speedwaychallenge22.game.screens.online.lobby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import engine.shared.core.app.GameApplication;
import engine.shared.core.app.assets.IconAssets;
import app.archive.Callback;
import engine.shared.core.model.game.Game;
import engine.shared.core.model.game.PlayerGame;
import engine.shared.core.model.game.challenge.ChallengeCompetition;
import engine.shared.core.model.game.competitions.league.League;
import engine.shared.core.model.game.people.players.profile.Player;

import java.util.List;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.competition.Competition;
import pl.fennoria.speedwaychallenge22.core.model.common.competition.HeatPosition;
import pl.fennoria.speedwaychallenge22.core.model.common.competition.TeamHeatPosition;
import pl.fennoria.speedwaychallenge22.core.model.common.competition.session.CompetitionSession;
import pl.fennoria.speedwaychallenge22.core.model.common.competition.session.HeatSession;
import pl.fennoria.speedwaychallenge22.core.model.common.riders.HeatRider;
import pl.fennoria.speedwaychallenge22.core.model.common.riders.RaceEntry;
import pl.fennoria.speedwaychallenge22.core.model.common.riders.ReserveRider;
import pl.fennoria.speedwaychallenge22.game.screens.menu.career.MenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.menu.career.RaceAfterRaceScreen;
import pl.fennoria.speedwaychallenge22.game.screens.menu.career.StartGatesScreen;
import pl.fennoria.speedwaychallenge22.game.screens.menu.career.TeamScreen;
import pl.fennoria.speedwaychallenge22.game.screens.menu.career.TrackScreen;
import pl.fennoria.speedwaychallenge22.game.screens.menu.career.results.ResultsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.menu.trackinfo.ButtonClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.menu.trackinfo.UiStyle;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.RaceCameras;
import pl.fennoria.speedwaychallenge22.game.screens.start.BikeScreen;

public abstract class RaceMenuScreen extends MenuScreen {

    private PlayerGame playerGame;
    protected HeatSession session;
    protected CompetitionSession competitionSession;
    private boolean raceStarted;

    protected ButtonWithText bikeButton;
    protected ButtonWithText playButton;
    protected ButtonWithText viewRaceButton;
    protected Label numberLabel;
    protected Image[] riderImages;

    public RaceMenuScreen(GameApplication parent, Game sparentScreen, HeatSession manager) {
        super(parent, sparentScreen, "", true);
        setTitle(manager.getHeat().getTitle(locale));
        session = manager;
        competitionSession = manager.getCompetitionSession();
        // playerGame must be set before createUi, because createUi adds the bike button only when
        // there is a player game. It stays null for other game types, and every later use checks
        // for that.
        if (game instanceof PlayerGame) {
            playerGame = (PlayerGame) game;
        }
        // The session is prepared before any widgets are built, because createUi and the row
        // builders read the heat's riders and positions.
        session.prepare();
        createUi();
        Competition mode = session.getHeat().getCompetition();
        if (mode instanceof League) {
            League league = (League) mode;
            int teamCount = league.getTeamCount();
            // Scores are shown only for two-team or four-team leagues; any other team count, or a
            // non-league competition, gets no score widgets.
            if (teamCount == 2) {
                addTwoTeamScore();
            } else if (teamCount == 4) {
                addFourTeamScores(league);
            }
        }
        // refreshContent runs last so that subclasses see every widget already created.
        refreshContent();
    }

    private void addTwoTeamScore() {
        // getHomeTeam is drawn on the left at x 1350 and getTeam(1) on the right at x 1650. The
        // separator spans both, from 1350 to 1850.
        League league = (League) session.getHeat().getCompetition();
        addHomeLogo(league);
        addAwayLogo(league);
        addScoreSeparator();
        addHomeScore(league);
        addAwayScore(league);
    }

    private void addFourTeamScores(League league) {
        // Each position is assumed to be a TeamHeatPosition here, so the cast fails for a plan
        // that is not team-based.
        for (HeatPosition standing : session.getHeat().getCompetition().getSchedule().getHeatPlan(session.getHeat().getNumber()).getPositions()) {
            TeamHeatPosition leagueStanding = (TeamHeatPosition) standing;
            // Position numbers are 1-based and team numbers are 1-based, while rows and getTeam
            // are 0-based. Example: position 3 gives row 2 and y = 810 - 2 * 150 = 510.
            int row = standing.getNumber() - 1;
            Team team = league.getTeam(leagueStanding.getTeamNumber() - 1);
            float y = 810 - row * 150;
            addTeamLogo(team, 1400, y, 100, 100);
            addTeamScore(league, team, 1600, y, 100, 100);
        }
    }

    @Override
    public void onBackPressed() {
        showDialog(widgets.createConfirmDialog(translate("AreYouSureToExitCompetition"), new Callback() {
            @Override
            public void execute() {
                exitCompetition();
            }
        }));
    }

    protected void exitCompetition() {
        if (playerGame != null) {
            Player user = playerGame.getPlayer();
            // A player whose rider is excluded for a defect has the heat finished before leaving,
            // so the save below already contains that result.
            if (session.getHeat().hasPlayer(user)) {
                if (session.getHeat().getPlayerRider(user).getState() == RiderState.ExcludedForDefect) {
                    finishHeat();
                }
            }
        }
        app.save();
        goBack();
    }

    @Override
    public void play() {
        // While races are pending, play always starts the race and returns, so the simulation
        // branches below run only when none are pending.
        int leagueMatches = session.getPendingRaceCount();
        if (leagueMatches > 0) {
            // This guard makes repeated taps start the race once: a second tap would otherwise
            // call beginRace again and push a second RaceScreen.
            if (!raceStarted) {
                raceStarted = true;
                session.beginRace();
                startRace();
            }
            return;
        }
        if (playerGame != null) {
            boolean start;
            // a checked bike button means the equipment is not ready
            if ((bikeButton != null && bikeButton.isChecked()) || (bikeButton != null && bikeButton.isChecked())) {
                start = true;
            } else {
                start = false;
            }

            if (start) {
                showDialog(widgets.createConfirmDialog(translate("AreYouSureToSimulateEquipmentNotReady"), new Callback() {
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
            boolean mayBeLeagueChallenge = session.getHeat().getCompetition() instanceof ChallengeCompetition;
            boolean leagueChallenge = false;
            if (mayBeLeagueChallenge) {
                for (RaceEntry entry : session.getEntries()) {
                    if (competitionSession.isPlayerRider(entry.getHeatRider())) {
                        leagueChallenge = true;
                        break;
                    }
                }
            }

            if (leagueChallenge) {
                showDialog(widgets.createLargeDialog(translate("ChallengeSimulationForbidden")));
            } else {
                finishHeat();
            }
        }
    }

    /**
     * Subclasses return false to leave out the results, race-after-race, start-gates and track
     * buttons.
     */
    protected boolean hasExtraButtons() {
        return true;
    }

    protected void createUi() {
        if (playerGame != null) {
            Player user = playerGame.getPlayer();
            if (session.getHeat().hasPlayer(user)) {
                // bikeButton stays null when the player has no rider in this heat.
                addBikeButton();
            }
        }
        addPlayButton();
        // The view-race button is never created for challenge competitions, so viewRaceButton may
        // stay null.
        if (!(session.getHeat().getCompetition() instanceof ChallengeCompetition)) {
            addViewRaceButton();
        }

        addRows();

        if (hasExtraButtons()) {
            addResultsButton();
            addRaceAfterRaceButton();
            addStartGatesButton();
            addTrackButton();
        }

    }

    protected abstract Image createRiderImage(int row, HeatRider s);

    protected abstract void updateExtraButtons();

    protected abstract void onShow();

    protected abstract void refreshContent();

    private void addAwayScore(League league) {
        Actor image = widgets.createTextLabel(league.getPoints(league.getTeam(1)) + "", 1);
        image.setBounds(1650, 450, 200, 100);
        content.addActor(image);
    }

    private void addAwayLogo(League league) {
        Actor value = app.getResources().getLogos().createLogo(league.getTeam(1));
        value.setBounds(1650, 600, 200, 200);
        content.addActor(value);
    }

    private void addBikeButton() {
        IconAssets assets = app.getResources().getAssets();
        bikeButton = widgets.createIconButton(translate("Bike"), assets.getBikeIcon());
        bikeButton.setBounds(1202, 49, 145, 145);
        bikeButton.addListener(new ButtonClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBikeClicked(event, x, y, pointer, button);
            }
        });
        content.addActor(bikeButton);
    }

    private void addScoreSeparator() {
        Actor actor = widgets.createTextLabel(":", 1);
        actor.setBounds(1350, 450, 500, 100);
        content.addActor(actor);
    }

    private void addRowBackground(int row) {
        Actor image = widgets.createRowBackground("");
        // Rows are 150 units apart. Row 0 sits at y 800 and row 5 at y 50.
        image.setBounds(20, 800 - row * 150, 1010, 140);
        content.addActor(image);
    }

    private void addStartGatesButton() {
        Actor button = widgets.createIconButton(translate("StartGatesButton"), icons.getStartGatesIcon());
        button.setBounds(413, 4, 145, 145);
        button.addListener(new ButtonClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onStartGatesClicked(event, x, y, pointer, button);
            }
        });
        content.addActor(button);
    }

    private void addHomeScore(League league) {
        Actor score2 = widgets.createTextLabel(league.getPoints(league.getHomeTeam()) + "", 1);
        score2.setBounds(1350, 450, 200, 100);
        content.addActor(score2);
    }

    private void addHomeLogo(League league) {
        Actor image = app.getResources().getLogos().createLogo(league.getHomeTeam());
        image.setBounds(1350, 600, 200, 200);

        content.addActor(image);
    }

    private void addNumberLabel(HeatRider rider, int row, HeatPosition standing) {
        // The label reads "reserve./number.", or just "number." without a reserve. Example:
        // reserve "9" and rider "3" give "9./3."; an injured reserve adds the short injury text in
        // parentheses after "9.".
        String name = "";

        Competition mode = session.getHeat().getCompetition();
        ReserveRider reserve = session.getHeat().getReserve(row + 1);
        if (reserve != null) {
            String leagueName = mode.getReserveNumber(reserve);

            name = leagueName + ".";

            if (reserve.isInjuredOn(mode.getDate())) {
                name = name + "(" + translate("Injury_short") + ")";
            }

            name += "/";
        }

        String rankingName;
        if (rider != null) {
            rankingName = mode.getRiderNumber(rider.getRider());
        } else {
            rankingName = mode.getPositionNumber(standing);
        }
        name += rankingName + ".";


        Label label = widgets.createScaledLabel(name, UiStyle.FONT, 16);
        label.setTouchable(Touchable.disabled);
        label.setBounds(100, 800 - row * 150 + 10, 215, 120);
        // Reserve highlighting takes precedence over the red injured or excluded colour.
        if (reserve != null) {
            label.setColor(UiStyle.HIGHLIGHT_COLOR);
        } else if (rider != null && (rider.isInjured() || rider.isExcluded())) {
            label.setColor(com.badlogic.gdx.graphics.Color.RED);
        }
        content.addActor(label);
        // Only the label of the last row built stays referenced here.
        numberLabel = label;
    }

    private void addPlayButton() {
        playButton = widgets.createIconButton(translate("Play"), icons.getPlayIcon());
        playButton.setBounds(1517, 49, 239, 145);
        playButton.addListener(new ButtonClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onPlayClicked();
            }
        });
        content.addActor(playButton);
    }

    private void addRaceAfterRaceButton() {
        Actor button = widgets.createIconButton(translate("RaceAfterRace"), icons.getRaceAfterRaceIcon());
        button.setBounds(255, 4, 145, 145);
        button.addListener(new ButtonClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRaceAfterRaceClicked(event, x, y, pointer, button);
            }
        });
        content.addActor(button);
    }

    private void addHelmet(int row, Color c) {
        Actor image = getHelmets().createHelmet(c);
        image.setTouchable(Touchable.disabled);
        image.setBounds(50, 810 - row * 150 + 10, 100, 100);
        content.addActor(image);
    }

    private void addRiderName(int row, float width, HeatRider rider) {
        String name = session.getHeat().getCompetition().getRiderName(rider.getRider());

        // Injury takes precedence: an injured rider that is also excluded shows only the injury
        // text.
        if (rider.isInjured()) {
            name += " (" + translate("Injury_short") + ")";
        } else if (rider.isExcluded()) {
            name += " (" + rider.getExclusionReason(locale) + ")";
        }

        Label label = widgets.createLabel(name, UiStyle.FONT);
        label.setEllipsis(true);

        if (rider.isInjured() || rider.isExcluded()) {
            label.setColor(com.badlogic.gdx.graphics.Color.RED);
        }

        label.setTouchable(Touchable.disabled);
        // The name ends 10 units left of the description's left edge. Example: a description
        // starting at x 700 leaves the name 700 - 330 = 370 units wide.
        label.setBounds(320, 800 - row * 150 + 10, width - 320 - 10, 120);
        label.setAlignment(Align.left);
        content.addActor(label);
    }

    private float addRiderDescription(int row, HeatRider rider) {
        String model = session.getHeat().getCompetition().getRiderDescription(locale, rider.getRider());
        Label label = widgets.createLabel(model, UiStyle.FONT);
        float width = label.getWidth();
        label.setAlignment(Align.right);
        label.setTouchable(Touchable.disabled);
        // The description is right-aligned to end at x 1005, and its left edge is returned so that
        // the name can fit in front of it.
        label.setBounds(1005 - width, 800 - row * 150 + 10, width, 120);
        content.addActor(label);

        return label.getX();
    }

    private void addResultsButton() {
        Actor button = widgets.createIconButton(translate("Results"), icons.getResultsIcon());
        button.setBounds(97, 49, 145, 145);
        button.addListener(new ButtonClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onResultsClicked(event, x, y, pointer, button);
            }
        });
        content.addActor(button);
    }

    private void addReplacementButton(TeamHeatPosition standing, int row) {
        Actor btn = widgets.createReplacementButton();
        btn.setBounds(1200, 800 - row * 150, 145, 145);
        // The position is stored on the button so that the shared click handler can tell which row
        // was tapped.
        btn.setUserObject(standing);
        btn.addListener(new ButtonClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onReplacementClicked(event, x, y, pointer, button);
            }
        });
        content.addActor(btn);
    }

    private void addTeamLogo(Team team, float x, float y, float width, float height) {
        Actor image = app.getResources().getLogos().createLogo(team);
        image.setBounds(x, y, width, height);

        content.addActor(image);
    }

    private void addTeamScore(League league, Team team, float x, float y, float width, float height) {
        Actor score = widgets.createTextLabel(league.getPoints(team) + "", 1);
        score.setBounds(x, y, width, height);
        content.addActor(score);
    }

    private void addTrackButton() {
        Actor btn = widgets.createIconButton(translate("Track"), icons.getTrackIcon());
        btn.setBounds(571, 49, 145, 145);
        btn.addListener(new ButtonClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onTrackClicked(event, x, y, pointer, button);
            }
        });
        content.addActor(btn);
    }

    private void addViewRaceButton() {
        viewRaceButton = widgets.createIconButton(translate("ViewRace"), icons.getViewRaceIcon());
        viewRaceButton.setBounds(1360, 49, 145, 145);
        viewRaceButton.addListener(new ButtonClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onViewRaceClicked(event, x, y, pointer, button);
            }
        });
        content.addActor(viewRaceButton);
    }

    private TeamScreen createTeamScreen(Team team, int position, int points) {
        return new TeamScreen(app, game, competitionSession, team, position, points);
    }

    // LISTENERS
    private void onPlayClicked() {
        play();
    }

    private void startRace() {
        RaceScreen roundScreen = new RaceScreen(app, game, session);
        roundScreen.init();
        changeScreen(roundScreen);
    }

    private void finishHeat() {
        competitionSession.finishHeat();

        // Camera state is reset only once the whole competition is finished, not after every heat.
        if (competitionSession.isFinished()) {
            RaceCameras.reset();
        }

        if (session.getHeat().hasNextHeat()) {
            changeScreen(ScreenFactory.createNextScreen(app, game, session));
        } else {
            // Only the last heat marks the race as stopped before the summary is shown.
            session.setState(RaceState.Stopped);
            changeScreen(ScreenFactory.createSummaryScreen(app, game, competitionSession));
        }

    }

    private void onBikeClicked(InputEvent event, float x, float y, int pointer, int button) {
        openScreen(new BikeScreen(app, playerGame));

    }

    private void onStartGatesClicked(InputEvent event, float x, float y, int pointer, int button) {
        openScreen(new StartGatesScreen(app, game, session.getHeat().getCompetition()));
    }

    private void onRaceAfterRaceClicked(InputEvent event, float x, float y, int pointer, int button) {
        openScreen(new RaceAfterRaceScreen(app, game, competitionSession.getCompetition()));
    }

    private void onResultsClicked(InputEvent event, float x, float y, int pointer, int button) {
        openScreen(createResultsScreen());
    }

    private void onReplacementClicked(InputEvent event, float x, float y, int pointer, int button) {
        TeamHeatPosition standing = (TeamHeatPosition) event.getListenerActor().getUserObject();
        // Team numbers are 1-based and getTeam is 0-based. changeScreen is used here instead of
        // openScreen, unlike the other buttons.
        changeScreen(createTeamScreen(((League) competitionSession.getCompetition()).getTeam(standing.getTeamNumber() - 1), standing.getTeamSlot(), standing.getNumber()));
    }

    private void onTrackClicked(InputEvent event, float x, float y, int pointer, int button) {
        openScreen(new TrackScreen(app, game, session.getCompetitionSession()));
    }

    private void onViewRaceClicked(InputEvent event, float x, float y, int pointer, int button) {
        // Spectator mode is enabled before beginRace, so the race starts as a spectated one.
        session.enableSpectatorMode();
        session.beginRace();
        startRace();
    }

    private ResultsScreen createResultsScreen() {
        return ScreenFactory.createResultsScreen(app, game, competitionSession.getCompetition());
    }

    protected void updateButtons() {
        updateExtraButtons();
        int notStartingAvailableMatches = 0;
        // The view-race button is shown only when at least one entry can be viewed; it is skipped
        // when it was never created.
        for (RaceEntry entry : session.getEntries()) {
            if (entry.getHeatRider().canBeViewed()) {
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
            Player user = playerGame.getPlayer();
            if (bikeButton != null) {
                // The checked state is read by play() to decide whether to ask before simulating.
                if (user.getEquipment().isReady()) {
                    bikeButton.setChecked(false);
                } else {
                    bikeButton.setChecked(true);
                }
            }
        }
    }

    protected void updateRiderImages() {
        if (riderImages != null) {
            for (HeatPosition position : session.getHeat().getCompetition().getSchedule().getHeatPlan(session.getHeat().getNumber()).getPositions()) {
                boolean add = true;

                int row = position.getNumber() - 1;

                // Positions beyond the images array are ignored.
                if (row < riderImages.length) {
                    HeatRider rider = session.getHeat().getRider(position.getNumber());
                    // Images exist only for the player's riders. Each one is created on first need
                    // and removed and cleared when the rider no longer qualifies, so repeated
                    // show() calls never stack images.
                    if (rider == null || !competitionSession.isPlayerRider(rider)) {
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
        if (session.getResult() == null) {
            refreshContent();
        }
        onShow();
        // Buttons are updated after onShow, so subclass changes made there are reflected in the
        // button state.
        updateButtons();
        updateBikeButton();
    }

    protected void addRows() {
        for (HeatPosition position : session.getHeat().getCompetition().getSchedule().getHeatPlan(session.getHeat().getNumber()).getPositions()) {
            addRow(position);
        }
    }

    protected void addRow(HeatPosition position) {
        int row = position.getNumber() - 1;

        // Row + 1 is the 1-based position number used to look up the rider. The lookup returns
        // null for an empty slot.
        HeatRider rank = session.getHeat().getRider(row + 1);

        // Background, description and name are drawn only for an occupied slot; helmet and number
        // label are always drawn.
        if (rank != null) {
            addRowBackground(row);

            float width = addRiderDescription(row, rank);
            addRiderName(row, width, rank);
        }

        addHelmet(row, position.getColor());

        addNumberLabel(rank, row, position);


        if (competitionSession.getCompetition() instanceof League) {
            League l = (League) competitionSession.getCompetition();
            // League heat positions are assumed to be TeamHeatPosition.
            TeamHeatPosition standing = (TeamHeatPosition) position;
            Team team = l.getTeam(standing.getTeamNumber() - 1);

            boolean showButtons = true;

            // The replacement button appears only for the player's team when options exist, and
            // only for an empty slot or a rider still ready or excluded for a false start.
            if (competitionSession.isPlayerTeam(team)) {
                List<?> ehl = l.getReplacementOptions(session.getHeat().getNumber(), row + 1);
                if (ehl.size() > 0) {
                    // a replacement is offered only for an empty slot or a rider who is ready or excluded for a false start
                    boolean active = rank != null && rank.getState() != RiderState.ReadyForStart && rank.getState() != RiderState.ExcludedForFalseStart;
                    if (active) {
                        showButtons = false;
                    }
                } else {
                    showButtons = false;
                }
            } else {
                showButtons = false;
            }

            if (showButtons) {
                addReplacementButton(standing, row);
            }
        }

    }

}
