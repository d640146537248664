/*
 * One click listener serves two screens, chosen by type. Type 0 closes the blend screen's options
 * panel and turns its button back to white; any other type starts the eraser flow on the edit
 * screen. target is cast to the activity that the type expects, so a mismatched pair throws
 * ClassCastException when the view is clicked.
 */
package app.editor;

import android.app.ProgressDialog;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import base.BaseActivity;

public final class ViewActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ViewActionClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                BlendActivity activity = (BlendActivity) target;
                // optionsPanel is static on BlendActivity, so it is reached through the class.
                BlendActivity.optionsPanel.setVisibility(View.INVISIBLE);
                activity.blendButton.setColorFilter(activity.getResources().getColor(R.color.white));
                activity.blendBtnText.setTextColor(activity.getResources().getColor(R.color.white));
                return;
            }
            default: {
                EditActivity activity = (EditActivity) target;
                // The eraser button is made unclickable so that repeat taps do not start a second
                // save; it is not re-enabled here.
                activity.eraser_btn.setClickable(false);
                activity.progressDialog = ProgressDialog.show(activity, "Please wait", "Image is Processing");
                activity.resetToolbarColors();
                activity.eraser_btn.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                activity.eraser_btn_txt.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                activity.optionsScrollLayout.setVisibility(View.INVISIBLE);
                EditActivity.bgScrollParent.setVisibility(View.INVISIBLE);
                activity.filterScrollView.setVisibility(View.INVISIBLE);
                activity.stickerGrid.setVisibility(View.INVISIBLE);
                activity.subCategory = "background";
                // The save runs on a new thread, and this method does not dismiss the progress
                // dialog shown above.
                new Thread(new EraserImageSaver(activity)).start();
                return;
            }
        }
    }
}
