/*
 * Adds the sticker at an adapter position to the blend canvas. The drawable is found by name from
 * the activity's stickerPrefix and the 1-based position, then scaled by scaleToFit to 250 by 250.
 * It is wrapped in a new StickerView with a BlendStickerCallback and added to both the rlt layout
 * and the stickerViews list. The new view becomes the one in edit mode. Whether or not a sticker
 * was added, the cache directory is deleted, the grid closes and the sticker button and label turn
 * white.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;
import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.BlendStickerCallback;
import com.lanvirel.naturephotoeditor_bbs.StickerView;

public final class StickerAddClickListener implements View.OnClickListener {
    public final BlendActivity.StickerAdapter adapter;
    public final int index;

    public StickerAddClickListener(BlendActivity.StickerAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        BlendActivity blendActivity = adapter.activity;
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        // memory figures are computed but not used further
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        int maxMemoryMb = (int) (maxMemory / 1000024L);
        long availableMemory = maxMemory - (runtime.totalMemory() - runtime.freeMemory());
        long availableMemoryMb = availableMemory / 1000024L;
        int memoryThreshold = maxMemoryMb / 10;
        // size() > 5 allows six stickers in all. With five present a sixth is added, and with six
        // the hint is shown instead.
        if (blendActivity.stickerViews.size() > 5) {
            Toast.makeText(blendActivity, "Please remove some stickers to add New stickers", Toast.LENGTH_SHORT).show();
        } else {
            // The name uses index + 1, so position 0 looks up stickerPrefix + "_1" and position 2
            // looks up "_3". getIdentifier returns 0 when no drawable has that name.
            int identifier = adapter.context.getApplicationContext().getResources()
                    .getIdentifier(blendActivity.stickerPrefix + "_" + (index + 1), "drawable",
                    adapter.context.getApplicationContext().getPackageName());
            Bitmap bitmap = blendActivity.scaleToFit(BitmapFactory.decodeResource(blendActivity.getResources(), identifier), 250, 250);
            System.out.println("#########stickerid StickrtBitmapppppppppppnot null " + bitmap);
            StickerView stickerView = new StickerView(blendActivity.getApplicationContext());
            stickerView.setBitmap(bitmap);
            stickerView.setOperationListener(new BlendStickerCallback(adapter, stickerView));
            // The sticker view covers the whole canvas.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            blendActivity.rlt.addView(stickerView, params);
            blendActivity.stickerViews.add(stickerView);
            // The sticker edited before, if any, leaves edit mode, so the new one is the only
            // sticker in edit mode.
            StickerView currentSticker = blendActivity.stickerView;
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
            blendActivity.stickerView = stickerView;
            stickerView.setInEdit(true);
            // The count grows only on the path that adds a sticker, not when the limit hint is
            // shown.
            blendActivity.placedStickerCount++;
        }

        Context context = blendActivity;
        // Any exception from deleting the cache is swallowed, so the grid still closes and the
        // button is still reset.
        try {
            BlendActivity.deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        blendActivity.stckergrid.setVisibility(View.INVISIBLE);
        // The grid closes and the button and label go back to white on both paths, including the
        // limit hint path.
        UiUtils.tintButton(blendActivity, R.color.white, blendActivity.stickerButton);
        TextColorUtils.setTextColorRes(blendActivity, R.color.white, blendActivity.stickerBtnText);
    }
}
