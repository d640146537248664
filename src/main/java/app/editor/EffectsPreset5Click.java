package app.editor;

import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public class EffectsPreset5Click implements View.OnClickListener {

   public final EffectsActivity activity;

   public EffectsPreset5Click(EffectsActivity activity) {
      this.activity = activity;
   }

   @Override public void onClick(View view) {
    activity.selectedView=5;
    // The filters run on a copy, so the stored effectBitmap5 stays unchanged when the user
    // switches presets or moves the sliders.
    activity.editedBitmap = activity.effectFive.copy(activity.effectFive.getConfig(), true);
    // Integer division happens before the float conversion, so odd progress rounds down. For
    // example, progress 51 gives 25 + 75 = 100, and 100 / 100 gives a saturation of 1.0.
    float sV = activity.seekColor.getProgress() / 2 + 75;
    float sValue = (float) (sV / 100);
    activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, sValue ,  1 );
    float bV = activity.seekAdjust.getProgress();
    float bValue = (float) (bV / 2) ;
    // A second pass applies only brightness, with saturation held at 1. For example, brightness
    // progress 100 gives 50.
    activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1,   bValue);
    activity.mainImageView.setImageBitmap(activity.editedBitmap);
    // Intensity is the seek bar progress divided by 256. For example, progress 128 gives 0.5.
    activity.mainImageView.setImageBitmap(activity.applySaturation(activity.editedBitmap, ((float) activity.seekSaturation.getProgress() / 256)));
    // Clears the highlight on the previously chosen preset before marking this one.
    if (activity.selectedPresetView != null) {
        activity.selectedPresetView.setBackgroundResource(0);
    }
    activity.selectedPresetView = (ImageView) view;
    activity.selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
   }
}
