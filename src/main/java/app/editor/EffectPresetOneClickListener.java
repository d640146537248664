package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 1 to a copy of bitmapOne, then reapplies the slider settings and the selection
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
        // The copy keeps the preset's source bitmap unmodified.
        activity.previewBitmap = activity.bitmapOne.copy(activity.bitmapOne.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float brightness = activity.brightnessSeekBar.getProgress() / 2 + 75;
        // For example, progress 30 gives 30/2+75 = 90, so the factor is 0.9.
        activity.previewBitmap = EffectsActivity.applyColorMatrix(activity.previewBitmap, brightness / 100f, 1f);

        float contrastLevel = activity.contrastSeekBar.getProgress() / 2f;
        // Progress 3 gives 1.5, because this division is done in float.
        activity.previewBitmap = EffectsActivity.applyColorMatrix(activity.previewBitmap, 1f, contrastLevel);

        activity.previewView.setImageBitmap(activity.previewBitmap);
        // Tint strength is progress/256. For example, 64 gives 0.25.
        activity.previewView.setImageBitmap(activity.applyTint(activity.previewBitmap, activity.strengthSeekBar.getProgress() / 256f));

        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // This assumes the clicked view is an ImageView.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
