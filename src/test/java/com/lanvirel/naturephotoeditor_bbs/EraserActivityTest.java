/*
 * Drives the eraser screen under Robolectric: it writes a 200 x 200 photo with two extra red
 * stripes, opens the screen, then sends touch events to its EraserView and checks the erase
 * bitmap, the drawn screen, the tool panels and the undo and redo histories. stroke, tap and pinch
 * build gestures out of ev, which stamps each event with a rising time. Erase, repair and
 * auto-erase gestures each add one snapshot to the static undo history, so tests wait on its size
 * with waitUndo before reading pixels. The histories are cleared in open and the activity is
 * destroyed after each test.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.editor.EraserView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Eraser screen, opened as Edit opens it: img_uri = the folder holding temp_img1.png (200 x 200). */
@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
    /**
     * In the red channel the near stripe lies 25 below red and the dark stripe 65 below, so a
     * threshold of 40 takes the first and keeps the second.
     */
    private static final int NEAR_RED = Color.rgb(230, 0, 0), DARK_RED = Color.rgb(190, 0, 0);
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityController<EraserActivity> controller;
    private EraserActivity act;
    private EraserView view;
    /**
     * Event time in ms; ev adds 10 per event so each event comes after the last.
     */
    private long time;

    @Before
    public void open() throws Exception {
        EraserView.undoHistory.clear(); // static, so whatever another screen's test left goes first
        EraserView.redoHistory.clear();
        // By the assertions below the photo is green at the top, red on the left and blue on the
        // right.
        File dir = TestSupport.writePhoto(ctx, "NaturePhotoFrame", "temp_img1.png", 200, 200);
        // Two stripes in the red half for the auto tool's threshold: rows 150-159 near red, 160-169 dark red.
        File file = new File(dir, "temp_img1.png");
        // The decoded copy is made mutable so setPixel can paint the stripes, and it is written
        // back over the same file before the screen reads it.
        Bitmap photo = TestSupport.decode(file).copy(Bitmap.Config.ARGB_8888, true);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 10; y++) {
                photo.setPixel(x, 150 + y, NEAR_RED);
                photo.setPixel(x, 160 + y, DARK_RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // sub_category is given as nature here; the missing-photo test leaves it out.
        controller = Robolectric.buildActivity(EraserActivity.class, new Intent(ctx, EraserActivity.class)
                .putExtra("img_uri", dir.getAbsolutePath()).putExtra("sub_category", "nature")).setup();
        act = controller.get();
        view = act.eraserView;
        // One snapshot in the undo history marks the loaded photo, and the gesture tests count up
        // from it.
        assertTrue(TestSupport.waitFor(() -> EraserView.undoHistory.size() == 1));
        shown(); // the first draw, which the view needs before it maps touches
    }

    @After
    public void close() {
        // Ends the activity after each test; the static histories are cleared by the next open.
        controller.destroy();
    }

    /** Draws the eraser view as the screen shows it. */
    private Bitmap shown() {
        // A fresh bitmap the size of the view, so pixels where nothing is drawn stay 0.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private int alpha(int x, int y) {
        // Alpha of the erase bitmap in photo pixel coordinates: 0 means erased and 255 untouched.
        return Color.alpha(view.eraseBitmap.getPixel(x, y));
    }

    private int color(TextView label) {
        return label.getCurrentTextColor();
    }

    private int res(int id) {
        return act.getResources().getColor(id);
    }

    /** One touch event with a finger at each (x, y) pair, dispatched to the eraser view. */
    private void ev(int action, float... xy) {
        // The event is recycled right after dispatch, so the view must not keep it.
        MotionEvent e = TestSupport.touchEvent(time += 10, action, xy);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger drag along row y from x0 to x1. */
    private void stroke(int x0, int x1, int y) {
        ev(MotionEvent.ACTION_DOWN, x0, y);
        // Moves in 10 px steps; a MOVE lands on x1 only when x1 - x0 is a multiple of 10, but UP
        // is always sent at x1.
        for (int x = x0 + 10; x <= x1; x += 10) {
            ev(MotionEvent.ACTION_MOVE, x, y);
        }
        ev(MotionEvent.ACTION_UP, x1, y);
    }

    /** An auto-tool tap whose cursor (100 px above the finger) lands on bitmap pixel (x, y). */
    private void tap(int x, int y) {
        // The finger goes 100 px below the target so that the cursor above it lands on (x, y); the
        // auto tool acts on UP.
        ev(MotionEvent.ACTION_DOWN, x, y + 100);
        ev(MotionEvent.ACTION_UP, x, y + 100);
    }

    /** Two fingers on a diagonal through the centre, spread apart by each span in turn. */
    private void pinch(float... spans) {
        float[] xy = new float[4];
        time += 1000; // apart from the last gesture, so it is no double tap
        for (int i = 0; i < spans.length; i++) {
            float s = spans[i] / 2;
            // (0.6, 0.8) is a unit direction, so the fingers are exactly span apart around (160,
            // 235); e.g. span 460 puts them at (22, 51) and (298, 419).
            xy = new float[] {160 - 0.6f * s, 235 - 0.8f * s, 160 + 0.6f * s, 235 + 0.8f * s};
            if (i == 0) {
                ev(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
                // Second pointer down: pointer index 1 shifted into the action's index bits, with
                // both positions.
                ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), xy);
            } else {
                ev(MotionEvent.ACTION_MOVE, xy);
            }
        }
        // Both fingers lift at the last span, the second pointer first.
        ev(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), xy);
        ev(MotionEvent.ACTION_UP, xy[0], xy[1]);
    }

    private void waitUndo(int size) throws InterruptedException {
        // Fails the test if the history does not reach size within waitFor's time.
        assertTrue(TestSupport.waitFor(() -> EraserView.undoHistory.size() == size));
    }

    @Test
    public void opensPhotoOverCheckerboardWithZoomTool() {
        // The eraser view is the first child of the root layout.
        assertEquals(view, act.rootLayout.getChildAt(0));
        Bitmap screen = shown();
        assertEquals(Color.GREEN, screen.getPixel(50, 20));
        assertEquals(Color.RED, screen.getPixel(50, 100));
        assertEquals(Color.BLUE, screen.getPixel(150, 100));
        assertEquals(0, screen.getPixel(250, 300)); // beyond the photo the checkerboard shows through
        assertEquals(R.drawable.transparent_1, shadowOf(act.mainLayout.getBackground()).getCreatedFromResId());
        // The screen opens in zoom mode with the zoom label highlighted and all three slider
        // panels hidden.
        assertTrue(EraserActivity.zoomMode);
        assertEquals(res(R.color.selectedclr), color(act.zoomText));
        assertEquals(View.INVISIBLE, EraserActivity.brushOffsetLayout.getVisibility());
        assertEquals(View.INVISIBLE, EraserActivity.thresholdLayout.getVisibility());
        assertEquals(View.INVISIBLE, EraserActivity.smoothnessLayout.getVisibility());
    }

    @Test
    public void zoomToolPansAndPinchZoomsWithinLimits() {
        // In zoom mode a one-finger drag pans the photo.
        ev(MotionEvent.ACTION_DOWN, 100, 100);
        ev(MotionEvent.ACTION_MOVE, 130, 120);
        ev(MotionEvent.ACTION_UP, 130, 120);
        assertEquals(Color.BLUE, shown().getPixel(215, 150)); // the photo moved 30 right, 20 down
        assertEquals(255, alpha(100, 20)); // dragging in zoom mode erases nothing
        // Going from span 460 to 180 would give 180 / 460, about 0.39, but the scale stops at the
        // lower limit 0.7.
        pinch(460, 420, 180);
        assertEquals(0.7f, view.zoomScale, 1e-4);
        // Expected 0.7 * 460 / 190, about 1.695: the scale is measured from the 190 span, not from
        // the 150 start.
        pinch(150, 190, 460);
        assertEquals(0.7f * 460 / 190, view.zoomScale, 1e-3);
        // The same pinch again would give 1.695 * 460 / 190, about 4.10, so the scale stops at the
        // upper limit 4.
        pinch(150, 190, 460);
        assertEquals(4f, view.zoomScale, 1e-4);
    }

    @Test
    public void eraserDragClearsUnderCursorAboveFingerWithSeekbarSizes() throws Exception {
        // The eraser tool shows the offset and smoothness panels.
        act.eraserButton.performClick();
        assertEquals(View.VISIBLE, EraserActivity.brushOffsetLayout.getVisibility());
        assertEquals(View.VISIBLE, EraserActivity.smoothnessLayout.getVisibility());
        act.brushSeekBar.setProgress(42); // brush 50 px
        act.offsetSeekBar.setProgress(0); // cursor 70 px above the finger
        act.smoothnessSeekBar.setProgress(0); // blur 2
        // The finger runs along row 170 and the cursor 70 px above it along row 100, from x 30 to
        // 90.
        stroke(30, 90, 170);
        waitUndo(2);
        assertEquals(0, alpha(60, 100));
        // Row 120 is 20 px from the stroke's centre, inside the 25 px radius; row 131 is 31 px
        // away, outside it.
        assertTrue(alpha(60, 120) < 8); // inside the 50 px brush
        assertTrue(alpha(60, 131) > 247); // just outside it: a sharp edge with smoothness 2
        // The finger's own row stays untouched, since only the cursor erases.
        assertEquals(255, alpha(60, 170)); // under the finger itself
        assertEquals(255, alpha(150, 100));
    }

    @Test
    public void repairStrokePaintsBackWhatAnEraserStrokeCleared() throws Exception {
        act.eraserButton.performClick();
        stroke(30, 130, 170); // cursor row 70, across the red/blue border
        waitUndo(2);
        // Both sides of the border are at least half erased after the first stroke.
        assertTrue(alpha(80, 70) < 128 && alpha(120, 70) < 128);
        act.repairButton.performClick();
        // Repair hides the smoothness panel.
        assertEquals(View.INVISIBLE, EraserActivity.smoothnessLayout.getVisibility());
        stroke(30, 130, 170);
        waitUndo(3);
        // The same stroke with repair brings back the original colours exactly.
        assertEquals(Color.RED, view.eraseBitmap.getPixel(80, 70));
        assertEquals(Color.BLUE, view.eraseBitmap.getPixel(120, 70));
    }

    @Test
    public void autoToolClearsTheColourUnderCursorWithinThreshold() throws Exception {
        // The auto tool shows its threshold panel.
        act.autoEraserButton.performClick();
        assertEquals(View.VISIBLE, EraserActivity.thresholdLayout.getVisibility());
        act.thresholdSeekBar.setProgress(40);
        // A finger at row 200 puts the cursor on row 100, in the red half.
        ev(MotionEvent.ACTION_DOWN, 50, 200);
        assertEquals(255, alpha(50, 100)); // nothing happens before the finger lifts
        ev(MotionEvent.ACTION_UP, 50, 200);
        waitUndo(2);
        assertEquals(0, alpha(50, 100));
        assertEquals(0, alpha(50, 155)); // near red, within 40
        // Dark red lies 65 from red, beyond 40, so it stays.
        assertEquals(DARK_RED, view.eraseBitmap.getPixel(50, 165));
        // Blue and green, far from red, stay as well.
        assertEquals(Color.BLUE, view.eraseBitmap.getPixel(150, 100));
        assertEquals(Color.GREEN, view.eraseBitmap.getPixel(50, 20));
    }

    @Test
    public void undoAndRedoStepThroughStrokesAndFlashTheirButtons() throws Exception {
        act.eraserButton.performClick();
        stroke(30, 90, 170);
        waitUndo(2);
        // Undo brings the red back and highlights the undo label for a short time.
        act.undoButton.performClick();
        assertEquals(Color.RED, view.eraseBitmap.getPixel(60, 70));
        assertEquals(res(R.color.selectedclr), color(act.undoText));
        // After 300 ms the label has its unselected colour again.
        TestSupport.idle(300);
        assertEquals(res(R.color.unselected), color(act.undoText));
        act.eraserButton.performClick(); // the eraser tool's CLEAR paint is set again
        act.redoButton.performClick();
        // Redo erases the stroke again.
        assertTrue(alpha(60, 70) < 128);
        assertEquals(Color.BLUE, view.eraseBitmap.getPixel(150, 100)); // the image, not an empty canvas
        assertEquals(res(R.color.selectedclr), color(act.redoText));
        TestSupport.idle(300);
        assertEquals(res(R.color.unselected), color(act.redoText));
    }

    @Test
    public void undoAfterAutoEraseStepsBackOneSnapshotAtATime() throws Exception {
        act.autoEraserButton.performClick();
        // Snapshot 2 is the auto-erase and snapshot 3 the eraser stroke on blue.
        tap(50, 100);
        waitUndo(2);
        act.eraserButton.performClick();
        stroke(130, 170, 170); // on blue
        waitUndo(3);
        // The first undo removes only the stroke and the second only the auto-erase; redo then
        // restores the auto-erase while the stroke stays undone.
        act.undoButton.performClick();
        assertEquals(Color.BLUE, view.eraseBitmap.getPixel(150, 70));
        assertEquals(0, alpha(50, 100)); // the auto-erase stays
        act.undoButton.performClick();
        assertEquals(Color.RED, view.eraseBitmap.getPixel(50, 100));
        act.redoButton.performClick();
        assertEquals(0, alpha(50, 100));
        assertEquals(Color.BLUE, view.eraseBitmap.getPixel(150, 70));
    }

    @Test
    public void backgroundButtonSwitchesCheckerboardAndIcon() {
        // Each click swaps the checkerboard between transparent_1 and transparent_2 and the
        // button's icon to the other one, and flashes the label.
        act.backgroundButton.performClick();
        assertEquals(R.drawable.transparent_2, shadowOf(act.mainLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.transparent1, shadowOf(act.backgroundButton.getDrawable()).getCreatedFromResId());
        assertEquals(res(R.color.selectedclr), color(act.backgroundText));
        TestSupport.idle(300);
        assertEquals(res(R.color.unselected), color(act.backgroundText));
        act.backgroundButton.performClick();
        assertEquals(R.drawable.transparent_1, shadowOf(act.mainLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.transparent2, shadowOf(act.backgroundButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void doneSavesTrimmedImageAndReturnsItsFolder() throws Exception {
        act.autoEraserButton.performClick();
        tap(150, 20); // the green band goes
        waitUndo(2);
        // Done highlights its label and finishes after 1000 ms: at 999 ms the screen is still
        // open, and one more ms closes it.
        act.doneButton.performClick();
        assertEquals(res(R.color.selectedclr), color(act.doneText));
        TestSupport.idle(999);
        assertFalse(act.isFinishing());
        TestSupport.idle(1);
        assertTrue(act.isFinishing());
        // Result code 7, with the folder holding temp_img_era.png as the erase_image extra.
        assertEquals(7, shadowOf(act).getResultCode());
        File dir = ctx.getDir("EraserActivity", Context.MODE_PRIVATE);
        assertEquals(dir.getAbsolutePath(), shadowOf(act).getResultIntent().getStringExtra("erase_image"));
        Bitmap saved = TestSupport.decode(new File(dir, "temp_img_era.png"));
        assertEquals(Color.RED, saved.getPixel(0, 0)); // trimmed to the rows below the band
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() - 1, 0));
        // With the green band erased, the saved image is cropped to the remaining rows, 149 or 150
        // of the 200.
        assertTrue(saved.getHeight() >= 149 && saved.getHeight() <= 150);
    }

    @Test
    public void doneWithEverythingErasedSaysIncompatibleAndStays() throws Exception {
        act.autoEraserButton.performClick();
        // One point on each colour: green, red, the near-red and dark-red stripes, and blue; each
        // tap adds one snapshot.
        int[][] colours = {{50, 20}, {50, 100}, {50, 155}, {50, 165}, {150, 100}};
        for (int i = 0; i < colours.length; i++) {
            tap(colours[i][0], colours[i][1]);
            waitUndo(i + 2);
        }
        act.doneButton.performClick();
        TestSupport.idle(1000);
        // With nothing left to save, Done shows this toast, keeps the screen open with
        // RESULT_CANCELED and unhighlights its label.
        assertEquals("Incompatible Image", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertEquals(res(R.color.unselected), color(act.doneText));
    }

    @Test
    public void doneWhenItsFileCannotBeWrittenDoesNotCrash() throws Exception {
        // Makes temp_img_era.png unwritable; the test passes as long as Done and the 1000 ms that
        // follow throw nothing.
        TestSupport.blockWrite(ctx, "EraserActivity", "temp_img_era.png");
        act.doneButton.performClick();
        TestSupport.idle(1000);
    }

    @Test
    public void backAsksFirstNoStaysYesReturns95() {
        // Back shows the confirmation layout instead of finishing.
        act.onBackPressed();
        assertEquals(View.VISIBLE, act.dialogBoxLayout.getVisibility());
        assertFalse(act.isFinishing());
        act.noButton.performClick();
        assertEquals(View.INVISIBLE, act.dialogBoxLayout.getVisibility());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        act.yesButton.performClick();
        assertEquals(View.INVISIBLE, act.dialogBoxLayout.getVisibility());
        // Yes hides the layout and closes with result code 95.
        assertEquals(95, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
    }

    @Test
    public void missingPhotoClosesTheScreenWithoutCrash() {
        File empty = ctx.getDir("empty", Context.MODE_PRIVATE);
        // No sub_category and an empty folder; create alone must finish the screen.
        ActivityController<EraserActivity> c = Robolectric.buildActivity(EraserActivity.class,
                new Intent(ctx, EraserActivity.class).putExtra("img_uri", empty.getAbsolutePath())).create();
        assertTrue(c.get().isFinishing());
        // This controller is separate from the one built in open, so it is destroyed here as well.
        c.destroy();
    }
}
