/*
 * One click listener with two behaviours picked by type: 0 casts the host to DualFrameActivity,
 * any other value casts it to FrameActivity, so a host of the wrong class throws
 * ClassCastException. Type 0 highlights the sticker tool, hides the other panels and toggles the
 * sticker grid. Other types hide the frame and sticker panels and toggle the filter strip,
 * highlighting the effect button only when it opens.
 */
package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class FrameTabClickListener implements android.view.View.OnClickListener {
    public final int type;
    /**
     * Stored as Object and cast in onClick according to type.
     */
    public final Object host;

    public FrameTabClickListener(base.BaseActivity host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        int tabType = this.type;
        switch (tabType) {
            case 0:
                DualFrameActivity activity = (DualFrameActivity) this.host;
                activity.resetToolbarColors();

                activity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
                activity.stickerButton.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                activity.stickerText.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                DualFrameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                activity.frameScrollParent.setVisibility(View.INVISIBLE);
                activity.flipPanel.setVisibility(View.INVISIBLE);
                activity.effectsPanel.setVisibility(View.INVISIBLE);
                // A second click closes the grid and resets the toolbar again, undoing the
                // highlight applied above.
                if (activity.stickerGrid.getVisibility() == View.VISIBLE) {
                    activity.stickerGrid.setVisibility(View.INVISIBLE);
                    activity.resetToolbarColors();
                } else {
                    activity.stickerGrid.setVisibility(View.VISIBLE);
                }
                break;
            default:
                FrameActivity frameActivity = (FrameActivity) this.host;
                frameActivity.resetToolbarColors();
                frameActivity.framescroll_parent.setVisibility(View.INVISIBLE);
                frameActivity.stickerGrid.setVisibility(View.INVISIBLE);
                // Opening also sets filterScrollVisible, and the effect button is highlighted only
                // on that branch.
                int visibility = frameActivity.filterScrollView.getVisibility();
                if (visibility == View.VISIBLE) {
                    frameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                } else {
                    frameActivity.filterScrollVisible = true;
                    frameActivity.effectbtn.setColorFilter(frameActivity.getResources().getColor(R.color.selectedclr));
                    frameActivity.effectTxt.setTextColor(frameActivity.getResources().getColor(R.color.selectedclr));
                    frameActivity.filterScrollView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
