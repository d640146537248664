/*
 * View whose constructor starts loading a Google Mobile Ads interstitial for the ad unit id in
 * R.string.fullscreen_id, storing the loaded ad in PhotoEditorApp.interstitialAd.
 */
package app.editor;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanvirel.naturephotoeditor_bbs.R;

public class FullscreenAdView extends View {
    public void loadFullscreenAd(Context context) {
        AdRequest request = new AdRequest.Builder().build();
        // Loading is asynchronous; the static field keeps its old value until a callback runs, and
        // a failure clears any earlier ad.
        InterstitialAd.load(context, getResources().getString(R.string.fullscreen_id), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                PhotoEditorApp.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                PhotoEditorApp.interstitialAd = null;
            }
        });
    }

    public FullscreenAdView(Context context) {
        super(context);
        loadFullscreenAd(context);
    }
}
