package app.editor;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Listener for the blend button. It toggles the sticker grid and hides the blend panels on every
 * click.
 */
public final class BlendToggleClickListener implements View.OnClickListener {
    public final BlendActivity activity;

    public BlendToggleClickListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BlendActivity activity = this.activity;
        // The panels are reset first so that the visibility changes below start from a known
        // state.
        activity.resetPanels();
        HorizontalScrollView blendScrollView = BlendActivity.blendScrollView;
        blendScrollView.setVisibility(View.INVISIBLE);
        BlendActivity.blendPanel.setVisibility(View.INVISIBLE);
        BlendActivity.blendPanel.setVisibility(View.INVISIBLE);
        // When the grid is already visible, it is only hidden and the button keeps its current
        // tint. The button is tinted as selected only when the grid opens.
        if (activity.stickerGrid.getVisibility() == View.VISIBLE) {
            activity.stickerGrid.setVisibility(View.INVISIBLE);
        } else {
            UiUtils.tintButton(activity, R.color.selectedclr, activity.blendButton);
            androidx.fragment.app.b1_2.a(activity, R.color.selectedclr, activity.blendText);
            activity.stickerGrid.setVisibility(View.VISIBLE);
        }
    }
}
