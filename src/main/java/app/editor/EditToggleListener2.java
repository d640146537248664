/*
 * Click handler for the edit screen's sticker button. It resets all toolbar tints, hides the
 * filter and background panels, then flips the sticker grid between shown and hidden.
 */
package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Toggles the visibility of the sticker grid and highlights its toolbar button.
 */
public final class EditToggleListener2 implements View.OnClickListener {
    public final EditActivity activity;

    public EditToggleListener2(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.resetToolbarColors();
        activity.filterScrollView.setVisibility(View.INVISIBLE);
        EditActivity.bgScrollParent.setVisibility(View.INVISIBLE);
        // Only an opening click re-tints the sticker button and label, so closing the grid leaves
        // no toolbar item highlighted.
        if (activity.stickerGrid.getVisibility() == View.VISIBLE) {
            activity.stickerGrid.setVisibility(View.INVISIBLE);
        } else {
            activity.stickerGrid.setVisibility(View.VISIBLE);
            UiUtils.tintButton(activity, R.color.selectedclr, activity.sticker_btn);
            TextColorUtils.setTextColorRes(activity, R.color.selectedclr, activity.sticker_btn_txt);
        }
    }
}
