// Stand-in for Google Mobile Ads' banner AdView: every load answers "no fill" through
// the AdListener, posted on the main looper, and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** No banner is ever shown, so there is no size to keep. */
    public void setAdSize(AdSize adSize) {
    }

    /** No ad is ever fetched, so there is no unit to keep. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This does not check that a size and unit id were set, though the SDK's loadAd throws without
     * them.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError());
        });
    }
}
