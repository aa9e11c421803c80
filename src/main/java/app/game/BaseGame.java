/*
 * Central libGDX game object. The constructor keeps the injected services and builds the profile
 * holder, the online client and the profile-sync client; create() then loads shared platform
 * resources and pushes an initializing screen that receives the game itself. Every public screen
 * switch edits the navigator's stack and then shows whatever screen is on top. initializeServices
 * and initializeUi finish setup after construction. dispose and cleanUp release what the
 * constructor and those initializers acquired.
 */
package app.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import app.log.Logger;
import app.game.factory.GameFactory;
import app.assets.GameResources;
import app.game.common.AudioManager;
import app.cloudsync.OnlineClient;
import app.cloudsync.ProfileSyncClient;
import app.language.GameOptions;
import app.language.DeviceDataStore;
import app.language.FileBackup;
import app.language.GameAssets;
import app.language.PassthroughTranslator;
import app.language.ProfileManager;
import app.language.ProgressTracker;
import app.language.PurchaseManager2;
import app.language.ScreenManager;
import app.language.ShopListener;
import app.language.VersionManager;
import app.race.rider.BaseStage;
import app.race.rider.RiderController;

import java.io.File;

import pl.fennoria.speedwaychallenge22.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.DefaultSceneManager;
import pl.fennoria.speedwaychallenge22.game.screens.InitializingGameScreen;
import pl.fennoria.speedwaychallenge22.game.screens.LocalizedScreen;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceHandler;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialText;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.CameraManager;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TouchControls;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TrailBuffer;

public abstract class BaseGame extends Game {
    private final ProgressTracker storage;

    private final FileBackup settings;

    private final PurchaseManager2 payments;

    private final ProfileSyncClient connection;

    private final GameFactory statistics;

    private final AudioManager audioManager;

    /**
     * Profile holder created in the constructor and shared with the online and sync clients; pause
     * and dispose only touch it when someone is signed in.
     */
    protected ProfileManager context;

    protected GameResources platform;

    protected DeviceDataStore deviceDataManager;

    protected OnlineClient onlineManager;

    private final GameAssets resources;

    protected ShopListener ads;

    protected ScreenManager navigator;

    private final VersionManager versionManager;

    private final LocalizedScreen uiManager;

    /**
     * Starts as a PassthroughTranslator and is replaced only by a non-null value passed to
     * setTranslator.
     */
    private Translator translator;

    /**
     * Stays false until initializeServices copies the profile's fast-start flag; deactivate clears
     * it again.
     */
    private boolean active;

    /**
     * Null until setSkin is called, which is why dispose checks it before disposing.
     */
    private MenuSkin skin;

    protected BaseGame(FileBackup settings, ShopListener ads,
                    GameResources platform,
                    PurchaseManager2 payments,
                    ScreenManager navigator,
                    DeviceDataStore deviceDataManager,
                    VersionManager versionManager,
                    ProgressTracker storage,
                    LocalizedScreen uiManager,
                    GameFactory trophies) {
        this.settings = settings;

        context = new ProfileManager();

        // getDistributionStore is abstract and is called here, during construction, so a subclass
        // override cannot rely on the subclass's own fields, which are not yet set; the online
        // client must exist before the sync client that takes it.
        onlineManager = new OnlineClient( getDistributionStore(), context);

        connection = new ProfileSyncClient( context, onlineManager, settings);

        // Registered once per game instance; dispose unregisters it as its very last step.
        connection.register();

        this.ads = ads;

        this.platform = platform;

        this.payments = payments;

        this.navigator = navigator;

        this.deviceDataManager = deviceDataManager;

        this.versionManager = versionManager;

        this.storage = storage;

        this.uiManager = uiManager;

        statistics = trophies;

        translator = new PassthroughTranslator();

        // Reads the platform's texture cache, so platform must be non-null when the game is
        // constructed.
        audioManager = new AudioManager( platform.getTextureCache());

        resources = new GameAssets();
    }

    private void showStartScreen() {
        // Shows the navigator's top screen without removing it; every switch method below ends
        // here after editing the stack.
        setScreen( navigator.peekScreen());
    }

    /**
     * True when payments enable career mode or the current profile is experienced, so context must
     * already hold a profile.
     */
    public boolean isPremium() {
        return payments.isCareerEnabled() || context.getProfile().isExperienced();
    }

    public boolean isPaymentReady() {
        return payments.isLeagueEnabled();
    }

    public boolean isOnlineEnabled() {
        return payments.isOnlineEnabled();
    }

    public void restartGame() {
        // Drops the top screen so the one beneath it becomes current.
        navigator.popScreen();

        showStartScreen();
    }

    public void showScreen(Screen screen) {
        // Uses transition 1 by default.
        showScreenWithTransition( screen, 1);
    }

    public void showScreenWithTransition(Screen screen, int transition) {
        // The navigator swaps its screens for this one using the transition value, and the game
        // then displays the new top.
        navigator.replaceScreens( screen, transition);

        showStartScreen();
    }

