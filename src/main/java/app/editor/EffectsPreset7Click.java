package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public class EffectsPreset7Click implements View.OnClickListener {

   public final EffectsActivity activity;

   public EffectsPreset7Click(EffectsActivity activity) {
      this.activity = activity;
   }

   /**
    * Preset 7 handler. It works like the other presets, but starts from effectBitmap7.
    */
   @Override public void onClick(View view) {
    activity.selectedEffect=7;
    // The copy leaves effectBitmap7 unchanged for re-filtering.
    activity.filteredBitmap = activity.effectBitmap7.copy(activity.effectBitmap7.getConfig(), true);
    // Integer division: progress 51 gives 25 + 75 = 100, which becomes a saturation of 1.0.
    float sV = activity.saturationSeekBar.getProgress() / 2 + 75;
    float sValue = (float) (sV / 100);
    activity.filteredBitmap = EffectsActivity.filterSixView(activity.filteredBitmap, sValue ,  1 );
    float bV = activity.brightnessSeekBar.getProgress();
    // Brightness is progress / 2. For example, progress 100 gives 50.
    float bValue = (float) (bV / 2) ;
    activity.filteredBitmap = EffectsActivity.filterSixView(activity.filteredBitmap, 1,   bValue);
    activity.previewImage.setImageBitmap(activity.filteredBitmap);
    // Intensity is progress / 256. For example, 128 gives 0.5.
    activity.previewImage.setImageBitmap(activity.applyIntensity(activity.filteredBitmap, ((float) activity.intensitySeekBar.getProgress() / 256)));
    // Clears the previous preset's highlight before marking this view.
    if (activity.selectedEffectView != null) {
        activity.selectedEffectView.setBackgroundResource(0);
    }
    activity.selectedEffectView = (ImageView) view;
    activity.selectedEffectView.setBackgroundResource(R.drawable.transparency_bg);
   }
}
