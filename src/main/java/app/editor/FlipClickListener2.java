/*
 * Flips the right-hand image on the dual-frame screen, flipping both rightBitmap and
 * rightOriginalBitmap so the two keep the same orientation.
 */
package app.editor;

import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;

public final class FlipClickListener2 implements View.OnClickListener {
    public final DualFrameActivity activity;

    public FlipClickListener2(DualFrameActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        // selectedSide becomes right on every tap, including the toast path and the case where the
        // right image has no drawable.
        DualFrameActivity.selectedSide = "right";
        if (activity.rightBitmap == null) {
            Toast.makeText(activity, "Add 2nd image to apply flip", Toast.LENGTH_SHORT).show();
        } else if (activity.rightImage.getDrawable() != null) {
            activity.resetToolbarColors();
            // secondToggle tracks the state so that two taps return to the original.
            activity.secondToggle = !activity.secondToggle;
            activity.rightBitmap = activity.flipBitmap(activity.rightBitmap, 2);
            activity.rightOriginalBitmap = activity.flipBitmap(activity.rightOriginalBitmap, 2);
            activity.rightImage.setImageBitmap(activity.rightBitmap);
            // The flip panel closes after a single flip.
            activity.flipPanel.setVisibility(View.INVISIBLE);
        }
    }
}
