package editor;

import android.view.View;

import base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;

/**
 * Back button of the dual frame filter strip: type 0 needs a DualFrameActivity, closes the strip
 * and clears the toolbar highlight.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * Stored as Object and cast per type; type 0 throws ClassCastException on click unless it is
     * given a DualFrameActivity.
     */
    public BackClickListener(BaseActivity activity, int type) {
        this.type = type;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        // Other type values do nothing.
        switch (type) {
            case 0:
                {
                    DualFrameActivity activity = (DualFrameActivity) target;
                    DualFrameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                    activity.resetToolbarColors();
                    return;
                }
        }
    }
}
