package com.lanvirel.naturephotoeditor_bbs;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.editor.DialogDismissClickListener;
import app.editor.RateAppClickListener;
import app.editor.ShareAdLoadListener;
import app.editor.ShareBannerCallback;
import base.BaseActivity;

/**
 * Share screen, opened by ShareImageSaveTask with the saved picture's Uri in "imageToShare-uri":
 * shows the picture, sends it to another app through a chooser, asks for a rating until the user
 * has rated, and shows a native ad in fl_adplaceholder and a banner.
 */
public class ShareActivity extends BaseActivity {

    // Stored under "isFirstTime" in the "FirstTime" preferences once the user has tapped Rate.
    public String firstTimeMarker = "no";
    public AdLoader adLoader;
    // The native ad on show; released when the next one replaces it.
    public NativeAd adHolder;
    public Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        showImage();

        // imageUri is read at tap time, so after onNewIntent the newest picture is the one shared.
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Lets the receiving app read a content Uri it otherwise could not open.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });

        // The rate dialog shows each time until RateAppClickListener has stored the marker.
        SharedPreferences prefs = getSharedPreferences("FirstTime", MODE_PRIVATE);
        // A missing key never equals the marker, so the first visit shows the dialog.
        if (!firstTimeMarker.equals(prefs.getString("isFirstTime", ""))) {
            Dialog dialog = new Dialog(this);
            // Must come before setContentView, or the feature request fails.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rate_dialog);
            dialog.findViewById(R.id.rate_btn).setOnClickListener(new RateAppClickListener(this, dialog));
            dialog.findViewById(R.id.later_btn).setOnClickListener(new DialogDismissClickListener(dialog));
            dialog.show();
        }

        // Unlike the main menu, no AdListener is attached here; only loaded ads are handled.
        adLoader = new AdLoader.Builder(this, getString(R.string.native_id))
                .forNativeAd(new ShareAdLoadListener(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_id));
        adView.setAdListener(new ShareBannerCallback(this));
        ((FrameLayout) findViewById(R.id.banner_container)).addView(adView);
        // Requested only after the banner is in its container.
        adView.loadAd(new AdRequest.Builder().build());
    }

    // ShareImageSaveTask starts this screen with FLAG_ACTIVITY_REORDER_TO_FRONT, so a screen that
    // is already open receives the next saved picture here.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent and the old picture
        // would stay.
        setIntent(intent);
        showImage();
    }

    // Shows the picture named by the "imageToShare-uri" extra.
    public void showImage() {
        // The extra must be present: Uri.parse throws on null.
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.share_image)).setImageURI(imageUri);
    }
}
