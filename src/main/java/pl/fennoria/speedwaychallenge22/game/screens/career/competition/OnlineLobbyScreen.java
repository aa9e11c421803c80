/*
 * Shows an online lobby of up to five riders and counts down to the race once a track is chosen.
 * Each callback from the online client is posted to the rendering thread. There it refills the
 * position icons, avatar rows and name labels, or switches from the waiting text to the countdown,
 * or shows a dialog that releases track views and leaves. show registers the listener and starts
 * pinging, and hide undoes both. render refreshes the ping readout and advances a five-second
 * countdown only while the play button is visible, then calls layoutContent once the countdown
 * hits zero. pingLabel exists only after addBackButton has run createPingBar, so render relies on
 * that call having happened first.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.competition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.archive.Callback;
import app.archive.NumberFormatter;
import app.assets.GameResources;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import app.game.BaseGame;
import app.league.Team;
import app.match.BaseMatch;
import app.skin.OnlineLogoTextures;

import pl.fennoria.speedwaychallenge22.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.ChoiceDialog;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.AvatarActor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class OnlineLobbyScreen extends CompetitionRankingScreen {

    private Label remainingTimeLabel;
    private Label pingLabel;
    /**
     * Set only by onBack. bringOverlayToFront raises it above refreshed rows while it is visible.
     */
    private GestureEvent quitDialog;
    private AvatarActor[] riderRows;
    private Label[] nameLabels;
    private final OnlineClient onlineSession;
    private final GameResources onlineService;
    private final UserMessage message;
    private Label waitingLabel;
    /**
     * Seconds the play button has been visible. getRemainingTime subtracts it from 5.
     */
    private float elapsedTime;
    private final NullOnlineListener onlineListener;
    /**
     * Makes show send the message at most once, even if the screen is shown again.
     */
    private boolean messageShown;
    /**
     * Five slots indexed by rider id minus one, the same indexing as riderRows and nameLabels.
     */
    private final Image[] positionImages;

    public OnlineLobbyScreen(BaseGame game, BaseMatch match, UserMessage message) {
        super(game, match, null);
        this.message = message;
        this.onlineService = game.getPlatform();
        this.onlineSession = game.getOnlineManager();
        // Every handler defers its work with Gdx.app.postRunnable, so stage actors are changed on
        // the rendering thread during a later frame and not in the caller's thread.
        this.onlineListener = new NullOnlineListener() {

			@Override
            public void onLoggedOut() {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // The only button releases the track views and then leaves through the
                        // parent's onBack, which skips this class's quit confirmation.
                        ChoiceDialog dialog = widgets.createDefaultChoiceDialog(localize("OnlineUserQuitLobby"), new String[]{localize("OK")}, new Callback[]{new Callback() {

                            @Override
                            public void execute() {
                                onlineService.releaseTrackViews();
                                OnlineLobbyScreen.super.onBack();
                            }
                        }});
                        showDialog(dialog);
                    }
                });
            }

            @Override
            public void onRidersUpdated(Team[] result) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        updateResults(result);
                    }
                });
            }

            @Override
            public void onTrackSelected(RaceSetup game7) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The waiting text and the countdown share the bottom-left spot at (100,
                        // 5), so only one of them is visible at a time.
                        waitingLabel.setVisible(false);
                        remainingTimeLabel.setVisible(true);
                        setCompetition(game7);
                        // Raised again after setCompetition so the lobby rows are drawn above any
                        // actors added since they were created.
                        bringOverlayToFront();
                        // The local rider's surname is compared with each label's user object,
                        // which holds the bare name, and the match is coloured gold.
                        Competitor rider = OnlineLobbyScreen.this.onlineSession.getRaceSnapshot();
                        if (rider != null) {
                            highlightRider(rider.getSurname());
                        }
                    }
                });
            }

            @Override
            public void onRoomLeft() {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        ChoiceDialog dialog = widgets.createDefaultChoiceDialog(localize("UsersAlreadyStartedGame"), new String[]{localize("OK")}, new Callback[]{new Callback() {

                            @Override
                            public void execute() {
                                onlineService.releaseTrackViews();
                                OnlineLobbyScreen.super.onBack();
                            }
                        }});
                        showDialog(dialog);
                    }
                });
			}

            @Override
            public void onNotice(final String noticeKey) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // noticeKey is passed through localize, so it must be a localization key
                        // and not display text.
                        ChoiceDialog dialog = widgets.createDefaultChoiceDialog(localize(noticeKey), new String[]{localize("OK")}, new Callback[]{new Callback() {

                            @Override
                            public void execute() {
                                onlineService.releaseTrackViews();
                                OnlineLobbyScreen.super.onBack();
                            }
                        }});
                        showDialog(dialog);
                    }
                });
            }

        };
        // The three row arrays must exist before any listener callback runs, because updateResults
        // and bringOverlayToFront index into all of them.
        this.positionImages = createPositionImages();
        createRiderRows();
        createNameLabels();
        createWaitingLabel();
        createRemainingLabel();
        addBackdrop();
        addTitle(localize("OnlineIndividualCompetition"));
        addSubtitle(new GameDate());
        hideTopButtons();
    }

    private Image[] createPositionImages() {
        Image[] result = new Image[5];
        for (int i = 0; i < 5; i++) {
            Image positionImage = new Image();
            // Rows step down 130 units from y = 805, so row 0 sits at 805 and row 4 at 805 - 4 *
            // 130 = 285. Icons are at x = 100, avatars at 250 and names at 400 on the same rows.
            positionImage.setBounds(100, 805 - i * 130, 121.702126f, 121.702126f);
            stage.addActor(positionImage);
            result[i] = positionImage;
        }
        return result;
    }

    private Label createPingLabel() {
        Actor pingIcon = game.getPlatform().getShaderAssets().getOnlinePingIcon();
        pingIcon.setBounds(1600, 5, 80, 80);
        stage.addActor(pingIcon);
        Label pingLabel = widgets.createNormalColoredLabel("-", WidgetFactory.WHITE);
        pingLabel.setAlignment(Align.center, Align.left);
        // The label starts 20 units right of the icon, at 1600 + 80 + 20 = 1700, and takes the
        // icon's height.
        pingLabel.setBounds(pingIcon.getX() + pingIcon.getWidth() + 20, pingIcon.getY(), 130, pingIcon.getHeight());
        stage.addActor(pingLabel);
        return pingLabel;
    }

    private void createWaitingLabel() {
        waitingLabel = widgets.createLargeColoredLabel(localize("WaitingForRiders") + "...", WidgetFactory.WHITE);
        waitingLabel.setBounds(100, 5, 600, 80);
        stage.addActor(waitingLabel);
    }

    /**
     * Counts down from 5 and clamps at 0. For example, elapsedTime 6.2 gives -1.2, which is
     * returned as 0, and render treats 0 as the trigger for layoutContent.
     */
    private float getRemainingTime() {
        float remaining = 5 - elapsedTime;
        if (remaining < 0) {
            return 0;
        }
        return remaining;
    }

    /**
     * Compares with the user object rather than the label text, because the text carries a
     * position prefix such as "2. ".
     */
    private void highlightRider(String name) {
        for (Label label : nameLabels) {
            if (label.getUserObject().equals(name)) {
                label.setColor(WidgetFactory.GOLD);
            }
        }
    }

    /**
     * Clears all five slots first so riders no longer listed disappear, then places each rider by
     * id: id 1 goes to index 0. An id outside 1 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private void updateResults(Team[] riders) {
        for (AvatarActor row : riderRows) {
            row.clearTeam();
        }
        for (Label label : nameLabels) {
            label.setText("");
            label.setUserObject("");
        }
        bringOverlayToFront();
        OnlineLogoTextures textures = onlineService.getShaderAssets();
        for (int i = 0; i < riders.length; i++) {
            Team rider = riders[i];
            int id = rider.getId() - 1;
            positionImages[id].setDrawable(textures.getStoreIcon(rider.getStore()));
            int number = rider.getNumber();
            String displayName = rider.getAbbreviation();
            riderRows[id].updateScore(number, displayName);
            String name = rider.getName();
            Label label = nameLabels[id];
            // For id index 2 the text reads "3. " plus the name, while the user object keeps the
            // bare name for highlightRider.
            label.setText((id + 1) + ". " + name);
            label.setUserObject(name);
            // Each listed rider also gets a track assignment from its details and record.
            onlineService.assignTrack(name, rider.getDetails(), rider.getRecord());
        }
    }

    /**
     * The order of the toFront calls sets the final stacking: icons, then avatars, then names on
     * top. A visible quit dialog is raised last so refreshed rows never cover it.
     */
    private void bringOverlayToFront() {
        for (Image positionImage : positionImages) {
            positionImage.toFront();
        }
        for (AvatarActor row : riderRows) {
            row.toFront();
        }
        for (Label label : nameLabels) {
            label.toFront();
        }
        if (quitDialog != null && quitDialog.isVisible()) {
            quitDialog.toFront();
        }
    }

    private void createRemainingLabel() {
        remainingTimeLabel = widgets.createNormalColoredLabel("", WidgetFactory.WHITE);
        remainingTimeLabel.setBounds(100, 5, 100, 80);
        remainingTimeLabel.setVisible(false);
        stage.addActor(remainingTimeLabel);
    }

    private void createPingBar() {
        Actor barActor = widgets.createOnlineBottomBar();
        barActor.setBounds(0, 0, 1920, 90);
        barActor.setTouchable(Touchable.disabled);
        stage.addActor(barActor);
        pingLabel = createPingLabel();
    }

    private void createNameLabels() {
        nameLabels = new Label[5];
        for (int i = 0; i < nameLabels.length; i++) {
            Label nameLabel = widgets.createLargeColoredLabel("", WidgetFactory.WHITE);
            nameLabel.setBounds(400, 805 - i * 130, 550, 130);
            nameLabel.setAlignment(Align.center, Align.left);
            nameLabel.setEllipsis(true);
            nameLabel.setUserObject("");
            stage.addActor(nameLabel);
            nameLabels[i] = nameLabel;
        }
    }

    private void createRiderRows() {
        riderRows = new AvatarActor[5];
        for (int i = 0; i < riderRows.length; i++) {
            AvatarActor riderRow = new AvatarActor(onlineService.getShaderAssets());
            riderRow.setBounds(250, 805 - i * 130, 121.702126f, 121.702126f);
            stage.addActor(riderRow);
            riderRows[i] = riderRow;
        }
    }

    @Override
    protected void onRaceChanged(Race race) {
    }

    @Override
    protected void addRankingList() {
    }

    @Override
    protected void addCandidatesTitle() {
    }

    @Override
    protected boolean isTrackReady() {
        // The parent's readiness check runs first; only if it passes are the online service's
        // loaded tracks checked.
        if (super.isTrackReady()) {
            return onlineService.areTracksLoaded();
        }
        return false;
    }

    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    /**
     * Back asks for confirmation. Confirming sends the quit to the session before releasing track
     * views and leaving through the parent's onBack.
     */
    @Override
    public void onBack() {
        quitDialog = widgets.createConfirmDialog(localize("DoYouWantToQuitOnlineGame"), new Callback() {

            @Override
            public void execute() {
                onlineSession.sendQuitGame();
                onlineService.releaseTrackViews();
                OnlineLobbyScreen.super.onBack();
            }
        });
        showDialog(quitDialog);
    }

    @Override
    public void hide() {
        super.hide();
        // Mirrors show: pinging stops and this screen's listener is removed from the session.
        onlineSession.stopPinging();
        onlineSession.removeListener(onlineListener);
    }

    @Override
    protected void addBackButton() {
        // The bottom bar is added before the parent's back button. This call also creates
        // pingLabel, which render uses.
        createPingBar();
        super.addBackButton();
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);
        pingLabel.setText(onlineSession.getPingTime() + " ms");
        // The readout is white while the session reports latency below its threshold, and red
        // otherwise.
        if (onlineSession.isLatencyBelowThreshold()) {
            pingLabel.setColor(WidgetFactory.WHITE);
        } else {
            pingLabel.setColor(Color.RED);
        }
        // Time only advances while the play button is visible, that is once the track is ready.
        if (playButton != null && playButton.isVisible()) {
            elapsedTime += deltaTime;
        }
        float remainingTime = getRemainingTime();
        remainingTimeLabel.setText(localize("RemainingTime") + ": " + NumberFormatter.formatDecimal(remainingTime, 3, 1) + "s");
        // Once the countdown reaches 0 this branch runs on every later frame, because elapsedTime
        // keeps growing and the clamp holds the value at 0.
        if (remainingTime == 0) {
            layoutContent();
        }
    }

    @Override
    public void show() {
        super.show();
        onlineSession.startPinging();
        onlineSession.addListener(onlineListener);
        // A null message is never sent.
        if (message != null && !messageShown) {
            onlineSession.sendMessage(message);
            messageShown = true;
        }
    }

}
