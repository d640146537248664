package app.editor;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * One tab handler shared by two screens; type picks the host. Type 0 requires a DualFrameActivity
 * host, and any other value requires a FrameActivity host, otherwise the cast throws.
 */
public final class FrameTabClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final Object host;

    public FrameTabClickListener(e.i_2 host, int index) {
        this.type = index;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        int tabType = this.type;
        switch (tabType) {
            case 0:
                DualFrameActivity activity = (DualFrameActivity) this.host;
                HorizontalScrollView hsv = DualFrameActivity.optionsScrollView;
                activity.resetToolbarColors();

                // Every other panel is hidden before the effect panel is toggled, so only one is
                // ever open at a time.
                activity.optionsLayout.setVisibility(View.INVISIBLE);
                activity.effectIcon.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                activity.effectText.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                DualFrameActivity.optionsScrollView.setVisibility(View.INVISIBLE);
                activity.optionPanel.setVisibility(View.INVISIBLE);
                activity.settingsPanel.setVisibility(View.INVISIBLE);
                activity.toolsPanel.setVisibility(View.INVISIBLE);
                if (activity.effectLayout.getVisibility() == View.VISIBLE) {
                    activity.effectLayout.setVisibility(View.INVISIBLE);
                    // Closing the panel also clears the highlight that was applied just above.
                    activity.resetToolbarColors();
                } else {
                    activity.effectLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                FrameActivity activity2 = (FrameActivity) this.host;
                int flags = FrameActivity.NO_FLAGS;
                activity2.resetToolbarColors();
                activity2.frameScrollParent.setVisibility(View.INVISIBLE);
                activity2.stickerGrid.setVisibility(View.INVISIBLE);
                int visibility = activity2.filterScrollView.getVisibility();
                // Toggles the filter strip; the selected colour is applied only when opening it.
                if (visibility == View.VISIBLE) {
                    activity2.filterScrollView.setVisibility(View.INVISIBLE);
                } else {
                    activity2.filterScrollVisible = true;
                    activity2.effectButton.setColorFilter(activity2.getResources().getColor(R.color.selectedclr));
                    activity2.effectText.setTextColor(activity2.getResources().getColor(R.color.selectedclr));
                    activity2.filterScrollView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
