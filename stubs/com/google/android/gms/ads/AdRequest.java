// Stand-in for the Google Mobile Ads SDK ad request: it only carries the extras it is given.
package com.google.android.gms.ads;

import android.os.Bundle;

/** What an ad is asked for with. */
public class AdRequest {
    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return extras;
    }

    /** Builds a request. */
    public static class Builder {
        private Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras = networkExtras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
