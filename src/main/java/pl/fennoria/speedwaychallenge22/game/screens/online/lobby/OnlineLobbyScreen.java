/*
 * Runs the waiting room before an online race: it loads the riders from the server's race
 * snapshot, shows each rider's avatar, rank and name, shows the ping, and counts down five seconds
 * before telling the server it is ready. show starts pinging and attaches the listener, and hide
 * stops pinging and detaches it, so server events only reach this screen while it is displayed.
 * The listener's callbacks go through Gdx.app.postRunnable, so their screen changes and dialogs
 * happen on the render thread. The client either starts the race screen or reports that the room
 * was left.
 */
package pl.fennoria.speedwaychallenge22.game.screens.online.lobby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.archive.Callback;
import app.archive.NumberFormatter;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import app.cloudsync.RiderEntry;
import app.game.BaseGame;
import app.match.BaseMatch;

import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.AvatarActor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.ChoiceDialog;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen2;

public class OnlineLobbyScreen extends RaceMenuScreen {

    private Label       waitingLabel;
    private Label       pingLabel;
    private Label       countdownLabel;
    private float       elapsedTime;
    private OnlineClient              session;
    private NullOnlineListener       sessionListener;

    public OnlineLobbyScreen(BaseGame g, BaseMatch m, RaceSession s) {
        super(g, m, s);

        waitingLabel = widgets.createLargeColoredLabel(localize("WaitingForPlayers")+"...", WidgetFactory.WHITE);
        waitingLabel.setBounds(100, 5, 600, 80);
        waitingLabel.setVisible(false);
        stage.addActor(waitingLabel);

        session = game.getOnlineManager();

        sessionListener = new NullOnlineListener() {

            @Override
            public void onLoggedIn() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Starts the race with the same game, model and session this screen was
                        // built with.
                        RaceScreen2 r = new RaceScreen(game, model, gameSession);
                        r.initialize();
                        replaceScreen(r);
                    }
                });
            }

            @Override
            public void onRoomLeft() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ChoiceDialog dialog = widgets.createDefaultChoiceDialog(
                                localize("UsersAlreadyStartedGame"),
                                new String[] {localize("OK")},
                                new Callback[] {
                                        new Callback() {
                                            @Override
                                            public void execute() {
                                                // This calls the parent's exitRace directly, so this
                                                // class's override, with sendQuitGame and
                                                // releaseTrackViews, does not run on this path.
                                                OnlineLobbyScreen.super.exitRace();
                                            }
                                        }});
                        showDialog(dialog);
                    }
                });
            }
        };

        // The heat is reset, so it starts from the riders the server gave the race.
        s.begin();
        s.assignRider(session.getRaceSnapshot(), 1);

        // The button is hidden and the field is cleared, so this screen offers no race view.
        if (viewRaceButton != null) {
            viewRaceButton.setVisible(false);
            viewRaceButton = null;
        }

        // A new Label is visible by default, so the countdown starts counting on the first render.
        countdownLabel = widgets.createNormalColoredLabel("", WidgetFactory.WHITE);
        countdownLabel.setBounds(100, 5, 100, 80);
        stage.addActor(countdownLabel);

        hideTopButtons();

    }

    private void addTopBar2() {
        // The bar ignores touches, so taps pass through it to the buttons under it.
        Actor bar = widgets.createOnlineBottomBar();
        bar.setBounds(0, 0, 1920, 90);
        bar.setTouchable(Touchable.disabled);
        stage.addActor(bar);

        pingLabel = addPingLabel();
    }

    private Label addPingLabel() {
        Actor i = game.getPlatform().getShaderAssets().getOnlinePingIcon();
        // The icon sits at x 1600 and the label starts 20 px after it, at 1600+80+20 = 1700, with
        // the same y and height.
        i.setBounds(160*10, 5, 80, 80);
        stage.addActor(i);

        Label label = widgets.createNormalColoredLabel("-", WidgetFactory.WHITE);
        label.setAlignment(Align.center, Align.left);
        label.setBounds(i.getX()+i.getWidth()+20, i.getY(), 130, i.getHeight());
        stage.addActor(label);

        return label;
    }

    /**
     * Clamps to zero so the display never goes negative. For example, elapsedTime 3.2 gives 1.8,
     * and elapsedTime 5.01 gives 0.
     */
    private float getRemainingTime() {
        float time = 5.0f-elapsedTime;
        if (time<0) {
            time = 0;
        }
        return time;
    }

    /**
     * The server provides the riders through the snapshot, so these refresh hooks do nothing here.
     */
    @Override
    protected void refreshRiders() {
    }

    @Override
    protected void refreshRaceState() {
    }

    @Override
    protected void exitRace() {
        // The server is told first, then the track views are released, and only then does the
        // parent leave the screen.
        session.sendQuitGame();
        game.getPlatform().releaseTrackViews();
        super.exitRace();
    }

    @Override
    public void onBack() {
        // A confirmation guards the back action, and confirming goes through this class's
        // exitRace, so the server learns the player quit.
        showDialog(widgets.createDefaultConfirmDialog(localize("DoYouWantToQuitOnlineGame"), new Callback() {
            @Override
            public void execute() {
                exitRace();
            }
        }));
    }

    @Override
    protected Image createRiderImage(int row, RaceStanding v) {
        // No image is built here. Each rider is shown by the AvatarActor added in addRiderRow
        // instead.
        return null;
    }

    @Override
    public void hide() {
        super.hide();

        session.stopPinging();

        session.removeListener(sessionListener);
    }

    @Override
    protected boolean hasExtraButtons() {
        return false;
    }

    @Override
    protected void addBackButton() {
        // The bar is added before the parent's back button, so the button is drawn on top of it.
        // This is also the only place pingLabel is created, which render needs.
        addTopBar2();
        super.addBackButton();
    }


    @Override
    protected void initRaceView() {

    }

    @Override
    protected void addRiderRow(GateSlot c) {
        super.addRiderRow(c);

        infoLabel.setVisible(false);

        // Gate numbers start at 1, so gate 3 gives row 2 and an avatar y of 810 - 2*150 = 510. A
        // gate with no standing gets no avatar.
        int pos = c.getGateNumber();
        int row = pos-1;
        RaceStanding rs = gameSession.getStanding(pos);

        if (rs!=null) {
            RiderEntry v = (RiderEntry)rs.getRider();

            AvatarActor lr = new AvatarActor(game.getPlatform().getShaderAssets());

            lr.setBounds(180, 810-row*150, 120, 120);

            lr.updateScore(v.getRank(), v.getName());

            stage.addActor(lr);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // This updates every frame from the client's last measured ping and turns red once the
        // latency is no longer under the threshold.
        pingLabel.setText(session.getPingTime()+" ms");

        if (session.isLatencyBelowThreshold()) {
            pingLabel.setColor(WidgetFactory.WHITE);
        }
        else {
            pingLabel.setColor(Color.RED);
        }

        if (countdownLabel.isVisible()) {
            // Time only builds up while the countdown is shown. Once layoutContent hides the
            // label, counting stops and the ready message is not sent again from here.
            elapsedTime+=delta;

            float timeLeft = getRemainingTime();

            countdownLabel.setText(localize("RemainingTime")+": "+ NumberFormatter.formatDecimal(timeLeft, 3, 1)+"s");

            // countdown over: report ready automatically
            if (timeLeft==0) {
                layoutContent();
            }
        }


    }

    @Override
    public void show() {
        super.show();

        session.startPinging();

        session.addListener(sessionListener);
    }

    @Override
    public void layoutContent() {
        // The play button is swapped for the waiting label. Pressing play and the countdown
        // running out both end up here.
        playButton.setVisible(false);
        waitingLabel.setVisible(true);
        countdownLabel.setVisible(false);
        // Reports how many riders the heat holds.
        session.sendReadyToRace(gameSession.getHeat().getRiderCount());
    }


}
