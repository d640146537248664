package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 11 to a copy of effectEleven with the current slider settings.
 */
public class EffectPresetElevenClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public EffectPresetElevenClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 11;
        // Each tap starts from an untouched copy, so filters never add up across taps.
        activity.editedBitmap = activity.effectEleven.copy(activity.effectEleven.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float contrastPercent = activity.seekContrast.getProgress() / 2 + 75;
        // Progress 0 gives 0/2+75 = 75, which is the lowest factor, 0.75.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, contrastPercent / 100f, 1f);

        float brightnessOffset = activity.seekBrightness.getProgress() / 2f;
        // Brightness is applied after contrast, on the already contrasted bitmap.
        activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1f, brightnessOffset);

        activity.mainImageView.setImageBitmap(activity.editedBitmap);
        // The second setImageBitmap replaces the first one and shows the tinted result.
        activity.mainImageView.setImageBitmap(activity.applySaturation(activity.editedBitmap, activity.seekSaturation.getProgress() / 256f));

        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // The new selection gets a highlight background. The earlier one was cleared just above.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
