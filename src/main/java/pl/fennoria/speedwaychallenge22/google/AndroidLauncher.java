/*
 * Android entry activity. When it is created, it builds the asset resources, a screen factory, the
 * ad lifecycle, purchase, progress and license helpers, and passes them all to GoogleApplication.
 * It then sends all log output to that game's log file. Only after that does it hand the game to
 * libGDX with a default configuration.
 */
package pl.fennoria.speedwaychallenge22.google;

import android.os.Bundle;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.assets.GameResources;
import app.game.BaseGame;
import app.io.GameLifecycle;
import app.io.LicenseChecker;
import app.language.ProgressTracker;
import app.log.FileSink;
import app.log.LogSink;
import app.log.Logger;
import app.mobile.store.MobileScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.career.OptionsScreen;
import pl.fennoria.speedwaychallenge22.google.settings.VibrationSettings;

/**
 * The activity the phone starts: it builds the Google Play game and hands it to libGDX.
 */
public class AndroidLauncher extends AndroidApplication {
    /**
     * SHA-1 of the signing certificate in the form LicenseChecker takes (first two characters
     * swapped); a placeholder that matches no certificate.
     */
    private static final String CERTIFICATE_DIGEST = "0000000000000000000000000000000000000000";

    /**
     * Ad unit identifiers given to GameLifecycle, the first for interstitial ads and the next for
     * rewarded ads.
     */
    private static final String INTERSTITIAL_AD_UNIT = "interstitial-ad-unit";

    private static final String REWARDED_AD_UNIT = "rewarded-ad-unit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first on Android, before the activity's context is used,
        // for example by getPackageName below.
        super.onCreate(savedInstanceState);

        // The override makes assets load through libGDX's InternalFileHandleResolver, which reads
        // the app's packaged internal files.
        GameResources resources = new GameResources(1, 1f) {
            @Override
            protected FileHandleResolver createResolver() {
                return new InternalFileHandleResolver();
            }
        };

        // Only the options screen is replaced. It casts the game to GoogleApplication, so it
        // relies on the game built below being the one passed in.
        MobileScreenFactory screenFactory = new MobileScreenFactory() {
            @Override
            public OptionsScreen createOptionsScreen(BaseGame game) {
                return new VibrationSettings((GoogleApplication) game);
            }
        };

        // The progress tracker gets a store page address built from this app's package name.
        GoogleApplication game = new GoogleApplication(this,
                new GameLifecycle(this, INTERSTITIAL_AD_UNIT, REWARDED_AD_UNIT),
                resources,
                new GooglePurchaseHandler(this),
                screenFactory,
                new ProgressTracker("https://play.google.com/store/apps/details?id=" + getPackageName()),
                new LicenseChecker(this, CERTIFICATE_DIGEST));

        // One file sink takes all three log channels. It is set up after the game exists because
        // the file path comes from the game.
        LogSink logFile = new FileSink(game.getLogFile());
        Logger.setSinks(logFile, logFile, logFile);

        // Starts the libGDX loop. The game and its logging must be fully set up before this call.
        initialize(game, new AndroidApplicationConfiguration());
    }
}
