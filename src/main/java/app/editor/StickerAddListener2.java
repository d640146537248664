/*
 * Click handler for one cell of DualFrameActivity's sticker grid. It loads the drawable named from
 * the activity's sticker prefix and the cell index, scales it to 250 by 250, and adds it as a
 * StickerView over the whole root layout. The new sticker becomes the one in edit mode. When more
 * than five stickers are placed, a toast is shown instead. On both paths it then empties the cache
 * directory, requests garbage collection, hides the grid and resets the toolbar colours.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.StickerOperationListener;
import com.lanvirel.naturephotoeditor_bbs.StickerView;

public final class StickerAddListener2 implements View.OnClickListener {
    public final DualFrameActivity.StickerAdapter adapter;
    public final int index;

    @Override
    public final void onClick(View view) {
        int i = this.index;
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        int maxMemoryMb = (int) (maxMemory / 1000024);
        long freeMemory = maxMemory - (runtime.totalMemory() - runtime.freeMemory());
        DualFrameActivity dualFrameActivity = adapter.activity;
        long freeMemoryMb = freeMemory / 1000024;
        int memoryLimit = maxMemoryMb / 10;
        // The count is checked before adding, so the click that reaches six still succeeds, and
        // later clicks are refused while the count stays above 5.
        if (dualFrameActivity.placedStickerCount > 5) {
            Toast.makeText(dualFrameActivity, "Please remove some stickers to add New stickers", Toast.LENGTH_SHORT).show();
        } else {
            // Drawable names are 1-based: cell index 0 with prefix p looks up the drawable "p_1".
            int resourceId = adapter.context.getApplicationContext().getResources().getIdentifier(adapter.activity.stickerPrefix + "_" + (i + 1), "drawable", adapter.context.getApplicationContext().getPackageName());
            Bitmap decodedBitmap = BitmapFactory.decodeResource(dualFrameActivity.getResources(), resourceId);
            Bitmap bitmap = dualFrameActivity.scaleToFit(decodedBitmap, 250, 250);
            System.out.println("#########stickerid StickrtBitmapppppppppppnot null " + bitmap);
            StickerView stickerView = new StickerView(adapter.activity.getApplicationContext());
            stickerView.setBitmap(bitmap);
            stickerView.setOperationListener(new StickerOperationListener(adapter, stickerView));
            int width = adapter.activity.rootParentLayout.getWidth();
            int height = adapter.activity.rootParentLayout.getHeight();
            // The sticker takes the root layout's current size, so that layout must already be
            // laid out; before layout both sizes are 0.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            adapter.activity.rootParentLayout.addView(stickerView, layoutParams);
            adapter.activity.stickerViews.add(stickerView);
            StickerView previousSticker = dualFrameActivity.selectedSticker;
            // At most one sticker stays in edit mode: the previous selection is switched off
            // before the new one is switched on.
            if (previousSticker != null) {
                previousSticker.setInEdit(false);
            }
            dualFrameActivity.selectedSticker = stickerView;
            stickerView.setInEdit(true);
            adapter.activity.placedStickerCount++;
        }
        try {
            // Failures while clearing the cache are ignored, so the grid is still hidden and the
            // toolbar reset.
            DualFrameActivity.deleteRecursive(dualFrameActivity.getCacheDir());
        } catch (Exception e) {
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        adapter.activity.stickerGrid.setVisibility(View.INVISIBLE);
        adapter.activity.resetToolbarColors();
    }

    public StickerAddListener2(final DualFrameActivity.StickerAdapter adapter, final int index) {
        this.adapter = adapter;
        this.index = index;
    }
}
