/*
 * Tapping a preset thumbnail rebuilds the main image from a fresh copy of the stored effectOne
 * bitmap. Contrast, brightness and saturation from the three sliders are applied in that order,
 * and the highlight moves to the tapped view. Because each tap starts again from the stored
 * preset, repeated taps never stack the filters.
 */
package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 1 to a copy of effectOne, then reapplies the slider settings and the selection
 * highlight.
 */
public class EffectPresetOneClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public EffectPresetOneClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 1;
        activity.editedBitmap = activity.effectOne.copy(activity.effectOne.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float contrastPercent = activity.seekContrast.getProgress() / 2 + 75;
        // As a factor, progress 0 gives 75/100 = 0.75 and progress 100 gives 1.25. Odd values
        // round down, so 51 acts like 50.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, contrastPercent / 100f, 1f);

        float brightnessOffset = activity.seekBrightness.getProgress() / 2f;
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1f, brightnessOffset);

        activity.mainImageView.setImageBitmap(activity.editedBitmap);
        // Saturation is progress/256, so 256 gives 1.0 and 128 gives 0.5. The saturated bitmap
        // replaces the one set just above it.
        activity.mainImageView.setImageBitmap(activity.applySaturation(activity.editedBitmap, activity.seekSaturation.getProgress() / 256f));

        // The field is null before the first selection. Background 0 clears the old highlight.
        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // The tapped view is cast to ImageView, so this listener works only on ImageView
        // thumbnails.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
