/*
 * Captures the edit screen's root layout, saves it as temp_img.png in the private
 * "NaturePhotoFrame" directory, and opens the effects screen with that directory's path. If
 * writing fails, a toast is shown, the dialog is dismissed and the toolbar is reset without
 * opening any screen. Otherwise the dialog is dismissed and the toolbar reset at the end, whether
 * or not navigation happened.
 */
package app.editor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RootViewSaver implements Runnable { public final EditActivity activity;

    public RootViewSaver(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.activity;
        FileOutputStream outputStream = null;
        View rootView = editActivity.findViewById(R.id.root_lyt);
        // The captured bitmap is used only for its size; the saved image comes from drawing
        // rootView onto a fresh ARGB_8888 bitmap of the same width and height.
        Bitmap capturedBitmap = ViewCapture.captureView(rootView, true, false);
        Bitmap savedBitmap = Bitmap.createBitmap(capturedBitmap.getWidth(), capturedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(savedBitmap));
        File dir = new ContextWrapper(editActivity.getApplicationContext()).getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
        File file = new File(dir, "temp_img.png");
        try {
            outputStream = new FileOutputStream(file);
            savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing usable was written, so the effects screen is not opened.
            Toast.makeText(editActivity, "Image could not be saved", Toast.LENGTH_SHORT).show();
            editActivity.progressDialog.dismiss();
            editActivity.resetToolbarColors();
            // Returning from the catch block still runs finally, so an opened stream is closed
            // before leaving.
            return;
        } finally {
            try {
                // outputStream stays null when the stream never opened; then nothing is closed.
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // imagePath holds the directory path; the effects screen finds the file from it.
        editActivity.imagePath = dir.getAbsolutePath();
        // When another app is on top, no screen is started, but the dialog and toolbar are still
        // reset below.
        if (!editActivity.isOtherAppOnTop(editActivity)) {
            Intent intent = new Intent(editActivity, EffectsActivity.class);
            intent.putExtra("frame_image", editActivity.imagePath.toString());
            editActivity.startActivity(intent);
            editActivity.progressDialog.dismiss();
        }
        editActivity.progressDialog.dismiss();
        editActivity.resetToolbarColors();
    }
}
