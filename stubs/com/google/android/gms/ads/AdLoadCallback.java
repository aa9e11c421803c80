// Stand-in for the Google Mobile Ads SDK load callback.
package com.google.android.gms.ads;

/** Hears whether an ad was loaded. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
