/*
 * Type 0 closes the image picker layout on the dual frame screen and sends the left slot to
 * cropping. Any other type, on MainActivity, sets the shared adsEnabled flag to true and opens a
 * fixed web address in whatever app handles VIEW intents.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.MainActivity;

public final class DualFrameResetClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public DualFrameResetClickListener(BaseActivity activity, int type) {
        this.type = type;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    DualFrameActivity activity = (DualFrameActivity) target;
                    // The picker is hidden before the crop screen is opened.
                    activity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
                    // The side is set to "left" before openCropActivity, which reads it.
                    DualFrameActivity.selectedSide = "left";
                    activity.openCropActivity();
                    // The toolbar colors are reset.
                    activity.resetToolbarColors();
                    return;
                }
            default:
                {
                    // The cast checks only that the target is a MainActivity. The call itself
                    // needs no more than an Activity.
                    Activity activity = (MainActivity) target;
                    PhotoEditorApp.adsEnabled = true;
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the VIEW intent, and this block does not catch it.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://203.0.113.10/privacypolicynew.php")));
                    return;
                }
        }
    }
}
