/*
 * Adds the sticker drawable for the clicked grid position to the edit canvas as a new StickerView
 * and makes it the only sticker in edit. The click is refused with a toast once viewList holds
 * more than five views. Either way, the cache directory is cleared, the sticker grid is closed and
 * the sticker button untinted.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.StickerOperationListener2;
import com.lanvirel.naturephotoeditor_bbs.StickerView;

/**
 * Click listener that inserts the selected sticker into the editing canvas.
 */
public final class StickerAddListener implements View.OnClickListener {

    public final EditActivity.StickerAdapter parent;
    public final int position;

    /**
     * Creates a listener that adds the sticker at the provided position.
     */
    public StickerAddListener(EditActivity.StickerAdapter stickerAdapter, int position) {
        this.parent = stickerAdapter;
        this.position = position;

    }

    @Override
    public final void onClick(View view) {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        int maxMemoryMb = (int) (maxMemory / 1000024);
        long freeMemory = maxMemory - (runtime.totalMemory() - runtime.freeMemory());
        EditActivity activity = parent.editActivity;
        long availableMemory = freeMemory / 1000024;
        int memoryLimit = maxMemoryMb / 10;
        // The check is size > 5, so at most six stickers exist: with five, one more is added; with
        // six, the click is refused.
        if (activity.viewList.size() > 5) {
            Toast.makeText(parent.editActivity, "Please remove some stickers to add New stickers", Toast.LENGTH_SHORT).show();
        } else {
            // The drawable name is the prefix, an underscore, then position + 1, so position 0
            // looks up "<prefix>_1" in the app's own package.
            int identifier = parent.context.getApplicationContext().getResources().getIdentifier(parent.editActivity.stickerPrefix + "_" + (this.position + 1), "drawable", parent.context.getApplicationContext().getPackageName());
            // The decoded resource is scaled through scaleBitmapToFit with a 250 by 250 bound
            // before it becomes a sticker.
            Bitmap stickerBitmap = activity.scaleBitmapToFit(BitmapFactory.decodeResource(activity.getResources(), identifier), 250, 250);
            System.out.println("#########stickerid StickrtBitmapppppppppppnot null " + stickerBitmap);
            StickerView stickerView = new StickerView(parent.editActivity.getApplicationContext());
            stickerView.setBitmap(stickerBitmap);
            // The operation listener gets both the adapter and this sticker, so later actions on
            // the sticker can reach the edit screen.
            stickerView.setOperationListener(new StickerOperationListener2(parent, stickerView));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            EditActivity.rootLayout.addView(stickerView, layoutParams);
            parent.editActivity.viewList.add(stickerView);
            // The previously active sticker leaves edit mode so that only the new one is in edit.
            StickerView previousSticker = activity.stickerView;
            if (previousSticker != null) {
                previousSticker.setInEdit(false);
            }
            activity.stickerView = stickerView;
            stickerView.setInEdit(true);
            // selectedStickerIndex goes up by one for each sticker added, and only in this branch.
            parent.editActivity.selectedStickerIndex++;
        }
        try {
            // The cache is cleared on every click, including refused ones; any failure is ignored.
            activity.deleteRecursive(activity.getCacheDir());
        } catch (Exception e) {
            // Ignore cleanup failures.
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        // The grid closes and the button returns to white in both branches, including a refusal.
        parent.editActivity.stickerGrid.setVisibility(View.INVISIBLE);
        UiUtils.tintButton(activity, R.color.white, activity.sticker_btn);
        TextColorUtils.setTextColorRes(activity, R.color.white, activity.sticker_btn_txt);
    }
}
