/*
 * Each test opens BlendActivity through open(), which writes a 64x64 photo into a private folder
 * and passes that folder as image_Uri, then reads the screen's public fields and static panels
 * directly and drives it with clicks and hand-built touch events. Colour checks at fixed pixels
 * tell which way the photo faces or whether a filter changed it, and alphaAt samples the fading
 * layer after drawing it. Delayed work (flip untinting, the eraser and Done hand-offs) is checked
 * by advancing the clock with TestSupport.idle to just before and just after each delay.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The Blend screen, opened as CropView opens it. Screen 320x470 px at density 1. */
@RunWith(RobolectricTestRunner.class)
public class BlendActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Folder open() writes temp_img.png into; tests read files the screen writes there and compare
     * it with the paths the screen passes on.
     */
    private File dir;
    private ActivityController<BlendActivity> controller;

    // A 64x64 photo (green top band, red left, blue right); on screen it is scaled to 320x320.
    private BlendActivity open() throws Exception {
        dir = TestSupport.writePhoto(ctx, "NaturePhotoFrame", "temp_img.png", 64, 64);
        Intent intent = new Intent(ctx, BlendActivity.class).putExtra("image_Uri", dir.toString())
                .putExtra("sub_category", "blend");
        controller = Robolectric.buildActivity(BlendActivity.class, intent).setup();
        TestSupport.idle(0);
        return controller.get();
    }

    private static Bitmap shown(BlendActivity a) {
        // The photo bitmap currently shown in the overlay, where filters, flips and eraser results
        // appear.
        return ((BitmapDrawable) a.overlayImage.getDrawable()).getBitmap();
    }

    private static Bitmap res(BlendActivity a, int id) {
        return BitmapFactory.decodeResource(a.getResources(), id);
    }

    private static boolean tinted(BlendActivity a, ImageButton b, TextView t) {
        // A button counts as highlighted only when its icon carries an SRC_ATOP filter of
        // selectedclr and its label has that colour; any other filter, or none, reads as not
        // highlighted.
        int sel = a.getResources().getColor(R.color.selectedclr);
        return new PorterDuffColorFilter(sel, PorterDuff.Mode.SRC_ATOP).equals(b.getColorFilter())
                && t.getCurrentTextColor() == sel;
    }

    // Alpha of the fading photo layer at x on its middle row (the photo is opaque there).
    private static int alphaAt(BlendActivity a, int x) {
        View layer = a.fadingEdgeLayout;
        Bitmap b = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(b));
        return Color.alpha(b.getPixel(x, layer.getHeight() / 2));
    }

    private static MotionEvent touch(int action, float... xy) {
        return TestSupport.touchEvent(0, action, xy);
    }

    // Taps a sticker cell the grid's adapter builds.
    private static void tapSticker(BlendActivity a, int pos) {
        // Building the cell through the adapter and clicking its image runs the same listener a
        // real tap on the grid would.
        View cell = a.stckergrid.getAdapter().getView(pos, null, a.stckergrid);
        cell.findViewById(R.id.displayImage).performClick();
    }

    // Touches sticker s at bitmap point (bx, by) as it is placed on screen.
    private static void touchSticker(StickerView s, float bx, float by) {
        float[] pt = {bx, by};
        // Maps the bitmap point through the sticker's matrix into view coordinates, so (0, 0)
        // lands on the delete handle wherever the sticker was placed.
        s.matrix.mapPoints(pt);
        s.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, pt[0], pt[1]));
        s.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, pt[0], pt[1]));
    }

    @Test
    public void opensWithPhotoOverFirstBackground() throws Exception {
        BlendActivity a = open();
        Bitmap photo = shown(a);
        // 64 px shown as 320 px is a factor of 5, so (20, 120) lies in the red left part below the
        // green band and (300, 120) in the blue right part.
        assertEquals(320, photo.getWidth());
        assertEquals(320, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(20, 120));
        assertEquals(Color.BLUE, photo.getPixel(300, 120));
        Bitmap bg = ((BitmapDrawable) a.bottomImage.getDrawable()).getBitmap();
        assertTrue(bg.sameAs(Bitmap.createScaledBitmap(res(a, R.drawable.blend_bg_1), 260, 433, true)));
        ViewGroup thumbs = (ViewGroup) BlendActivity.blendScrollLayout.getChildAt(0);
        assertEquals(15, thumbs.getChildCount());
        assertEquals(View.VISIBLE, BlendActivity.optionsPanel.getVisibility());
        assertTrue(tinted(a, a.blendButton, a.blendBtnText));
        assertFalse(tinted(a, a.stickerButton, a.stickerBtnText));
        // Alpha rises from 0 at the left edge through about half at x 40 to full by x 84, so the
        // photo's edge fades in.
        assertEquals(0, alphaAt(a, 0), 4);
        assertEquals(127, alphaAt(a, 40), 8);
        assertEquals(255, alphaAt(a, 84), 2);
        assertEquals(40, a.fadeSeekBar.getProgress());
        assertEquals(120, a.fadeSeekBar.getMax());
        assertEquals(185, a.seekBarAlpha.getProgress());
        assertEquals(185, a.seekBarAlpha.getMax());
        assertEquals(255, a.overlayImage.getImageAlpha());
    }

    @Test
    public void blendButtonTogglesPanelBackClosesItThumbnailSetsBackground() throws Exception {
        BlendActivity a = open();
        // The panel is open at start, so the first click closes it and drops the highlight; after
        // Effect has opened the filter strip, Blend reopens its own panel and hides the strip.
        a.blendButton.performClick();
        assertEquals(View.INVISIBLE, BlendActivity.optionsPanel.getVisibility());
        assertFalse(tinted(a, a.blendButton, a.blendBtnText));
        a.effectButton.performClick();
        a.blendButton.performClick();
        assertEquals(View.VISIBLE, BlendActivity.optionsPanel.getVisibility());
        assertEquals(View.INVISIBLE, BlendActivity.filterScrollView.getVisibility());
        assertTrue(tinted(a, a.blendButton, a.blendBtnText));
        a.backButton.performClick();
        assertEquals(View.INVISIBLE, BlendActivity.optionsPanel.getVisibility());
        assertFalse(tinted(a, a.blendButton, a.blendBtnText));

        // Clicking 4 then 2 checks that only the last choice keeps a background mark and sets the
        // picture.
        a.blendBgButtons[4].performClick();
        a.blendBgButtons[2].performClick();
        Bitmap bg = ((BitmapDrawable) a.bottomImage.getDrawable()).getBitmap();
        assertTrue(bg.sameAs(Bitmap.createScaledBitmap(res(a, R.drawable.blend_bg_3), 192, 320, true)));
        assertNull(a.blendBgButtons[0].getBackground());
        assertNull(a.blendBgButtons[4].getBackground());
        assertTrue(a.blendBgButtons[2].getBackground() != null);
    }

    @Test
    public void seekbarsSetFadeSizesAndPhotoAlphaOverTheirRanges() throws Exception {
        BlendActivity a = open();
        // The fade size is progress + 20 px at density 1, with alpha near half at half that size:
        // 120 px gives 127 near x 60 and full alpha from about x 120.
        a.fadeSeekBar.setProgress(100); // 120 dp = 120 px
        assertEquals(127, alphaAt(a, 60), 8);
        assertEquals(255, alphaAt(a, 124), 2);
        a.fadeSeekBar.setProgress(0); // 20 px
        assertEquals(127, alphaAt(a, 10), 12);
        assertEquals(255, alphaAt(a, 24), 2);
        // Progress past the maximum is clamped to 120, so the fade is 140 px and half alpha falls
        // near x 70.
        a.fadeSeekBar.setProgress(500); // clamped to 120: 140 px
        assertEquals(127, alphaAt(a, 70), 8);
        a.seekBarAlpha.setProgress(0);
        // Photo alpha is progress + 70: 0 gives 70, 100 gives 170, and 400 is clamped to the
        // maximum 185, giving 255.
        assertEquals(70, a.overlayImage.getImageAlpha());
        a.seekBarAlpha.setProgress(100);
        assertEquals(170, a.overlayImage.getImageAlpha());
        a.seekBarAlpha.setProgress(400);
        assertEquals(255, a.overlayImage.getImageAlpha());
    }

    @Test
    public void dragAndPinchMoveAndScaleThePhotoLayer() throws Exception {
        BlendActivity a = open();
        View layer = a.fadingEdgeLayout;
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        // The finger moved by (30, 20), and the layer's translation moved by the same amounts.
        assertEquals(30, layer.getTranslationX(), 0.01);
        assertEquals(20, layer.getTranslationY(), 0.01);
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The action code carries pointer index 1, marking a second finger going down 100 px to
        // the right of the first.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 100));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // The fingers went from 100 px apart to 200 px, so scale doubles from 1 to 2; translation
        // stays at 30 because two-finger moves do not drag.
        assertEquals(2, layer.getScaleX(), 0.01);
        assertEquals(2, layer.getScaleY(), 0.01);
        assertEquals(30, layer.getTranslationX(), 0.01);
    }

    @Test
    public void effectButtonTogglesFiltersWhichReplaceEachOther() throws Exception {
        BlendActivity a = open();
        a.effectButton.performClick();
        assertEquals(View.VISIBLE, BlendActivity.filterScrollView.getVisibility());
        assertEquals(View.INVISIBLE, BlendActivity.optionsPanel.getVisibility());
        assertTrue(tinted(a, a.effectButton, a.effectBtnText));
        Bitmap photo = shown(a);
        // Filter2 must change the red pixel and mark its button with a background.
        a.findViewById(R.id.Filter2).performClick();
        Bitmap f2 = shown(a);
        assertNotEquals(Color.RED, f2.getPixel(20, 120));
        assertTrue(a.findViewById(R.id.Filter2).getBackground() != null);
        a.findViewById(R.id.Filter3).performClick();
        // Going through Filter3 and back gives the same bitmap as the first Filter2, so each
        // filter starts from the unfiltered photo, not from the previous result.
        a.findViewById(R.id.Filter2).performClick();
        assertTrue(shown(a).sameAs(f2));
        a.findViewById(R.id.Filter1).performClick();
        // Filter1 gives back the plain photo and clears the other buttons' marks.
        assertTrue(shown(a).sameAs(photo));
        assertNull(a.findViewById(R.id.Filter2).getBackground());
        for (int i = 1; i <= 20; i++) {
            View f = a.findViewById(a.getResources().getIdentifier("Filter" + i, "id", a.getPackageName()));
            f.performClick();
            assertEquals(320, shown(a).getWidth());
        }
        a.effectButton.performClick();
        assertEquals(View.INVISIBLE, BlendActivity.filterScrollView.getVisibility());
    }

    @Test
    public void stickersAddUpToSixThenToastAndDelete() throws Exception {
        BlendActivity a = open();
        a.stickerButton.performClick();
        assertEquals(View.VISIBLE, a.stckergrid.getVisibility());
        assertTrue(tinted(a, a.stickerButton, a.stickerBtnText));
        assertFalse(tinted(a, a.blendButton, a.blendBtnText));
        // Six taps are all accepted without a toast, and each closes the grid and untints the
        // sticker button.
        for (int i = 0; i < 6; i++) {
            tapSticker(a, i);
        }
        assertEquals(6, a.stickerViews.size());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.stckergrid.getVisibility());
        assertFalse(tinted(a, a.stickerButton, a.stickerBtnText));
        tapSticker(a, 6);
        assertEquals("Please remove some stickers to add New stickers", ShadowToast.getTextOfLatestToast());
        assertEquals(6, a.stickerViews.size());
        // The grid offers 68 stickers, a count that adding or deleting placed ones does not
        // change.
        assertEquals(68, a.stckergrid.getAdapter().getCount());

        StickerView last = a.stickerView;
        assertTrue(last.inEdit);
        assertEquals(last.getParent(), a.rlt);
        // Only the newest sticker is in edit mode, so its delete handle reacts; deleting takes it
        // out of the list and off the layout.
        touchSticker(last, 0, 0); // the delete handle
        assertEquals(5, a.stickerViews.size());
        assertFalse(a.stickerViews.contains(last));
        assertNull(last.getParent());
        assertEquals(68, a.stckergrid.getAdapter().getCount());
    }

    @Test
    public void stickerTouchSelectsOneRaisesItAndRootTouchEndsEditing() throws Exception {
        BlendActivity a = open();
        tapSticker(a, 0);
        tapSticker(a, 1);
        StickerView first = (StickerView) a.stickerViews.get(0), second = a.stickerView;
        assertFalse(first.inEdit);
        // Point (125, 125) is inside the bitmap away from the handles, so this touch selects the
        // first sticker and takes edit mode from the second.
        touchSticker(first, 125, 125);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        assertEquals(first, a.stickerView);
        // Point (250, 0) is the top-right corner, the raise handle, which moves the sticker to the
        // end of both the list and rlt's children so it draws on top.
        touchSticker(first, 250, 0); // the bring-to-front handle
        assertEquals(first, a.stickerViews.get(1));
        assertEquals(first, a.rlt.getChildAt(a.rlt.getChildCount() - 1));
        // A touch at (5, 465), near the bottom-left corner of the 320x470 screen and away from the
        // centred stickers, reaches the root layout, which ends editing.
        a.rlt.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 465));
        assertFalse(first.inEdit);
    }

    @Test
    public void flipMirrorsPhotoAlternatesIconAndUntintsAfter250ms() throws Exception {
        BlendActivity a = open();
        a.flipButton.performClick();
        // After the flip, blue from the right side shows at x 20.
        assertEquals(Color.BLUE, shown(a).getPixel(20, 120));
        Bitmap icon = ((BitmapDrawable) a.flipButton.getDrawable()).getBitmap();
        assertTrue(icon.sameAs(res(a, R.drawable.flip_2)));
        assertTrue(tinted(a, a.flipButton, a.flipBtnText));
        assertEquals(View.INVISIBLE, BlendActivity.optionsPanel.getVisibility());
        // The highlight is still on at 200 ms and gone by 260 ms, on either side of the 250 ms
        // delay.
        TestSupport.idle(200);
        assertTrue(tinted(a, a.flipButton, a.flipBtnText));
        TestSupport.idle(60);
        assertFalse(tinted(a, a.flipButton, a.flipBtnText));
        // The unfiltered base is mirrored too, so a filter keeps the flip.
        a.findViewById(R.id.Filter1).performClick();
        assertEquals(Color.BLUE, shown(a).getPixel(20, 120));
        // A second flip brings red back to the left and the icon back to flip_1.
        a.flipButton.performClick();
        assertEquals(Color.RED, shown(a).getPixel(20, 120));
        icon = ((BitmapDrawable) a.flipButton.getDrawable()).getBitmap();
        assertTrue(icon.sameAs(res(a, R.drawable.flip_1)));
    }

    @Test
    public void eraserWritesPhotoOpensEraserAndResultKeepsFilter() throws Exception {
        BlendActivity a = open();
        Bitmap photo = shown(a);
        a.eraserButton.performClick();
        // The eraser button stays unclickable until the screen resumes, as checked after pause and
        // resume at the end.
        assertFalse(a.eraserButton.isClickable());
        assertTrue(tinted(a, a.eraserButton, a.eraserBtnText));
        // The shown photo is written as temp_img1.png in the same folder whose path goes to the
        // eraser as img_uri.
        Bitmap written = TestSupport.decode(new File(dir, "temp_img1.png"));
        assertTrue(written.sameAs(photo));
        TestSupport.idle(600);
        // Nothing is started at 600 ms; by 700 ms EraserActivity has been started for result with
        // request code 2, the folder path and the sub-category.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        TestSupport.idle(100);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EraserActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        assertEquals(dir.getAbsolutePath(), started.intent.getStringExtra("img_uri"));
        assertEquals("blend", started.intent.getStringExtra("sub_category"));
        assertFalse(a.progressDialog.isShowing());

        a.findViewById(R.id.Filter2).performClick();
        Bitmap filtered = shown(a);
        // A result code of 95 with no data leaves the shown photo as it was.
        shadowOf(a).receiveResult(started.intent, 95, null);
        assertTrue(shown(a).sameAs(filtered));
        File erased = TestSupport.writePhoto(ctx, "erased", "temp_img_era.png", 40, 40);
        // A result carrying erase_image replaces the photo with the 40x40 picture there, and the
        // active Filter2 is applied to it at once, so the pixel at (5, 30) is no longer red.
        shadowOf(a).receiveResult(started.intent, 7, new Intent().putExtra("erase_image", erased.toString()));
        Bitmap back = shown(a);
        assertEquals(40, back.getWidth());
        assertNotEquals(Color.RED, back.getPixel(5, 30));
        a.findViewById(R.id.Filter2).performClick();
        // Filter2 again changes nothing and Filter1 shows the erased picture unfiltered, so the
        // result became the new base for filters.
        assertTrue(shown(a).sameAs(back));
        a.findViewById(R.id.Filter1).performClick();
        assertEquals(Color.RED, shown(a).getPixel(5, 30));
        controller.pause().resume();
        assertTrue(a.eraserButton.isClickable());
    }

    @Test
    public void doneSavesRootLayoutAndOpensEffects() throws Exception {
        BlendActivity a = open();
        // Deleting the photo first makes the file read afterwards the one Done wrote.
        new File(dir, "temp_img.png").delete();
        a.doneButton.performClick();
        assertTrue(tinted(a, a.doneButton, a.doneBtnText));
        assertTrue(a.eraserButton.isClickable());
        // The hand-off to EffectsActivity arrives between 900 and 1000 ms, with the folder as
        // frame_image.
        TestSupport.idle(900);
        assertNull(shadowOf(a).getNextStartedActivity());
        TestSupport.idle(100);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dir.getAbsolutePath(), next.getStringExtra("frame_image"));
        Bitmap saved = TestSupport.decode(new File(dir, "temp_img.png"));
        // The saved file is the whole 320x470 root layout; on its middle row the photo's red left
        // and blue right parts show at x 100 and x 220.
        assertEquals(320, saved.getWidth());
        assertEquals(470, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(100, 235));
        assertEquals(Color.BLUE, saved.getPixel(220, 235));
        assertFalse(a.progressDialog.isShowing());
        assertFalse(tinted(a, a.doneButton, a.doneBtnText));
    }

    /** A missing photo closes the screen; Done ends its dialog when temp_img.png cannot be written. */
    @Test
    public void missingPhotoClosesTheScreenAndAnUnwritableDoneDoesNotCrash() throws Exception {
        Intent intent = new Intent(ctx, BlendActivity.class).putExtra("image_Uri", ctx.getDir("empty", 0).toString());
        // The freshly made folder has no temp_img.png, so the screen finishes during create.
        assertTrue(Robolectric.buildActivity(BlendActivity.class, intent).create().get().isFinishing());
        BlendActivity a = open();
        // With temp_img.png blocked from writing, the progress dialog must still be gone after
        // 1000 ms.
        TestSupport.blockWrite(ctx, "NaturePhotoFrame", "temp_img.png");
        a.doneButton.performClick();
        TestSupport.idle(1000);
        assertFalse(a.progressDialog.isShowing());
    }
}
