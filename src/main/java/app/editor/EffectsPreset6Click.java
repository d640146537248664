/*
 * Click handler for the sixth preset thumbnail. It rebuilds editedBitmap from a copy of effectSix
 * and applies the current contrast, brightness and saturation slider values, in that order. It
 * then shows the result in mainImageView and moves the selection background from the previous
 * preset view to the clicked one.
 */
package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public class EffectsPreset6Click implements View.OnClickListener {

   public final EffectsActivity activity;

   public EffectsPreset6Click(EffectsActivity activity) {
      this.activity = activity;
   }

   @Override public void onClick(View view) {
    activity.selectedPreset=6;
    // Copying keeps effectSix untouched, so later slider moves start again from the unfiltered
    // preset.
    activity.editedBitmap = activity.effectSix.copy(activity.effectSix.getConfig(), true);
    // Integer division: progress 51 gives 25 + 75 = 100, which becomes a contrast of 1.0.
    float sV = activity.seekContrast.getProgress() / 2 + 75;
    float contrastFactor = sV / 100;
    activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, contrastFactor ,  1 );
    float bV = activity.seekBrightness.getProgress();
    float brightnessOffset = bV / 2 ;
    // Brightness-only pass with contrast fixed at 1. For example, progress 100 gives 50.
    activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1,   brightnessOffset);
    activity.mainImageView.setImageBitmap(activity.editedBitmap);
    // Saturation is the progress divided by 256 as a float, so progress 256 gives 1.0. This result
    // replaces the image set on the line above.
    activity.mainImageView.setImageBitmap(activity.applySaturation(activity.editedBitmap, ((float) activity.seekSaturation.getProgress() / 256)));
    // selectedPresetView is null before the first pick, so only the clicked view gets the
    // background then.
    if (activity.selectedPresetView != null) {
        activity.selectedPresetView.setBackgroundResource(0);
    }
    activity.selectedPresetView = (ImageView) view;
    activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
   }
}
