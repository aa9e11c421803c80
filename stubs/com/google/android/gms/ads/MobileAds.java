// Stand-in for the Google Mobile Ads SDK entry point: initialising it does nothing here.
package com.google.android.gms.ads;

import android.content.Context;

/** Starts the ads SDK. */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
