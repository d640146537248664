package app.editor;

import android.os.RemoteException;
import android.widget.FrameLayout;

import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.ShareActivity;
import com.google.android.gms.ads.nativead.NativeAdView;

import b4.ErrorLog;
import g4.NativeAd;
import t3.AdLoader;
import x4.NativeAdImpl;

public class ShareAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final ShareActivity shareActivity;

    public ShareAdLoadListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAdCenteral) {

        AdLoader adLoader = shareActivity.adLoader;

        boolean isLoading1 = false;
        try {
            isLoading1 = adLoader.c.isLoading();
        } catch (RemoteException e) {
            ErrorLog.logWarning("Failed to check if ad is loading.", e);
        }

        // The shown ad is replaced only when the loader is not still loading. If the check throws,
        // the listener treats it as not loading.
        if (!isLoading1) {

            // Release the previously shown ad before replacing it
            if (shareActivity.adHolder != null) {
                try {
                    ((NativeAdImpl) shareActivity.adHolder).delegate.destroy();
                } catch (RemoteException e) {
                    ErrorLog.logError("", e);
                }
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
                new NativeAdBinder(nativeAdCenteral, adPart);
                vg.removeAllViews();
                vg.addView(adPart);
            }
        }

    }
}
