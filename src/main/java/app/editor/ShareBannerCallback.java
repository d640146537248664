package app.editor;

import com.lanvirel.naturephotoeditor_bbs.ShareActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Receives banner ad events. A failed load is ignored and nothing is retried here.
 */
public class ShareBannerCallback extends AdListener {

    public ShareBannerCallback(ShareActivity shareActivity) {
    }

    /**
     * Called when an ad request failed.
     *
     * @param loadAdError the error details
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
