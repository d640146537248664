/*
 * Runs on the blend screen to save the root_lyt view as a PNG in the app-private NaturePhotoFrame
 * directory, then opens the effects screen with that directory's path. The view is drawn into a
 * new ARGB_8888 bitmap and compressed into temp_img.png, and the finally block closes the stream
 * on both paths. A write failure shows a toast and stops; success stores the path in framePath.
 * Both paths dismiss progressDialog and reset the toolbar colors, so the dialog must already exist
 * when this task runs.
 */
package app.editor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BlendSaveTask implements Runnable {
    public final BlendActivity activity;

    public BlendSaveTask(BlendActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        View content = activity.findViewById(R.id.root_lyt);
        // The captured bitmap supplies only the width and height; the saved pixels come from
        // drawing content directly into finalBitmap below.
        Bitmap screenShot = ViewCapture.captureView(content, true, false);
        Bitmap finalBitmap = Bitmap.createBitmap(screenShot.getWidth(), screenShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        content.draw(canvas);

        ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
        File directory = cw.getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
        // The file name is fixed, so each save overwrites the previous temp_img.png.
        File mypath = new File(directory, "temp_img.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing usable was written, so the effects screen is not opened.
            Toast.makeText(activity, "Image could not be saved", Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
            activity.resetToolbarColors();
            return;
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // framePath holds the directory, not the file, and EffectsActivity receives this directory
        // path under frame_image.
        activity.framePath = directory.getAbsolutePath();

        // If another app is on top, EffectsActivity is not started here.
        if (!activity.isOtherAppOnTop(activity)) {
            Intent i = new Intent(activity, EffectsActivity.class);
            i.putExtra("frame_image", activity.framePath.toString());
            activity.startActivity(i);
        }
        activity.progressDialog.dismiss();
        activity.resetToolbarColors();
    }
}
