// Stand-in for the Google Mobile Ads SDK interstitial ad: no ad is ever filled.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen ad shown between screens. */
public abstract class InterstitialAd {
    /** What the last load asked for; only tests read it. */
    public static AdRequest lastRequest;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        lastRequest = request;
        callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
    }

    public abstract void show(Activity activity);
}
