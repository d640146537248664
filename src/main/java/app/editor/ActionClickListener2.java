/*
 * Click handler shared by two screens, where the index given at construction picks the behaviour
 * and the target's type. Index 0 treats the target as a DualFrameActivity: it highlights the flip
 * tool, hides the other dual frame panels, and then either warns that no image is loaded or picks
 * a side and shows the flip panel. Any other index treats the target as a SelectionActivity,
 * switches it into background mode and shows its options.
 */
package app.editor;

import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.SelectionActivity;

import base.BaseActivity;

/**
 * Handles the flip button of the dual frame screen and the background option of the selection screen.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 expects a DualFrameActivity target and every other value a
     * SelectionActivity, so a mismatched pair fails with a ClassCastException on the first click.
     */
    public final int index;
    /**
     * Kept as Object and cast on every click to the activity type that the index calls for.
     */
    public final Object target;

    public ActionClickListener2(BaseActivity target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                DualFrameActivity dualFrameActivity = (DualFrameActivity) this.target;
                // Clearing every toolbar tint first leaves only the flip button and its label
                // highlighted.
                dualFrameActivity.resetToolbarColors();

                dualFrameActivity.flipButton.setColorFilter(dualFrameActivity.getResources().getColor(R.color.selectedclr));
                dualFrameActivity.flipText.setTextColor(dualFrameActivity.getResources().getColor(R.color.selectedclr));

                DualFrameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                dualFrameActivity.frameScrollParent.setVisibility(View.INVISIBLE);
                dualFrameActivity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
                dualFrameActivity.effectsPanel.setVisibility(View.INVISIBLE);
                dualFrameActivity.stickerGrid.setVisibility(View.INVISIBLE);
                // With neither image loaded there is nothing to flip, so the toolbar colors are
                // reset again, undoing the highlight just applied.
                if (dualFrameActivity.leftImage.getDrawable() == null && dualFrameActivity.rightImage.getDrawable() == null) {
                    Toast.makeText(dualFrameActivity, "Add images to flip.", Toast.LENGTH_SHORT).show();
                    dualFrameActivity.resetToolbarColors();
                } else {
                    if (dualFrameActivity.leftImage.getDrawable() != null && dualFrameActivity.rightImage.getDrawable() == null) {//Only left image is there
                        DualFrameActivity.selectedSide = "right";
                    } else if (dualFrameActivity.leftImage.getDrawable() == null || dualFrameActivity.rightImage.getDrawable() == null) {
                        DualFrameActivity.selectedSide = "left";
                    }
                    dualFrameActivity.flipPanel.setVisibility(View.VISIBLE);
                }
                return;
            default:
                // Every nonzero index lands here.
                SelectionActivity sa = (SelectionActivity) this.target;
                sa.frameMode = "background";
                sa.optionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
