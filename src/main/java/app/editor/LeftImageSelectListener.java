package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;

/**
 * Marks the left side as the target and opens the image chooser.
 */
public final class LeftImageSelectListener implements View.OnClickListener {

    public final DualFrameActivity activity;

    public LeftImageSelectListener(DualFrameActivity dualFrameActivity) {
        this.activity = dualFrameActivity;
    }

    @Override
    public final void onClick(View view) {
        // The side is stored before openCropActivity so the picked image result can be
        // routed to the left slot.
        DualFrameActivity.selectedSide = "left";
        this.activity.openCropActivity();

        System.out.println("CCCCCCCCCCCCCchooseimage Left " + DualFrameActivity.selectedSide);
    }
}
