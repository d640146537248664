/*
 * Handles the swap button by type: 0 casts the host to DualFrameActivity, resets the toolbar,
 * highlights swap, schedules a DualFrameRefresher 200 ms later and hides the other panels. It
 * swaps both the shown bitmaps and their originals only when both image views hold a drawable;
 * otherwise a toast names the missing side. Any other type casts the host to FrameActivity, hides
 * its filter strip and resets the toolbar.
 */
package app.editor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class SwapClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final Object host;

    public SwapClickListener(base.BaseActivity host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        int tabType = this.type;
        switch (tabType) {
            case 0:
                DualFrameActivity activity = (DualFrameActivity) this.host;
                activity.resetToolbarColors();

                activity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
                activity.swapButton.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                activity.swapText.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                // Scheduled before the image check, so it runs whether or not the swap happens.
                activity.rootLayout.postDelayed(new DualFrameRefresher(activity), 200);
                System.out.println("######################### swap ");
                activity.flipPanel.setVisibility(View.INVISIBLE);
                activity.stickerGrid.setVisibility(View.INVISIBLE);
                DualFrameActivity.filterScrollView.setVisibility(View.INVISIBLE);
                activity.effectsPanel.setVisibility(View.INVISIBLE);
                activity.frameScrollParent.setVisibility(View.INVISIBLE);
                // Both empty, only left empty, or only right empty each get their own toast, and
                // no bitmaps change.
                if (activity.rightImage.getDrawable() == null && activity.leftImage.getDrawable() == null) {
                    Toast toast = Toast.makeText(activity, "Add right & left images to Swap.", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (activity.rightImage.getDrawable() == null || activity.leftImage.getDrawable() == null) {
                    if (activity.rightImage.getDrawable() != null && activity.leftImage.getDrawable() == null) {
                        Toast toast2 = Toast.makeText(activity, "Add Left Image to Swap.", Toast.LENGTH_SHORT);
                        toast2.show();
                    } else {
                        Toast toast3 = Toast.makeText(activity, "Add Right Image to Swap.", Toast.LENGTH_SHORT);
                        toast3.show();
                    }
                } else {
                    // swapBitmap serves as the temporary and keeps the former left bitmap after
                    // the swap.
                    activity.swapBitmap = activity.leftBitmap;
                    Bitmap origLeftBitmap = activity.swapBitmap;
                    activity.leftBitmap = activity.rightBitmap;
                    activity.rightBitmap = origLeftBitmap;
                    activity.leftImage.setImageBitmap(activity.leftBitmap);
                    activity.rightImage.setImageBitmap(activity.rightBitmap);
                    // Swapping the originals as well keeps each side's original paired with the
                    // bitmap it now shows.
                    Bitmap origLeftSource = activity.leftOriginalBitmap;
                    activity.leftOriginalBitmap = activity.rightOriginalBitmap;
                    activity.rightOriginalBitmap = origLeftSource;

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
