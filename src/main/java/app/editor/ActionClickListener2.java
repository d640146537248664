package app.editor;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.SelectionActivity;

import base.BaseActivity;

/**
 * Handles the flip button of the dual frame screen and the background option of the selection screen.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int index;
    public final Object target;

    public ActionClickListener2(BaseActivity target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // index picks the screen: 0 means target is a DualFrameActivity, any other value a
        // SelectionActivity; a mismatch throws ClassCastException.
        switch (this.index) {
            case 0:
                DualFrameActivity dualFrameActivity = (DualFrameActivity) this.target;
                HorizontalScrollView horizontalScrollView = DualFrameActivity.dualScrollView;
                dualFrameActivity.resetPanels();

                dualFrameActivity.flipIcon.setColorFilter(dualFrameActivity.getResources().getColor(R.color.selectedclr));
                dualFrameActivity.flipText.setTextColor(dualFrameActivity.getResources().getColor(R.color.selectedclr));

                DualFrameActivity.dualScrollView.setVisibility(View.INVISIBLE);
                dualFrameActivity.bottomPanel.setVisibility(View.INVISIBLE);
                dualFrameActivity.topPanel.setVisibility(View.INVISIBLE);
                dualFrameActivity.filterPanel.setVisibility(View.INVISIBLE);
                dualFrameActivity.extraPanel.setVisibility(View.INVISIBLE);
                // With no image on either side flipping is refused and the panels are reset.
                if (dualFrameActivity.leftImage.getDrawable() == null && dualFrameActivity.rightImage.getDrawable() == null) {
                    Toast.makeText(dualFrameActivity, "Add images to flip.", Toast.LENGTH_SHORT).show();
                    dualFrameActivity.resetPanels();
                } else {
                    // Only the left image present flips right; only the right image present flips
                    // left; with both present the previous direction is kept.
                    if (dualFrameActivity.leftImage.getDrawable() != null && dualFrameActivity.rightImage.getDrawable() == null) {//Only left image is there
                        DualFrameActivity.flipDirection = "right";
                    } else if (dualFrameActivity.leftImage.getDrawable() == null || dualFrameActivity.rightImage.getDrawable() == null) {
                        DualFrameActivity.flipDirection = "left";
                    }
                    dualFrameActivity.flipPanel.setVisibility(View.VISIBLE);
                }
                return;
            default:
                SelectionActivity sa = (SelectionActivity) this.target;
                sa.subCategory = "background";
                sa.cameraGalleryLayout.setVisibility(View.VISIBLE);
        }
    }
}
