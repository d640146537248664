// Stand-in for Google Mobile Ads' NativeAdView: the ad layout's root, which records
// the view that shows each asset.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headline, body, callToAction, icon, price, store, starRating, advertiser;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }
    public void setBodyView(View v) { body = v; }
    public void setCallToActionView(View v) { callToAction = v; }
    public void setIconView(View v) { icon = v; }
    public void setPriceView(View v) { price = v; }
    public void setStoreView(View v) { store = v; }
    public void setStarRatingView(View v) { starRating = v; }
    public void setAdvertiserView(View v) { advertiser = v; }
    /** The stand-in ad has no media to put in the view. */
    public void setMediaView(MediaView v) { }
    /** The stand-in tracks no impressions or clicks, so it need not keep the ad. */
    public void setNativeAd(NativeAd ad) { }

    public View getHeadlineView() { return headline; }
    public View getBodyView() { return body; }
    public View getCallToActionView() { return callToAction; }
    public View getIconView() { return icon; }
    public View getPriceView() { return price; }
    public View getStoreView() { return store; }
    public View getStarRatingView() { return starRating; }
    public View getAdvertiserView() { return advertiser; }
}
