/*
 * Toggles the frame picker (frameScrollParent) on the dual-frame screen after hiding the sticker
 * grid, flip panel, filter scroll, effects panel and image selection layout. The dual-frame button
 * stays highlighted while the picker is open; closing it calls resetToolbarColors a second time to
 * clear that highlight.
 */
package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class DualFrameToggleClickListener implements View.OnClickListener {
    public final DualFrameActivity activity;

    public DualFrameToggleClickListener(DualFrameActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        activity.resetToolbarColors();
        UiUtils.tintButton(activity, R.color.selectedclr, activity.dualFrameButton);
        TextColorUtils.setTextColorRes(activity, R.color.selectedclr, activity.dualFrameText);
        activity.stickerGrid.setVisibility(View.INVISIBLE);
        activity.flipPanel.setVisibility(View.INVISIBLE);
        DualFrameActivity.filterScrollView.setVisibility(View.INVISIBLE);
        activity.effectsPanel.setVisibility(View.INVISIBLE);
        activity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
        // Visibility is the only state read, so a picker hidden elsewhere counts as closed.
        if (activity.frameScrollParent.getVisibility() == View.VISIBLE) {
            activity.frameScrollParent.setVisibility(View.INVISIBLE);
            activity.resetToolbarColors();
        } else {
            activity.frameScrollParent.setVisibility(View.VISIBLE);
        }
    }
}
