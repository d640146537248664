/*
 * One listener class is shared by two screens. On the dual frame screen (type 0) it marks the
 * right slot and opens cropping. On the selection screen (any other type) it records dual mode and
 * starts DualFrameActivity.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.SelectionActivity;

public final class DualFrameClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public DualFrameClickListener(BaseActivity activity, int type) {
        this.type = type;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    DualFrameActivity activity = (DualFrameActivity) target;
                    // The static side flag is set before openCropActivity so that the preview
                    // reads "right".
                    DualFrameActivity.selectedSide = "right";
                    activity.openCropActivity();
                    return;
                }
            default:
                {
                    // The cast depends on the constructor getting a SelectionActivity whenever
                    // type is not 0.
                    SelectionActivity activity = (SelectionActivity) target;
                    // frameMode is written on the selection activity before the new screen is
                    // started.
                    activity.frameMode = "dual";
                    activity.startActivity(new Intent(activity, DualFrameActivity.class));
                    return;
                }
        }
    }
}
