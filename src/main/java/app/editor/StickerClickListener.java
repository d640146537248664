package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.FrameActivity;
import com.lanvirel.naturephotoeditor_bbs.FrameStickerCallback;
import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.StickerView;

/**
 * Adds the sticker at the given grid position to the frame screen as a new editable StickerView,
 * up to a fixed limit.
 */
public final class StickerClickListener implements View.OnClickListener {
    public final FrameActivity.StickerAdapter adapter;
    /**
     * Zero-based grid position; position 4 loads drawable <StickerName>_5.
     */
    public final int position;

    public StickerClickListener(FrameActivity.StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // All sticker state sits on the frame activity, reached through the adapter.
        FrameActivity activity = adapter.activity;
        // More than five stickers blocks adding, so at most six can be placed.
        if (activity.stickerViews.size() > 5) {
            // Nothing is added after the toast, but the grid still closes below.
            Toast.makeText(activity, "Please remove some stickers to add New stickers", Toast.LENGTH_SHORT).show();
        } else {
            // Drawable names are "<StickerName>_<n>" with n starting at 1.
            int identifier = adapter.context.getApplicationContext().getResources()
                    .getIdentifier(activity.StickerName + "_" + (position + 1), "drawable",
                    adapter.context.getApplicationContext().getPackageName());
            // The sticker is scaled to fit 250 by 250 before it is shown.
            Bitmap bitmap = activity.scaleBitmapToFit(BitmapFactory.decodeResource(activity.getResources(), identifier), 250, 250);
            StickerView stickerView = new StickerView(activity.getApplicationContext());
            stickerView.setBitmap(bitmap);
            // The callback receives this view's select, raise and remove events. It is set before
            // the view is added, since StickerView calls it without a null check.
            stickerView.setOperationListener(new FrameStickerCallback(adapter, stickerView));
            // Full-size layout: StickerView draws and hit-tests its bitmap inside the whole area
            // and passes other touches through.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            activity.rootlyt.addView(stickerView, params);
            // The size check above reads this list, so every placed view has to be in it.
            activity.stickerViews.add(stickerView);
            // Only the newest sticker shows edit handles; the previous one leaves edit mode.
            if (activity.selectedSticker != null) {
                activity.selectedSticker.setInEdit(false);
            }
            activity.selectedSticker = stickerView;
            stickerView.setInEdit(true);
            activity.placedStickerCount++;
        }
        // The grid closes and the sticker tab goes back to white after every tap.
        activity.stickerGrid.setVisibility(View.INVISIBLE);
        UiUtils.tintButton(activity, R.color.white, activity.stckerbtn);
        TextColorUtils.setTextColorRes(activity, R.color.white, activity.stckrTxt);
    }
}
