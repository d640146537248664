/*
 * Exercises the selection screen for both categories that the menu opens. A mode button shows the
 * options panel, choosing gallery or camera hides it and starts a pick for a result, and the
 * returned image is saved as temp_img.png in the app's private NaturePhotoFrame directory before
 * the next editor screen opens. Results are fed back with receiveResult, so each test plays both
 * the user and the picking app. The permission is granted before every test, so no permission
 * request interrupts these flows.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    // Opened as MainActivity opens it.
    private SelectionActivity open(String category) {
        return Robolectric.buildActivity(SelectionActivity.class,
                new Intent(context, SelectionActivity.class).putExtra("category", category)).setup().get();
    }

    /**
     * Runs one full gallery round for the given mode button and returns the intent started after
     * the result; the photo handed back is a 200x300 PNG written under the helper's returned
     * directory.
     */
    private Intent pickFromGallery(SelectionActivity sel, int mode) throws Exception {
        sel.findViewById(mode).performClick();
        assertEquals(View.VISIBLE, sel.optionsLayout.getVisibility());
        sel.findViewById(R.id.gallery).performClick();
        assertEquals(View.INVISIBLE, sel.optionsLayout.getVisibility());
        IntentForResult pick = shadowOf(sel).getNextStartedActivityForResult();
        // The pick itself sits in the started-activity queue, so without this the final
        // getNextStartedActivity would return the picker instead of the editor screen.
        shadowOf(sel).clearNextStartedActivities();
        assertEquals(20, pick.requestCode);
        // The gallery intent is a chooser that wraps ACTION_GET_CONTENT for any image type.
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());
        File photo = new File(TestSupport.writePhoto(context, "picked", "photo.png", 200, 300), "photo.png");
        shadowOf(sel).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return shadowOf(sel).getNextStartedActivity();
    }

    /**
     * Every editor screen receives the same three extras; imagesel_Uri carries a plain directory
     * path rather than a content Uri, and the tests read the saved picture from temp_img.png
     * inside that directory.
     */
    private static void assertNext(Intent next, Class<?> screen, String category, String sub) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(category, next.getStringExtra("category"));
        assertEquals(sub, next.getStringExtra("sub_category"));
        assertEquals(RuntimeEnvironment.getApplication().getDir("NaturePhotoFrame", 0).getAbsolutePath(),
                next.getStringExtra("imagesel_Uri"));
    }

    @Test
    public void backgroundGalleryPhotoIsSavedAndOpensCropView() throws Exception {
        SelectionActivity sel = open("bg");
        assertTrue(sel.findViewById(R.id.bg_layout).isShown());
        assertEquals(View.GONE, sel.findViewById(R.id.frame_layout).getVisibility());
        assertNext(pickFromGallery(sel, R.id.background), CropView.class, "bg", "background");

        // Scaled to the 320x470 screen keeping its aspect: 200x300 becomes 313x470.
        Bitmap saved = TestSupport.decode(new File(context.getDir("NaturePhotoFrame", 0), "temp_img.png"));
        // Height limits the scale: 470/300 ≈ 1.567 makes the width 200 × 1.567 ≈ 313, whereas
        // fitting the width (320/200 = 1.6) would make the height 480, which is over 470.
        assertEquals(313, saved.getWidth());
        assertEquals(470, saved.getHeight());
        // These samples at the top centre, lower left and lower right pin the layout of the saved
        // picture, so a rotated or mirrored save would not match.
        assertEquals(Color.GREEN, saved.getPixel(150, 20));
        assertEquals(Color.RED, saved.getPixel(20, 300));
        assertEquals(Color.BLUE, saved.getPixel(290, 300));
    }

    @Test
    public void blendGoesToCropViewAndSingleToFrameActivity() throws Exception {
        // Blend under bg still leads to the crop view and differs only in sub_category; single
        // under frame skips cropping and goes to FrameActivity.
        assertNext(pickFromGallery(open("bg"), R.id.blend), CropView.class, "bg", "blend");
        SelectionActivity frame = open("frame");
        assertTrue(frame.findViewById(R.id.frame_layout).isShown());
        assertEquals(View.GONE, frame.findViewById(R.id.bg_layout).getVisibility());
        assertNext(pickFromGallery(frame, R.id.single), FrameActivity.class, "frame", "single");
    }

    @Test
    public void dualOpensDualFrameActivity() {
        SelectionActivity sel = open("frame");
        sel.findViewById(R.id.dual).performClick();
        assertEquals(DualFrameActivity.class.getName(), shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraWritesToFileProviderUriAndItsPhotoIsUsed() throws Exception {
        TestSupport.installCamera(context);

        SelectionActivity sel = open("bg");
        sel.findViewById(R.id.background).performClick();
        sel.findViewById(R.id.camera).performClick();
        assertEquals(View.INVISIBLE, sel.optionsLayout.getVisibility());
        IntentForResult capture = shadowOf(sel).getNextStartedActivityForResult();
        assertEquals(1888, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture is directed to a FileProvider Uri under this app's authority.
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lanvirel.naturephotoeditor_bbs.fileprovider", out.getAuthority());

        // The camera app writes its photo into the file behind that Uri.
        File pictures = sel.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The activity has already created the target file in its external Pictures directory
        // before starting the capture; the test takes it as the first entry and replaces it by
        // renaming the test photo onto it.
        File shot = pictures.listFiles()[0];
        assertTrue(new File(TestSupport.writePhoto(context, "picked", "photo.png", 200, 300), "photo.png").renameTo(shot));
        // The result data is null, so the screen can only find the photo through its own output
        // file.
        shadowOf(sel).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertNext(shadowOf(sel).getNextStartedActivity(), CropView.class, "bg", "background");
    }

    @Test
    public void cancelledOrUnreadablePickOpensNothing() throws Exception {
        SelectionActivity sel = open("bg");
        sel.findViewById(R.id.background).performClick();
        sel.findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(sel).getNextStartedActivityForResult();
        shadowOf(sel).clearNextStartedActivities();
        // A cancelled result starts nothing, and the same pick intent is then reused for a second
        // result with RESULT_OK.
        shadowOf(sel).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(sel).getNextStartedActivity());

        File notImage = new File(context.getCacheDir(), "note.txt");
        java.nio.file.Files.write(notImage.toPath(), "text".getBytes());
        // The file exists and the result is OK, so only the failed decode can keep the next screen
        // from opening here.
        shadowOf(sel).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        assertNull(shadowOf(sel).getNextStartedActivity());
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
    }
}
