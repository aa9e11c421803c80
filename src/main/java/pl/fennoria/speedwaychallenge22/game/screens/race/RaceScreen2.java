/*
 * Runs one race screen. initialize builds the race model, sprite batch, race stage, touch overlay,
 * rider controller, HUD handler and gameplay input, and must run before show, render, resize or
 * dispose. render advances the controller in fixed 1/45-second steps, draws with the leftover
 * fraction for interpolation and updates the HUD. State changes arrive from the model through
 * onRaceStateChanged. Over or Stopped, a render error or a done controller ends the race, and
 * finishRace then either restarts from the same setup or records the result and shows the end
 * screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Timer;

import app.log.Logger;
import app.rider.RaceModel;
import app.rider.RaceStateListener;
import app.rider.RiderBase;
import app.game.BaseGame;
import app.archive.NumberFormatter;
import app.assets.GameResources;
import app.language.GameOptions;
import app.language.ProfileManager;
import app.race.rider.BaseStage;
import app.race.rider.RiderController;
import app.race.rider.RiderWorld;
import app.match.BaseMatch;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.others.Features;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.RaceScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TouchControls;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TrackScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TrailBuffer;

public class RaceScreen2 implements Screen, RaceStateListener {
    /**
     * 1/45 of a second, the fixed simulation step.
     */
    private final static float FRAME_DURATION = 0.022222223f;
    protected RaceHandler hud;
    protected BaseGame context;
    protected BaseMatch game;
    protected RaceSession raceData;
    protected RaceModel raceManager;
    protected RaceScreenBase raceStage;
    protected RiderController raceController;
    protected SpriteBatch spriteBatch;
    private BaseStage raceInput;
    private TouchControls overlay;
    /**
     * Time not yet simulated; after each render it is below one step.
     */
    private float accumulator;
    /**
     * finished makes finishRace run once; raceOver is set by the finish timer or a render error;
     * initialized limits startRace to the first show.
     */
    private boolean finished;
    private boolean raceOver;
    private boolean initialized;

    public RaceScreen2(BaseGame context, BaseMatch game, RaceSession raceData) {
        this.context = context;
        this.game = game;
        this.raceData = raceData;
    }

    /**
     * Delays the end by 2 seconds. libGDX Timer runs the task on the render thread, and the flag
     * is read at the end of a later render. dispose clears the shared Timer, dropping a task still
     * pending.
     */
    private void scheduleFinish() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                raceOver = true;
            }
        }, 2.0f);
    }

    /**
     * Features.ENABLED chooses the TrackScreen stage, which also receives the context resources
     * and the sprite batch, over the plain RaceScreenBase.
     */
    private RaceScreenBase createRaceStage(GameResources resources, SpriteBatch spriteBatch, RaceModel raceManager) {
        ModelSceneManager modelManager = this.context.createScreen(22);
        if (Features.ENABLED) {
            return new TrackScreen(modelManager, this.context.getResources(), spriteBatch, resources, raceManager);
        }
        return new RaceScreenBase(modelManager, resources, raceManager);
    }

    /**
     * progress here is the interpolation fraction between simulation steps, from 0 up to 1.
     */
    private void renderFrame(float progress) {
        this.raceStage.clearScreen();
        try {
            this.raceStage.render(progress);
        } catch (GdxRuntimeException ex) {
            if (this.raceData != null) {
                Logger.error("Render exception occurred, raceTime: " + NumberFormatter.formatDecimal(this.raceData.getRaceTime(), 4, 1) + ", raceState: " + this.raceData.getRaceState().name(), ex);
            } else {
                Logger.error("Render exception occurred", ex);
            }
            this.raceOver = true;
        }
        // The touch overlay draws only while the controller is paused.
        if (this.raceController.isPaused()) {
            this.overlay.render(progress);
        }
    }

    /**
     * The gameplay input comes first, so InputMultiplexer offers it each event before the model's
     * processors and stops at the first that handles it.
     */
    private void setupInput() {
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this.raceInput);
        for (InputProcessor inputProcessor : this.raceManager.getInputProcessors()) {
            inputMultiplexer.addProcessor(inputProcessor);
        }
        applyInput(inputMultiplexer);
    }

    /**
     * The controller learns the new state before the HUD. Countdown resets the HUD, Race marks its
     * start, and Over or Stopped schedule the finish 2 seconds later.
     */
    @Override
    public void onRaceStateChanged(RaceState state) {
        this.raceController.setRaceState(state);
        this.hud.onRaceStateChanged(state);
        if (state == RaceState.Countdown) {
            this.hud.onReset();
        } else if (state == RaceState.Race) {
            this.hud.markStarted();
        } else if (state == RaceState.Over || state == RaceState.Stopped) {
            scheduleFinish();
        }
    }

    /**
     * Unregisters the HUD from every rider and this screen from the model before releasing their
     * resources, then clears pending Timer tasks and gives up input and the back key.
     */
    @Override
    public void dispose() {
        for (RiderBase cyclist : this.raceManager.getRiders()) {
            cyclist.removeListener(this.hud);
        }
        this.raceManager.removeRaceStateListener(this);
        this.raceController.reset();
        this.overlay.dispose();
        this.raceStage.release();
        this.raceInput.dispose();
        this.raceManager.cleanUp();
        this.spriteBatch.dispose();
        Timer.instance().clear();
        Gdx.input.setCatchBackKey(false);
        Gdx.input.setInputProcessor(null);
    }

    /**
     * A requested restart resets the model and opens a new race screen from the same setup,
     * skipping recording. Otherwise the session is recorded for a signed-in profile, trails are
     * cleared if the setup asks, the setup is marked completed and the end screen opens.
     */
    protected void finishRace() {
        RaceSession raceSummary = this.raceManager.getRaceSession();
        RaceSetup setup = raceSummary.getSetup();
        if (this.raceManager.isRestartRequested()) {
            this.raceManager.prepareRestart();
            refreshHud();
            this.context.showScreen(ScreenFactory.createRaceScreen(this.context, this.game, setup));
            return;
        }
        ProfileManager profile = this.context.getContext();
        if (profile.isSignedIn()) {
            profile.recordRace(raceSummary);
        }
        if (setup.shouldResetTrails()) {
            TrailBuffer.clearBuffer();
        }
        setup.markCompleted();
        this.context.showScreen(ScreenFactory.endRaceScreen(this.context, this.game, raceSummary));
    }

    /**
     * One RaceStandings instance is shared by the handler and the renderer, so both read the same
     * race data.
     */
    protected RaceHandler createHud() {
        RaceStandings raceStandings = new RaceStandings(this.raceManager, isHudVisible(), this.context.getNavigator().areArrowsShown(), this.raceManager.getRaceType());
        RaceHud hudRenderer = new RaceHud(this.context.getSkin(), this.context.getPlatform(), this.context.getTranslator(), this.spriteBatch, raceStandings);
        return new RaceHandler(raceStandings, hudRenderer);
    }

    /**
     * Releases input and the back key but keeps the race state; show installs input again.
     */
    @Override
    public void hide() {
        Gdx.input.setCatchBackKey(false);
        Gdx.input.setInputProcessor(null);
    }

    protected RiderController createRaceView(RaceModel raceManager, CameraManager cameraRig) {
        return new RiderController(this.context.getAudioManager(), raceManager, cameraRig);
    }

    protected RaceModel createRaceModel(RaceSession raceSummary) {
        return new RiderWorld(this.context.getStatistics(), raceSummary, shouldStartTimer(), GameOptions.getInstance().isQuickStartEnabled());
    }

    protected void startRace() {
        this.hud.onStart();
        onStartHook();
    }

    /**
     * The model is initialised before anything reads it, and the batch is created before the stage
     * and overlay that draw with it. The controller needs the stage's camera rig, and riders get
     * the HUD as listener. This screen registers for state changes last, so callbacks arrive only
     * once controller and HUD exist.
     */
    public void initialize() {
        GameResources resources = this.context.getPlatform();
        this.raceManager = createRaceModel(this.raceData);
        this.raceManager.init();
        this.spriteBatch = new SpriteBatch();
        this.raceStage = createRaceStage(resources, this.spriteBatch, this.raceManager);
        this.overlay = new TouchControls(resources.getTyreAssets(), this.spriteBatch);
        this.raceController = createRaceView(this.raceManager, this.raceStage.getCameraRig());
        this.hud = createHud();
        for (RiderBase cyclist : this.raceManager.getRiders()) {
            cyclist.addListener(this.hud);
        }
        this.raceInput = this.context.createGameplay(this.raceController, this.raceStage.getCameraRig(), this.overlay, this.hud);
        this.raceManager.addRaceStateListener(this);
    }

    protected void applyInput(InputMultiplexer inputMultiplexer) {
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key delivers the platform back button as an input event instead of
        // leaving the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void pause() {
        this.raceController.pause();
    }

    /**
     * Fixed-step loop: a 0.05 s frame from an empty accumulator runs two 1/45 steps, leaves about
     * 0.0056 s and renders at fraction 0.25. The stage gets the stepped time in one update and the
     * HUD the raw frame time. Every whole step in the accumulator runs, with no per-frame limit.
     */
    @Override
    public void render(float progress) {
        if (!this.finished) {
            this.accumulator += progress;
            int stepCount = 0;
            while (this.accumulator >= FRAME_DURATION) {
                this.raceController.update(FRAME_DURATION);
                this.accumulator -= FRAME_DURATION;
                stepCount++;
            }
            if (stepCount > 0) {
                this.raceStage.update(FRAME_DURATION * ((float) stepCount), this.raceController.isHalted());
            }
            renderFrame(this.accumulator / FRAME_DURATION);
            this.hud.onUpdate(progress, this.raceController.isHalted());
            onUpdateHook();
            // Once finished is set, render does nothing more while finishRace shows the next
            // screen.
            if (this.raceOver || this.raceController.isDone()) {
                this.finished = true;
                finishRace();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        this.overlay.resize(width, height);
        this.hud.onResize(width, height);
    }

    @Override
    public void show() {
        setupInput();
        this.raceInput.activate();
        this.context.getAudioManager().refresh();
        // show can run again after hide; input is reinstalled each time but startRace runs only
        // once.
        if (!this.initialized) {
            startRace();
            this.initialized = true;
        }
    }

    void refreshHud() {
        // Resets the race model; finishRace calls it before opening the restarted race.
        this.raceManager.resetRace();
    }

    private void onStartHook() {
    }

    @Override
    public void resume() {
    }

    private void onUpdateHook() {

    }

    /**
     * Passed to RiderWorld as its timer flag; being protected, a subclass can return false.
     */
    protected boolean shouldStartTimer() {
        return true;
    }

    /**
     * Passed to RaceStandings as its HUD visibility flag; a subclass can return false.
     */
    protected boolean isHudVisible() {
        return true;
    }
}
