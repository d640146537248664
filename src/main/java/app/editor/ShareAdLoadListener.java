package app.editor;

import android.widget.FrameLayout;

import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.ShareActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class ShareAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final ShareActivity shareActivity;

    public ShareAdLoadListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {

        AdLoader adLoader = shareActivity.adLoader;

        boolean isLoading1 = adLoader.isLoading();

        // The shown ad is replaced only when the loader is not still loading.
        if (!isLoading1) {

            // Release the previously shown ad before replacing it
            if (shareActivity.adHolder != null) {
                shareActivity.adHolder.destroy();
            }

            // The new ad is kept so the next load can destroy it before replacing it.
            shareActivity.adHolder = nativeAd;

            FrameLayout adPlaceholder = (FrameLayout) shareActivity.findViewById(R.id.fl_adplaceholder);

            NativeAdView nativeAdView = (NativeAdView) shareActivity.getLayoutInflater().inflate(R.layout.ad_unified_layout, null);

            if (shareActivity.adHolder != null) {
                // If the placeholder is absent, the ad is still stored but never shown.
                if (adPlaceholder == null)
                    return;
                // NativeAdPopulator fills nativeAdView from the ad. The view is attached
                // afterwards, replacing any earlier ad view.
                new NativeAdPopulator(nativeAd, nativeAdView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(nativeAdView);
            }
        }

    }
}
