/*
 * Drives the Effects screen under Robolectric and checks its thumbnail strip, adjust sliders,
 * panel toggles, saving to MediaStore and failure paths. Each test calls open, which writes the
 * photo into a folder, builds the activity through setup and stores it in field a, which every
 * helper then reads. open(true) also waits until the last thumbnail has a bitmap and the loading
 * dialog has closed, so later clicks see the finished strip. Pixel checks go through shown, which
 * reads the bitmap behind an ImageView, and near, which allows a difference of up to 3 per
 * channel.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    /**
     * The twelve thumbnail ImageViews in strip order; tests loop over them to tap each one and to
     * check that only the tapped one has a background.
     */
    static final int[] TILES = {R.id.idIVZero, R.id.idIVOne, R.id.idIVTwo, R.id.idIVThree, R.id.idIVFour, R.id.idIVFive,
            R.id.idIVSix, R.id.idIVSeven, R.id.idIVEight, R.id.idIVNine, R.id.idIVTen, R.id.idIV11};
    /**
     * Set by open, or by the test that builds its own activity; every helper below reads it, so a
     * test must open the screen before calling them.
     */
    EffectsActivity a;

    /** Opens Effects as the editors do: frame_image = the private folder holding temp_img.png. */
    EffectsActivity open(boolean waitForThumbs) throws Exception {
        // A 200 x 100 photo; the assertions expect red at (50, 60), so the pixel checks below
        // sample that point.
        File dir = TestSupport.writePhoto(RuntimeEnvironment.getApplication(), "NaturePhotoFrame", "temp_img.png", 200, 100);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EffectsActivity.class).putExtra("frame_image", dir.getAbsolutePath());
        a = Robolectric.buildActivity(EffectsActivity.class, i).setup().get();
        // Without this wait a test could click a thumbnail before its bitmap is set; assertTrue
        // fails the test if the wait runs out.
        if (waitForThumbs) assertTrue(TestSupport.waitFor(() -> shown(R.id.idIV11) != null && !a.loadingDialog.isShowing()));
        return a;
    }

    Bitmap shown(int id) {
        // Returns null while the ImageView has no drawable, which the wait in open relies on; a
        // drawable of another type would throw a ClassCastException here.
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    int textColor(int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    boolean visible(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A drag as the user does it: touch, move to p, release, through the listener the screen registered. */
    void drag(int id, int p) {
        SeekBar s = a.findViewById(id);
        // Goes through the listener the activity registered, not setProgress alone, because the
        // picture is expected to change only on release; in the tapping test plain setProgress
        // only stores values.
        SeekBar.OnSeekBarChangeListener l = shadowOf(s).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(s);
        s.setProgress(p);
        l.onStopTrackingTouch(s);
    }

    static void near(int expected, int actual) {
        // A tolerance of 3 per channel absorbs rounding in the colour math; the message shows both
        // values when it fails.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) <= 3);
    }

    @Test
    public void openShowsLoadingThenPictureThumbnailsAndFilterStrip() throws Exception {
        open(false);
        // Right after setup the latest dialog is the loading one, and its message is checked
        // before the thumbnails finish.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", ((ShadowProgressDialog) shadowOf(loading)).getMessage());
        // Either check passes, since the loading work may already be done when setup returns.
        assertTrue(loading.isShowing() || visible(R.id.filter_H_Scroll));
        // The result of this wait is not asserted; the next assertion does that job.
        TestSupport.waitFor(() -> shown(R.id.idIV11) != null && !loading.isShowing());
        assertFalse(loading.isShowing());
        assertEquals(Color.RED, shown(R.id.imageView).getPixel(50, 60));
        assertEquals(Color.RED, shown(R.id.idIVZero).getPixel(50, 60));
        // Every tile keeps the photo's 200 px width.
        for (int id : TILES) assertEquals(200, shown(id).getWidth());
        // Tile one is expected to be gray: equal red, green and blue at the sampled point.
        int gray = shown(R.id.idIVOne).getPixel(50, 60);
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        assertTrue(visible(R.id.filter_H_Scroll));
        assertFalse(visible(R.id.Adjust_seekBar_layout));
        assertEquals(a.getResources().getColor(R.color.selectedclr), textColor(R.id.filter_btn_text));
        assertNotNull(a.findViewById(R.id.idIVZero).getBackground());
        // Expected frame size is the screen width minus 60 dp, and half that high; e.g. a 360 px
        // wide screen at density 1 gives 300 x 150.
        int w = (int) (a.getResources().getDisplayMetrics().widthPixels - 60 * a.getResources().getDisplayMetrics().density);
        assertEquals(w, a.findViewById(R.id.parent_rel).getLayoutParams().width);
        assertEquals(w / 2, a.findViewById(R.id.parent_rel).getLayoutParams().height);
    }

    @Test
    public void tappingEachThumbnailShowsItsEffectWithTheSlidersAndHighlightsIt() throws Exception {
        // The sliders are set outside a drag, so their values take effect only when a thumbnail is
        // clicked.
        open(true);
        ((SeekBar) a.findViewById(R.id.contrastseek)).setProgress(100);
        ((SeekBar) a.findViewById(R.id.brightseek)).setProgress(50);
        ((SeekBar) a.findViewById(R.id.saturationseek)).setProgress(0);
        // Contrast 100, brightness 50 and saturation 0 are applied on top of each tapped tile's
        // effect, so the main picture must be the gray of the tile's pixel after contrast and
        // brightness.
        for (int id : TILES) {
            a.findViewById(id).performClick();
            Bitmap effect = shown(id), out = shown(R.id.imageView);
            for (int[] xy : new int[][]{{50, 60}, {150, 60}, {100, 10}}) {
                int e = effect.getPixel(xy[0], xy[1]), o = out.getPixel(xy[0], xy[1]);
                // contrast 1.25 (+1), then brightness +25, then saturation 0 (gray)
                float r = Math.min(255, Math.min(255, Color.red(e) * 1.25f + 1) + 25);
                float g = Math.min(255, Math.min(255, Color.green(e) * 1.25f + 1) + 25);
                float b = Math.min(255, Math.min(255, Color.blue(e) * 1.25f + 1) + 25);
                // Worked example for a red tile pixel (255, 0, 0): r = 255 and g = b = min(255, 0
                // * 1.25 + 1) + 25 = 26, so the expected gray is round(0.213 * 255 + 0.715 * 26 +
                // 0.072 * 26) = round(74.78) = 75, checked against the output's green within 3.
                near(Math.round(0.213f * r + 0.715f * g + 0.072f * b), Color.green(o));
                // Saturation 0 leaves the channels equal, so red must match blue exactly.
                assertEquals(Color.red(o), Color.blue(o));
            }
            // After each click only the tapped tile has a background; all the others are cleared.
            for (int other : TILES) assertEquals(other == id, a.findViewById(other).getBackground() != null);
        }
    }

    @Test
    public void filterAndAdjustButtonsToggleTheirPanels() throws Exception {
        open(true);
        int sel = a.getResources().getColor(R.color.selectedclr);
        // Adjust opens its slider panel, hides the filter strip and moves the highlight colour
        // from the filter label to the adjust label.
        a.findViewById(R.id.adjust_btn).performClick();
        assertTrue(visible(R.id.Adjust_seekBar_layout));
        assertFalse(visible(R.id.filter_H_Scroll));
        assertEquals(sel, textColor(R.id.adjust_btn_text));
        assertEquals(Color.WHITE, textColor(R.id.filter_btn_text));
        a.findViewById(R.id.filter_btn).performClick();
        assertTrue(visible(R.id.filter_H_Scroll));
        assertFalse(visible(R.id.Adjust_seekBar_layout));
        assertEquals(sel, textColor(R.id.filter_btn_text));
        // A second click on the already selected Filter button hides the strip and turns its label
        // white, so each button toggles its own panel.
        a.findViewById(R.id.filter_btn).performClick();
        assertFalse(visible(R.id.filter_H_Scroll));
        assertEquals(Color.WHITE, textColor(R.id.filter_btn_text));
        // The first Adjust click opens the panel and the second closes it again.
        a.findViewById(R.id.adjust_btn).performClick();
        a.findViewById(R.id.adjust_btn).performClick();
        assertFalse(visible(R.id.Adjust_seekBar_layout));
        assertEquals(Color.WHITE, textColor(R.id.adjust_btn_text));
    }

    @Test
    public void seekbarsChangeThePictureOnReleaseAndResetRestoresThem() throws Exception {
        open(true);
        // Saturation 0 turns the red point gray; the > 40 check shows it is not simply black.
        drag(R.id.saturationseek, 0);
        int p = shown(R.id.imageView).getPixel(50, 60);
        assertTrue(Color.red(p) == Color.green(p) && Color.red(p) > 40);
        // Brightness 0 is the darkest setting; its green value is the baseline for the next two
        // drags.
        drag(R.id.brightseek, 0);
        int dark = Color.green(shown(R.id.imageView).getPixel(50, 60));
        drag(R.id.brightseek, 50);
        // Going from brightness 0 to 50 must raise the gray by about 25.
        near(dark + 25, Color.green(shown(R.id.imageView).getPixel(50, 60)));
        drag(R.id.contrastseek, 0);
        // Contrast 0 must keep the point below dark + 20, so lowering contrast darkens it again.
        assertTrue(Color.green(shown(R.id.imageView).getPixel(50, 60)) < dark + 20);
        // Reset puts the sliders back to saturation 256, contrast 50 and brightness 25, and the
        // picture follows: the red point reads red again with green and blue about 14, no longer
        // gray.
        a.findViewById(R.id.reset).performClick();
        assertEquals(256, ((SeekBar) a.findViewById(R.id.saturationseek)).getProgress());
        assertEquals(50, ((SeekBar) a.findViewById(R.id.contrastseek)).getProgress());
        assertEquals(25, ((SeekBar) a.findViewById(R.id.brightseek)).getProgress());
        p = shown(R.id.imageView).getPixel(50, 60);
        assertEquals(255, Color.red(p));
        near(14, Color.green(p));
        assertEquals(Color.green(p), Color.blue(p));
    }

    /** The brightness/contrast slip: a touch without a move must not change the picture; brightness 0 undoes it. */
    @Test
    public void touchingASeekbarWithoutMovingKeepsThePicture() throws Exception {
        open(true);
        a.findViewById(R.id.idIVFive).performClick();
        // Tile five's effect is sampled at (150, 60) before any slider is touched.
        int before = shown(R.id.imageView).getPixel(150, 60);
        // Each drag goes back to the slider's current progress, a touch without a move; brightness
        // comes again at the end, after the other two.
        for (int id : new int[]{R.id.brightseek, R.id.contrastseek, R.id.saturationseek, R.id.brightseek}) {
            drag(id, ((SeekBar) a.findViewById(id)).getProgress());
            int now = shown(R.id.imageView).getPixel(150, 60);
            // Compares the blue, green and red bytes (shifts 0, 8 and 16) one by one, each within
            // 3.
            for (int sh = 0; sh < 24; sh += 8) near(before >> sh & 255, now >> sh & 255);
        }
        a.findViewById(R.id.idIVZero).performClick();
        drag(R.id.brightseek, 0);
        // With the plain tile and brightness 0, the red point's green drops to about 1.
        near(1, Color.green(shown(R.id.imageView).getPixel(50, 60)));
    }

    @Test
    public void saveWritesThePictureToMediaStoreAndOpensShare() throws Exception {
        open(true);
        // Taken before saving, so its list of insert statements can be read after the save.
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());
        a.findViewById(R.id.adjust_btn).performClick();
        // Saving first closes whichever panel is open, here the adjust panel, and shows a progress
        // dialog.
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("Image Is Saving", ((ShadowProgressDialog) shadowOf(a.progressDialog)).getMessage());
        assertFalse(visible(R.id.Adjust_seekBar_layout) || visible(R.id.filter_H_Scroll));
        // At 900 ms no Share screen has started; after 200 ms more it has, so the save opens Share
        // after a delay between those two points.
        TestSupport.idle(900);
        assertNull(shadowOf(a).getNextStartedActivity());
        TestSupport.idle(200);

        // The first insert is the MediaStore row for the saved picture.
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The display name is NaturePhotoFrame followed by digits and .png.
        assertTrue(row.getContentValues().getAsString("_display_name").matches("NaturePhotoFrame\\d+\\.png"));
        assertEquals("image/png", row.getContentValues().getAsString("mime_type"));
        assertEquals("Pictures/NaturePhotoFrame", row.getContentValues().getAsString("relative_path"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // Share gets the new row's content URI as a string extra, which is read back through the
        // resolver to check the written image.
        Uri uri = Uri.parse(next.getStringExtra("imageToShare-uri"));
        assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        Bitmap saved = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri));
        View parent = a.findViewById(R.id.parent_rel);
        // The saved bitmap has the frame's on-screen size, with the photo's left side red and its
        // right side blue.
        assertEquals(parent.getWidth(), saved.getWidth());
        assertEquals(parent.getHeight(), saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() * 3 / 5));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() * 3 / 5));
        assertFalse(a.progressDialog.isShowing());
        // The save label goes back to white once the save ends.
        assertEquals(Color.WHITE, textColor(R.id.save_btn_text));
    }

    @Test
    public void missingPhotoClosesTheScreenAndItsLoadingDialog() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EffectsActivity.class)
                .putExtra("frame_image", RuntimeEnvironment.getApplication().getDir("empty", 0).getAbsolutePath());
        // Only create runs: the screen finishes from onCreate and must dismiss the loading dialog
        // it showed.
        a = Robolectric.buildActivity(EffectsActivity.class, i).create().get();
        assertTrue(a.isFinishing());
        assertFalse(a.loadingDialog.isShowing());
    }

    /** Save closes the stream it wrote; a save that stores nothing says so and opens no Share, on both storage paths. */
    @Test
    public void saveClosesItsStreamAndAFailedSaveOpensNoShare() throws Exception {
        open(true);
        boolean[] closed = {false};
        // Gives the activity a stream for the first row the shadow resolver hands out; the
        // overridden close records that the save closed it.
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"),
                new FileOutputStream(File.createTempFile("saved", ".png")) {
                    @Override public void close() throws IOException { closed[0] = true; super.close(); }
                });
        a.findViewById(R.id.save_btn).performClick();
        TestSupport.idle(1100);
        assertTrue(closed[0]);
        assertNotNull(shadowOf(a).getNextStartedActivity());

        // A media provider whose insert returns null, so the save gets no row to write to.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] sa, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] sa) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] sa) { return 0; }
        });
        a.findViewById(R.id.save_btn).performClick();
        TestSupport.idle(1100);
        // A failed save shows this toast, starts no Share screen and hides its progress dialog.
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.progressDialog.isShowing());

        // Below API 29 the picture goes to a folder that a plain file already holds, so it cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "NaturePhotoFrame").createNewFile());
        // Forces the path below API 29, where, per the comment above, the picture goes to a folder
        // under external storage.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            a.findViewById(R.id.save_btn).performClick();
            TestSupport.idle(1100);
        } finally {
            // Set back in finally so a failing click does not leave SDK_INT at 28.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // Only the two earlier saves made inserts; the API 28 save adds none.
        assertEquals(2, shadowOf(a.getContentResolver()).getInsertStatements().size());
    }
}
