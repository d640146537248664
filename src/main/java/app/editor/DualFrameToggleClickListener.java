package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Toggle tool: highlights its button, hides every other panel, then flips the toggle panel.
 */
public final class DualFrameToggleClickListener implements View.OnClickListener {
    public final DualFrameActivity activity;

    public DualFrameToggleClickListener(DualFrameActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        activity.resetToolbar();
        DualFrameUiUtils.tintButton(activity, R.color.selectedclr, activity.toggleIcon);
        DualFrameTextTint.applyTextColor(activity, R.color.selectedclr, activity.toggleText);
        // Other panels are hidden first so that only one panel shows at a time.
        activity.secondaryPanel.setVisibility(View.INVISIBLE);
        activity.flipPanel.setVisibility(View.INVISIBLE);
        DualFrameActivity.effectsScrollView.setVisibility(View.INVISIBLE);
        activity.effectsPanel.setVisibility(View.INVISIBLE);
        activity.optionsPanel.setVisibility(View.INVISIBLE);
        // A second tap closes the panel and clears the toolbar highlight set above.
        if (activity.togglePanel.getVisibility() == View.VISIBLE) {
            activity.togglePanel.setVisibility(View.INVISIBLE);
            activity.resetToolbar();
        } else {
            activity.togglePanel.setVisibility(View.VISIBLE);
        }
    }
}
