// Stand-in for Google Mobile Ads' AdLoader (no ad service): a load hands the native-ad
// listener one plain stand-in NativeAd, posted on the main looper like a real asynchronous load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener listener;
    private boolean loading;

    private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            listener.onNativeAdLoaded(new NativeAd());
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;

        /** The stand-in asks no service, so the context and ad unit id are not kept. */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in's native load never fails, so this listener is never told anything. */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
