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
    activity.selectedEffect=6;
    activity.filteredBitmap = activity.effectBitmap6.copy(activity.effectBitmap6.getConfig(), true);
    // Integer division: progress 51 gives 25 + 75 = 100, which becomes a saturation of 1.0.
    float sV = activity.saturationSeekBar.getProgress() / 2 + 75;
    float sValue = (float) (sV / 100);
    activity.filteredBitmap = EffectsActivity.filterSixView(activity.filteredBitmap, sValue ,  1 );
    float bV = activity.brightnessSeekBar.getProgress();
    float bValue = (float) (bV / 2) ;
    // Brightness-only pass with saturation fixed at 1. For example, progress 100 gives 50.
    activity.filteredBitmap = EffectsActivity.filterSixView(activity.filteredBitmap, 1,   bValue);
    activity.previewImage.setImageBitmap(activity.filteredBitmap);
    // Intensity is progress / 256. For example, 128 gives 0.5.
    activity.previewImage.setImageBitmap(activity.applyIntensity(activity.filteredBitmap, ((float) activity.intensitySeekBar.getProgress() / 256)));
    // Removes the highlight from the previously selected preset view.
    if (activity.selectedEffectView != null) {
        activity.selectedEffectView.setBackgroundResource(0);
    }
    activity.selectedEffectView = (ImageView) view;
    activity.selectedEffectView.setBackgroundResource(R.drawable.transparency_bg);
   }
}
