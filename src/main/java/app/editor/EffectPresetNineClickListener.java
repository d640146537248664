package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 9 to a fresh copy of its source bitmap, then reapplies the current slider
 * settings and marks the tapped view as selected.
 */
public class EffectPresetNineClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public EffectPresetNineClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 9;
        // A mutable copy is made so that the filters below never alter effectNine itself.
        activity.editedBitmap = activity.effectNine.copy(activity.effectNine.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float contrastPercent = activity.seekContrast.getProgress() / 2 + 75;
        // Contrast goes in as a factor. For example, progress 50 gives 50/2+75 = 100, which is
        // 1.0. Odd progress values round down, so progress 51 also gives 1.0.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, contrastPercent / 100f, 1f);

        float brightnessOffset = activity.seekBrightness.getProgress() / 2f;
        // Brightness uses float division, so progress 5 gives 2.5.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1f, brightnessOffset);

        activity.mainImageView.setImageBitmap(activity.editedBitmap);
        // Tint strength is progress/256, so 128 gives 0.5. The tinted result replaces the untinted
        // image set just above.
        activity.mainImageView.setImageBitmap(activity.applySaturation(activity.editedBitmap, activity.seekSaturation.getProgress() / 256f));

        // On the first selection no earlier view exists, so there is no highlight to clear.
        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // The click must come from an ImageView, or this cast throws.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
