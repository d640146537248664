package app.editor;

import android.widget.FrameLayout;

import com.lanvirel.naturephotoeditor_bbs.MainActivity;
import com.lanvirel.naturephotoeditor_bbs.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Listener triggered when a native ad is loaded.
 *
 * <p>This inflates a native ad layout, populates the included
 * views with the native ad contents, and injects the same into the main screen ad placeholder.
 */
public class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {

    public final MainActivity activity;

    public NativeAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a newly loaded native ad in the main screen placeholder, replacing and releasing any
     * ad shown before.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Ignore the result while the ad loader is still loading.
        boolean loading = activity.adLoader.isLoading();
        if (!loading) {
            if (activity.adHolder != null) {
                // The previous ad is released before the reference is overwritten.
                activity.adHolder.destroy();
            }

            activity.adHolder = nativeAd;
            FrameLayout adPlaceholder = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);

            NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_layout, null);

            // adHolder was just set from onNativeAdLoaded, so only a missing placeholder view
            // skips display.
            if (activity.adHolder != null && adPlaceholder != null) {
                activity.frontScreenView.setImageBitmap(null);
                NativeAd ad = nativeAd;
                // The populator does all its work in the constructor; the instance itself is not
                // kept.
                new NativeAdPopulator(ad, nativeAdView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(nativeAdView);
            }
        }
    }
}
