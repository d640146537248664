/*
 * Checks the main menu by clicking its buttons and reading the intents they start. Background and
 * frame first request the image-reading permission and, once it is granted, open the selection
 * screen with a category extra. The privacy button hands a web address to ACTION_VIEW, and a
 * native ad is placed in its slot. Each test gets a fresh menu because JUnit builds a new
 * instance, and so a new field value, for every test method.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import com.google.android.gms.ads.nativead.NativeAdView;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

    /**
     * Clicks the view and pops the next started intent from the shadow's queue, returning null
     * when the click started nothing usable.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // Because && binds tighter than ||, an intent is dropped only when it has neither a
        // component nor data, so the browser intent, which carries only data, is kept.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The permission request itself shows up as a started Intent without a component.
        return next == null || next.getComponent() == null && next.getData() == null ? null : next;
    }

    @Test
    public void backgroundAndFrameAskForPermissionThenOpenSelection() {
        // Before the grant the click opens no screen, and the request it makes instead is read
        // back below.
        assertNull(tap(R.id.background));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent bg = tap(R.id.background);
        assertEquals(SelectionActivity.class.getName(), bg.getComponent().getClassName());
        assertEquals("bg", bg.getStringExtra("category"));
        Intent frame = tap(R.id.frame);
        assertEquals(SelectionActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals("frame", frame.getStringExtra("category"));

        // Another app's task on top: the menu opens nothing.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        // With this task list the activity sees a foreign activity on top, and the same click that
        // just opened the selection screen now yields null.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        assertNull(tap(R.id.background));
    }

    @Test
    public void privacyPolicyHandsAddressToBrowser() {
        Intent view = tap(R.id.privacy_policy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://203.0.113.10/privacypolicynew.php", view.getDataString());
    }

    @Test
    public void nativeAdShowsInPlaceholder() {
        TestSupport.idle(100);
        ViewGroup slot = main.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);
        assertTrue(main.adHolder != null);
    }
}
