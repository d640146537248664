/*
 * Type 0 handles the left effects button on the dual frame screen. It marks the left side as
 * selected and closes the effects panel. It then either opens the shared filter strip or shows a
 * hint when no left bitmap exists yet. Any other type closes the frame strip on FrameActivity and
 * resets its toolbar colors.
 */
package app.editor;

import android.view.View;
import android.widget.Toast;

import base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;

public final class DualFrameEffectsClickListener2 implements View.OnClickListener {
    public final int type;
    public final Object target;

    public DualFrameEffectsClickListener2(BaseActivity activity, int type) {
        this.type = type;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    DualFrameActivity activity = (DualFrameActivity) target;
                    // selectedSide is static and is written before the null check, so it stays
                    // "left" even when only the hint is shown.
                    DualFrameActivity.selectedSide = "left";
                    activity.effectsPanel.setVisibility(View.INVISIBLE);
                    if (activity.leftBitmap == null) {
                        Toast.makeText(activity, "Add 1st images to apply effects", Toast.LENGTH_SHORT).show();
                    } else {
                        // The filter strip is a static field, reached through the class, and this
                        // branch shows it only when leftBitmap is set.
                        DualFrameActivity.filterScrollView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            default:
                {
                    FrameActivity activity = (FrameActivity) target;
                    activity.framescroll_parent.setVisibility(View.INVISIBLE);
                    activity.resetToolbarColors();
                    return;
                }
        }
    }
}
