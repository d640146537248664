/*
 * Toggles the blend screen's filter panel. It resets the toolbar colours and hides the options
 * panel and sticker grid. It then closes the filter panel if it is open; otherwise it opens it,
 * sets the static effectsShown flag and tints the effect button and its label.
 */
package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class BlendPanelToggleListener implements View.OnClickListener {

    public final BlendActivity activity;

    public BlendPanelToggleListener(BlendActivity blendActivity) {
        this.activity = blendActivity;
    }

    @Override
    public final void onClick(View view) {
        BlendActivity blendActivity = this.activity;
        blendActivity.resetToolbarColors();

        BlendActivity.optionsPanel.setVisibility(View.INVISIBLE);
        this.activity.stckergrid.setVisibility(View.INVISIBLE);

        // Closing leaves effectsShown unchanged, and the effect button keeps the plain colours set
        // by resetToolbarColors.
        if (BlendActivity.filterScrollView.getVisibility() == View.VISIBLE) {
            BlendActivity.filterScrollView.setVisibility(View.INVISIBLE);
            return;
        }

        BlendActivity.effectsShown = true;
        BlendActivity.filterScrollView.setVisibility(View.VISIBLE);

        UiUtils.tintButton(
                this.activity,
                R.color.selectedclr,
                this.activity.effectButton
        );

        TextColorUtils.setTextColorRes(
                this.activity,
                R.color.selectedclr,
                this.activity.effectBtnText
        );
    }
}
