// Stand-in for the Google Mobile Ads SDK adapter class that keys the request extras.
package com.google.ads.mediation.admob;

/** Names the ad network whose extras a request carries. */
public class AdMobAdapter {
}
