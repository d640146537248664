/*
 * Resets the editor to preset 0 by showing the original bitmap, then rebuilds editedBitmap from a
 * mutable copy of it with the contrast and brightness sliders and displays a saturated version.
 * The steps match FilterPreviewClickListener, so slider values carry over when switching presets.
 */
package app.editor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Filter tile 0: restarts from the original bitmap, then reapplies the contrast, brightness and
 * intensity slider values.
 */
public final class FilterTileClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public FilterTileClickListener(EffectsActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        activity.selectedPreset = 0;
        activity.mainImageView.setImageBitmap(activity.originalBitmap);
        // Copying leaves originalBitmap untouched, so later taps can start again from it.
        activity.editedBitmap = activity.originalBitmap.copy(activity.originalBitmap.getConfig(), true);

        int progressValue = activity.seekContrast.getProgress();

        int contrastPercent = 75;
        // The contrast percent is 75 plus half the progress: progress 50 gives 100, so mContrast
        // is 1.0, and progress 0 gives 0.75.
        contrastPercent = contrastPercent + progressValue / 2;

        float mContrast;
        float brightnessOffset;

        mContrast = (float) contrastPercent / (float) 100;
        brightnessOffset = (float) 1.0;
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, mContrast, brightnessOffset);

        mContrast = (float) 1.0;
        // Progress 2 gives brightness 1.0; progress 0 gives 0.
        brightnessOffset = activity.seekBrightness.getProgress() / 2.0F;
        // After this line, resultBitmap and editedBitmap refer to the same bitmap.
        Bitmap resultBitmap = activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, mContrast, brightnessOffset);

        activity.mainImageView.setImageBitmap(resultBitmap);

        mContrast = activity.seekSaturation.getProgress();
        // Only resultBitmap is reassigned here, so editedBitmap keeps the image from before
        // saturation.
        resultBitmap = activity.applySaturation(resultBitmap, mContrast / (float) 256.0);

        activity.mainImageView.setImageBitmap(resultBitmap);

        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);

    }
}
