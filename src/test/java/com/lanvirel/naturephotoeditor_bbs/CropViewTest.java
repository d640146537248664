/*
 * Exercises CropView, the freehand cut-out screen, through Robolectric. open() writes a photo to
 * NaturePhotoFrame/temp_img.png and starts the screen, while trace() and cutOut() draw a closed
 * outline on cropDrawView and press Done. The tests check the transparent cut-out that is saved,
 * the result panel and Crop Again, where Use Image leads for each sub_category, refusal of short
 * traces, magnifier sizing, the exit dialog, and the orientation timer across pause and resume.
 * CropView2.points is static and is expected to be empty whenever the drawing restarts.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import app.editor.CropView2;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {
    /**
     * The application shares getDir with the activities, so files written through this context are
     * the ones CropView reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // Opened as SelectionActivity opens it, over a w x h photo in NaturePhotoFrame/temp_img.png.
    private CropView open(String sub, int w, int h) throws Exception {
        // imagesel_Uri carries the folder that writePhoto returns, not the file inside it.
        File folder = TestSupport.writePhoto(context, "NaturePhotoFrame", "temp_img.png", w, h);
        Intent intent = new Intent(context, CropView.class).putExtra("category", "bg")
                .putExtra("sub_category", sub).putExtra("imagesel_Uri", folder.getAbsolutePath());
        CropView crop = Robolectric.buildActivity(CropView.class, intent).setup().get();
        // Gives the screen time to load and fit the photo before anything touches it.
        TestSupport.idle(100);
        return crop;
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes from a pool, so each event is recycled once it has been
        // dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    // Traces n points round the rectangle (l,t)-(r,b) with one finger, lifting at the last.
    private static void trace(CropView crop, int n, int l, int t, int r, int b) {
        View v = crop.cropDrawView;
        // per is the number of points on each side, at least 1 so the modulo and division below
        // never divide by zero; for n = 40 each side gets 10.
        int per = Math.max(1, n / 4);
        for (int i = 0; i < n; i++) {
            // side runs 0 to 3 for top, right, bottom and left, and f is the fraction along that
            // side; for i = 15 with per 10, side is 1 and f is 0.5.
            int side = i / per % 4;
            float f = (float) (i % per) / per;
            int x = side == 0 ? (int) (l + f * (r - l)) : side == 1 ? r : side == 2 ? (int) (r - f * (r - l)) : l;
            // For l=40, t=60, r=200, b=300 and i=15 the point is (200, 60 + 0.5*240) = (200,180).
            int y = side == 0 ? t : side == 1 ? (int) (t + f * (b - t)) : side == 2 ? b : (int) (b - f * (b - t));
            // The first point presses, the last lifts and the rest move; with n = 40 the last is
            // (40,84), just below the start corner, so the outline nearly closes.
            touch(v, i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y);
        }
    }

    // Traces a closed outline, taps Done and lets CropCompleteTask and CropScreenshotTask run.
    private static void cutOut(CropView crop) {
        // Forty points counts as a full outline, whereas the ten-point trace in
        // doneWithNoOrTooFewPointsDoesNotCut is refused.
        trace(crop, 40, 40, 60, 200, 300);
        // The lift leaves cropDrawView inactive, which marks the outline as finished.
        assertFalse(crop.cropDrawView.active);
        crop.findViewById(R.id.done).performClick();
        // The first wait must be long enough for the result panel to show, and the second lets the
        // saved file be written.
        TestSupport.idle(500);
        assertEquals(View.VISIBLE, crop.adLayout.getVisibility());
        TestSupport.idle(600);
    }

    @Test
    public void closedOutlineIsCutOutSavedAndShownThenCropAgain() throws Exception {
        CropView crop = open("background", 200, 300);
        cutOut(crop);
        Bitmap saved = TestSupport.decode(new File(context.getDir("NaturePhotoFrame", 0), "temp_img.png"));
        // The corner lies outside the traced rectangle and must be transparent, while the centre
        // lies inside and stays opaque.
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertEquals(255, Color.alpha(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        assertEquals("Cropped output image ", crop.progressText.getText().toString());
        assertTrue(((ImageView) crop.findViewById(R.id.show_out_put_image)).getDrawable() != null);
        assertTrue(crop.useImageButton.isClickable());

        CropView2 traced = crop.cropDrawView;
        // Crop Again hides the panel, swaps in a new drawing view and clears the static points so
        // that a fresh outline can start.
        crop.findViewById(R.id.crop_again).performClick();
        assertEquals(View.INVISIBLE, crop.adLayout.getVisibility());
        assertNotSame(traced, crop.cropDrawView);
        assertTrue(CropView2.points.isEmpty());
    }

    @Test
    public void useImageOpensEditForBackgroundElseBlend() throws Exception {
        // Each sub_category gets its own freshly opened screen and cut-out.
        for (String sub : new String[] {"background", "blend"}) {
            CropView crop = open(sub, 200, 300);
            cutOut(crop);
            crop.findViewById(R.id.use_image).performClick();
            TestSupport.idle(300);
            Intent next = shadowOf(crop).getNextStartedActivity();
            // background opens EditActivity and blend opens BlendActivity.
            assertEquals((sub.equals("background") ? EditActivity.class : BlendActivity.class).getName(), next.getComponent().getClassName());
            // The cut-out is handed on as its folder under image_Uri, just as it arrived under
            // imagesel_Uri.
            assertEquals(context.getDir("NaturePhotoFrame", 0).getAbsolutePath(), next.getStringExtra("image_Uri"));
            assertEquals(sub, next.getStringExtra("sub_category"));
        }
    }

    @Test
    public void doneWithNoOrTooFewPointsDoesNotCut() throws Exception {
        CropView crop = open("background", 200, 300);
        // With no points at all, Done only shows a toast.
        crop.findViewById(R.id.done).performClick();
        assertEquals("Please crop it", ShadowToast.getTextOfLatestToast());

        CropView2 traced = crop.cropDrawView;
        // Ten points is too few to count as an outline.
        trace(crop, 10, 40, 60, 200, 300);
        crop.findViewById(R.id.done).performClick();
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        // A refused trace also replaces the drawing view and empties the static points.
        assertNotSame(traced, crop.cropDrawView);
        assertTrue(CropView2.points.isEmpty());
        // Even after a long wait the result panel stays hidden, so nothing was cut.
        TestSupport.idle(1200);
        assertEquals(View.INVISIBLE, crop.adLayout.getVisibility());
    }

    @Test
    public void helpDrawHintAndExitDialog() throws Exception {
        CropView crop = open("background", 200, 300);
        // CloseView and closeView are different ids: tapping the first hides the view with the
        // second.
        crop.findViewById(R.id.CloseView).performClick();
        assertEquals(View.INVISIBLE, crop.findViewById(R.id.closeView).getVisibility());
        crop.findViewById(R.id.draw_on_image).performClick();
        assertEquals("Draw on Image ", ShadowToast.getTextOfLatestToast());

        // Back over the result panel hides it, starts over and asks; No stays.
        cutOut(crop);
        crop.onBackPressed();
        assertEquals(View.INVISIBLE, crop.adLayout.getVisibility());
        assertTrue(CropView2.points.isEmpty());
        assertEquals(View.VISIBLE, crop.exitLayout.getVisibility());
        crop.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, crop.exitLayout.getVisibility());
        assertFalse(crop.isFinishing());

        // With the result panel already hidden, Back goes straight to the exit dialog, and Yes
        // finishes.
        crop.onBackPressed();
        crop.findViewById(R.id.yes).performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void missingPhotoClosesTheScreen() {
        // This folder holds no temp_img.png, so setup must end with the screen finishing.
        Intent intent = new Intent(context, CropView.class).putExtra("sub_category", "background")
                .putExtra("imagesel_Uri", context.getDir("empty", 0).getAbsolutePath());
        assertTrue(Robolectric.buildActivity(CropView.class, intent).setup().get().isFinishing());
    }

    @Test
    public void magnifierOnPhotoSmallerThanItsWindow() throws Exception {
        // A 2000x200 panorama fits the crop area as 280x28, lower than the 100 px magnifier.
        CropView crop = open("background", 2000, 200);
        CropView2 view = crop.cropDrawView;
        // The view is drawn once into a scratch bitmap before the touch, as it would be on screen.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // (140,14) is the centre of the 280x28 fitted photo.
        touch(view, MotionEvent.ACTION_DOWN, 140, 14);
        Bitmap shown = ((BitmapDrawable) crop.magnifierImage.getDrawable()).getBitmap();
        // The magnifier keeps its 100 px width, but its height is limited to the photo's 28 px.
        assertEquals(100, shown.getWidth());
        assertEquals(28, shown.getHeight());
        assertEquals(View.VISIBLE, crop.magnifierImage.getVisibility());
    }

    /** Rule: the mask starts at the first traced point, so a trace begun left of the photo adds no wedge from (0,0). */
    @Test
    public void traceBegunOutsideThePhotoCutsNoWedgeFromTheCorner() throws Exception {
        CropView crop = open("background", 200, 300);
        View v = crop.cropDrawView;
        // The first point is 30 px left of the view, outside the photo.
        touch(v, MotionEvent.ACTION_DOWN, -30, 150);
        for (int x = 20; x <= 200; x += 20) touch(v, MotionEvent.ACTION_MOVE, x, 150);
        for (int y = 175; y <= 300; y += 25) touch(v, MotionEvent.ACTION_MOVE, 200, y);
        for (int x = 160; x >= 20; x -= 40) touch(v, MotionEvent.ACTION_MOVE, x, 300);
        touch(v, MotionEvent.ACTION_UP, 20, 200);
        crop.findViewById(R.id.done).performClick();
        TestSupport.idle(500);
        // (2,60) lies left of and above the traced shape, so a wedge drawn from (0,0) would have
        // made it opaque.
        assertEquals(0, Color.alpha(crop.croppedBitmap.getPixel(2, 60)));
        // (100,220) lies inside the traced region, which spans x 20 to 200 and y 150 to 300.
        assertEquals(255, Color.alpha(crop.croppedBitmap.getPixel(100, 220)));
    }

    /** Each resume starts one orientation timer and each pause cancels it; a crop that cannot be saved does not crash. */
    @Test
    public void pauseCancelsTheOrientationTimerAndAnUnwritableCropDoesNotCrash() throws Exception {
        Intent intent = new Intent(context, CropView.class).putExtra("sub_category", "background")
                .putExtra("imagesel_Uri", TestSupport.writePhoto(context, "NaturePhotoFrame", "temp_img.png", 200, 300).getAbsolutePath());
        ActivityController<CropView> c = Robolectric.buildActivity(CropView.class, intent).setup();
        // Keeps the timer from the first resume so that it can be probed after the pause.
        Timer first = c.get().orientationTimer;
        c.pause().resume();
        // Timer.schedule throws IllegalStateException only once a timer is cancelled, so this
        // shows the pause cancelled the first one.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() { public void run() { } }, 0));
        // The cut-out then runs with its file blocked, and the closing pause must not throw
        // either.
        TestSupport.blockWrite(context, "NaturePhotoFrame", "temp_img.png");
        cutOut(c.get());
        c.pause();
    }
}
