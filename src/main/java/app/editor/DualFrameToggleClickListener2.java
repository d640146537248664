/*
 * Type 0 is the right-side counterpart of the left effects button on the dual frame screen. It
 * marks the right side, closes the effects panel and opens the shared filter strip when a right
 * bitmap exists. Any other type opens or closes the frame strip on FrameActivity. The filter strip
 * and the sticker grid are hidden first, so at most the frame strip is left open.
 */
package app.editor;

import android.view.View;
import android.widget.Toast;

import base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class DualFrameToggleClickListener2 implements View.OnClickListener {
    public final int type;
    public final Object target;

    public DualFrameToggleClickListener2(BaseActivity activity, int type) {
        this.type = type;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    DualFrameActivity activity = (DualFrameActivity) target;
                    // Written before the null check, so the side becomes "right" even when the
                    // hint is shown.
                    DualFrameActivity.selectedSide = "right";
                    activity.effectsPanel.setVisibility(View.INVISIBLE);
                    // With no right image, a hint is shown and the toolbar colors are reset. The
                    // effects strip stays hidden.
                    if (activity.rightBitmap == null) {
                        Toast.makeText(activity, "Add 2nd images to apply effects", Toast.LENGTH_SHORT).show();
                        activity.resetToolbarColors();
                    } else {
                        DualFrameActivity.filterScrollView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            default:
                {
                    FrameActivity activity = (FrameActivity) target;
                    // Colors are reset before the toggle, so on the closing path the frame button
                    // is left untinted.
                    activity.resetToolbarColors();
                    activity.filterScrollView.setVisibility(View.INVISIBLE);
                    activity.stickerGrid.setVisibility(View.INVISIBLE);
                    // Only INVISIBLE counts as closed here. A strip set to GONE takes the else
                    // branch and becomes INVISIBLE.
                    if (activity.framescroll_parent.getVisibility() == View.INVISIBLE) {
                        activity.framescroll_parent.setVisibility(View.VISIBLE);
                        activity.frameScrollVisible = true;
                        // Only the opening path tints the frame button and its label with the
                        // selected color.
                        activity.singleFrameButton.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                        activity.singleframetext.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                    } else {
                        activity.framescroll_parent.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
        }
    }
}