    public void setSkin(MenuSkin skin) {
        this.skin = skin;
    }

    public void setTranslator(Translator translator) {
        // Null is ignored, so the previous translator (initially the passthrough one) stays in use
        // both here and in uiManager.
        if (translator != null) {
            this.translator = translator;
            uiManager.setTranslator( translator);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void replaceScreen(Screen screen) {
        // Pushes the screen on top of the existing ones rather than clearing them, so restartGame
        // later returns to the previous screen.
        navigator.addScreen( screen);

        showStartScreen();
    }

    public void cleanUp() {
        // Frees audio, all platform resources and the static trail buffer, but leaves the profile,
        // payments and online session untouched, unlike dispose.
        audioManager.release();

        platform.disposeAll();

        TrailBuffer.release();
    }

    public ModelSceneManager createScreen(int trackId) {
        return new DefaultSceneManager( trackId);
    }

    @Override
    public void create() {
        // Common platform assets load before any screen exists, since the initializing screen is
        // the first one shown.
        platform.loadCommon();

        Logger.info( "Creating game");

        replaceScreen( new InitializingGameScreen( this));
    }

    protected abstract DistributionStore getDistributionStore();

    public abstract BaseStage createGameplay( RiderController controller, CameraManager cameras, TouchControls touchControls, RaceHandler handler);

    /**
     * Whether the game may run on this device; when false the start screen closes the app.
     */
    public abstract boolean canPause();

    public TutorialText createMatchScreen(Translator translator) {
        return  new TutorialText( translator);
    }

    @Override
    public void dispose() {
        // libGDX's Game.dispose hides the current screen first; the steps after it release each
        // service in turn.
        super.dispose();

        // onStop runs only for a signed-in profile, matching the check in pause.
        if (context.isSignedIn()) {
            context.onStop();
        }

        payments.reset();

        navigator.disposeAll();

        if (skin != null) {
            skin.dispose();
        }

        platform.dispose();

        resources.dispose();

        onlineManager.clearSession();

        connection.unregister();
    }

    /**
     * The profile is saved whenever the app goes to the background. It is read on the loading
     * thread, so there may be none yet.
     */
    @Override
    public void pause() {
        super.pause();

        if (context.isSignedIn()) {
            context.onPause();
        }
    }

    public void deactivate() {
        active = false;
    }

    public ShopListener getAds() {
        return ads;
    }

    public GameResources getPlatform() {
        return platform;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public ProfileSyncClient getConnection() {
        return connection;
    }

    public OnlineClient getOnlineManager() {
        return onlineManager;
    }

    public GameFactory getStatistics() {
        return statistics;
    }

    public File getDiagnosticFile() {
        // Each call asks settings for the file again under a fixed name; getLogFile does the same.
        return settings.createFile( "diagnosticFile.zip");
    }

    public FileBackup getSettings() {
        return settings;
    }

    public GameAssets getResources() {
        return resources;
    }

    public PurchaseManager2 getPayments() {
        return payments;
    }

    public File getLogFile() {
        return settings.createFile( "SC_log.txt");
    }

    public MenuSkin getSkin() {
        return skin;
    }

    public ProgressTracker getStorage() {
        return storage;
    }

    public ProfileManager getContext() {
        return context;
    }

    public ScreenManager getNavigator() {
        return navigator;
    }

    public Translator getTranslator() {
        return translator;
    }

    public VersionManager getVersionManager() {
        return versionManager;
    }

    /**
     * The order of steps matters: device data and the version must be ready before connectSession
     * reads the device id and the version, and context must hold a profile by the last line.
     */
    public void initializeServices() {
        Logger.info( "Initializing ads");

        ads.initialize();

        Logger.info( "Reading device data manager");

        deviceDataManager.load( context);

        Logger.info( "Installing gdx-pay");

        payments.initialize( context, uiManager);

        Logger.info( "Resolving game version");

        versionManager.resolveVersion();

        Logger.info( "Initializing online messages manager");

        // Uses the version just resolved and the device id just loaded, plus the language from the
        // GameOptions singleton.
        onlineManager.connectSession( versionManager.getVersion(), deviceDataManager.getDeviceId(), GameOptions.getInstance().getLanguage());

        // The game counts as active only if the profile allows a fast start.
        active = context.getProfile().isFastStartAllowed();
    }

    public void initializeUi() {
        Logger.info( "Setting translator");

        // Goes through setTranslator, so if the menu cache yields null the current translator is
        // kept.
        setTranslator( platform.getMenuCache().parseLanguage());

        Logger.info( "Initializing skin");

        // The skin combines the game's own assets with the platform's menu textures.
        setSkin( new MenuSkin( resources, platform.getMenuTextures()));
    }

    public boolean isAvailable() {
        // Default answers are true; subclasses may override both.
        return true;
    }

    public boolean allowsExit() {
        return true;
    }
}
