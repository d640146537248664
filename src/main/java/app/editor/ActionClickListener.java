/*
 * One click handler serves two screens, and the mode given at construction chooses which. Mode 0
 * treats the held activity as the dual-frame screen and starts saving it. Any other mode treats it
 * as the frame screen and toggles its sticker grid. The target is stored as Object and cast inside
 * onClick, so the mode must match the real activity type or the cast throws ClassCastException.
 */
package app.editor;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.StickerView;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    /**
     * The mode is not checked here; any value other than 0 falls to the frame-screen branch.
     */
    public ActionClickListener(base.BaseActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                DualFrameActivity dualFrameActivity = (DualFrameActivity) target;
                // The dialog is shown before the image checks, so every branch that stops early
                // must dismiss it itself.
                dualFrameActivity.progressDialog = ProgressDialog.show(dualFrameActivity, "Please Wait", "Image Is Processing");
                dualFrameActivity.resetToolbarColors();
                StickerView selectedSticker = dualFrameActivity.selectedSticker;
                if (selectedSticker != null) {
                    // The selected sticker leaves edit mode before anything is saved; with no
                    // sticker selected this step is skipped.
                    selectedSticker.setInEdit(false);
                }
                // Four cases follow from the two bitmaps: both missing, only right missing, both
                // present (save), only left missing.
                if (dualFrameActivity.rightBitmap == null && dualFrameActivity.leftBitmap == null) {
                    Toast.makeText(dualFrameActivity, "Please add right & left images to progress", Toast.LENGTH_SHORT).show();
                    dualFrameActivity.progressDialog.dismiss();
                } else if (dualFrameActivity.rightBitmap == null) {
                    Toast.makeText(dualFrameActivity, "Please add right image to progress", Toast.LENGTH_SHORT).show();
                    dualFrameActivity.progressDialog.dismiss();
                } else if (dualFrameActivity.leftBitmap != null) {
                    dualFrameActivity.doneButton.setColorFilter(dualFrameActivity.getResources().getColor(R.color.selectedclr));
                    dualFrameActivity.doneText.setTextColor(dualFrameActivity.getResources().getColor(R.color.selectedclr));
                    dualFrameActivity.frameScrollParent.setVisibility(View.INVISIBLE);
                    dualFrameActivity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
                    dualFrameActivity.stickerGrid.setVisibility(View.INVISIBLE);
                    // filterScrollView is a static field of DualFrameActivity, so it is reached
                    // through the class.
                    DualFrameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                    dualFrameActivity.flipPanel.setVisibility(View.INVISIBLE);
                    dualFrameActivity.effectsPanel.setVisibility(View.INVISIBLE);
                    // Saving is posted on rootLayout with a 1000 ms delay, after the panels are
                    // hidden, and the progress dialog is left showing.
                    dualFrameActivity.rootLayout.postDelayed(new DualFrameSaveTask(dualFrameActivity), 1000);
                } else {
                    Toast.makeText(dualFrameActivity, "Please add left image to progress", Toast.LENGTH_SHORT).show();
                    dualFrameActivity.progressDialog.dismiss();
                }
                break;
            }
            default: {
                FrameActivity frameActivity = (FrameActivity) target;
                frameActivity.resetToolbarColors();
                frameActivity.framescroll_parent.setVisibility(View.INVISIBLE);
                frameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                // When the grid is already open, this click only closes it, and the sticker button
                // stays untinted.
                if (frameActivity.stickerGrid.getVisibility() == View.VISIBLE) {
                    frameActivity.stickerGrid.setVisibility(View.INVISIBLE);
                    return;
                }
                frameActivity.stckerbtn.setColorFilter(frameActivity.getResources().getColor(R.color.selectedclr));
                frameActivity.stckrTxt.setTextColor(frameActivity.getResources().getColor(R.color.selectedclr));
                frameActivity.stickerGrid.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
