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
    public void onNativeAdLoaded(NativeAd nativeAdCenteral) {

        AdLoader adLoader = shareActivity.adLoader;

        boolean isLoading1 = adLoader.isLoading();

        // The shown ad is replaced only when the loader is not still loading.
        if (!isLoading1) {

            // Release the previously shown ad before replacing it
            if (shareActivity.adHolder != null) {
                shareActivity.adHolder.destroy();
            }

            // The new ad is kept so the next load can destroy it before replacing it.
            shareActivity.adHolder = nativeAdCenteral;

            FrameLayout vg = (FrameLayout) shareActivity.findViewById(R.id.fl_adplaceholder);

            NativeAdView adPart = (NativeAdView) shareActivity.getLayoutInflater().inflate(R.layout.ad_unified_layout, null);

            if (shareActivity.adHolder != null) {
                // If the placeholder is absent, the ad is still stored but never shown.
                if (vg == null)
                    return;
                // NativeAdBinder fills adPart from the ad. The view is attached afterwards,
                // replacing any earlier ad view.
                new NativeAdPopulator(nativeAdCenteral, adPart);
                vg.removeAllViews();
                vg.addView(adPart);
            }
        }

    }
}
