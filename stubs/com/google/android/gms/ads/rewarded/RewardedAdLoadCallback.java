// Stand-in for the Google Mobile Ads SDK rewarded load callback.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Hears whether a rewarded ad was loaded. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
