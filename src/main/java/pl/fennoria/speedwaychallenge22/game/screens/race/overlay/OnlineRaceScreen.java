/*
 * Shows the pre-race overlay for online play on top of the shared race screen layout, and behaves
 * differently depending on whether the current heat is the schedule's last heat (isOwnRace). For
 * other heats it hides the position column, adds rider avatars, shows a latency readout and a
 * five-second countdown that moves on to the next start screen by itself, starts pinging in show
 * and stops it in hide. For the last heat it keeps the base back dialog and may show an
 * interstitial ad in show. Both back paths end in the overridden exitRace, which tells the online
 * client the player quit.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.league.Competition;
import app.cloudsync.OnlineClient;
import app.match.BaseMatch;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.AvatarActor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class OnlineRaceScreen extends RaceScreenBase {

    /**
     * True only when the heat number equals the schedule's heat count. It is decided once in the
     * constructor, so later changes to the heat do not affect it.
     */
    private boolean isOwnRace;
    /**
     * Seconds that render has added up so far; it only grows while isOwnRace is false.
     */
    private float elapsedTime;
    /**
     * Assigned only through addBackButton, which calls addHeader; render reads it whenever
     * isOwnRace is false.
     */
    private Label latencyLabel;
    private Label remainingTimeLabel;

    public OnlineRaceScreen(BaseGame game, BaseMatch model, RaceSession session) {
        super(game, model, session);
        // jumpButton exists only when the base layout saw a SquadRiderController model, and online
        // play hides it.
        if (jumpButton != null) {
            jumpButton.setVisible(false);
        }
        if (session.getHeat().getHeatNumber() == session.getSetup().getRace().getSchedule().getHeatCount()) {
            isOwnRace = true;
        }
        if (!isOwnRace) {
            remainingTimeLabel = widgets.createNormalColoredLabel("", WidgetFactory.WHITE);
            remainingTimeLabel.setBounds(100, 5, 100, 80);
            stage.addActor(remainingTimeLabel);
        }
        hideTopButtons();
    }

    private void addHeader() {
        Actor background = widgets.createOnlineBottomBar();
        background.setBounds(0, 0, 1920, 90);
        // Touch is disabled so that the full-width bar does not swallow touches meant for controls
        // underneath it.
        background.setTouchable(Touchable.disabled);
        stage.addActor(background);
        latencyLabel = createScoreLabel();
    }

    private Label createScoreLabel() {
        Actor user = game.getPlatform().getShaderAssets().getOnlinePingIcon();
        // The ping icon may be null, in which case only the text label is added.
        if (user != null) {
            user.setBounds(1600, 5, 80, 80);
            stage.addActor(user);
        }
        Label label = widgets.createNormalColoredLabel("-", WidgetFactory.WHITE);
        label.setAlignment(Align.center, Align.left);
        // The label sits right of the 80-wide icon with a 20 gap: 1600 + 80 + 20 = 1700.
        label.setBounds(1600 + 80 + 20, 5, 130, 80);
        stage.addActor(label);
        return label;
    }

    private float remainingSeconds() {
        // A fixed five-second countdown clamped at zero: elapsed 3.2 gives 1.8, and elapsed 6
        // gives 0. The clamp is what lets render test for exactly 0.
        float time = 5 - elapsedTime;
        if (time < 0) time = 0;
        return time;
    }

    @Override
    protected boolean isOwnTurn() {
        // Uses the same last-heat test as isOwnRace. The base constructor's buildLayout calls this
        // before this constructor's body has set isOwnRace, so it recomputes the result from
        // session.
        return session.getHeat().getHeatNumber() == session.getSetup().getRace().getSchedule().getHeatCount();
    }

    @Override
    protected void addRiderRow(GateSlot gate) {
        super.addRiderRow(gate);
        // positionLabel now holds the label that the base call just created for this gate, so only
        // this row's position is hidden.
        positionLabel.setVisible(false);
        int gateNumber = gate.getGateNumber();
        int index = gateNumber - 1;
        RaceStanding rideEntry = session.getHeat().findRiderByNumber(gateNumber);
        if (rideEntry != null) {
            // The rider must be a Competition, or this cast throws.
            Competition rider = (Competition) rideEntry.getRider();
            AvatarActor image = new AvatarActor(game.getPlatform().getShaderAssets());
            // Uses the same spacing as the base rows: gate 1 is at y 810, and gate 4 is at 810 - 3
            // * 150 = 360.
            image.setBounds(300, 810 - index * 150, 120, 120);
            image.updateScore(rider.getRank(), rider.getName());
            stage.addActor(image);
        }
    }

    @Override
    public void onBack() {
        if (isOwnRace) {
            super.onBack();
        } else {
            showDialog(widgets.createDefaultConfirmDialog(localize("DoYouWantToQuitOnlineGame"), new Callback() {
                @Override
                public void execute() {
                    exitRace();
                }
            }));
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (!isOwnRace) {
            game.getOnlineManager().stopPinging();
        }
    }

    @Override
    protected void exitRace() {
        OnlineClient client = game.getOnlineManager();
        game.getPlatform().releaseTrackViews();
        // The quit message is sent before the base exitRace runs game.cleanUp and goBack.
        client.sendQuitGame();
        super.exitRace();
    }

    @Override
    protected void addBackButton() {
        addHeader();
        super.addBackButton();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (!isOwnRace) {
            OnlineClient client = game.getOnlineManager();
            latencyLabel.setText(client.getPingTime() + " ms");
            if (client.isLatencyBelowThreshold()) {
                latencyLabel.setColor(WidgetFactory.WHITE);
            } else {
                latencyLabel.setColor(Color.RED);
            }
            elapsedTime += delta;
            float remaining = remainingSeconds();
            remainingTimeLabel.setText(localize("RemainingTime") + ": " + NumberFormatter.formatDecimal(remaining, 3, 1) + "s");
            // Starts automatically once the countdown runs out.
            if (remaining == 0) {
                layoutContent();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (!isOwnRace) {
            game.getOnlineManager().startPinging();
        } else {
            if (game.getPayments().isAdsEnabled()) {
                game.getAds().showInterstitial();
            }
        }
    }
}
