/*
 * Tapping this thumbnail resets the edit to a fresh copy of effectThree. It then runs contrast,
 * brightness and saturation from the sliders in that order, shows the result in the main image
 * view and moves the selection highlight to the tapped view. Each tap starts from the stored
 * preset, so the filters never stack.
 */
package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 3 to a copy of effectThree, then reapplies the current slider settings.
 */
public class EffectPresetThreeClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public EffectPresetThreeClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 3;
        // Filters act on this copy, never on effectThree.
        activity.editedBitmap = activity.effectThree.copy(activity.effectThree.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float contrastPercent = activity.seekContrast.getProgress() / 2 + 75;
        // For example, progress 30 gives 30/2+75 = 90, a factor of 0.9. A zero brightness is not
        // passed here: the offset slot gets 1.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, contrastPercent / 100f, 1f);

        float brightnessOffset = activity.seekBrightness.getProgress() / 2f;
        // The offset is progress/2 in float, so progress 7 gives 3.5. It works on the bitmap that
        // already has contrast applied.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1f, brightnessOffset);

        activity.mainImageView.setImageBitmap(activity.editedBitmap);
        // Saturation is progress/256, so progress 64 gives 0.25. The saturated bitmap replaces the
        // one set just above it.
        activity.mainImageView.setImageBitmap(activity.applySaturation(activity.editedBitmap, activity.seekSaturation.getProgress() / 256f));

        // The earlier highlight is removed, if any, so only one thumbnail shows as selected.
        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // The cast requires this listener to be attached to an ImageView.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
