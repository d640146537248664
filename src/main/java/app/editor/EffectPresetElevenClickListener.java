package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 11 to a copy of bitmapEleven with the current slider settings.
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
        activity.previewBitmap = activity.bitmapEleven.copy(activity.bitmapEleven.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float brightness = activity.brightnessSeekBar.getProgress() / 2 + 75;
        // Progress 0 gives 0/2+75 = 75, which is the lowest factor, 0.75.
        activity.previewBitmap = EffectsActivity.applyColorMatrix(activity.previewBitmap, brightness / 100f, 1f);

        float contrastLevel = activity.contrastSeekBar.getProgress() / 2f;
        // Contrast is applied after brightness, on the already brightened bitmap.
        activity.previewBitmap = EffectsActivity.applyColorMatrix(activity.previewBitmap, 1f, contrastLevel);

        activity.previewView.setImageBitmap(activity.previewBitmap);
        // The second setImageBitmap replaces the first one and shows the tinted result.
        activity.previewView.setImageBitmap(activity.applyTint(activity.previewBitmap, activity.strengthSeekBar.getProgress() / 256f));

        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // The new selection gets a highlight background. The earlier one was cleared just above.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
