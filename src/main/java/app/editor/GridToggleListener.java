package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Hides the sticker grid and toggles the visibility of the filter scroll view.
 */
public final class GridToggleListener implements View.OnClickListener {
    public final EditActivity activity;

    public GridToggleListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.resetToolbarColors();
        UiUtils.tintButton(activity, R.color.selectedclr, activity.effectButton);
        TextColorUtils.setTextColorRes(activity, R.color.selectedclr, activity.effect_btn_txt);
        activity.stickerGrid.setVisibility(View.INVISIBLE);
        EditActivity.bgScrollParent.setVisibility(View.INVISIBLE);
        if (activity.filterScrollView.getVisibility() == View.VISIBLE) {
            activity.filterScrollView.setVisibility(View.INVISIBLE);
        } else {
            // filtervisible is set when the panel opens and is not cleared here when it
            // closes.
            activity.filtervisible = true;
            activity.filterScrollView.setVisibility(View.VISIBLE);
        }
    }
}
