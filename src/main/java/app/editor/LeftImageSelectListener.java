package app.editor;

import android.view.View;
import android.widget.HorizontalScrollView;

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
        DualFrameActivity dualFrameActivity = this.activity;
        HorizontalScrollView horizontalScrollView =
                DualFrameActivity.frameScrollView;
        // The side is stored before chooseImage so the picked image result can be routed to the
        // left slot.
        DualFrameActivity.selectedSide = "left";
        this.activity.chooseImage();

        System.out.println(
                androidx.activity.result.a_2.a("CCCCCCCCCCCCCchooseimage Left ").append(DualFrameActivity.selectedSide).toString()
        );
    }
}
