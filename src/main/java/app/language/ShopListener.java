/*
 * Hooks a shop or ad layer offers the game: readiness, purchase results flagged as restore or not,
 * closing, and interstitial or rewarded ads.
 */
package app.language;

import app.archive.Callback;

public interface ShopListener {
    void onReady();
    void onResult(boolean success, boolean restoring);
    void onClose();
    void setHandler(Callback handler);
    void initialize();
    void onScreenShown();
    void showInterstitial();
    void showRewardedAd(Callback handler);
    void setNonPersonalizedAds(boolean nonPersonalized);
}
