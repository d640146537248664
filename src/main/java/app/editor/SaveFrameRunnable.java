package app.editor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Task that renders the current frame layout to disk and launches effects editing.
 */
public final class SaveFrameRunnable implements Runnable {
    public final FrameActivity activity;

    public SaveFrameRunnable(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OutputStream outputStream;
        File bitmapFile;
        ContextWrapper cw;
        // save bitmap to the app's private directory
        View editedView = this.activity.findViewById(R.id.root_lyt);
        // The captured bitmap supplies only the size; the view is drawn again into a mutable
        // ARGB_8888 bitmap that is saved.
        Bitmap bitmap = ViewCapture.captureView(editedView, true, false);

        final Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c3 = new Canvas(mutableBitmap);
        editedView.draw(c3);
        cw = new ContextWrapper(this.activity.getApplicationContext());
        File directory = cw.getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
        // A fixed file name means each save overwrites the last one.
        bitmapFile = new File(directory, "temp_img.png");
        outputStream = null;
        try {
            outputStream = new FileOutputStream(bitmapFile);
            // Use the compress method on the Bitmap object to write image to
            // the OutputStream
            mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing usable was written, so the effects screen is not opened.
            Toast.makeText(this.activity, "Image could not be saved", Toast.LENGTH_SHORT).show();
            this.activity.saveProgressDialog.dismiss();
            this.activity.resetToolbarColors();
            return;
        } finally {
            try {
                // outputStream stays null when its constructor threw; then nothing is closed.
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // imagePath holds the directory, not the file; the receiver of the frame_image extra has
        // to add temp_img.png.
        this.activity.imagePath = directory.getAbsolutePath();
        // stays true only while another app's task is in front
        boolean otherAppOnTop = true;
        try {
            ActivityManager am = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            // When this app's own task is on top, the list is empty, or the query fails,
            // otherAppOnTop becomes false and effects editing starts; it is skipped only when another
            // app is in front.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo.isEmpty()) {
                otherAppOnTop = false;
            } else {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (topActivity.getPackageName().equals(this.activity.getPackageName())) {
                    otherAppOnTop = false;
                }
            }
        } catch (Exception e) {
            otherAppOnTop = false;
        }
        if (!otherAppOnTop) {
            Intent intent = new Intent(this.activity, EffectsActivity.class);
            intent.putExtra("frame_image", this.activity.imagePath.toString());
            this.activity.startActivity(intent);
        }
        this.activity.saveProgressDialog.dismiss();
        this.activity.resetToolbarColors();
    }
}
