package com.lanvirel.naturephotoeditor_bbs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test helpers: a photo file as the screens hand it on, and waiting for posted work. */
final class TestSupport {
    private TestSupport() {
    }

    /** Writes a w x h photo (left half red, right half blue, a green top band) as dir/name; returns the folder. */
    static File writePhoto(Context context, String dir, String name, int w, int h) throws IOException {
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Green wins over the halves: for w = h = 8, rows 0 and 1 are all green, then x
                // 0..3 are red and x 4..7 blue.
                photo.setPixel(x, y, y < h / 4 ? Color.GREEN : x < w / 2 ? Color.RED : Color.BLUE);
            }
        }
        File folder = context.getDir(dir, Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // PNG is lossless and ignores the quality value, so decoding gives back these exact
            // colours.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return folder;
    }

    /** Puts a folder where a screen writes dir/name, so opening that file for writing fails. */
    static void blockWrite(Context context, String dir, String name) {
        File file = new File(context.getDir(dir, Context.MODE_PRIVATE), name);
        // Deleting first clears a file left there, because mkdir makes nothing where a file of
        // that name exists.
        file.delete();
        file.mkdir();
    }

    /**
     * Registers an outside camera app for IMAGE_CAPTURE. FileProvider keeps its parsed roots in a
     * static cache that outlives a test, while each test has its own external-files folder, so the
     * cache is emptied first.
     */
    static void installCamera(Context context) throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** A touch event at eventTime with one finger at each (x, y) pair, as a touchscreen delivers it. */
    static MotionEvent touchEvent(long eventTime, int action, float... xy) {
        // An odd last value has no partner and is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = coords[i].size = 1;
        }
        // downTime is 0. For a second finger, the caller must put the pointer index into action,
        // as ACTION_POINTER_DOWN needs.
        return MotionEvent.obtain(0, eventTime, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Reads a saved PNG. */
    static Bitmap decode(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // This is null when the file holds no image BitmapFactory can read.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Runs the main looper's tasks due within the next ms milliseconds. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while background threads work, until the condition holds (10 s at most). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper clock 100 ms and sleeps 50 ms of real time, so 200 rounds
        // wait 10 s in real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(50);
        }
        // This checks once more so that work finished in the last round counts; false means the
        // wait timed out.
        return condition.getAsBoolean();
    }
}
