// Stand-in for the Google Mobile Ads SDK reward item.
package com.google.android.gms.ads.rewarded;

/** The reward a watched rewarded ad gives. */
public interface RewardItem {
    int getAmount();

    String getType();
}
