package app.editor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Type 0 swaps the dual-frame images and requires a DualFrameActivity host; any other type treats
 * the host as a FrameActivity and only closes its filter strip.
 */
public final class SwapClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final Object host;

    public SwapClickListener(e.i_2 host, int index) {
        this.type = index;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        int tabType = this.type;
        switch (tabType) {
            case 0:
                DualFrameActivity activity = (DualFrameActivity) this.host;
                HorizontalScrollView hsv = DualFrameActivity.optionsScrollView;
                activity.resetToolbarColors();

                activity.optionsLayout.setVisibility(View.INVISIBLE);
                activity.swapIcon.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                activity.swapText.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                activity.frameContainer.postDelayed(new DualFrameRefresher(activity), 200);
                System.out.println("######################### swap ");
                activity.settingsPanel.setVisibility(View.INVISIBLE);
                activity.effectLayout.setVisibility(View.INVISIBLE);
                DualFrameActivity.optionsScrollView.setVisibility(View.INVISIBLE);
                activity.toolsPanel.setVisibility(View.INVISIBLE);
                activity.optionPanel.setVisibility(View.INVISIBLE);
                // Swapping requires both sides to be filled; a toast names the missing side.
                if (activity.rightImageView.getDrawable() == null && activity.leftImageView.getDrawable() == null) {
                    Toast toast = Toast.makeText(activity, "Add right & left images to Swap.", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (activity.rightImageView.getDrawable() == null || activity.leftImageView.getDrawable() == null) {
                    if (activity.rightImageView.getDrawable() != null && activity.leftImageView.getDrawable() == null) {
                        Toast toast2 = Toast.makeText(activity, "Add Left Image to Swap.", Toast.LENGTH_SHORT);
                        toast2.show();
                    } else {
                        Toast toast3 = Toast.makeText(activity, "Add Right Image to Swap.", Toast.LENGTH_SHORT);
                        toast3.show();
                    }
                } else {
                    // The displayed bitmaps and their source bitmaps are swapped together so later
                    // edits on each side keep working from the matching source.
                    activity.swapBitmap = activity.leftBitmap;
                    Bitmap origLeftBitmap = activity.swapBitmap;
                    activity.leftBitmap = activity.rightBitmap;
                    activity.rightBitmap = origLeftBitmap;
                    activity.leftImageView.setImageBitmap(activity.leftBitmap);
                    activity.rightImageView.setImageBitmap(activity.rightBitmap);
                    Bitmap origLeftSource = activity.leftSourceBitmap;
                    activity.leftSourceBitmap = activity.rightSourceBitmap;
                    activity.rightSourceBitmap = origLeftSource;

                }
                break;
            default:
                FrameActivity frameActivity = (FrameActivity) this.host;
                frameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                frameActivity.resetToolbarColors();
                break;
        }
    }
}
