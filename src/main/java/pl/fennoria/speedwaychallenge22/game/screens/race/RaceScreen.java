/*
 * Race screen that wires the online manager, a RaceView model, a RiderTracker controller and one
 * of two huds together. Rider updates reported through onRiderUpdated are queued under a lock and
 * applied at the start of each render, before the parent draws. Score callbacks from the online
 * manager are posted to the render thread. Listener registration is paired across the lifecycle:
 * the online listener is added in the constructor and removed in dispose, and the race view is
 * attached in show and detached in hide.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import com.badlogic.gdx.Gdx;

import app.cloudsync.NullOnlineListener;
import app.cloudsync.RiderEntry;
import app.game.BaseGame;
import app.match.BaseMatch;
import app.engine.core.game.race.RaceRiderListener;
import app.race.rider.RaceView;
import app.race.rider.RiderController;
import app.engine.core.game.race.RiderTracker;
import app.rider.RaceModel;
import app.rider.RiderBase;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.ColorButtonHud;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TimeHud;

import java.util.ArrayList;

public class RaceScreen extends RaceScreen2 implements RaceRiderListener {

    private RaceView presenter;
    private RiderTracker lapPresenter;

    /**
     * Shared between onRiderUpdated and render; every access synchronizes on the list itself.
     */
    private final ArrayList<SteeredRider> pendingRiders = new ArrayList<>();
    private TimeHud liveScreen;
    private NullOnlineListener riderListener = new NullOnlineListener() {
        @Override
        public void onScoresReceived(String[] names, String[] users, long[] scores) {
            // Non-empty user names show an invitation, while null or empty names remove it; either
            // update runs later on the render thread through postRunnable.
            if ((users != null) && (users.length > 0))
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        liveScreen.showInvitationReceived(users);
                    }
                });
            else Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    liveScreen.showInvitationRemoved();
                }
            });
        }
    };

    public RaceScreen(BaseGame ctx, BaseMatch manager, RaceSession data)
    {
        super(ctx, manager, data);
        context.getOnlineManager().addListener(riderListener);
    }

    @Override
    public void onRiderUpdated(RiderBase rider) {
        synchronized (pendingRiders) {
            pendingRiders.add(rider.getRider());
        }
    }

    @Override
    public void dispose() {
        context.getOnlineManager().removeListener(riderListener);
        presenter.removeListener(this);
        super.dispose();
    }

    @Override
    protected RaceHandler createHud() {
        // The hud visibility becomes the overtake flag and the navigator's arrow setting becomes
        // the training flag.
        RaceStandings standings = new RaceStandings(raceManager, isHudVisible(),
                context.getNavigator().areArrowsShown(), raceManager.getAiRider());
        RiderEntry local = context.getOnlineManager().getRaceSnapshot();
        // A finished snapshot picks the colour-button hud with LiveRaceHandler; no snapshot or an
        // unfinished one picks the time hud. Both branches set liveScreen.
        if ((local!= null) && local.isFinished())
        {
            ColorButtonHud buttons = new ColorButtonHud(context.getSkin(), context.getPlatform(),
                    context.getTranslator(), spriteBatch, standings, context.getOnlineManager());
            liveScreen = buttons;
            return new LiveRaceHandler(standings, buttons);
        }
        else
        {
            liveScreen = new TimeHud(context.getSkin(), context.getPlatform(), context.getTranslator(),
                    spriteBatch, standings, context.getOnlineManager());
            return new RaceHandler(standings, liveScreen);
        }
    }

    @Override
    public void hide() {
        super.hide();
        context.getOnlineManager().attachRaceView(null);
    }

    @Override
    protected RiderController createRaceView(RaceModel model, CameraManager cameras) {
        // Passes presenter, so createRaceModel must already have run.
        lapPresenter = new RiderTracker(context.getAudioManager(), presenter, cameras);
        return lapPresenter;
    }

    @Override
    protected RaceModel createRaceModel(RaceSession data) {
        presenter = new RaceView(context.getOnlineManager(), context.getStatistics(), data);
        // Paired with removeListener in dispose.
        presenter.attach(this);
        return presenter;
    }

    @Override
    public void render(float delta)
    {
        synchronized (pendingRiders) {
            // Riders are handled in arrival order while the lock is held, so an update reported
            // meanwhile waits and is applied next frame.
            while (pendingRiders.size() > 0) {
                SteeredRider rider = pendingRiders.remove(0);
                lapPresenter.updateRider(rider);
                liveScreen.showRiderRemoved(rider);
                raceStage.removeRiderView(rider);
            }
        }
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();
        presenter.onShow();
        // Paired with attachRaceView(null) in hide, so the race view is only attached while
        // the screen is shown.
        context.getOnlineManager().attachRaceView(presenter);
    }
}
