// Stand-in for Google Mobile Ads' AdListener: ad events; the default ignores them.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only the failure event exists here; the SDK's AdListener also has onAdLoaded, onAdClicked
     * and others.
     */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
