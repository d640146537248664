/*
 * Handles the effects button on the dual-frame screen. It highlights the filter button, hides the
 * other panels, then toggles effectsPanel according to which of the two images have drawables.
 * When only one image is present, selectedSide is set to that side so effects apply to it; with
 * both present, selectedSide keeps its previous value. Opening the panel returns early and keeps
 * the highlight. Closing it, or finding the static filterScrollView open, falls through to the
 * final resetToolbarColors, which clears the highlight.
 */
package app.editor;

import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class DualFrameEffectsClickListener implements View.OnClickListener {
    public final DualFrameActivity activity;

    public DualFrameEffectsClickListener(DualFrameActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        // Colors are reset first so that only the filter button stays highlighted.
        activity.resetToolbarColors();
        UiUtils.tintButton(activity, R.color.selectedclr, activity.filterButton);
        TextColorUtils.setTextColorRes(activity, R.color.selectedclr, activity.filterText);
        activity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
        activity.flipPanel.setVisibility(View.INVISIBLE);
        activity.frameScrollParent.setVisibility(View.INVISIBLE);
        activity.stickerGrid.setVisibility(View.INVISIBLE);
        if (DualFrameActivity.filterScrollView.getVisibility() == View.VISIBLE) {
            // An open filter scroll is only closed here; the effects panel is not opened on the
            // same tap.
            DualFrameActivity.filterScrollView.setVisibility(View.INVISIBLE);
        } else {
            if (activity.rightImage.getDrawable() == null && activity.leftImage.getDrawable() == null) {
                // The highlight is cleared because no panel will open.
                activity.resetToolbarColors();
                Toast.makeText(activity, "Add images to apply effects.", Toast.LENGTH_SHORT).show();
                return;
            } else if (activity.rightImage.getDrawable() != null && activity.leftImage.getDrawable() != null) {
                if (activity.effectsPanel.getVisibility() != View.VISIBLE) {
                    activity.effectsPanel.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.effectsPanel.setVisibility(View.INVISIBLE);
                }
            } else if (activity.rightImage.getDrawable() != null && activity.leftImage.getDrawable() == null) {
                DualFrameActivity.selectedSide = "right";
                if (activity.effectsPanel.getVisibility() != View.VISIBLE) {
                    activity.effectsPanel.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.effectsPanel.setVisibility(View.INVISIBLE);
                }
            } else {
                DualFrameActivity.selectedSide = "left";
                if (activity.effectsPanel.getVisibility() != View.VISIBLE) {
                    activity.effectsPanel.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.effectsPanel.setVisibility(View.INVISIBLE);
                }
            }
        }
        activity.resetToolbarColors();
    }
}
