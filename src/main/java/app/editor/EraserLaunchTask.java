package app.editor;

import android.content.Intent;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.EraserActivity;

/**
 * Opens EraserActivity with the image and sub category, unless another app is on top.
 */
public final class EraserLaunchTask implements Runnable {
    public final BlendActivity activity;
    public final String imageUri;

    public EraserLaunchTask(BlendActivity activity, String imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    public final void run() {
        if (!activity.isOtherAppOnTop(activity)) {
            Intent i = new Intent(activity, EraserActivity.class);
            i.putExtra("img_uri", imageUri.toString());
            i.putExtra("sub_category", activity.subCategory.toString());
            // Request code 2 must match the one in BlendActivity's result handler.
            activity.startActivityForResult(i, 2);
            // The progress dialog is dismissed only on this branch; when another app is on top
            // it stays open.
            activity.progressDialog.dismiss();
            activity.resetToolbarColors();
        }
    }
}
