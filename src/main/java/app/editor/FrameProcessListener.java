/*
 * Click handler whose constructor index picks the target type. Index 0 treats it as a
 * DualFrameActivity, resets its tints and closes its frame panel. Any other index treats it as a
 * FrameActivity and starts a save: it shows a progress dialog, highlights the done button, hides
 * the sticker, frame and filter panels, and posts SaveFrameRunnable on the activity's handler.
 */
package app.editor;

import android.app.ProgressDialog;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import base.BaseActivity;

/**
 * Hides the dual frame bottom panel, or starts saving the frame screen behind a progress dialog.
 */
public final class FrameProcessListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public FrameProcessListener(BaseActivity target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                DualFrameActivity dualFrameActivity = (DualFrameActivity) this.target;
                dualFrameActivity.resetToolbarColors();
                dualFrameActivity.frameScrollParent.setVisibility(View.INVISIBLE);
                return;
            default:
                FrameActivity frameActivity = (FrameActivity) this.target;
                // SaveFrameRunnable dismisses this dialog through the activity field, so it must
                // be assigned before the runnable is posted.
                frameActivity.saveProgressDialog = ProgressDialog.show(frameActivity, "Please wait", "Image is Processing");
                frameActivity.resetToolbarColors();
                frameActivity.doneBtn.setColorFilter(frameActivity.getResources().getColor(R.color.selectedclr));
                frameActivity.doneTxt.setTextColor(frameActivity.getResources().getColor(R.color.selectedclr));
                frameActivity.stickerGrid.setVisibility(View.INVISIBLE);
                frameActivity.framescroll_parent.setVisibility(View.INVISIBLE);
                frameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                // Runs after 1000 ms; by then the panels hidden above are invisible when the
                // runnable captures root_lyt.
                frameActivity.mHandler.postDelayed(new SaveFrameRunnable(frameActivity), 1000);
        }
    }
}
