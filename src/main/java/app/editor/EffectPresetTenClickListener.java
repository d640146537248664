package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 10 to a copy of its source bitmap, then reapplies contrast, brightness and tint
 * from the sliders.
 */
public class EffectPresetTenClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public EffectPresetTenClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 10;
        // The copy keeps effectTen unchanged across repeated taps.
        activity.editedBitmap = activity.effectTen.copy(activity.effectTen.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float contrastPercent = activity.seekContrast.getProgress() / 2 + 75;
        // For example, progress 100 gives 100/2+75 = 125, so the factor is 1.25.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, contrastPercent / 100f, 1f);

        // Float division is used here, so odd values are kept. For example, 7 gives 3.5.
        float brightnessOffset = activity.seekBrightness.getProgress() / 2f;
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1f, brightnessOffset);

        activity.mainImageView.setImageBitmap(activity.editedBitmap);
        // Strength is progress/256. Progress 256 would give a factor of 1.0.
        activity.mainImageView.setImageBitmap(activity.applySaturation(activity.editedBitmap, activity.seekSaturation.getProgress() / 256f));

        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // This assumes the clicked view is an ImageView.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
