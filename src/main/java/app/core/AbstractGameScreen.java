package app.core;

import android.app.Activity;

import app.assets.GameResources;
import app.language.ProgressTracker;
import app.language.PurchaseManager2;
import app.mobile.screen.MobileGameScreen;
import app.mobile.store.AdsConsentOptions;
import app.mobile.store.MobileScreenFactory;
import app.game.core.platform.io.ContextHelper;
import app.io.FileHandler;
import app.io.GameLifecycle;
import app.io.LicenseChecker;
import app.ui.ToastMessenger;

public abstract class AbstractGameScreen extends MobileGameScreen {
    private GameLifecycle lifecycle;
    private LicenseChecker licenseChecker;

    protected AbstractGameScreen(
            Activity activity,
            GameLifecycle lifecycle,
            GameResources gameResources,
            PurchaseManager2 purchaseManager,
            MobileScreenFactory screenFactory,
            ProgressTracker progressTracker,
            LicenseChecker licenseChecker
    ) {
        // The activity is wrapped in file, context and toast helpers here, so subclasses only
        // supply the shared services.
        super(
                new FileHandler(activity),
                lifecycle,
                gameResources,
                purchaseManager,
                screenFactory,
                new AdsConsentOptions(),
                new ContextHelper(activity),
                progressTracker,
                new ToastMessenger(activity)
        );
        this.lifecycle = lifecycle;
        this.licenseChecker = licenseChecker;
    }

    @Override
    public void dispose() {
        // The lifecycle is torn down before the base class releases its own resources.
        this.lifecycle.destroy();

        super.dispose();
    }

    @Override
    public boolean canPause() {
        // Pausing is allowed only while the license check passes, and the full check runs again on
        // every call.
        return this.licenseChecker.isLicensed();
    }

    @Override
    public void pause() {
        // Pause runs the lifecycle first and resume runs it last, so the lifecycle is active only
        // inside the base class's active period.
        this.lifecycle.pause();

        super.pause();
    }

    @Override
    public void resume() {
        super.resume();

        this.lifecycle.resume();
    }
}
