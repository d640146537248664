/*
 * Drives the single-frame screen under Robolectric. It opens the screen on a folder that holds a
 * 200 x 150 temp_img.png and checks the photo and frame images, the frame, filter and sticker
 * strips, the touch gestures that move the photo, flipping, stickers, saving and the back dialog.
 * open stores the activity in field a, and the helpers read views from it by id; thumbnails and
 * stickers are found by position in their parent layouts. The photo's placement is read from the
 * bottom ImageView's image matrix, so gesture tests compare matrix values before and after.
 * Touches come from TestSupport.touchEvent, with pointer coordinates given as x, y pairs.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {
    /**
     * Short names for the single-pointer actions the gesture tests use.
     */
    static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;
    FrameActivity a;
    /**
     * The folder holding temp_img.png; the Done test expects the saved image to be written back
     * into it.
     */
    File dir;

    /** Opens the screen as SelectionActivity does for Frame > Single: the folder holding temp_img.png. */
    void open() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        dir = TestSupport.writePhoto(c, "NaturePhotoFrame", "temp_img.png", 200, 150);
        Intent i = new Intent(c, FrameActivity.class).putExtra("category", "frame")
                .putExtra("sub_category", "single").putExtra("imagesel_Uri", dir.getAbsolutePath());
        // setup runs create through resume and makes the activity visible before any test reads
        // sizes or matrices.
        a = Robolectric.buildActivity(FrameActivity.class, i).setup().get();
    }

    Bitmap shown(int id) {
        // Throws if the ImageView has no drawable; every caller expects an image to be set.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    Bitmap res(String name) {
        // Looks a drawable up by name, so frames and stickers can be compared by number, e.g.
        // frame_7 or sticker_3.
        return BitmapFactory.decodeResource(a.getResources(), a.getResources().getIdentifier(name, "drawable", a.getPackageName()));
    }

    boolean visible(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A tab is tinted when its button and its label both carry selectedclr. */
    boolean tinted(int button, int label) {
        int sel = a.getResources().getColor(R.color.selectedclr);
        // The filter is compared by equality with a SRC_ATOP filter of selectedclr, so a filter of
        // any other colour or mode counts as untinted.
        return new PorterDuffColorFilter(sel, PorterDuff.Mode.SRC_ATOP).equals(((ImageButton) a.findViewById(button)).getColorFilter())
                && ((TextView) a.findViewById(label)).getCurrentTextColor() == sel;
    }

    float[] matrix() {
        // The nine values of the photo's image matrix, read by Matrix constants such as MTRANS_X.
        float[] v = new float[9];
        ((ImageView) a.findViewById(R.id.bottom_image)).getImageMatrix().getValues(v);
        return v;
    }

    View thumb(int n) {
        // Thumbnails are the children of framescroll_lyt's first child; n is 1-based, so thumb(1)
        // is child 0.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.framescroll_lyt)).getChildAt(0)).getChildAt(n - 1);
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    /** Adds sticker n (1-based) as the user does: Sticker tab, then the grid cell. */
    void addSticker(int n) {
        // The Sticker tab must show the grid and tint the tab; picking a cell closes the grid and
        // untints it.
        click(R.id.sticker_btn);
        assertTrue(visible(R.id.stckergrid) && tinted(R.id.sticker_btn, R.id.sticker_btn_text));
        ((ViewGroup) a.findViewById(R.id.stckergrid)).getChildAt(n - 1).findViewById(R.id.displayImage).performClick();
        assertFalse(visible(R.id.stckergrid) || tinted(R.id.sticker_btn, R.id.sticker_btn_text));
    }

    /** A touch with pointers at x0, y0, x1, y1, ... sent to v as Android delivers it. */
    static void touch(View v, int action, float... xy) {
        v.dispatchTouchEvent(TestSupport.touchEvent(0, action, xy));
    }

    void touch(int action, float... xy) {
        touch(a.findViewById(R.id.bottom_image), action, xy);
    }

    /** Frame n is on top; the photo is at scale 1.5, unturned, its focus a quarter (frames 7, 8, 11-13)
     *  or three quarters across and 150 px below the middle, offset by its scaled size / 2.5. */
    void assertPlaced(int n) {
        assertTrue(shown(R.id.top_image).sameAs(res("frame_" + n)));
        DisplayMetrics d = a.getResources().getDisplayMetrics();
        Bitmap photo = shown(R.id.bottom_image);
        // Frames 7, 8, 11, 12 and 13 put the focus a quarter of the way across the screen; all
        // others put it three quarters across.
        float fx = d.widthPixels * (Arrays.asList(7, 8, 11, 12, 13).contains(n) ? 0.25f : 0.75f);
        float[] m = matrix();
        // Expected x is the focus minus the scaled width over 2.5; e.g. on a 320 px wide screen
        // with a 200 px photo, frame 7 expects 80 - 200 * 1.5 / 2.5 = -40.
        assertEquals("frame " + n, fx - photo.getWidth() * 1.5f / 2.5f, m[Matrix.MTRANS_X], 0.01f);
        assertEquals(d.heightPixels / 2f + 150 - photo.getHeight() * 1.5f / 2.5f, m[Matrix.MTRANS_Y], 0.01f);
        assertEquals(1.5f, m[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void openShowsThePhotoUnderFrame1AndFifteenThumbnailsTheFirstHighlighted() throws Exception {
        open();
        DisplayMetrics d = a.getResources().getDisplayMetrics();
        Bitmap photo = shown(R.id.bottom_image);
        // The photo is scaled to the screen width minus 60 dp.
        assertEquals((int) (d.widthPixels - 60 * d.density), photo.getWidth());
        assertEquals(Color.GREEN, photo.getPixel(30, 10));
        assertEquals(Color.RED, photo.getPixel(30, 100));
        assertEquals(Color.BLUE, photo.getPixel(photo.getWidth() - 30, 100));
        Bitmap frame = shown(R.id.top_image);
        assertEquals(d.widthPixels, frame.getWidth());
        // The frame is frame_1 stretched to the screen width and compared pixel for pixel.
        assertTrue(frame.sameAs(Bitmap.createScaledBitmap(res("frame_1"), frame.getWidth(), frame.getHeight(), true)));
        assertEquals(15, ((ViewGroup) thumb(1).getParent()).getChildCount());
        for (int n = 1; n <= 15; n++) {
            assertTrue(((BitmapDrawable) ((ImageView) thumb(n)).getDrawable()).getBitmap().sameAs(res("frame" + n)));
            // Only thumbnail 1 carries the selection background at the start.
            assertEquals(n == 1, thumb(n).getBackground() != null);
        }
        assertTrue(visible(R.id.framescroll_parent) && tinted(R.id.singleframe_btn, R.id.singleframe_btn_text));
    }

    @Test
    public void dragPinchAndRotateMoveThePhotoAndTheStripsHideWhileTheFingerIsDown() throws Exception {
        open();
        float[] m0 = matrix();
        // The frame strip hides while a finger is down.
        touch(DOWN, 200, 300);
        assertFalse(visible(R.id.framescroll_parent));
        touch(MOVE, 195, 280);
        touch(MOVE, 170, 170);
        touch(UP, 170, 170);
        float[] m1 = matrix();
        // The total move from (200, 300) to (170, 170) is -30, -130, so every MOVE counts, the
        // first one included.
        assertEquals(m0[Matrix.MTRANS_X] - 30, m1[Matrix.MTRANS_X], 0.01f);
        assertEquals(m0[Matrix.MTRANS_Y] - 130, m1[Matrix.MTRANS_Y], 0.01f);
        assertTrue(visible(R.id.framescroll_parent));
        assertFalse(visible(R.id.filterScrollView));

        click(R.id.effect_btn); // filter strip open, the frame strip's flag cleared
        touch(DOWN, 160, 150);
        assertFalse(visible(R.id.filterScrollView));
        // 0x100 puts pointer index 1 into the action; the fingers start 200 px apart on a vertical
        // line.
        touch(MotionEvent.ACTION_POINTER_DOWN | 0x100, 160, 150, 160, 350);
        // The first two-finger move spreads them to 250 px.
        touch(MOVE, 160, 125, 160, 375);
        touch(MOVE, 54, 144, 266, 356); // fingers 250 -> 300 px apart, turned by 45 degrees
        touch(MotionEvent.ACTION_POINTER_UP | 0x100, 54, 144, 266, 356);
        touch(UP, 54, 144);
        float[] m = matrix();
        // The scale grows by 300 / 250 = 1.2, counted from the 250 px spread rather than the 200
        // px start, so 1.5 becomes 1.8; the turn from vertical to the diagonal shows as -45
        // degrees in the matrix.
        assertEquals(1.5f * 1.2f, Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]), 0.01);
        assertEquals(-45, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.5);
        // After the lift the strip that was open, now the filter strip, shows again while the
        // frame strip stays hidden.
        assertTrue(visible(R.id.filterScrollView));
        assertFalse(visible(R.id.framescroll_parent));
    }

    /** Rule: in a view 100 px below the screen top, the second finger's screen y is its view y + 100,
     *  so a turn with that finger 50 px down the view is no edge touch and rotates the photo. */
    @Test
    public void aTurnInAViewBelowTheScreenTopIsNoEdgeTouch() throws Exception {
        open();
        // Each y is in view coordinates; the loop adds 100 to get the screen y, then
        // offsetLocation takes the 100 back off the event's view position.
        float[][] moves = {{160, 200}, {160, 200, 160, 50}, {155, 195, 165, 55}, {107, 178, 213, 72}};
        int[] actions = {DOWN, MotionEvent.ACTION_POINTER_DOWN | 0x100, MOVE, MOVE};
        for (int i = 0; i < moves.length; i++) {
            float[] raw = moves[i].clone();
            for (int k = 1; k < raw.length; k += 2) raw[k] += 100;
            MotionEvent e = TestSupport.touchEvent(0, actions[i], raw);
            e.offsetLocation(0, -100);
            a.findViewById(R.id.bottom_image).dispatchTouchEvent(e);
        }
        float[] m = matrix();
        // The second finger goes from straight above the first, (160, 50) over (160, 200), to
        // (213, 72) over (107, 178): dx 106 and dy -106, a turn of +45 degrees.
        assertEquals(45, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 1);
    }

    @Test
    public void frameTabTogglesTheStripAndAThumbnailPutsItsFrameOnTopAndCentresThePhoto() throws Exception {
        open();
        // The frame tab toggles its strip: the first click hides it, the second shows it and tints
        // the tab.
        click(R.id.singleframe_btn);
        assertFalse(visible(R.id.framescroll_parent));
        click(R.id.singleframe_btn);
        assertTrue(visible(R.id.framescroll_parent) && tinted(R.id.singleframe_btn, R.id.singleframe_btn_text));
        // The strip's back button hides it and untints the tab.
        click(R.id.backbtn);
        assertFalse(visible(R.id.framescroll_parent) || tinted(R.id.singleframe_btn, R.id.singleframe_btn_text));
        click(R.id.singleframe_btn);
        // Picking thumbnail 7 puts frame_7 on top, places the photo and moves the selection
        // background away from thumbnail 1.
        thumb(7).performClick();
        assertPlaced(7);
        assertNotNull(thumb(7).getBackground());
        assertNull(thumb(1).getBackground());
    }

    @Test
    public void effectTabTogglesTheFiltersAndEachFilterReplacesTheLast() throws Exception {
        open();
        click(R.id.effect_btn);
        assertTrue(visible(R.id.filterScrollView) && tinted(R.id.effect_btn, R.id.effect_btn_text));
        assertFalse(visible(R.id.framescroll_parent));
        // The filter strip's back button closes it and untints the Effect tab.
        click(R.id.back);
        assertFalse(visible(R.id.filterScrollView) || tinted(R.id.effect_btn, R.id.effect_btn_text));
        click(R.id.effect_btn);
        Bitmap original = shown(R.id.bottom_image);
        click(R.id.Filter2);
        Bitmap second = shown(R.id.bottom_image);
        // Filter2 changes the red pixel.
        assertNotEquals(original.getPixel(30, 100), second.getPixel(30, 100));
        int previous = R.id.Filter2;
        for (int n = 3; n <= 20; n++) {
            int id = a.getResources().getIdentifier("Filter" + n, "id", a.getPackageName());
            click(id);
            assertFalse("Filter" + n, shown(R.id.bottom_image).sameAs(original));
            // Only the newest filter keeps the selection background.
            assertTrue(a.findViewById(id).getBackground() != null && a.findViewById(previous).getBackground() == null);
            previous = id;
        }
        // Filter2 again gives the same picture as before, so each filter starts from the
        // unfiltered base and does not stack; Filter1 gives the base back.
        click(R.id.Filter2);
        assertTrue(shown(R.id.bottom_image).sameAs(second));
        click(R.id.Filter1);
        assertTrue(shown(R.id.bottom_image).sameAs(original));
    }

    @Test
    public void stickersAddUpToSixThenToastAndAreSelectedRaisedAndDeleted() throws Exception {
        open();
        ViewGroup root = a.findViewById(R.id.root_lyt);
        // Seven picks: six become stickers and the seventh shows a toast and adds nothing.
        for (int n = 1; n <= 7; n++) {
            addSticker(n);
            StickerView last = (StickerView) root.getChildAt(root.getChildCount() - 1);
            // Compares one pixel, sticker_n at (3, 3) against the sticker's bitmap at (5, 5);
            // after the seventh pick the last sticker is still the sixth.
            assertEquals(res("sticker_" + Math.min(n, 6)).getPixel(3, 3), last.bitmap.getPixel(5, 5));
            assertEquals(n <= 6, last.inEdit); // the Sticker tab itself takes the handles off
        }
        assertEquals("Please remove some stickers to add New stickers", ShadowToast.getTextOfLatestToast());
        // The root holds two other children before the stickers, so six stickers make eight, and
        // the first sticker sits at index 2.
        assertEquals(8, root.getChildCount());
        StickerView first = (StickerView) root.getChildAt(2), sixth = (StickerView) root.getChildAt(7);

        // The centre of the first sticker's bitmap mapped to screen coordinates, where the drag
        // starts.
        float[] p = {first.bitmap.getWidth() / 2f, first.bitmap.getHeight() / 2f};
        first.matrix.mapPoints(p);
        touch(first, DOWN, p[0], p[1]);
        touch(first, MOVE, p[0] + 20, p[1] + 10);
        touch(first, UP, p[0] + 20, p[1] + 10);
        // Touching a sticker selects it, deselects the others and moves it to the top of the root.
        assertTrue(first.inEdit && !sixth.inEdit);
        assertEquals(first, root.getChildAt(7));
        float[] c = {0, 0, first.bitmap.getWidth(), 0};
        first.matrix.mapPoints(c);
        // The drag moved it 20 px right: its top-left corner x is the new centre x minus half the
        // bitmap width.
        assertEquals(p[0] + 20 - first.bitmap.getWidth() / 2f, c[0], 0.01f);
        touch(first, DOWN, c[2], c[3]); // raise handle
        // Raising moves it to the end of stickerViews, index 5 of six.
        assertEquals(first, a.stickerViews.get(5));
        touch(first, DOWN, c[0], c[1]); // delete handle
        // Deleting removes it from both the root and the list, leaving five.
        assertEquals(-1, root.indexOfChild(first));
        assertEquals(5, a.stickerViews.size());
        // With five stickers there is room again, so the seventh is added with no new toast.
        addSticker(7);
        assertEquals(8, root.getChildCount());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void flipMirrorsThePhotoAndItsBaseThenUntints() throws Exception {
        open();
        Bitmap before = shown(R.id.bottom_image);
        int w = before.getWidth();
        click(R.id.flip_btn);
        Bitmap after = shown(R.id.bottom_image);
        // Flip tints its button at once and closes the frame strip.
        assertTrue(tinted(R.id.flip_btn, R.id.flip_btn_text));
        assertFalse(visible(R.id.framescroll_parent));
        for (int[] q : new int[][] {{30, 100}, {w - 30, 100}, {10, 10}}) {
            // Each sample point matches the mirrored x, w - 1 - x, on the same row.
            assertEquals(before.getPixel(q[0], q[1]), after.getPixel(w - 1 - q[0], q[1]));
        }
        // After 250 ms the tint is gone.
        TestSupport.idle(250);
        assertFalse(tinted(R.id.flip_btn, R.id.flip_btn_text));
        click(R.id.Filter1); // filters start from the flipped base
        // The left point now reads blue, as the original right side did.
        assertEquals(Color.BLUE, shown(R.id.bottom_image).getPixel(30, 100));
    }

    @Test
    public void doneSavesRootLayoutToTempImgAndOpensEffectsWithFrameImage() throws Exception {
        open();
        addSticker(1);
        StickerView sticker = (StickerView) ((ViewGroup) a.findViewById(R.id.root_lyt)).getChildAt(2);
        // Done hides the sticker's handles, tints its tab and shows a progress dialog; Effects
        // starts only after 1000 ms.
        click(R.id.done_btn);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing() && tinted(R.id.done_btn, R.id.done_btn_text) && !sticker.inEdit);
        assertNull(shadowOf(a).getNextStartedActivity());
        TestSupport.idle(1000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        // Effects gets the same folder, which now holds the saved screen.
        assertEquals(dir.getAbsolutePath(), next.getStringExtra("frame_image"));
        assertFalse(progress.isShowing() || tinted(R.id.done_btn, R.id.done_btn_text));
        // The root layout is saved over temp_img.png at its full size, with the frame on top.
        Bitmap saved = TestSupport.decode(new File(dir, "temp_img.png"));
        View root = a.findViewById(R.id.root_lyt);
        assertEquals(root.getWidth(), saved.getWidth());
        assertEquals(root.getHeight(), saved.getHeight());
        assertEquals(res("frame_1").getPixel(2, 2), saved.getPixel(3, 3));
        Bitmap photo = shown(R.id.bottom_image);
        // A point 30% across and 35% down the photo, mapped through its matrix to where it sits in
        // the saved image, must be red.
        float[] p = {photo.getWidth() * 0.3f, photo.getHeight() * 0.35f};
        ((ImageView) a.findViewById(R.id.bottom_image)).getImageMatrix().mapPoints(p);
        assertEquals(Color.RED, saved.getPixel((int) p[0], (int) p[1]));
    }

    /** A missing photo closes the screen; Done ends its dialog when temp_img.png cannot be written. */
    @Test
    public void missingPhotoClosesTheScreenAndAnUnwritableDoneDoesNotCrash() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // No photo in an empty folder: create alone finishes the screen.
        Intent i = new Intent(c, FrameActivity.class).putExtra("imagesel_Uri", c.getDir("empty", 0).getAbsolutePath());
        assertTrue(Robolectric.buildActivity(FrameActivity.class, i).create().get().isFinishing());
        open();
        // Blocks temp_img.png so Done cannot write it; the progress dialog must still close.
        TestSupport.blockWrite(a, "NaturePhotoFrame", "temp_img.png");
        click(R.id.done_btn);
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.idle(1000);
        assertFalse(progress.isShowing());
    }

    @Test
    public void backShowsTheExitDialogNoHidesItYesCloses() throws Exception {
        open();
        // Back shows the exit layout; No hides it without finishing, and Yes finishes.
        a.onBackPressed();
        assertTrue(visible(R.id.exit_layout));
        click(R.id.no);
        assertFalse(visible(R.id.exit_layout) || a.isFinishing());
        a.onBackPressed();
        click(R.id.yes);
        assertTrue(a.isFinishing());
    }

    /** Rules: thumbnail N gives frame N's own placement (the tag is zero-based, the frames one-based),
     *  and the first touch after a pick leaves the photo where centerImage put it (same 2.5 divisor). */
    @Test
    public void eachFrameGetsItsOwnPlacementAndTheNextTouchDoesNotMoveThePhoto() throws Exception {
        open();
        // Frames in a mixed order, covering the first and last and both placement groups.
        for (int n : new int[] {8, 1, 9, 14, 15}) {
            thumb(n).performClick();
            assertPlaced(n);
            float[] m = matrix();
            // A tap without a move must leave the matrix where the pick placed it.
            touch(DOWN, 100, 100);
            touch(UP, 100, 100);
            assertArrayEquals(m, matrix(), 0.01f);
        }
    }
}
