// Stand-in for Google Mobile Ads' NativeAd: the one plain ad the stand-in AdLoader
// hands out; its texts say it is a stand-in, every other asset is absent (null).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public String getHeadline() {
        return "Stand-in ad";
    }

    public String getBody() {
        return "A placeholder from the stand-in ad library; no ad service is used.";
    }

    public String getCallToAction() {
        return "Stand-in ad";
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    /** Holds nothing that needs releasing. */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
