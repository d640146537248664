package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Options tool: highlights its button, hides other panels, then flips the options panel.
 */
public final class DualFrameOptionsClickListener implements View.OnClickListener {
    public final DualFrameActivity activity;

    public DualFrameOptionsClickListener(DualFrameActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        activity.resetToolbar();
        DualFrameUiUtils.tintButton(activity, R.color.selectedclr, activity.optionsIcon);
        DualFrameTextTint.applyTextColor(activity, R.color.selectedclr, activity.optionsText);
        DualFrameActivity.effectsScrollView.setVisibility(View.INVISIBLE);
        activity.togglePanel.setVisibility(View.INVISIBLE);
        activity.flipPanel.setVisibility(View.INVISIBLE);
        activity.effectsPanel.setVisibility(View.INVISIBLE);
        activity.secondaryPanel.setVisibility(View.INVISIBLE);

        // A second tap closes the panel and clears the highlight.
        if (activity.optionsPanel.getVisibility() == View.VISIBLE) {
            activity.optionsPanel.setVisibility(View.INVISIBLE);
            activity.resetToolbar();
        } else {
            activity.optionsPanel.setVisibility(View.VISIBLE);
        }
    }
}
