/*
 * Drives DualFrameActivity, the two-photo frame screen reached through SelectionActivity's Dual
 * option. photo() answers a slot's CropActivity request with result code 21 and a folder holding a
 * generated temp_img.png, so most tests fill a slot without running the crop screen; one test does
 * run CropActivity end to end and forwards its real result. The tests check frame switching,
 * per-slot drag and pinch, flip, swap, filters, the six-sticker limit, the saved composition
 * handed to EffectsActivity, the toasts for a missing side, and the order of the Back and exit
 * dialog. State is read directly from fields such as leftBitmap, leftOriginalBitmap and the static
 * filterScrollView.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DualFrameActivityTest {
    /** Opens the screen as SelectionActivity's Dual option does. */
    private DualFrameActivity open() {
        // SelectionActivity is built with category frame and its Dual button is clicked, so the
        // intent used below is the one that button starts.
        SelectionActivity sel = Robolectric.buildActivity(SelectionActivity.class,
                new Intent().putExtra("category", "frame")).setup().get();
        sel.findViewById(R.id.dual).performClick();
        return Robolectric.buildActivity(DualFrameActivity.class, shadowOf(sel).getNextStartedActivity()).setup().get();
    }

    /** Taps the button that opens CropActivity and hands back a w x h crop as CropActivity does. */
    private static void photo(DualFrameActivity a, int button, int w, int h) throws Exception {
        a.findViewById(button).performClick();
        // The request is read before the queue is cleared, so later getNextStartedActivity calls
        // see only what the caller triggers next.
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).clearNextStartedActivities();
        File dir = TestSupport.writePhoto(a, "NaturePhotoFrame", "temp_img.png", w, h);
        // The answer has the same shape as CropActivity's done() result: code 21 and the folder
        // under imagesel_Uri.
        shadowOf(a).receiveResult(req.intent, 21, new Intent().putExtra("imagesel_Uri", dir.getAbsolutePath()));
    }

    private static Bitmap shown(ImageView v) {
        // Returns null for an empty slot; otherwise the drawable must be a BitmapDrawable or the
        // cast fails.
        return v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private static void click(DualFrameActivity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String toastAfter(DualFrameActivity a, int id) {
        click(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void touch(View v, int action, float... xy) {
        // xy holds one x,y pair per pointer, and TestSupport.touchEvent turns them into a single
        // event.
        v.dispatchTouchEvent(TestSupport.touchEvent(SystemClock.uptimeMillis(), action, xy));
    }

    @Test
    public void opensOnFrameOneAndPickingAFrameReplacesItKeepingThePhoto() throws Exception {
        DualFrameActivity a = open();
        // The chosen frame layout is the only child of rootLayout.
        assertEquals(1, a.rootLayout.getChildCount());
        assertTrue(a.frameScrollParent.isShown());
        Bitmap art = shown((ImageView) a.frameView.findViewById(R.id.frame_image_frame1));
        // The art is compared with dual_frame_1 scaled by the activity's own scaleToFit to the
        // screen size, so the match is pixel-exact.
        assertTrue(art.sameAs(a.scaleToFit(BitmapFactory.decodeResource(a.getResources(), R.drawable.dual_frame_1), a.screenWidth, a.screenHeight)));
        photo(a, R.id.add_left, 200, 100);
        Bitmap left = a.leftBitmap;

        // Switching to layout 5 rebuilds rootLayout's single child, yet the same left photo object
        // is carried over and its plus button stays hidden.
        click(a, R.id.dual_btn5);
        assertEquals(1, a.rootLayout.getChildCount());
        art = shown((ImageView) a.rootLayout.getChildAt(0).findViewById(R.id.frame_image_frame1));
        assertTrue(art.sameAs(a.scaleToFit(BitmapFactory.decodeResource(a.getResources(), R.drawable.dual_frame_5), a.screenWidth, a.screenHeight)));
        assertSame(left, shown((ImageView) a.rootLayout.getChildAt(0).findViewById(R.id.left_image)));
        assertEquals(View.INVISIBLE, a.rootLayout.getChildAt(0).findViewById(R.id.add_left).getVisibility());
        // The right slot is still empty, so its add button stays visible and opens the crop for
        // the right side.
        assertEquals(View.VISIBLE, a.addRightButton.getVisibility());
        click(a, R.id.add_right);
        assertEquals("right", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("selectimage"));
    }

    @Test
    public void plusAndChangeImagePanelOpenCropForTheirSideAndTheCropFillsIt() throws Exception {
        DualFrameActivity a = open();
        click(a, R.id.add_left);
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), req.intent.getComponent().getClassName());
        // Each add button starts CropActivity with request code 7 and names its side in
        // selectimage.
        assertEquals(7, req.requestCode);
        assertEquals("left", req.intent.getStringExtra("selectimage"));

        // The crop screen, as opened: a gallery photo, Done, and its result back here.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, req.intent).setup().get();
        File src = new File(TestSupport.writePhoto(crop, "pick", "p.png", 300, 300), "p.png");
        crop.findViewById(R.id.gallery).performClick();
        // -1 is Activity.RESULT_OK.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, -1, new Intent().setData(android.net.Uri.fromFile(src)));
        crop.findViewById(R.id.done).performClick();
        TestSupport.idle(400);
        // CropActivity's actual result code and intent are forwarded, which ties this screen to
        // the crop screen's output format.
        shadowOf(a).receiveResult(req.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(a).clearNextStartedActivities();
        // A fresh crop makes the shown bitmap and the original the same object.
        assertTrue(a.leftBitmap != null && a.leftBitmap == a.leftOriginalBitmap);
        assertSame(a.leftBitmap, shown(a.leftImage));
        assertEquals(View.INVISIBLE, a.addLeftButton.getVisibility());
        assertNull(shown(a.rightImage));

        // Change Image opens a panel whose first and second buttons reopen the crop for the left
        // and right side.
        click(a, R.id.changeimg_btn);
        assertTrue(a.addImageSelectionLayout.isShown());
        click(a, R.id.firstimage);
        assertEquals("left", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("selectimage"));
        click(a, R.id.changeimg_btn);
        click(a, R.id.secondimage);
        // Choosing an image also hides the panel.
        assertFalse(a.addImageSelectionLayout.isShown());
        req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(7, req.requestCode);
        assertEquals("right", req.intent.getStringExtra("selectimage"));
        // A crop left with Back returns no result: the slot stays empty.
        shadowOf(a).receiveResult(req.intent, 0, null);
        assertNull(shown(a.rightImage));
    }

    @Test
    public void eachPhotoMovesAndZoomsInItsSlot() throws Exception {
        DualFrameActivity a = open();
        photo(a, R.id.add_left, 200, 100);
        photo(a, R.id.add_right, 200, 100);
        touch(a.leftImage, MotionEvent.ACTION_DOWN, 10, 10);
        touch(a.leftImage, MotionEvent.ACTION_MOVE, 40, 30);
        // A one-finger drag moves the ImageView itself: going from (10,10) to (40,30) translates
        // it by (30,20).
        assertEquals(30f, a.leftImage.getTranslationX(), 0.01f);
        assertEquals(20f, a.leftImage.getTranslationY(), 0.01f);
        touch(a.rightImage, MotionEvent.ACTION_DOWN, 50, 50);
        // The action packs pointer index 1 into the bits from 8 up, so this is a second finger
        // going down, 20 px from the first.
        touch(a.rightImage, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 50, 50, 70, 50);
        touch(a.rightImage, MotionEvent.ACTION_MOVE, 40, 50, 80, 50);
        // Spreading the fingers from 20 to 40 px apart doubles their distance, so the right photo
        // scales to 2 while the left stays at 1.
        assertEquals(2f, a.rightImage.getScaleX(), 0.01f);
        assertEquals(1f, a.leftImage.getScaleX(), 0.01f);
    }

    @Test
    public void flipMirrorsTheChosenPhoto() throws Exception {
        DualFrameActivity a = open();
        photo(a, R.id.add_left, 200, 100);
        photo(a, R.id.add_right, 100, 200);
        Bitmap right = a.rightBitmap;
        // The size is read first to locate the bottom corners, which a horizontal mirror keeps.
        int h = a.leftBitmap.getHeight(), w = a.leftBitmap.getWidth();
        click(a, R.id.flip_btn);
        assertTrue(a.flipPanel.isShown());
        click(a, R.id.firstflip);
        assertFalse(a.flipPanel.isShown());
        // Before the flip the bottom left was red and the bottom right blue; after it they trade
        // places.
        assertEquals(Color.BLUE, a.leftBitmap.getPixel(1, h - 1));
        assertEquals(Color.RED, a.leftBitmap.getPixel(w - 2, h - 1));
        // The original is mirrored as well, not just the shown copy.
        assertEquals(Color.BLUE, a.leftOriginalBitmap.getPixel(1, h - 1));
        assertSame(a.leftBitmap, shown(a.leftImage));
        // Flipping the left slot leaves the right bitmap object untouched.
        assertSame(right, a.rightBitmap);
        click(a, R.id.flip_btn);
        click(a, R.id.secondflip);
        assertEquals(Color.BLUE, a.rightBitmap.getPixel(1, a.rightBitmap.getHeight() - 1));
        assertSame(a.rightBitmap, shown(a.rightImage));
    }

    @Test
    public void swapExchangesThePhotos() throws Exception {
        DualFrameActivity a = open();
        photo(a, R.id.add_left, 200, 100);
        photo(a, R.id.add_right, 100, 200);
        Bitmap left = a.leftBitmap, right = a.rightBitmap;
        click(a, R.id.swap_btn);
        assertSame(right, shown(a.leftImage));
        assertSame(left, shown(a.rightImage));
        assertSame(right, a.leftOriginalBitmap);
        assertSame(left, a.rightOriginalBitmap);
    }

    @Test
    public void flipAndSwapWithASideMissingNameIt() throws Exception {
        DualFrameActivity a = open();
        // With no photos, flip and swap only show toasts and the flip panel never opens.
        assertEquals("Add images to flip.", toastAfter(a, R.id.flip_btn));
        assertFalse(a.flipPanel.isShown());
        assertEquals("Add right & left images to Swap.", toastAfter(a, R.id.swap_btn));
        photo(a, R.id.add_right, 100, 200);
        Bitmap right = a.rightBitmap;
        click(a, R.id.flip_btn);
        // With only the right photo, the first-slot flip and swap each name the left side as
        // missing, and the right photo stays where it was.
        assertEquals("Add 1st image to apply flip", toastAfter(a, R.id.firstflip));
        assertEquals("Add Left Image to Swap.", toastAfter(a, R.id.swap_btn));
        assertSame(right, shown(a.rightImage));
        assertNull(shown(a.leftImage));

        // A fresh screen checks the mirror case, with only the left photo present.
        a = open();
        photo(a, R.id.add_left, 200, 100);
        Bitmap left = a.leftBitmap;
        click(a, R.id.flip_btn);
        assertEquals("Add 2nd image to apply flip", toastAfter(a, R.id.secondflip));
        assertEquals("Add Right Image to Swap.", toastAfter(a, R.id.swap_btn));
        assertSame(left, shown(a.leftImage));
        assertNull(shown(a.rightImage));
    }

    @Test
    public void filtersRefilterTheChosenSidesOriginal() throws Exception {
        DualFrameActivity a = open();
        // Filter with no photo shows a toast before any panel opens.
        assertEquals("Add images to apply effects.", toastAfter(a, R.id.filter_btn));
        photo(a, R.id.add_left, 200, 100);
        photo(a, R.id.add_right, 100, 200);
        Bitmap right = a.rightBitmap;
        int y = a.leftBitmap.getHeight() - 1;
        click(a, R.id.filter_btn);
        assertTrue(a.effectsPanel.isShown());
        click(a, R.id.filtert1stimg);
        assertFalse(a.effectsPanel.isShown());
        // filterScrollView is static, so it is read through the class.
        assertTrue(DualFrameActivity.filterScrollView.isShown());
        click(a, R.id.Filter12);
        // Filter12 turns the red bottom-left pixel into (255,0,100), and Filter10 applied after it
        // gives (255,0,50).
        assertEquals(Color.rgb(255, 0, 100), a.leftBitmap.getPixel(1, y));
        click(a, R.id.Filter10);
        assertEquals(Color.rgb(255, 0, 50), a.leftBitmap.getPixel(1, y));
        assertSame(a.leftBitmap, shown(a.leftImage));
        click(a, R.id.Filter1);
        // Filter1 brings back pure red, and the original is still red after three filters.
        assertEquals(Color.RED, a.leftBitmap.getPixel(1, y));
        assertEquals(Color.RED, a.leftOriginalBitmap.getPixel(1, y));
        // Filtering the left side leaves the right bitmap object as it was.
        assertSame(right, a.rightBitmap);
        click(a, R.id.back);
        assertFalse(DualFrameActivity.filterScrollView.isShown());

        click(a, R.id.filter_btn);
        click(a, R.id.filter2ndimg);
        // The second image's filter changes only the right photo, while the left keeps Filter1's
        // red.
        click(a, R.id.Filter12);
        assertEquals(Color.rgb(255, 0, 100), a.rightBitmap.getPixel(1, a.rightBitmap.getHeight() - 1));
        assertSame(a.rightBitmap, shown(a.rightImage));
        assertEquals(Color.RED, a.leftBitmap.getPixel(1, y));
    }

    @Test
    public void stickersAddUpToSixAndDelete() {
        DualFrameActivity a = open();
        click(a, R.id.sticker_btn);
        GridView grid = a.stickerGrid;
        assertTrue(grid.isShown());
        TestSupport.idle(10);
        // Seven grid taps: each one closes the grid, and the seventh is refused with the toast
        // checked below.
        for (int i = 0; i < 7; i++) {
            grid.getChildAt(i).findViewById(R.id.displayImage).performClick();
            assertFalse(grid.isShown());
        }
        assertEquals("Please remove some stickers to add New stickers", ShadowToast.getTextOfLatestToast());
        // Six stickers were added, the grid still offers all 68, and the newest is the selected
        // one.
        assertEquals(6, a.stickerViews.size());
        assertEquals(68, grid.getAdapter().getCount());
        StickerView first = (StickerView) a.stickerViews.get(0);
        assertSame(a.stickerViews.get(5), a.selectedSticker);

        // Touching a sticker selects it for editing (and raises it); its handles then raise and delete it.
        float[] c = {first.bitmap.getWidth() / 2f, first.bitmap.getHeight() / 2f, first.bitmap.getWidth(), 0, 0, 0};
        // Maps the bitmap's centre, top-right corner and top-left corner into view coordinates
        // through the sticker's matrix.
        first.matrix.mapPoints(c);
        // Tapping the centre selects the first sticker and brings it to the top of
        // rootParentLayout.
        touch(first, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(first, MotionEvent.ACTION_UP, c[0], c[1]);
        assertSame(first, a.selectedSticker);
        assertTrue(first.inEdit);
        assertSame(first, a.rootParentLayout.getChildAt(a.rootParentLayout.getChildCount() - 1));
        // A tap on the top-right corner moves it to the end of stickerViews, at index 5.
        touch(first, MotionEvent.ACTION_DOWN, c[2], c[3]);
        touch(first, MotionEvent.ACTION_UP, c[2], c[3]);
        assertSame(first, a.stickerViews.get(5));
        // A press on the top-left corner alone removes it from both the list and the layout.
        touch(first, MotionEvent.ACTION_DOWN, c[4], c[5]);
        assertEquals(5, a.stickerViews.size());
        assertFalse(a.stickerViews.contains(first));
        assertEquals(-1, a.rootParentLayout.indexOfChild(first));
        // With one place free a new sticker is accepted again, and the grid's count does not drop.
        grid.getChildAt(7).findViewById(R.id.displayImage).performClick();
        assertEquals(6, a.stickerViews.size());
        assertEquals(68, grid.getAdapter().getCount());
    }

    @Test
    public void doneWithBothPhotosSavesTheCompositionAndOpensEffects() throws Exception {
        // Layout 7 stacks its slots: the saved picture holds the first photo above the second.
        DualFrameActivity a = open();
        // Layout 7 is chosen before the photos arrive, so they load into its stacked slots.
        click(a, R.id.dual_btn7);
        photo(a, R.id.add_left, 100, 400);
        photo(a, R.id.add_right, 100, 400);
        File saved = new File(a.getDir("NaturePhotoFrame", 0), "temp_img.png");
        // photo() already wrote temp_img.png into this folder, so it is deleted first to make sure
        // the file read below is the one Done writes.
        saved.delete();
        click(a, R.id.done_btn);
        // The idle gives the save time to finish and start the next screen.
        TestSupport.idle(1000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        // frame_image carries the folder, not the file.
        assertEquals(saved.getParent(), next.getStringExtra("frame_image"));
        Bitmap out = TestSupport.decode(saved);
        int w = a.frameBitmap.getWidth(), h = a.frameBitmap.getHeight();
        // The composition is saved at exactly the frame bitmap's size.
        assertEquals(w, out.getWidth());
        assertEquals(h, out.getHeight());
        assertEquals(a.frameBitmap.getPixel(0, 0), out.getPixel(0, 0));
        // (w/4, h/2) lies between the two stacked slots and matches the frame's corner pixel, so
        // no photo covers it.
        assertEquals(a.frameBitmap.getPixel(0, 0), out.getPixel(w / 4, h / 2));
        // A quarter and three quarters of the way down, each slot shows red on its left and blue
        // on its right.
        for (int y : new int[] {h / 4, 3 * h / 4}) {
            assertEquals(Color.RED, out.getPixel(w / 4, y));
            assertEquals(Color.BLUE, out.getPixel(3 * w / 4, y));
        }
    }

    @Test
    public void doneWithAPhotoMissingNamesItAndSavesNothing() throws Exception {
        DualFrameActivity a = open();
        File saved = new File(a.getDir("NaturePhotoFrame", 0), "temp_img.png");
        // Each missing-side case shows its own message; the left-missing case uses a fresh screen.
        assertEquals("Please add right & left images to progress", toastAfter(a, R.id.done_btn));
        photo(a, R.id.add_left, 200, 100);
        saved.delete();
        assertEquals("Please add right image to progress", toastAfter(a, R.id.done_btn));
        a = open();
        photo(a, R.id.add_right, 200, 100);
        saved.delete();
        assertEquals("Please add left image to progress", toastAfter(a, R.id.done_btn));
        // Even after a long wait nothing was saved and no screen was started.
        TestSupport.idle(1500);
        assertFalse(saved.exists());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeavingAndFirstClosesTheChangeImagePanel() {
        DualFrameActivity a = open();
        click(a, R.id.changeimg_btn);
        // The first Back only closes the Change Image panel, without raising the exit dialog.
        a.onBackPressed();
        assertFalse(a.addImageSelectionLayout.isShown());
        assertFalse(a.exitLayout.isShown());
        a.onBackPressed();
        assertTrue(a.exitLayout.isShown());
        // No hides the dialog and keeps the screen open, and a later Back and Yes finish it.
        click(a, R.id.no);
        assertFalse(a.exitLayout.isShown());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        click(a, R.id.yes);
        assertTrue(a.isFinishing());
    }
}
