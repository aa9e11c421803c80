/*
 * Google Play build of the game. It passes every collaborator unchanged to its superclass and
 * reports GOOGLE_PLAY as its distribution store. It also owns one GoogleOptions instance that
 * other code reaches through its getter.
 */
package pl.fennoria.speedwaychallenge22.google;

import android.app.Activity;

import app.assets.GameResources;
import app.core.AbstractGameScreen;
import app.io.GameLifecycle;
import app.io.LicenseChecker;
import app.language.ProgressTracker;
import app.language.PurchaseManager2;
import app.mobile.store.MobileScreenFactory;
import pl.fennoria.speedwaychallenge22.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge22.google.services.GoogleOptions;

/**
 * The game as distributed on Google Play: the mobile game with its own vibration option.
 */
public class GoogleApplication extends AbstractGameScreen {
    /**
     * Created with the application and never reassigned, so every caller of getGoogleOptions
     * shares the same options object.
     */
    private final GoogleOptions googleOptions = new GoogleOptions();

    public GoogleApplication(Activity activity, GameLifecycle lifecycle, GameResources gameResources,
                             PurchaseManager2 purchaseManager, MobileScreenFactory screenFactory,
                             ProgressTracker progressTracker, LicenseChecker licenseChecker) {
        super(activity, lifecycle, gameResources, purchaseManager, screenFactory, progressTracker, licenseChecker);
    }

    public GoogleOptions getGoogleOptions() {
        return googleOptions;
    }

    /**
     * This build always reports the Google Play store, whatever the collaborators passed to the
     * constructor.
     */
    @Override
    protected DistributionStore getDistributionStore() {
        return DistributionStore.GOOGLE_PLAY;
    }
}
