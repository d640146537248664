/*
 * Ad listener whose constructor ignores its MainActivity argument and whose load-failure callback
 * does nothing.
 */
package app.editor;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lanvirel.naturephotoeditor_bbs.MainActivity;

public class MainInterstitialListener extends AdListener {
    public MainInterstitialListener(MainActivity mainActivity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
