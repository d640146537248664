package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 3 to a copy of bitmapThree, then reapplies the current slider settings.
 */
public class EffectPresetThreeClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public EffectPresetThreeClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 3;
        // Filters act on this copy, never on bitmapThree.
        activity.previewBitmap = activity.bitmapThree.copy(activity.bitmapThree.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float brightness = activity.brightnessSeekBar.getProgress() / 2 + 75;
        // Progress 60 gives 60/2+75 = 105, so the factor is 1.05.
        activity.previewBitmap = EffectsActivity.applyColorMatrix(activity.previewBitmap, brightness / 100f, 1f);

        float contrastLevel = activity.contrastSeekBar.getProgress() / 2f;
        // Progress 1 gives 0.5, because this division is done in float.
        activity.previewBitmap = EffectsActivity.applyColorMatrix(activity.previewBitmap, 1f, contrastLevel);

        activity.previewView.setImageBitmap(activity.previewBitmap);
        // Tint strength is progress/256. For example, 32 gives 0.125.
        activity.previewView.setImageBitmap(activity.applyTint(activity.previewBitmap, activity.strengthSeekBar.getProgress() / 256f));

        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // This assumes the clicked view is an ImageView.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
