/*
 * Tests the share screen fed with a picture saved in MediaStore. It shows the picture, sends it
 * through a chooser, swaps to a new picture when brought back to the front, asks for a rating
 * until the user rates, and places a native ad and a banner. Pictures are solid-colour PNGs, so
 * one pixel's colour tells which picture is shown. The rating marker lives in SharedPreferences,
 * which persist across activities within one test, so later opens see what earlier ones stored.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The store-app Uri that the rate button tries first.
     */
    static final String MARKET = "market://details?id=com.lanvirel.naturephotoeditor_bbs";
    final Application app = RuntimeEnvironment.getApplication();

    /** A PNG in MediaStore as ShareImageSaveTask leaves it: insert, then write through the content Uri. */
    Uri saved(int color) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, "NaturePhotoFrame1.png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The picture is 40x30 and filled with one colour, so any pixel identifies which picture
        // is shown.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Opens Share as the Effects screen's save does. */
    ActivityController<ShareActivity> open(Uri uri) {
        Intent i = new Intent(app, ShareActivity.class).putExtra("imageToShare-uri", uri.toString())
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityController<ShareActivity> c = Robolectric.buildActivity(ShareActivity.class, i).setup();
        TestSupport.idle(100);
        return c;
    }

    static int shownColor(ShareActivity a) {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        // (20, 15) is the centre of the 40x30 picture; the cast requires the view's drawable to be
        // a BitmapDrawable.
        return b.getPixel(20, 15);
    }

    static Intent sent(ShareActivity a) {
        a.findViewById(R.id.share_btn).performClick();
        // The share click starts a chooser, and the ACTION_SEND carrying EXTRA_STREAM is wrapped
        // inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        return send;
    }

    String stored() {
        // Returns null until the rate button has stored the marker.
        return app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString("isFirstTime", null);
    }

    @Test
    public void showsTheSavedPictureAndSharesItThroughAChooser() throws Exception {
        Uri uri = saved(Color.RED);
        ShareActivity a = open(uri).get();
        assertEquals(Color.RED, shownColor(a));
        assertEquals(uri, sent(a).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Save again while Share is open: REORDER_TO_FRONT hands the new picture to onNewIntent. */
    @Test
    public void reorderedToFrontWithANewPictureShowsAndSharesThatOne() throws Exception {
        ActivityController<ShareActivity> c = open(saved(Color.RED));
        Uri second = saved(Color.BLUE);
        // newIntent delivers to the existing instance, so that same activity must swap both its
        // displayed picture and its share stream.
        c.newIntent(new Intent(app, ShareActivity.class).putExtra("imageToShare-uri", second.toString()));
        assertEquals(Color.BLUE, shownColor(c.get()));
        assertEquals(second, sent(c.get()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateDialogShowsUntilRateWhichStoresTheMarkerAndOpensTheStore() throws Exception {
        Uri uri = saved(Color.RED);
        ShareActivity a = open(uri).get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Later only dismisses: nothing is started and no marker is written, so the next open asks
        // again.
        d.findViewById(R.id.later_btn).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(stored());

        a = open(uri).get();
        Dialog again = ShadowDialog.getLatestDialog();
        // A second open builds a new activity, which shows a new dialog because no marker was
        // stored.
        assertTrue(again != d && again.isShowing());
        again.findViewById(R.id.rate_btn).performClick();
        assertEquals(a.firstTimeMarker, stored());
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(MARKET, store.getDataString());
        assertFalse(again.isShowing());

        // A third open after rating creates no dialog, so the latest one is still the dismissed
        // one.
        open(uri);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateFallsBackToTheWebPageWhenNoStoreAppResolves() throws Exception {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves; only the web Uri gets a resolver here, so the store Uri fails and the
        // screen has to fall back to the web page.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.lanvirel.naturephotoeditor_bbs";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        ShareActivity a = open(saved(Color.RED)).get();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rate_btn).performClick();
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void nativeAdShowsInThePlaceholderAndTheBannerIsPlaced() throws Exception {
        ShareActivity a = open(saved(Color.RED)).get();
        ViewGroup slot = a.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, slot.getChildCount());
        NativeAdView ad = (NativeAdView) slot.getChildAt(0);
        assertEquals("Stand-in ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // The banner is expected as the first child of its container once the screen is set up.
        assertTrue(((ViewGroup) a.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }
}
