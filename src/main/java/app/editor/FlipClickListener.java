/*
 * Mirrors the current image on either the blend screen or the frame screen, depending on which
 * constructor built the listener; a non-null frameActivity selects the frame path. Both paths
 * reset the toolbar, tint the flip button and its label, hide the open panels, and post a refresh
 * 250 ms later. Each bitmap is replaced by the result of flipBitmap with mode 2.
 */
package app.editor;

import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class FlipClickListener implements View.OnClickListener {

    public final BlendActivity activity;
    /** The frame screen's flip; only type 1 (FrameActivity) is passed. */
    public FrameActivity frameActivity;

    public FlipClickListener(BlendActivity blendActivity) {
        this.activity = blendActivity;
    }

    /**
     * The type argument is not read. Setting activity to null leaves only the frame branch
     * reachable.
     */
    public FlipClickListener(FrameActivity frameActivity, int type) {
        this.activity = null;
        this.frameActivity = frameActivity;
    }

    @Override
    public final void onClick(View view) {
        if (frameActivity != null) {
            FrameActivity f = frameActivity;
            f.resetToolbarColors();
            UiUtils.tintButton(f, R.color.selectedclr, f.flipbtn);
            TextColorUtils.setTextColorRes(f, R.color.selectedclr, f.flipTxt);
            f.framescroll_parent.setVisibility(View.INVISIBLE);
            f.filterScrollView.setVisibility(View.INVISIBLE);
            f.stickerGrid.setVisibility(View.INVISIBLE);
            // The refresh runs 250 ms later and takes the tint off again.
            f.rootlyt.postDelayed(new FrameRefreshRunnable(f), 250);
            // The unfiltered base and the shown bitmap are mirrored left to right together.
            f.basemap = FrameActivity.flipBitmap(f.basemap, 2);
            f.cBitmap = FrameActivity.flipBitmap(f.cBitmap, 2);
            // The view is given the newly flipped cBitmap, because the old bitmap object is no
            // longer the one held.
            f.bottomImageview.setImageBitmap(f.cBitmap);
            return;
        }
        // Blend-screen path, reached when the listener was built from a BlendActivity.
        BlendActivity blendActivity = this.activity;
        blendActivity.resetToolbarColors();
        UiUtils.tintButton(
                activity,
                R.color.selectedclr,
                activity.flipButton
        );

        TextColorUtils.setTextColorRes(
                activity,
                R.color.selectedclr,
                activity.flipBtnText
        );

        BlendActivity.optionsPanel.setVisibility(View.INVISIBLE);
        activity.stckergrid.setVisibility(View.INVISIBLE);

        BlendActivity.filterScrollView.setVisibility(View.INVISIBLE);
        // This refresh, like the frame one, runs after the tint is applied.
        activity.rlt.postDelayed(new BlendRefreshTask(activity), 250);

        // With no overlay drawable, nothing is flipped; the click only tints, hides panels and
        // schedules the refresh.
        if (activity.overlayImage.getDrawable() != null) {
            // isFlipped alternates on each flip. The icon becomes flip_1 when the image turns
            // flipped and flip_2 when it returns.
            if (activity.isFlipped) {
                activity.isFlipped = Boolean.FALSE;
                activity.flipButton.setImageResource(R.drawable.flip_2);

            } else {

                activity.flipButton.setImageResource(R.drawable.flip_1);
                activity.isFlipped = Boolean.TRUE;
            }
            // All three bitmaps are flipped the same way so they stay aligned.
            activity.currentBitmap = BlendActivity.flipBitmap(activity.currentBitmap, 2);
            activity.overlayImage.setImageBitmap(activity.currentBitmap);
            activity.originalBmp = BlendActivity.flipBitmap(activity.originalBmp, 2);
            activity.baseBitmap = BlendActivity.flipBitmap(activity.baseBitmap, 2);
        }

    }
}
