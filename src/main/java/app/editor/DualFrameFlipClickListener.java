/*
 * Type 0 mirrors the left image of the dual frame screen. Any other type puts the selection screen
 * into single mode and shows its options layout. The flip path needs both a left bitmap and a
 * drawable on the left ImageView. It replaces leftBitmap and leftOriginalBitmap with results of
 * flipBitmap in mode 2, then shows the new leftBitmap.
 */
package app.editor;

import android.view.View;
import android.widget.Toast;

import base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.SelectionActivity;

public final class DualFrameFlipClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public DualFrameFlipClickListener(BaseActivity activity, int type) {
        this.type = type;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    DualFrameActivity activity = (DualFrameActivity) target;
                    DualFrameActivity.selectedSide = "left";
                    // selectedSide changes before this check, so it becomes "left" even when the
                    // method returns early with the hint.
                    if (activity.leftBitmap == null) {
                        Toast.makeText(activity, "Add 1st image to apply flip", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // If the bitmap exists but the view has no drawable, nothing is flipped and
                    // the flip panel stays open.
                    if (activity.leftImage.getDrawable() != null) {
                        // The toolbar tint is reset before any state changes.
                        activity.resetToolbarColors();
                        // firstToggle is inverted once per applied flip, so its value tracks
                        // whether an odd number of flips has been made.
                        activity.firstToggle = !activity.firstToggle;
                        // leftBitmap and leftOriginalBitmap are flipped together so that they stay
                        // in the same orientation.
                        activity.leftBitmap = activity.flipBitmap(activity.leftBitmap, 2);
                        activity.leftOriginalBitmap = activity.flipBitmap(activity.leftOriginalBitmap, 2);
                        // The view is updated only after both fields hold flipped bitmaps.
                        activity.leftImage.setImageBitmap(activity.leftBitmap);
                        activity.flipPanel.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
            default:
                {
                    SelectionActivity activity = (SelectionActivity) target;
                    activity.frameMode = "single";
                    activity.optionsLayout.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
