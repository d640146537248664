/*
 * Runnable that saves DualFrameActivity's rootLayout_parent view as temp_img.png in the private
 * NaturePhotoFrame directory. If the app is still in front, it then opens EffectsActivity with the
 * directory path under the frame_image extra. Both exit paths dismiss the activity's
 * progressDialog and reset the toolbar colours, so that dialog must be non-null by the time this
 * runs. A failed write shows a toast and stops without opening the next screen.
 */
package app.editor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class DualFrameSaveTask implements Runnable {
    public final DualFrameActivity activity;

    public DualFrameSaveTask(DualFrameActivity dualFrameActivity) {
        this.activity = dualFrameActivity;
    }

    @Override
    public final void run() {
        DualFrameActivity dualFrameActivity = this.activity;
        View rootView = dualFrameActivity.findViewById(R.id.rootLayout_parent);
        // ViewCapture.captureView supplies only the width and height here. The saved pixels come
        // from drawing rootView into a new ARGB_8888 bitmap of that size.
        Bitmap captured = ViewCapture.captureView(rootView, true, false);
        Bitmap bitmap = Bitmap.createBitmap(captured.getWidth(), captured.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(bitmap));
        // The file is overwritten on every save.
        File dir = new ContextWrapper(dualFrameActivity.getApplicationContext()).getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
        File file = new File(dir, "temp_img.png");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Nothing usable was written, so the effects screen is not opened.
            Toast.makeText(dualFrameActivity, "Image could not be saved", Toast.LENGTH_SHORT).show();
            dualFrameActivity.progressDialog.dismiss();
            dualFrameActivity.resetToolbarColors();
            return;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        String absolutePath = dir.getAbsolutePath();
        // Only open the effects screen while this app is in the foreground
        boolean inBackground = true;
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks =
                    ((ActivityManager) dualFrameActivity.getSystemService("activity")).getRunningTasks(1);
            // An empty list or any exception counts as foreground, so the screen opens whenever
            // the check cannot decide. Only a top task from another package stops it.
            if (runningTasks.isEmpty()
                    || runningTasks.get(0).topActivity.getPackageName().equals(dualFrameActivity.getPackageName())) {
                inBackground = false;
            }
        } catch (Exception exception) {
            inBackground = false;
        }
        if (!inBackground) {
            Intent intent = new Intent(dualFrameActivity, EffectsActivity.class);
            // As in the blend flow, only the directory path is passed, and temp_img.png is not
            // named in the extra.
            intent.putExtra("frame_image", absolutePath);
            dualFrameActivity.startActivity(intent);
        }
        dualFrameActivity.progressDialog.dismiss();
        dualFrameActivity.resetToolbarColors();
    }
}
