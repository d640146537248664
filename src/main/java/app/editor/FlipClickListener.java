package app.editor;

import android.view.View;
import android.widget.RelativeLayout;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Flips the overlay, blend and base bitmaps together and toggles the flip icon and state.
 */
public final class FlipClickListener implements View.OnClickListener {

    public final BlendActivity activity;

    public FlipClickListener(BlendActivity blendActivity) {
        this.activity = blendActivity;
    }

    @Override
    public final void onClick(View view) {
        BlendActivity blendActivity = this.activity;
        RelativeLayout relativeLayout = BlendActivity.adjustLayout;
        blendActivity.resetToolbarColors();
        UiUtils.tintButton(
                activity,
                R.color.selectedclr,
                activity.flipButton
        );

        androidx.fragment.app.b1_2.a(
                activity,
                R.color.selectedclr,
                activity.flipText
        );

        BlendActivity.adjustLayout.setVisibility(View.INVISIBLE);
        activity.filterLayout.setVisibility(View.INVISIBLE);

        BlendActivity.effectsLayout.setVisibility(View.INVISIBLE);
        // The refresh runs 250 ms later, after the bitmaps below have been flipped.
        activity.mainLayout.postDelayed(new BlendRefreshTask(activity), 250);

        // Nothing is flipped without an overlay drawable, although the button is still tinted and
        // panels still hidden.
        if (activity.overlayImage.getDrawable() != null) {
            if (activity.isFlipped) {
                activity.isFlipped = Boolean.FALSE;
                activity.flipButton.setImageResource(R.drawable.flip_2);

            } else {

                activity.flipButton.setImageResource(R.drawable.flip_1);
                activity.isFlipped = Boolean.TRUE;
            }
            // All three bitmaps are flipped the same way so they stay aligned; the mode 2 passed
            // to flipBitmap is left as it stands.
            activity.overlayBitmap = BlendActivity.flipBitmap(activity.overlayBitmap, 2);
            activity.overlayImage.setImageBitmap(activity.overlayBitmap);
            activity.blendBitmap = BlendActivity.flipBitmap(activity.blendBitmap, 2);
            activity.baseBitmap = BlendActivity.flipBitmap(activity.baseBitmap, 2);
        }

    }
}
