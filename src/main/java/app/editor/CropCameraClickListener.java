/*
 * One listener class serves two screens, chosen by the type passed to the constructor. Type 0
 * casts the stored activity to CropActivity and starts a photo capture. Any other type casts it to
 * EraserActivity and finishes the erase session. The target is kept as Object and cast only inside
 * onClick, so a type that does not match the activity passed in fails with a ClassCastException on
 * the first click.
 */
package app.editor;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.CropActivity;
import com.lanvirel.naturephotoeditor_bbs.EraserActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class CropCameraClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public CropCameraClickListener(BaseActivity activity, int type) {
        this.type = type;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    CropActivity activity = (CropActivity) target;
                    PhotoEditorApp.adsEnabled = false;
                    // On KITKAT and older the system capture intent is started directly with
                    // request code 1888, and the activity's result handling receives that same
                    // code. Newer versions go through openCamera instead.
                    if (activity.sdkVersion <= Build.VERSION_CODES.KITKAT) {
                        activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1888);
                    } else {
                        activity.openCamera(view);
                    }
                    return;
                }
            default:
                {
                    EraserActivity activity = (EraserActivity) target;
                    // All tool colors are reset before the Done button is highlighted, so only one
                    // tool looks selected.
                    activity.resetButtonColors();
                    activity.doneButton.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                    activity.doneText.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                    // The view is switched to mode 0 and its cursor is updated now, so it is
                    // already in that state when the delayed save runs.
                    activity.eraserView.setMode(0);
                    activity.eraserView.updateCursorColors(false, false);
                    // The save task runs 1000 ms later on the activity's handler.
                    activity.handler.postDelayed(new EraserSaveTask(activity), 1000L);
                    return;
                }
        }
    }
}
