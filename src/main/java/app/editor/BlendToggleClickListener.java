/*
 * Handles a tap on the blend screen's sticker button. The toolbar colors are reset first. Then the
 * static filter strip and the options panel are hidden. Last, the sticker grid is opened or closed
 * depending on whether it is visible now.
 */
package app.editor;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Listener for the sticker button. It toggles the sticker grid and hides the blend panels on every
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
        activity.resetToolbarColors();
        // filterScrollView and optionsPanel are static fields on BlendActivity, so they are
        // reached through the class rather than the stored activity.
        HorizontalScrollView blendScrollView = BlendActivity.filterScrollView;
        blendScrollView.setVisibility(View.INVISIBLE);
        BlendActivity.optionsPanel.setVisibility(View.INVISIBLE);
        BlendActivity.optionsPanel.setVisibility(View.INVISIBLE);
        // On the closing path the button keeps the untinted look that resetToolbarColors gave it.
        // Only the opening path tints the button and its label.
        if (activity.stckergrid.getVisibility() == View.VISIBLE) {
            activity.stckergrid.setVisibility(View.INVISIBLE);
        } else {
            UiUtils.tintButton(activity, R.color.selectedclr, activity.stickerButton);
            TextColorUtils.setTextColorRes(activity, R.color.selectedclr, activity.stickerBtnText);
            activity.stckergrid.setVisibility(View.VISIBLE);
        }
    }
}
