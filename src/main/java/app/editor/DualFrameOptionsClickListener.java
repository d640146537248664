/*
 * Toggles the add-image selection layout on the dual-frame screen, after hiding every other panel
 * and highlighting the change-image button. When the tap closes the layout, resetToolbarColors
 * runs again to clear the highlight; when the tap opens it, the highlight stays.
 */
package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class DualFrameOptionsClickListener implements View.OnClickListener {
    public final DualFrameActivity activity;

    public DualFrameOptionsClickListener(DualFrameActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        // Resetting before tinting leaves only the change-image button highlighted.
        activity.resetToolbarColors();
        UiUtils.tintButton(activity, R.color.selectedclr, activity.changeImageButton);
        TextColorUtils.setTextColorRes(activity, R.color.selectedclr, activity.changeImageText);
        // filterScrollView is static on DualFrameActivity, so it is reached through the class.
        DualFrameActivity.filterScrollView.setVisibility(View.INVISIBLE);
        activity.frameScrollParent.setVisibility(View.INVISIBLE);
        activity.flipPanel.setVisibility(View.INVISIBLE);
        activity.effectsPanel.setVisibility(View.INVISIBLE);
        activity.stickerGrid.setVisibility(View.INVISIBLE);

        if (activity.addImageSelectionLayout.getVisibility() == View.VISIBLE) {
            activity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
            activity.resetToolbarColors();
        } else {
            activity.addImageSelectionLayout.setVisibility(View.VISIBLE);
        }
    }
}
