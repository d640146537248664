/*
 * Click listener shared by two screens, where the int id given at construction decides which
 * activity the stored reference is cast to and what a click does. Id 0 treats it as a
 * BlendActivity: it hides the filter and sticker views, then toggles the options panel. Any other
 * id treats it as an EditActivity: it shows a progress dialog, highlights the done button, hides
 * two panels and posts a RootViewSaver to the activity's handler one second later.
 */
package app.editor;

import android.app.ProgressDialog;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class ActivityButtonClick implements View.OnClickListener {

    public final int id;
    public final Object activity;

    /**
     * The caller must pair id with the matching activity type. Id 0 needs a BlendActivity and any
     * other id needs an EditActivity, or the cast in onClick throws ClassCastException.
     */
    public ActivityButtonClick(base.BaseActivity baseActivity, int id) {
        this.id = id;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0: {
                BlendActivity blendActivity = (BlendActivity) this.activity;
                blendActivity.resetToolbarColors();
                BlendActivity.filterScrollView.setVisibility(View.INVISIBLE);
                blendActivity.stckergrid.setVisibility(View.INVISIBLE);
                // Toggles the options panel. Only opening it also shows the secondary panel and
                // highlights the options icon.
                if (BlendActivity.optionsPanel.getVisibility() == View.INVISIBLE) {
                    BlendActivity.optionsPanel.setVisibility(View.VISIBLE);
                    BlendActivity.blendScrollLayout.setVisibility(View.VISIBLE);
                    BlendActivity.blendPanelShown = true;
                    blendActivity.blendButton.setColorFilter(blendActivity.getResources().getColor(R.color.selectedclr));
                    blendActivity.blendBtnText.setTextColor(blendActivity.getResources().getColor(R.color.selectedclr));
                } else {
                    BlendActivity.optionsPanel.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default: {
                EditActivity editActivity = (EditActivity) this.activity;
                // The dialog is stored in the activity's field rather than a local, so it can be
                // dismissed outside this listener.
                editActivity.progressDialog = ProgressDialog.show(editActivity, "Please wait", "Image is Processing");
                editActivity.resetToolbarColors();
                editActivity.done_btn.setColorFilter(editActivity.getResources().getColor(R.color.selectedclr));
                editActivity.done_btn_txt.setTextColor(editActivity.getResources().getColor(R.color.selectedclr));
                editActivity.optionsScrollLayout.setVisibility(View.INVISIBLE);
                editActivity.filterScrollView.setVisibility(View.INVISIBLE);
                // Posting defers RootViewSaver by 1000 ms instead of running it inside this click,
                // so the visibility changes above are applied before it runs.
                editActivity.handler.postDelayed(new RootViewSaver(editActivity), 1000L);
                return;
            }
        }
    }
}
