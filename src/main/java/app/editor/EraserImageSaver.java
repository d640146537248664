/*
 * Writes the edit screen's originalBitmap as a PNG named temp_img1.png into the private app
 * directory "NaturePhotoFrame", then opens the eraser screen. The file work runs on whatever
 * thread calls run; only the screen change is posted to the UI thread. The eraser receives the
 * directory path and the sub-category as intent extras.
 */
package app.editor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.EraserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runnable that saves the current image to internal storage and transitions to the eraser screen.
 */
public class EraserImageSaver implements Runnable {

    public final EditActivity activity;

    public EraserImageSaver(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception from opening or writing the file is only printed, and the eraser screen is
        // still opened afterwards.
        Bitmap imageBitmap = activity.originalBitmap;

        File dir = new ContextWrapper(activity.getApplicationContext()).getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
        File file = new File(dir, "temp_img1.png");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // outputStream stays null when the stream failed to open; then nothing is closed.
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The directory path, not the file path, is what travels as img_uri.
        final String path = dir.getAbsolutePath();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                EditActivity editActivity = EraserImageSaver.this.activity;
                // When another app is on top, no screen is opened; the dialog is dismissed and the
                // toolbar reset.
                if (editActivity.isOtherAppOnTop(editActivity)) {
                    EraserImageSaver.this.activity.progressDialog.dismiss();
                    EraserImageSaver.this.activity.resetToolbarColors();
                    return;
                }
                Intent eraserIntent = new Intent(EraserImageSaver.this.activity, EraserActivity.class);
                eraserIntent.putExtra("img_uri", path.toString());
                eraserIntent.putExtra("sub_category", EraserImageSaver.this.activity.subCategory.toString());
                // The eraser's result returns to EditActivity under request code 1.
                EraserImageSaver.this.activity.startActivityForResult(eraserIntent, 1);
                EraserImageSaver.this.activity.progressDialog.dismiss();
                EraserImageSaver.this.activity.progressDialog.dismiss();
                EraserImageSaver.this.activity.resetToolbarColors();
                EraserImageSaver.this.activity.optionsScrollLayout.setVisibility(View.GONE);
                EraserImageSaver.this.activity.filterScrollView.setVisibility(View.GONE);
            }
        });
    }
}
