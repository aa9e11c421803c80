/*
 * Connects the game's ad hooks to the mobile ads SDK: each SDK call is posted to the Android UI
 * thread through runOnUiThread. onScreenShown loads one interstitial into the interstitial field,
 * and showInterstitial takes it, shows it and calls onClose, which starts loading the next.
 * showRewardedAd first stores the caller's Callback in handler, then loads and shows a rewarded ad
 * whose outcome goes through onResult. onResult hands that handler its outcome once, on the render
 * thread. createRequest builds every request with the current non-personalized setting.
 */
package app.io;

import android.app.Activity;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.archive.Callback;
import app.language.ShopListener;
import app.log.Logger;

/**
 * Shows the game's ads through the mobile ads SDK: an interstitial loaded when a race is about to
 * start and shown after it, and a rewarded ad on request. The SDK runs on the Android UI thread;
 * results reach the game on its render thread.
 */
public class GameLifecycle implements ShopListener {
    private final Activity activity;
    private final String interstitialUnitId;
    private final String rewardedUnitId;
    private InterstitialAd interstitial;
    private Callback handler;
    /**
     * Read each time createRequest builds a request, so a change affects later loads only, not an
     * ad that is already loaded.
     */
    private boolean nonPersonalized;

    public GameLifecycle(Activity activity, String interstitialUnitId, String rewardedUnitId) {
        this.activity = activity;
        this.interstitialUnitId = interstitialUnitId;
        this.rewardedUnitId = rewardedUnitId;
    }

    private AdRequest createRequest() {
        Bundle extras = new Bundle();
        if (nonPersonalized) {
            // The AdMob adapter treats npa=1 as a request for non-personalized ads; without the
            // flag the bundle is sent empty.
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    @Override
    public void initialize() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(activity);
            }
        });
    }

    @Override
    public void setNonPersonalizedAds(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    /**
     * Loads the interstitial that showInterstitial shows later, unless one is already waiting.
     */
    @Override
    public void onScreenShown() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At most one loaded interstitial is kept, so calling this while one is waiting
                // does nothing.
                if (interstitial != null) return;
                InterstitialAd.load(activity, interstitialUnitId, createRequest(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitial = ad;
                        onReady();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // The field stays null, so showInterstitial does nothing until a later
                        // onScreenShown loads one.
                        Logger.info("Interstitial ad not loaded: " + error.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    InterstitialAd ad = interstitial;
                    // The field is cleared before show, so a second showInterstitial cannot show
                    // the same ad again; onClose then starts the next load as soon as show
                    // returns, not when the ad is dismissed.
                    interstitial = null;
                    ad.show(activity);
                    onClose();
                }
            }
        });
    }

    @Override
    public void showRewardedAd(Callback handler) {
        // Stored before the load is posted, so every path into onResult finds it; a second request
        // before the first result replaces the earlier handler.
        setHandler(handler);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedAd.load(activity, rewardedUnitId, createRequest(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        onReady();
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // If the reward came first, onResult(true) has already taken the
                                // handler, so this dismissal finds null and cannot turn the
                                // success into a failure.
                                onResult(false, false);
                            }
                        });
                        ad.show(activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                onResult(true, false);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Logger.info("Rewarded ad not loaded: " + error.getMessage());
                        // A failed load still reports failure, so the waiting caller always hears
                        // back.
                        onResult(false, false);
                    }
                });
            }
        });
    }

    @Override
    public void onReady() {
        Logger.info("Ad loaded");
    }

    /**
     * Hands the rewarded ad's outcome to the waiting handler on the render thread.
     */
    @Override
    public void onResult(final boolean success, boolean restoring) {
        // Taking the handler and clearing it makes each Callback get exactly one of execute or
        // onFailure, even when onResult is reached twice.
        final Callback waiting = handler;
        handler = null;
        if (waiting == null) return;
        // Results come from the UI thread; postRunnable moves the callback onto the game's render
        // thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    waiting.execute();
                } else {
                    waiting.onFailure();
                }
            }
        });
    }

    /**
     * After an interstitial the next one is loaded.
     */
    @Override
    public void onClose() {
        onScreenShown();
    }

    @Override
    public void setHandler(Callback handler) {
        this.handler = handler;
    }

    /**
     * Full-screen ads keep nothing that must stop while the game is in the background.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        // A rewarded result arriving after this finds no handler and is dropped.
        interstitial = null;
        handler = null;
    }
}
