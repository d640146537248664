/*
 * Rebuilds the image for preset 4 from a copy of effectFour by applying the contrast, brightness
 * and saturation sliders in that order, then marks the tapped tile. Contrast and brightness are
 * two separate applyBrightnessContrast passes, each with the other factor fixed at 1.0.
 */
package app.editor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Filter tile 4: starts from effectFour, then reapplies the three slider values.
 */
public class FilterPreviewClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public FilterPreviewClickListener(EffectsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 4;
        // A mutable copy, so effectFour stays unchanged between taps.
        activity.editedBitmap = activity.effectFour.copy(activity.effectFour.getConfig(), true);

        int progressValue = activity.seekContrast.getProgress();

        int contrastPercent = 75;
        // Progress 50 gives 100 percent, so the contrast is 1.0.
        contrastPercent = contrastPercent + progressValue / 2;

        float mContrast;
        float brightnessOffset;

        mContrast = (float) contrastPercent / (float) 100;
        brightnessOffset = (float) 1.0;
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, mContrast, brightnessOffset);

        mContrast = (float) 1.0;
        brightnessOffset = activity.seekBrightness.getProgress() / 2.0F;
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, mContrast, brightnessOffset);

        activity.mainImageView.setImageBitmap(activity.editedBitmap);

        // Saturation is the progress divided by 256, so progress 128 passes 0.5.
        mContrast = activity.seekSaturation.getProgress();
        Bitmap b2 = activity.applySaturation(activity.editedBitmap, mContrast / (float) 256.0);

        // The saturated bitmap is only shown; editedBitmap keeps the result of the two earlier
        // passes.
        activity.mainImageView.setImageBitmap(b2);
        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }
        // The clicked view must be an ImageView; the previous tile's background is cleared so that
        // only one tile is highlighted.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
