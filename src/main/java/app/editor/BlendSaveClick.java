/*
 * Click listener with two modes keyed by id. Id 0, for BlendActivity, disables the eraser button,
 * shows a progress dialog, hides the blend panels, highlights the eraser button and writes
 * baseBitmap as a PNG into the app's private directory. It then posts an EraserLaunchTask carrying
 * that directory path 700 ms later. Any other id, for EffectsActivity, hides the adjust layout and
 * toggles the filter scroll, the counterpart of the adjust toggle in ActivityToggleClick.
 */
package app.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BlendSaveClick implements View.OnClickListener {

    public final int id;
    public final Object activity;

    /**
     * As with the other id-keyed listeners, id 0 requires a BlendActivity and any other id
     * requires an EffectsActivity, or the cast in onClick fails.
     */
    public BlendSaveClick(base.BaseActivity baseActivity, int id) {
        this.id = id;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {

        switch (this.id) {

            case 0: {
                BlendActivity blendActivity = (BlendActivity) this.activity;
                // Disabling the button first blocks repeated taps while the write and the delayed
                // launch are pending. This listener never re-enables it.
                blendActivity.eraserButton.setClickable(false);
                blendActivity.progressDialog = ProgressDialog.show(blendActivity, "Please Wait", "Image Is Processing");
                blendActivity.resetToolbarColors();
                BlendActivity.filterScrollView.setVisibility(View.INVISIBLE);
                BlendActivity.blendScrollLayout.setVisibility(View.INVISIBLE);
                BlendActivity.optionsPanel.setVisibility(View.INVISIBLE);
                blendActivity.stckergrid.setVisibility(View.INVISIBLE);
                blendActivity.eraserButton.setColorFilter(blendActivity.getResources().getColor(R.color.selectedclr));
                blendActivity.eraserBtnText.setTextColor(blendActivity.getResources().getColor(R.color.selectedclr));
                blendActivity.subCategory = "blend";
                Bitmap bitmap = blendActivity.baseBitmap;
                // The unfiltered bitmap is written as temp_img1.png in the private NaturePhotoFrame
                // directory, and any earlier file is overwritten.
                File dir = new ContextWrapper(blendActivity.getApplicationContext()).getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
                File file = new File(dir, "temp_img1.png");
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(file);
                    // The quality value 100 has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                String absolutePath = dir.getAbsolutePath();
                // Only the directory path is passed to EraserLaunchTask; the file name
                // temp_img1.png is not passed along.
                blendActivity.handler.postDelayed(new EraserLaunchTask(blendActivity, absolutePath), 700L);
                return;
            }

            default: {
                EffectsActivity effectsActivity = (EffectsActivity) this.activity;
                effectsActivity.resetToolbarColors();
                effectsActivity.filterButton.setColorFilter(effectsActivity.getResources().getColor(R.color.selectedclr));
                effectsActivity.filterText.setTextColor(effectsActivity.getResources().getColor(R.color.selectedclr));
                // Opening the filter scroll always hides the adjust layout first, so these two
                // listeners never leave both panels open together. Closing it calls
                // resetToolbarColors again after the highlight.
                effectsActivity.adjustLayout.setVisibility(View.INVISIBLE);
                if (effectsActivity.filterScroll.getVisibility() == View.VISIBLE) {
                    effectsActivity.filterScroll.setVisibility(View.INVISIBLE);
                    effectsActivity.resetToolbarColors();
                } else {
                    effectsActivity.filterScroll.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
