package app.editor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Filter tile 4: starts from filterFourBitmap, then reapplies the three slider values.
 */
public class FilterPreviewClickListener implements View.OnClickListener {
    public final EffectsActivity activity;

    public FilterPreviewClickListener(EffectsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.selectedFilter = 4;
        // A mutable copy, so filterFourBitmap stays unchanged between taps.
        activity.filteredBitmap = activity.filterFourBitmap.copy(activity.filterFourBitmap.getConfig(), true);

        int progressValue = activity.contrastSeekBar.getProgress();

        int mBrightness = 75;
        // Progress 50 gives brightness 100, so the contrast is 1.0.
        mBrightness = mBrightness + progressValue / 2;

        float mContrast;
        float mSaturation;

        mContrast = (float) mBrightness / (float) 100;
        mSaturation = (float) 1.0;
        activity.filteredBitmap = EffectsActivity.filterSixView(activity.filteredBitmap, mContrast, mSaturation);

        mContrast = (float) 1.0;
        mSaturation = activity.saturationSeekBar.getProgress() / 2.0F;
        activity.filteredBitmap = EffectsActivity.filterSixView(activity.filteredBitmap, mContrast, mSaturation);

        activity.previewImage.setImageBitmap(activity.filteredBitmap);

        mContrast = activity.intensitySeekBar.getProgress();
        // Intensity is the progress divided by 256.
        Bitmap b2 = activity.applyIntensity(activity.filteredBitmap, mContrast / (float) 256.0);

        activity.previewImage.setImageBitmap(b2);
        if (activity.selectedTile != null) {
            activity.selectedTile.setBackgroundResource(0);
        }
        // v must be an ImageView, or the cast throws.
        activity.selectedTile = (ImageView) v;
        activity.selectedTile.setBackgroundResource(R.drawable.transparency_bg);
    }
}
