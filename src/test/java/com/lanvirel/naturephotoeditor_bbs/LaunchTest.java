/*
 * Drives the launch path the way the launcher does: the splash activity is built from a
 * MAIN/LAUNCHER intent, the main looper is advanced in virtual time, and the intent the splash
 * then starts is used to build the main menu, whose three entries must be shown.
 */
package com.lanvirel.naturephotoeditor_bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsSplashThenMainMenu() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SpalashActivity splash = Robolectric.buildActivity(SpalashActivity.class, launch).setup().get();
        assertTrue(splash.findViewById(android.R.id.content) != null);
        // Together with the extra 200 ms below, this brackets the splash delay: nothing has
        // started at 2900 ms, and a start has happened by 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it starts the menu.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.background).isShown());
        assertTrue(main.findViewById(R.id.frame).isShown());
        assertTrue(main.findViewById(R.id.privacy_policy).isShown());
    }
}
