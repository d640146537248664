/*
 * Application class that holds process-wide static state: an ads flag, the current category
 * (starting as "Edit"), and one shared interstitial ad.
 */
package app.editor;

import android.app.Application;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class PhotoEditorApp extends Application {
    public static boolean adsEnabled;

    public static String currentCategory = "Edit";

    public static InterstitialAd interstitialAd;
}
