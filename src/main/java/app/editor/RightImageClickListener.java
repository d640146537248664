/*
 * Selects the right-hand slot of the dual-frame screen and opens the crop flow for it.
 */
package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;

public final class RightImageClickListener implements View.OnClickListener {
    public final DualFrameActivity activity;

    public RightImageClickListener(DualFrameActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        // Must come before openCropActivity, which may read selectedSide to route the result.
        DualFrameActivity.selectedSide = "right";
        activity.openCropActivity();
        // Logs the side to standard output after the crop activity has been requested.
        System.out.println("CCCCCCCCCCCCCchooseimage Right " + DualFrameActivity.selectedSide);
    }
}
