/*
 * Click listener whose id picks between two screens. Id 0 casts the stored activity to
 * BlendActivity, shows a progress dialog, ends sticker editing, highlights the done button, hides
 * three panels and posts a BlendSaveTask to run one second later. Any other id casts it to
 * EffectsActivity and toggles the adjust layout, hiding the filter scroll on every click.
 */
package app.editor;

import android.app.ProgressDialog;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class ActivityToggleClick implements View.OnClickListener {

    public final int id;
    public final Object activity;

    /**
     * The id must match the activity passed in: 0 needs a BlendActivity, and any other id needs an
     * EffectsActivity.
     */
    public ActivityToggleClick(base.BaseActivity baseActivity, int id) {
        this.id = id;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0: {
                BlendActivity blendActivity = (BlendActivity) this.activity;
                blendActivity.progressDialog = ProgressDialog.show(blendActivity, "Please wait", "Image is Processing");
                blendActivity.resetToolbarColors();
                com.lanvirel.naturephotoeditor_bbs.StickerView stickerView = blendActivity.stickerView;
                // A null stickerView is skipped, so the save still goes ahead without a sticker.
                if (stickerView != null) {
                    stickerView.setInEdit(false);
                }
                blendActivity.doneButton.setColorFilter(blendActivity.getResources().getColor(R.color.selectedclr));
                blendActivity.doneBtnText.setTextColor(blendActivity.getResources().getColor(R.color.selectedclr));
                BlendActivity.optionsPanel.setVisibility(View.INVISIBLE);
                BlendActivity.filterScrollView.setVisibility(View.INVISIBLE);
                BlendActivity.blendScrollLayout.setVisibility(View.INVISIBLE);
                // Deferring BlendSaveTask by 1000 ms lets the dialog and the hidden panels take
                // effect before the save runs.
                blendActivity.handler.postDelayed(new BlendSaveTask(blendActivity), 1000L);
                return;
            }
            default: {
                EffectsActivity effectsActivity = (EffectsActivity) this.activity;
                effectsActivity.resetToolbarColors();
                effectsActivity.adjustButton.setColorFilter(effectsActivity.getResources().getColor(R.color.selectedclr));
                effectsActivity.adjustText.setTextColor(effectsActivity.getResources().getColor(R.color.selectedclr));
                effectsActivity.filterScroll.setVisibility(View.INVISIBLE);
                // If the layout was already visible, this click closes it and calls
                // resetToolbarColors a second time, after the highlight set above. If it was
                // hidden, the layout opens with no further reset after the highlight.
                if (effectsActivity.adjustLayout.getVisibility() == View.VISIBLE) {
                    effectsActivity.adjustLayout.setVisibility(View.INVISIBLE);
                    effectsActivity.resetToolbarColors();
                } else {
                    effectsActivity.adjustLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
