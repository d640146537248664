/*
 * Starts a save on the effects screen. It shows a progress dialog, hides the adjust and filter
 * panels, highlights the save button, and posts ShareImageSaveTask to mHandler to run one second
 * later.
 */
package app.editor;

import android.app.ProgressDialog;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class SaveClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public SaveClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.progressDialog = ProgressDialog.show(activity, "Please Wait", "Image Is Saving");
        // Resetting before tinting keeps only the save button highlighted; ShareImageSaveTask
        // resets the colors again and dismisses the dialog when it finishes.
        activity.resetToolbarColors();
        activity.adjustLayout.setVisibility(View.INVISIBLE);
        activity.filterScroll.setVisibility(View.INVISIBLE);
        activity.saveButton.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
        activity.saveText.setTextColor(activity.getResources().getColor(R.color.selectedclr));
        activity.mHandler.postDelayed(new ShareImageSaveTask(activity), 1000);
    }
}
