/*
 * Click listener that acts on one of two screens by id. Id 0 starts left-side picking on
 * DualFrameActivity, and any other id switches SelectionActivity into blend mode and reveals its
 * options layout.
 */
package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.SelectionActivity;

public final class ModeSelectClick implements View.OnClickListener {

    public final int id;
    public final Object activity;

    /**
     * Id 0 requires a DualFrameActivity and any other id a SelectionActivity, or the cast in
     * onClick throws.
     */
    public ModeSelectClick(base.BaseActivity baseActivity, int id) {
        this.id = id;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) { switch (this.id) { case 0: {
            DualFrameActivity dualFrameActivity = (DualFrameActivity) this.activity;
            // The static selectedSide is set before openCropActivity, so "left" is already in
            // place when picking starts.
            DualFrameActivity.selectedSide = "left";
            dualFrameActivity.openCropActivity();
            return;
        }
        default: {
            SelectionActivity selectionActivity = (SelectionActivity) this.activity;
            // The value "blend" is written to frameMode before the options layout becomes visible.
            selectionActivity.frameMode = "blend";
            selectionActivity.optionsLayout.setVisibility(View.VISIBLE);
            return;
        }
    }
    }

}
