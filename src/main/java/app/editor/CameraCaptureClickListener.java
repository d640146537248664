/*
 * Handles the camera option on the selection screen. It hides the options layout, then launches a
 * capture with request code 1888 only if both permission checks pass; the write check runs first,
 * and the read check runs only after it succeeds. Above KitKat it creates a file, wraps it in a
 * FileProvider Uri, stores that Uri in photoUri and attaches it as the output. At KitKat and below
 * it sends the capture intent without an output Uri.
 */
package app.editor;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lanvirel.naturephotoeditor_bbs.SelectionActivity;

import java.io.File;
import java.io.IOException;

public final class CameraCaptureClickListener implements View.OnClickListener {
    public final SelectionActivity activity;

    public CameraCaptureClickListener(SelectionActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) {
        activity.optionsLayout.setVisibility(View.INVISIBLE);
        if (activity.requestWritePermission(51)) {
            if (!activity.requestReadPermission(1)) return;
            int currentapiVersion = activity.apiVersion;
            // The shared adsEnabled flag is cleared before the camera opens, even when no camera
            // app is found below.
            PhotoEditorApp.adsEnabled = false;
            if (currentapiVersion <= Build.VERSION_CODES.KITKAT) {
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                activity.startActivityForResult(cameraIntent, 1888);
            } else {
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = activity.createImageFile();
                        System.out.println("#### photoFile " + photoFile);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }

                    // If createImageFile threw, photoFile stays null, no camera is launched and
                    // the user sees no message.
                    if (photoFile != null) {
                        activity.photoUri = FileProvider.getUriForFile(activity, "com.lanvirel.naturephotoeditor_bbs.fileprovider", photoFile);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
                        activity.startActivityForResult(cameraIntent, 1888);
                    }

                }
            }
        }
    }
}
