/*
 * Tapping this thumbnail rebuilds the edit from a fresh copy of effectTwo. Contrast, then
 * brightness, then saturation are applied from the slider positions. The result is shown in the
 * main image view, and the highlight moves to the tapped view. Working from the stored preset
 * means repeated taps give the same result instead of stacking filters.
 */
package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 2 to a copy of effectTwo with the current slider values.
 */
public class EffectPresetTwoClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public EffectPresetTwoClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 2;
        // The mutable copy keeps effectTwo itself untouched by the filters below.
        activity.editedBitmap = activity.effectTwo.copy(activity.effectTwo.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float contrastPercent = activity.seekContrast.getProgress() / 2 + 75;
        // For example, progress 80 gives 80/2+75 = 115, a factor of 1.15. Progress 81 gives the
        // same factor.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, contrastPercent / 100f, 1f);

        float brightnessOffset = activity.seekBrightness.getProgress() / 2f;
        // Brightness uses float halving. For example, 9 gives 4.5.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1f, brightnessOffset);

        activity.mainImageView.setImageBitmap(activity.editedBitmap);
        // Saturation is progress/256, so progress 192 gives 0.75. The saturated bitmap replaces
        // the one set just above it.
        activity.mainImageView.setImageBitmap(activity.applySaturation(activity.editedBitmap, activity.seekSaturation.getProgress() / 256f));

        // Clearing the old view's background first means only the tapped thumbnail is highlighted.
        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // The tapped view is cast to ImageView, so this listener works only on image thumbnails.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
