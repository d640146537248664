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
    activity.selectedPreset=5;
    // The filters run on a copy, so the stored effectFive stays unchanged when the user
    // switches presets or moves the sliders.
    activity.editedBitmap = activity.effectFive.copy(activity.effectFive.getConfig(), true);
    // Integer division happens before the float conversion, so odd progress rounds down. For
    // example, progress 51 gives 25 + 75 = 100, and 100 / 100 gives a contrast of 1.0.
    float sV = activity.seekContrast.getProgress() / 2 + 75;
    float contrastFactor = sV / 100;
    activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, contrastFactor ,  1 );
    float bV = activity.seekBrightness.getProgress();
    float brightnessOffset = bV / 2 ;
    // A second pass applies only brightness, with contrast held at 1. For example, brightness
    // progress 100 gives 50.
    activity.editedBitmap = EffectsActivity.applyBrightnessContrast(activity.editedBitmap, 1,   brightnessOffset);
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
