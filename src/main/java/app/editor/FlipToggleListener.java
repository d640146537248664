package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Mirrors the edit screen's photo left to right and briefly highlights the flip button.
 */
public final class FlipToggleListener implements View.OnClickListener {

    public final EditActivity activity;

    public FlipToggleListener(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.resetToolbarColors();
        UiUtils.tintButton(activity, R.color.selectedclr, activity.flipButton);
        TextColorUtils.setTextColorRes(activity, R.color.selectedclr, activity.flip_btn_txt);

        // All three panels are hidden, so a flip closes whichever one was open.
        activity.stickerGrid.setVisibility(View.INVISIBLE);
        EditActivity.bgScrollParent.setVisibility(View.INVISIBLE);
        activity.filterScrollView.setVisibility(View.INVISIBLE);
        // The refresh runs 250 ms later and takes the highlight off the flip button again.
        activity.handler.postDelayed(new EditRefreshRunnable(activity), 250);

        // All three bitmaps are flipped, as filters start from baseBitmap and the eraser from
        // originalBitmap.
        activity.originalBitmap = EditActivity.flipBitmap(activity.originalBitmap, 2);
        // Each of the three must be flipped on every tap, or they would stop matching at the next
        // filter or erase.
        activity.baseBitmap = EditActivity.flipBitmap(activity.baseBitmap, 2);
        activity.currentBitmap = EditActivity.flipBitmap(activity.currentBitmap, 2);
        // topImage keeps showing the old bitmap until it is handed the flipped one here.
        activity.topImage.setImageBitmap(activity.currentBitmap);
    }
}
