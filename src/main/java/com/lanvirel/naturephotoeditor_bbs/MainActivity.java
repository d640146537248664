package com.lanvirel.naturephotoeditor_bbs;

import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import app.editor.BackgroundMenuClickListener;
import app.editor.DualFrameResetClickListener;
import app.editor.FrameMenuClickListener;
import app.editor.MainInterstitialListener;
import app.editor.NativeAdLoadListener;
import base.BaseActivity;

/**
 * Main menu: Background and Frame open SelectionActivity with that category, Privacy policy hands
 * the policy address to a browser; a native ad is shown in fl_adplaceholder.
 */
public class MainActivity extends BaseActivity {
    // The category last chosen, "bg" or "frame".
    public String chosenCategory;
    public AdLoader adLoader;
    // The native ad on show; released when the next one replaces it.
    public NativeAd adHolder;
    // Placeholder image in the ad slot, cleared when an ad arrives.
    public ImageView frontScreenView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Looked up before the ad load starts, since the placeholder is cleared when an ad
        // arrives.
        frontScreenView = findViewById(R.id.front_screen);

        findViewById(R.id.background).setOnClickListener(new BackgroundMenuClickListener(this, 1));
        findViewById(R.id.frame).setOnClickListener(new FrameMenuClickListener(this, 1));
        findViewById(R.id.privacy_policy).setOnClickListener(new DualFrameResetClickListener(this, 1));

        // The ad unit comes from the native_id string. Loaded ads go to NativeAdLoadListener and
        // load events to MainInterstitialListener.
        adLoader = new AdLoader.Builder(this, getString(R.string.native_id))
                .forNativeAd(new NativeAdLoadListener(this))
                .withAdListener(new MainInterstitialListener(this))
                .build();
        // Runs on every onCreate, so a recreated screen requests a new ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
