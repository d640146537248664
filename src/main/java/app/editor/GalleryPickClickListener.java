/*
 * Opens a system chooser for picking an image on the selection screen, with request code 20, once
 * the write check and then the read check both pass.
 */
package app.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.SelectionActivity;

import java.io.File;

public final class GalleryPickClickListener implements View.OnClickListener {
    public final SelectionActivity activity;

    public GalleryPickClickListener(SelectionActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) {
        activity.optionsLayout.setVisibility(View.INVISIBLE);
        if (activity.requestWritePermission(51) && activity.requestReadPermission(1)) {
            // The shared adsEnabled flag is cleared before the picker opens.
            PhotoEditorApp.adsEnabled = false;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            intent.setDataAndType(Uri.parse(pictureDirectory.getPath()), "image/*");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 20);
        }
    }
}
