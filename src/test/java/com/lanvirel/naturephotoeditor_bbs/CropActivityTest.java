/*
 * Drives CropActivity through Robolectric the way DualFrameActivity starts it for the left slot.
 * open() builds that launch, pick() answers the gallery request with a generated photo, and done()
 * taps Done and checks the result before decoding the saved file. The tests then check the crop
 * view's fitted size, the size and colours of the saved square, the camera path through a
 * FileProvider URI across recreation, the square, free-size and rotate buttons, and that bad or
 * cancelled picks keep the crop hidden. TestSupport writes the photos, idles the looper, decodes
 * the files and blocks writes.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    /** CropActivity as DualFrameActivity opens it for the left slot. */
    private static ActivityController<CropActivity> open() {
        // The crop screen is started from a real DualFrameActivity, so its intent carries whatever
        // extras the left-slot button sets rather than ones made up here.
        DualFrameActivity dual = Robolectric.buildActivity(DualFrameActivity.class).setup().get();
        dual.findViewById(R.id.add_left).performClick();
        // setup() takes the crop screen from create through resume, so its buttons can be clicked
        // at once.
        return Robolectric.buildActivity(CropActivity.class, shadowOf(dual).getNextStartedActivityForResult().intent).setup();
    }

    /** Taps Gallery and returns a w x h photo as the picker does. */
    private static void pick(CropActivity crop, int resultCode, int w, int h) throws Exception {
        crop.findViewById(R.id.gallery).performClick();
        IntentForResult req = shadowOf(crop).getNextStartedActivityForResult();
        // Gallery must use request code 20, and receiveResult below routes the answer by matching
        // this request's intent.
        assertEquals(20, req.requestCode);
        // The started intent carries the real GET_CONTENT request in EXTRA_INTENT, so the action
        // and type are read from that inner intent.
        Intent get = req.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", get.getAction() + " " + get.getType());
        // writePhoto returns the folder it wrote into, so the file name is joined again here.
        File photo = new File(TestSupport.writePhoto(crop, "pick", "p.png", w, h), "p.png");
        // The photo is returned even for RESULT_CANCELED, so callers can check that a cancel
        // ignores a valid image.
        shadowOf(crop).receiveResult(req.intent, resultCode, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.idle(10);
    }

    /** Taps Done and returns the photo CropActivity saved, after checking its result. */
    private static Bitmap done(CropActivity crop) throws Exception {
        crop.findViewById(R.id.done).performClick();
        TestSupport.idle(400);
        // 21 is the same result code DualFrameActivityTest feeds back for a finished crop, so the
        // two screens agree on it.
        assertEquals(21, shadowOf(crop).getResultCode());
        File dir = crop.getDir("NaturePhotoFrame", 0);
        // The extra names the folder, not the file; the image inside it is temp_img.png, decoded
        // below.
        assertEquals(dir.getAbsolutePath(), shadowOf(crop).getResultIntent().getStringExtra("imagesel_Uri"));
        assertTrue(crop.isFinishing());
        return TestSupport.decode(new File(dir, "temp_img.png"));
    }

    /**
     * Presses at (x0,y0), jumps to (x1,y1) in a single move and lifts there, all with one
     * timestamp.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void galleryPhotoIsCroppedSquareAndSavedForTheFrame() throws Exception {
        CropActivity crop = open().get();
        assertFalse(crop.cropLayout.isShown());
        pick(crop, Activity.RESULT_OK, 300, 200);
        assertTrue(crop.cropLayout.isShown());
        // 300x200 is fitted to the screen less 50dp, and the 5:5 window takes 80% of its height.
        assertEquals(320, crop.cropImageView.getLayoutParams().width);
        // 320/300 scales the 200 px height to 213.3, which becomes 213.
        assertEquals(213, crop.cropImageView.getLayoutParams().height);
        Bitmap out = done(crop);
        int w = out.getWidth(), h = out.getHeight();
        // 80% of 213.3 is 170.7, and the 1 px tolerance absorbs rounding in the crop.
        assertEquals(170.7, w, 1);
        assertEquals(170.7, h, 1);
        // The generated photo's green top, red bottom left and blue bottom right must come through
        // uncropped and unrotated.
        assertEquals(Color.GREEN, out.getPixel(w / 2, 0));
        assertEquals(Color.RED, out.getPixel(0, h - 1));
        assertEquals(Color.BLUE, out.getPixel(w - 1, h - 1));
    }

    @Test
    public void cameraPhotoArrivesThroughTheFileProviderEvenAfterRecreation() throws Exception {
        ActivityController<CropActivity> controller = open();
        CropActivity crop = controller.get();
        // Runs before the click so a capture app is available to the Camera button.
        TestSupport.installCamera(crop);
        crop.findViewById(R.id.camera).performClick();
        IntentForResult req = shadowOf(crop).getNextStartedActivityForResult();
        // 1888 is the capture request code that the recreated activity is handed directly below.
        assertEquals(1888, req.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
        Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lanvirel.naturephotoeditor_bbs.fileprovider", out.getAuthority());
        // The URI's last segment names a file in the external Pictures folder, which must already
        // exist when the camera is launched.
        File shot = new File(crop.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        assertTrue(shot.exists());
        // Plays the camera's part by writing a 200x300 portrait photo over that reserved file.
        Files.copy(new File(TestSupport.writePhoto(crop, "cam", "c.png", 200, 300), "c.png").toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // The camera app may push the crop screen out; the recreated one still reads the photo.
        crop = controller.recreate().get();
        // The data intent is null, as ACTION_IMAGE_CAPTURE returns with EXTRA_OUTPUT, so the
        // recreated screen must locate the photo without it.
        crop.onActivityResult(1888, Activity.RESULT_OK, null);
        assertTrue(crop.cropLayout.isShown());
        assertEquals(280, crop.cropImageView.getLayoutParams().width);
        // 200x300 fits as 280x420 (ratio 1.5), and 80% of the 280 width is the 224 px square saved
        // by done().
        assertEquals(420, crop.cropImageView.getLayoutParams().height);
        assertEquals(224, done(crop).getWidth());
    }

    @Test
    public void freeSizeSquareAndRotateActOnTheCropWindow() throws Exception {
        CropActivity crop = open().get();
        pick(crop, Activity.RESULT_OK, 300, 200);
        View view = crop.cropImageView;
        // The 320x213 photo is centred in the view; its loaded window is square (75..245 x 21..192).
        float dy = (view.getHeight() - 213) / 2f;
        crop.findViewById(R.id.square).performClick();
        // With Square on, dragging the bottom-right corner from (245,192) toward (300,200) must
        // leave width and height equal within 1 px.
        drag(view, 245, 192 + dy, 300, 200 + dy);
        Bitmap c = crop.cropImageView.getCroppedImage();
        assertEquals(c.getWidth(), c.getHeight(), 1);
        crop.findViewById(R.id.free_size).performClick();
        // In free size the corner moves only to the right, so the window becomes more than 20 px
        // wider than tall.
        drag(view, 253, 200 + dy, 300, 200 + dy);
        c = crop.cropImageView.getCroppedImage();
        assertTrue(c.getWidth() > c.getHeight() + 20);
        // Rotate turns the photo a quarter clockwise: its green top band comes to the right.
        crop.findViewById(R.id.rotate).performClick();
        // The rotation is checked on the file that done() decodes, not on the view.
        c = done(crop);
        assertTrue(c.getHeight() > c.getWidth());
        assertEquals(Color.GREEN, c.getPixel(c.getWidth() - 1, c.getHeight() / 2));
        assertNotEquals(Color.GREEN, c.getPixel(0, c.getHeight() / 2));
    }

    @Test
    public void unusablePhotosAndCancelsLeaveTheCropHiddenAndBackReturnsNothing() throws Exception {
        CropActivity crop = open().get();
        // A 1000x5 strip is still a readable PNG but is refused with the longer toast.
        pick(crop, Activity.RESULT_OK, 1000, 5);
        assertEquals("Incompatible image Bitmap", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.cropLayout.isShown());
        crop.findViewById(R.id.gallery).performClick();
        IntentForResult req = shadowOf(crop).getNextStartedActivityForResult();
        File junk = new File(crop.getCacheDir(), "junk.png");
        // Three bytes cannot decode as an image, which gives the shorter "Incompatible image"
        // toast.
        Files.write(junk.toPath(), new byte[] {1, 2, 3});
        shadowOf(crop).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(junk)));
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.cropLayout.isShown());
        // A cancelled pick must leave the crop hidden even though the result carries a usable
        // photo.
        pick(crop, Activity.RESULT_CANCELED, 300, 200);
        assertFalse(crop.cropLayout.isShown());
        // Back with no crop finishes with RESULT_CANCELED, which DualFrameActivity treats as
        // leaving the slot empty.
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void doneThatCannotWriteItsFileDoesNotCrash() throws Exception {
        CropActivity crop = open().get();
        pick(crop, Activity.RESULT_OK, 300, 200);
        // Makes temp_img.png unwritable so the save fails; the only requirement is that the
        // progress dialog closes without an exception.
        TestSupport.blockWrite(crop, "NaturePhotoFrame", "temp_img.png");
        crop.findViewById(R.id.done).performClick();
        TestSupport.idle(400);
        assertFalse(crop.progressDialog.isShowing());
    }
}
