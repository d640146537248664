/*
 * Robolectric tests that start EditActivity on a 200x100 photo and check, through its
 * package-visible fields, how it handles the photo, the background and filter strips, the sticker
 * grid, flip, the eraser round trip and the Done save. Each test builds its own activity with
 * open(), then drives it with clicks and synthetic touches. The touch helpers share the time
 * field, so each event carries a later time than the one before. Tests that start another screen
 * wait for background work with TestSupport.waitFor or idle before reading the started intent.
 * Photo checks read pixels near the left end, which the first test shows as red, and near the
 * right end, which it shows as blue.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import java.io.File;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * The colours the tests expect near the photo's left and right ends; a mirror or filter is
     * detected by reading those two points.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    /**
     * Event clock for ev; JUnit makes a new test instance per test method, so each test starts it
     * at zero and steps it by 10 per event.
     */
    private long time;

    /** Opened as CropView's "use image" does: the folder holding temp_img.png (a 200x100 photo). */
    private static EditActivity open() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = TestSupport.writePhoto(ctx, "NaturePhotoFrame", "temp_img.png", 200, 100);
        // image_Uri carries the folder, not the file inside it; sub_category is passed on to the
        // eraser, as eraserWritesPhotoAndOpensEraserForRequest1 checks.
        Intent intent = new Intent(ctx, EditActivity.class).putExtra("image_Uri", dir.toString()).putExtra("sub_category", "background");
        // setup() runs the activity through create, start and resume, so its views exist and can
        // be clicked when the test begins.
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * A button counts as highlighted only when its filter equals a SRC_ATOP filter of the
     * selectedclr colour; a cleared filter gives false.
     */
    private static boolean lit(ImageButton b) {
        return new PorterDuffColorFilter(b.getContext().getColor(R.color.selectedclr), PorterDuff.Mode.SRC_ATOP).equals(b.getColorFilter());
    }

    /**
     * Returns the nine matrix entries so callers can index them with Matrix.MTRANS_X, MSCALE_X and
     * the like.
     */
    private static float[] values(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    /** A touch event with one pointer per (x, y) pair. */
    private MotionEvent ev(int action, float... xy) {
        // Each call advances time by 10 before building the event, so a down, its moves and its up
        // arrive in order.
        return TestSupport.touchEvent(time += 10, action, xy);
    }

    /**
     * A down and an up at the same point with no move between them, which the activity treats as a
     * tap and not a drag.
     */
    private void tap(View v, float x, float y) {
        v.dispatchTouchEvent(ev(ACTION_DOWN, x, y));
        v.dispatchTouchEvent(ev(ACTION_UP, x, y));
    }

    /** The image of the grid's cell i, as laid out now. */
    private static View cell(EditActivity a, int i) {
        // The short idle lets the grid lay out; a GridView holds child views only for laid-out
        // cells, so i counts from the first cell on screen.
        TestSupport.idle(10);
        return a.stickerGrid.getChildAt(i).findViewById(R.id.displayImage);
    }

    private static ShadowActivity.IntentForResult startEraser(EditActivity a) throws Exception {
        // The click disables the button at once, before any background work finishes.
        a.eraser_btn.performClick();
        assertFalse(a.eraser_btn.isClickable());
        // peek leaves the request in place for the get that follows, which removes and returns it.
        assertTrue(TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void opensPhotoOverFirstBackgroundWithFifteenThumbnails() throws Exception {
        EditActivity a = open();
        Bitmap photo = shown(a.topImage);
        // The photo is scaled to the screen width and keeps its 2:1 shape, so a 1080-wide screen
        // gives a 540-high bitmap.
        assertEquals(a.screen_width, photo.getWidth());
        assertEquals(a.screen_width / 2, photo.getHeight());
        assertEquals(RED, photo.getPixel(10, 60));
        assertEquals(BLUE, photo.getPixel(photo.getWidth() - 10, 60));
        assertTrue(shown(a.bottomImage).sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.bg_1)));
        ViewGroup strip = (ViewGroup) a.optionsScrollLayout.getChildAt(0);
        assertEquals(15, strip.getChildCount());
        for (int i = 0; i < 15; i++) {
            ImageButton thumb = (ImageButton) strip.getChildAt(i);
            // Thumbnails are compared with drawables bg1 to bg15, while the shown background is
            // bg_1.
            int id = a.getResources().getIdentifier("bg" + (i + 1), "drawable", a.getPackageName());
            assertTrue(shown(thumb).sameAs(BitmapFactory.decodeResource(a.getResources(), id)));
            // Only the first thumbnail carries a background, which marks it as the chosen one.
            assertEquals(i == 0, thumb.getBackground() != null);
        }
        assertTrue(lit(a.bgButton));
        assertEquals(VISIBLE, a.bgScrollParent.getVisibility());
    }

    @Test
    public void dragPinchAndTurnMoveThePhotoAndPanelsReturnOnLift() throws Exception {
        EditActivity a = open();
        ImageView photo = a.topImage;
        float[] m0 = values(photo.getImageMatrix());
        photo.dispatchTouchEvent(ev(ACTION_DOWN, 100, 200));
        // The background strip hides on the first down; the options layout hides only once the
        // finger moves.
        assertEquals(INVISIBLE, a.bgScrollParent.getVisibility());
        for (int i = 1; i <= 5; i++) photo.dispatchTouchEvent(ev(ACTION_MOVE, 100 + 10 * i, 200 + 6 * i));
        assertEquals(INVISIBLE, a.optionsScrollLayout.getVisibility());
        photo.dispatchTouchEvent(ev(ACTION_UP, 150, 230));
        float[] m1 = values(photo.getImageMatrix());
        // Five moves of (10, 6) add up to (50, 30), and the translation must change by exactly
        // that amount.
        assertEquals(m0[Matrix.MTRANS_X] + 50, m1[Matrix.MTRANS_X], 0.01);
        assertEquals(m0[Matrix.MTRANS_Y] + 30, m1[Matrix.MTRANS_Y], 0.01);
        assertEquals(VISIBLE, a.bgScrollParent.getVisibility());
        assertEquals(VISIBLE, a.optionsScrollLayout.getVisibility());
        assertEquals(INVISIBLE, a.filterScrollView.getVisibility());

        // Two fingers spread and turn about a fixed centre.
        photo.dispatchTouchEvent(ev(ACTION_DOWN, 60, 235));
        // Bits above 8 hold the pointer index, so this is the second finger going down.
        photo.dispatchTouchEvent(ev(ACTION_POINTER_DOWN | 1 << 8, 60, 235, 260, 235));
        // The fingers move apart about the fixed centre (160, 235): their gap goes from (200, 0)
        // to (280, 80), a turn of about 15.9 degrees and a stretch from 200 to about 291.
        for (int i = 1; i <= 4; i++) photo.dispatchTouchEvent(ev(ACTION_MOVE, 60 - 10 * i, 235 - 10 * i, 260 + 10 * i, 235 + 10 * i));
        photo.dispatchTouchEvent(ev(ACTION_POINTER_UP | 1 << 8, 20, 195, 300, 275));
        photo.dispatchTouchEvent(ev(ACTION_UP, 20, 195));
        float[] m = values(photo.getImageMatrix());
        // For a matrix made of a turn and an even scale, MSCALE_X is s·cos and MSKEW_Y is s·sin,
        // so atan2 of the two gives the turn.
        assertEquals(Math.toDegrees(Math.atan2(80, 280)), Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.5);
        assertTrue(Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]) > 1.1);

        // With the filter strip open, a lift shows it again and not the background strip.
        a.effectButton.performClick();
        photo.dispatchTouchEvent(ev(ACTION_DOWN, 100, 200));
        assertEquals(INVISIBLE, a.filterScrollView.getVisibility());
        photo.dispatchTouchEvent(ev(ACTION_UP, 100, 200));
        assertEquals(VISIBLE, a.filterScrollView.getVisibility());
        assertEquals(INVISIBLE, a.bgScrollParent.getVisibility());
    }

    @Test
    public void backgroundButtonTogglesStripAndThumbnailSetsBackground() throws Exception {
        EditActivity a = open();
        // Opening the filter strip first hides the background strip, so the next background click
        // opens it again.
        a.effectButton.performClick();
        a.bgButton.performClick();
        assertEquals(VISIBLE, a.bgScrollParent.getVisibility());
        assertEquals(INVISIBLE, a.filterScrollView.getVisibility());
        assertTrue(lit(a.bgButton));
        assertFalse(lit(a.effectButton));
        // A second click closes the strip and clears the highlight; the third opens it again and
        // sets bgvisible.
        a.bgButton.performClick();
        assertEquals(INVISIBLE, a.bgScrollParent.getVisibility());
        assertFalse(lit(a.bgButton));
        a.bgButton.performClick();
        assertTrue(a.bgvisible);

        ViewGroup strip = (ViewGroup) a.optionsScrollLayout.getChildAt(0);
        // The third thumbnail selects bg_3.
        strip.getChildAt(2).performClick();
        Bitmap bg = shown(a.bottomImage), res = BitmapFactory.decodeResource(a.getResources(), R.drawable.bg_3);
        // The new background is scaled so its height equals the screen width, and its centre pixel
        // matches the resource's centre.
        assertEquals(a.screen_width, bg.getHeight());
        assertEquals(res.getPixel(res.getWidth() / 2, res.getHeight() / 2), bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
        // The selection marker moves from the first thumbnail to the chosen one.
        assertNotNull(strip.getChildAt(2).getBackground());
        assertNull(strip.getChildAt(0).getBackground());
    }

    @Test
    public void effectStripFilter2TintsAndFilter1ShowsUnfilteredWithoutStacking() throws Exception {
        EditActivity a = open();
        a.effectButton.performClick();
        assertEquals(VISIBLE, a.filterScrollView.getVisibility());
        assertTrue(a.filtervisible);
        assertTrue(lit(a.effectButton));
        assertEquals(INVISIBLE, a.bgScrollParent.getVisibility());
        View f1 = a.findViewById(R.id.Filter1), f2 = a.findViewById(R.id.Filter2);
        f2.performClick();
        int w = a.screen_width;
        // Filter2 turns the red end into (255, 0, 100) and the blue end into (70, 0, 255).
        assertEquals(Color.rgb(255, 0, 100), shown(a.topImage).getPixel(10, 60));
        assertEquals(Color.rgb(70, 0, 255), shown(a.topImage).getPixel(w - 10, 60));
        f1.performClick();
        // Filter1 brings back the unfiltered colours.
        assertEquals(RED, shown(a.topImage).getPixel(10, 60));
        assertEquals(BLUE, shown(a.topImage).getPixel(w - 10, 60));
        assertNull(f2.getBackground());
        assertNotNull(f1.getBackground());
        f2.performClick();
        // Two Filter2 clicks in a row give the same colours as one, so each click filters the
        // stored photo and not the already tinted one.
        f2.performClick();
        assertEquals(Color.rgb(70, 0, 255), shown(a.topImage).getPixel(w - 10, 60));
        // A second click on the effect button closes the strip.
        a.effectButton.performClick();
        assertEquals(INVISIBLE, a.filterScrollView.getVisibility());
    }

    @Test
    public void stickerGridAddsSixStickersRefusesSeventhAndHandlesEditThem() throws Exception {
        EditActivity a = open();
        // The grid offers 68 stickers.
        assertEquals(68, a.stickerGrid.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            a.sticker_btn.performClick();
            assertEquals(VISIBLE, a.stickerGrid.getVisibility());
            assertTrue(lit(a.sticker_btn));
            cell(a, i).performClick();
            assertEquals(INVISIBLE, a.stickerGrid.getVisibility());
            assertFalse(lit(a.sticker_btn));
            // Each of the first six picks becomes the current sticker and is in edit; the seventh
            // (i is 6) is refused.
            assertTrue(i == 6 || a.stickerView == a.viewList.get(i) && a.stickerView.inEdit);
        }
        assertEquals("Please remove some stickers to add New stickers", ShadowToast.getTextOfLatestToast());
        assertEquals(6, a.viewList.size());
        // The root layout holds two views besides the six stickers.
        assertEquals(8, EditActivity.rootLayout.getChildCount());
        StickerView first = (StickerView) a.viewList.get(0), last = (StickerView) a.viewList.get(5);
        int id = a.getResources().getIdentifier("sticker_6", "drawable", a.getPackageName());
        Bitmap res = BitmapFactory.decodeResource(a.getResources(), id);
        // The sixth sticker shows sticker_6, its pixel (125, 125) matching the resource's (48,
        // 48).
        assertEquals(res.getPixel(48, 48), last.bitmap.getPixel(125, 125));

        // Drag the first sticker: it becomes the one in edit, and a tap on the photo ends editing.
        first.draw(new Canvas(Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888)));
        // x and y sit 20 and 10 past the sticker's current translation; the drag below from
        // (x+105, y+115) to (x+125, y+125) moves it by that same (20, 10).
        float x = values(first.matrix)[Matrix.MTRANS_X] + 20, y = values(first.matrix)[Matrix.MTRANS_Y] + 10;
        first.dispatchTouchEvent(ev(ACTION_DOWN, x + 105, y + 115));
        first.dispatchTouchEvent(ev(ACTION_MOVE, x + 125, y + 125));
        first.dispatchTouchEvent(ev(ACTION_UP, x + 125, y + 125));
        assertSame(first, a.stickerView);
        assertTrue(first.inEdit);
        // After the drag the translation equals (x, y), so the sticker moved exactly with the
        // finger.
        assertEquals(x, values(first.matrix)[Matrix.MTRANS_X], 0.01);
        assertEquals(y, values(first.matrix)[Matrix.MTRANS_Y], 0.01);
        // A tap on the photo ends sticker editing.
        tap(a.topImage, 100, 100);
        assertFalse(first.inEdit);

        // Selected again, it is raised by its top-right handle and deleted by its top-left one.
        tap(first, x + 125, y + 125);
        // The handle at (x+250, y) raises the sticker to the end of viewList, index 5.
        tap(first, x + 250, y);
        assertSame(first, a.viewList.get(5));
        // The handle at (x, y) deletes it from both viewList and the root layout.
        tap(first, x, y);
        assertEquals(5, a.viewList.size());
        assertFalse(a.viewList.contains(first));
        assertEquals(-1, EditActivity.rootLayout.indexOfChild(first));
        assertEquals(5, a.selectedStickerIndex);
    }

    @Test
    public void flipMirrorsPhotoForFiltersAndUntintsLater() throws Exception {
        EditActivity a = open();
        // Flip mirrors the photo, so blue is now at the left end and red at the right.
        a.flipButton.performClick();
        int w = a.screen_width;
        assertEquals(BLUE, shown(a.topImage).getPixel(10, 60));
        assertEquals(RED, shown(a.topImage).getPixel(w - 10, 60));
        assertTrue(lit(a.flipButton));
        // The flip highlight clears on its own within 300 ms.
        TestSupport.idle(300);
        assertFalse(lit(a.flipButton));
        a.findViewById(R.id.Filter1).performClick();
        assertEquals(BLUE, shown(a.topImage).getPixel(10, 60));
        // originalBitmap is itself mirrored, so Filter1 keeps the flipped photo instead of
        // bringing back the unflipped one.
        assertEquals(BLUE, a.originalBitmap.getPixel(10, 60));
    }

    @Test
    public void eraserWritesPhotoAndOpensEraserForRequest1() throws Exception {
        EditActivity a = open();
        ShadowActivity.IntentForResult sent = startEraser(a);
        // The eraser is started for result with request code 1.
        assertEquals(1, sent.requestCode);
        assertEquals(EraserActivity.class.getName(), sent.intent.getComponent().getClassName());
        File dir = a.getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
        // img_uri carries the folder path, not the temp_img1.png file written into it.
        assertEquals(dir.getAbsolutePath(), sent.intent.getStringExtra("img_uri"));
        assertEquals("background", sent.intent.getStringExtra("sub_category"));
        // The file handed to the eraser holds the current originalBitmap.
        assertTrue(TestSupport.decode(new File(dir, "temp_img1.png")).sameAs(a.originalBitmap));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void eraserResultBecomesPhotoWithLastFilterAgain() throws Exception {
        EditActivity a = open();
        a.effectButton.performClick();
        a.findViewById(R.id.Filter2).performClick();
        ShadowActivity.IntentForResult sent = startEraser(a);
        File era = TestSupport.writePhoto(a, "EraserActivity", "temp_img_era.png", 100, 80);
        // Result code 7 with an erase_image folder containing temp_img_era.png makes that 100x80
        // image the new photo.
        shadowOf(a).receiveResult(sent.intent, 7, new Intent().putExtra("erase_image", era.toString()));
        Bitmap now = shown(a.topImage);
        assertEquals(100, now.getWidth());
        // Filter2 was the last filter, so it is applied again to the returned image, giving the
        // same tinted colours.
        assertEquals(Color.rgb(255, 0, 100), now.getPixel(10, 60));
        assertEquals(Color.rgb(70, 0, 255), now.getPixel(90, 60));
    }

    @Test
    public void eraserResultAfterFilter1IsUnfilteredOtherCodesIgnoredAndTouchUsesNewSize() throws Exception {
        EditActivity a = open();
        a.effectButton.performClick();
        a.findViewById(R.id.Filter2).performClick();
        // Filter1 as the last choice means the returned image is shown unfiltered.
        a.findViewById(R.id.Filter1).performClick();
        ShadowActivity.IntentForResult sent = startEraser(a);
        File era = TestSupport.writePhoto(a, "EraserActivity", "temp_img_era.png", 100, 80);
        Bitmap before = shown(a.topImage);
        // Code 95 with no data changes nothing; the very same bitmap object is still shown.
        shadowOf(a).receiveResult(sent.intent, 95, null);
        assertSame(before, shown(a.topImage));
        shadowOf(a).receiveResult(sent.intent, 7, new Intent().putExtra("erase_image", era.toString()));
        assertEquals(RED, shown(a.topImage).getPixel(10, 60));
        assertEquals(100, shown(a.topImage).getWidth());

        // The next touch places the trimmed photo by its own size, not the old one.
        tap(a.topImage, 100, 100);
        float[] m = values(a.topImage.getImageMatrix());
        // The photo is placed by its new size: 100 / 2.5 = 40 and 80 / 2.5 = 32 are taken from the
        // focus point, not the old photo's size.
        assertEquals(a.mFocusX - 100 / 2.5f, m[Matrix.MTRANS_X], 0.01);
        assertEquals(a.mFocusY - 80 / 2.5f, m[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void doneSavesRootLayoutAndOpensEffects() throws Exception {
        EditActivity a = open();
        a.sticker_btn.performClick();
        cell(a, 0).performClick();
        StickerView sticker = a.stickerView;
        a.done_btn.performClick();
        // Done shows the progress dialog, highlights its button and hides the options layout
        // before the save finishes.
        assertTrue(a.progressDialog.isShowing());
        assertTrue(lit(a.done_btn));
        assertEquals(INVISIBLE, a.optionsScrollLayout.getVisibility());
        // The save and the start of EffectsActivity happen later, so the test idles before reading
        // the started intent.
        TestSupport.idle(1000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        File dir = a.getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
        // frame_image carries the folder path where temp_img.png is rewritten.
        assertEquals(dir.getAbsolutePath(), next.getStringExtra("frame_image"));
        // Editing ends before the capture, so the saved image holds the sticker without its edit
        // state.
        assertFalse(sticker.inEdit);
        assertFalse(a.progressDialog.isShowing());
        Bitmap saved = TestSupport.decode(new File(dir, "temp_img.png"));
        View root = a.findViewById(R.id.root_lyt);
        // The saved image has the root layout's exact size.
        assertEquals(root.getWidth(), saved.getWidth());
        assertEquals(root.getHeight(), saved.getHeight());
        // The first sticker sits at the middle of the layout, so the saved centre shows the
        // sticker's centre pixel.
        assertEquals(sticker.bitmap.getPixel(125, 125), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        float[] p = {20, 50, 250, 50};
        // mapPoints turns points of the shown bitmap into view coordinates, which are then read in
        // the saved image.
        a.topImage.getImageMatrix().mapPoints(p);
        assertEquals(RED, saved.getPixel((int) p[0], (int) p[1]));
        assertEquals(BLUE, saved.getPixel((int) p[2], (int) p[3]));
    }

    /** A missing photo closes the screen; Eraser and Done end their dialog when their file cannot be written. */
    @Test
    public void missingPhotoClosesTheScreenAndUnwritableFilesDoNotCrash() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // This folder has no temp_img.png, so create alone finishes the activity.
        Intent intent = new Intent(ctx, EditActivity.class).putExtra("image_Uri", ctx.getDir("empty", 0).toString());
        assertTrue(Robolectric.buildActivity(EditActivity.class, intent).create().get().isFinishing());
        EditActivity a = open();
        // With the eraser file blocked, the dialog must still close and no crash may follow.
        TestSupport.blockWrite(a, "NaturePhotoFrame", "temp_img1.png");
        a.eraser_btn.performClick();
        assertTrue(TestSupport.waitFor(() -> !a.progressDialog.isShowing()));
        // Likewise for the Done save, once its output file is blocked.
        TestSupport.blockWrite(a, "NaturePhotoFrame", "temp_img.png");
        a.done_btn.performClick();
        TestSupport.idle(1000);
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void anotherAppOnTopOpensNeitherEraserNorEffects() throws Exception {
        EditActivity a = open();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        // The activity manager now reports a foreign app as the top task.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        a.eraser_btn.performClick();
        assertTrue(TestSupport.waitFor(() -> !a.progressDialog.isShowing()));
        // The eraser button loses its highlight even though the eraser never opens.
        assertFalse(lit(a.eraser_btn));
        a.done_btn.performClick();
        TestSupport.idle(1000);
        assertFalse(a.progressDialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNull(shadowOf(a).getNextStartedActivity());
        // temp_img1.png still exists, so the photo is written before the top-task check stops the
        // eraser from opening.
        assertTrue(new File(a.getDir("NaturePhotoFrame", Context.MODE_PRIVATE), "temp_img1.png").exists());
    }
}
