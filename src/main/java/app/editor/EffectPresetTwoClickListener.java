package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Applies preset 2 to a copy of bitmapTwo with the current slider values.
 */
public class EffectPresetTwoClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public EffectPresetTwoClickListener(EffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPreset = 2;
        // A mutable copy is made so the source bitmap stays unfiltered.
        activity.previewBitmap = activity.bitmapTwo.copy(activity.bitmapTwo.getConfig(), true);

        // integer division of the progress, shifted to a 75..125 percent range
        float brightness = activity.brightnessSeekBar.getProgress() / 2 + 75;
        // Progress 99 gives 99/2+75 = 124, because the halving is done in integers.
        activity.previewBitmap = EffectsActivity.applyColorMatrix(activity.previewBitmap, brightness / 100f, 1f);

        float contrastLevel = activity.contrastSeekBar.getProgress() / 2f;
        // Contrast uses float halving. For example, 9 gives 4.5.
        activity.previewBitmap = EffectsActivity.applyColorMatrix(activity.previewBitmap, 1f, contrastLevel);

        activity.previewView.setImageBitmap(activity.previewBitmap);
        // The tinted bitmap is what the preview ends up showing.
        activity.previewView.setImageBitmap(activity.applyTint(activity.previewBitmap, activity.strengthSeekBar.getProgress() / 256f));

        if (activity.selectedPresetView != null) {
            activity.selectedPresetView.setBackgroundResource(0);
        }

        // This assumes the clicked view is an ImageView.
        activity.selectedPresetView = (ImageView) v;
        activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
    }
}
