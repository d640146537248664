/*
 * Finishes erasing: it trims the eraser bitmap to the box around its non-transparent pixels and
 * saves that as a PNG in the app-private "EraserActivity" directory. It then returns the directory
 * path to the caller under "erase_image" with result code 7 and finishes. There are three failure
 * paths: an error while trimming, a failed save, or another app being on top. Each one restores
 * the done button and label to unselected colours and keeps the activity open; the first two also
 * show a toast.
 */
package app.editor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.EraserActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class EraserSaveTask implements Runnable {
    public final EraserActivity activity;

    @Override
    public final void run() {
        EraserActivity eraserActivity = this.activity;
        // This stays false when the running-task query throws, so a failed check counts as this
        // app being in front.
        boolean otherAppOnTop = false;
        Bitmap croppedBitmap;
        try {
            Bitmap erasedBitmap = eraserActivity.eraserView.getBitmap();
            int height = erasedBitmap.getHeight();
            int width = erasedBitmap.getWidth();
            // Find the bounds of the non-transparent area
            int left = 0;
            // A column is only found if it has a non-zero pixel; 0 is also the "not found" value,
            // and the labelled break ends the scan at the first such column, column 0 included.
            leftScan:
            for (int x = 0; x < width && left == 0; x++) {
                for (int y = 0; y < height; y++) {
                    // A pixel counts as content whenever its ARGB int is not 0, so only pixels
                    // with every channel zero count as empty.
                    if (erasedBitmap.getPixel(x, y) != 0) {
                        left = x;
                        break leftScan;
                    }
                }
            }
            int right = 0;
            // The plain break leaves only the inner loop, and the right == 0 test then stops the
            // outer one; a hit in column 0 leaves right at 0, as if nothing were found.
            for (int x = width - 1; x >= 0 && right == 0; x--) {
                for (int y = 0; y < height; y++) {
                    if (erasedBitmap.getPixel(x, y) != 0) {
                        right = x;
                        break;
                    }
                }
            }
            int top = 0;
            // This follows the same rule as the left scan, applied to rows from the top.
            topScan:
            for (int y = 0; y < height && top == 0; y++) {
                for (int x = 0; x < width; x++) {
                    if (erasedBitmap.getPixel(x, y) != 0) {
                        top = y;
                        break topScan;
                    }
                }
            }
            int bottom = 0;
            // This mirrors the right scan for rows from the bottom, with the same break and loop
            // test.
            for (int y = height - 1; y >= 0 && bottom == 0; y--) {
                for (int x = 0; x < width; x++) {
                    if (erasedBitmap.getPixel(x, y) != 0) {
                        bottom = y;
                        break;
                    }
                }
            }
            // Example: content in columns 10 to 89 and rows 5 to 44 gives left 10, right 89, top
            // 5, bottom 44, so the crop is 79 by 39 from (10, 5). With no content, all bounds are
            // 0, createBitmap throws on zero size, and the catch shows "Incompatible Image".
            croppedBitmap = Bitmap.createBitmap(erasedBitmap, left, top, right - left, bottom - top);
        } catch (Exception e) {
            UiUtils.tintButton(eraserActivity, R.color.transparent_clr, eraserActivity.doneButton);
            TextColorUtils.setTextColorRes(eraserActivity, R.color.unselected, eraserActivity.doneText);
            Toast.makeText(eraserActivity, "Incompatible Image", Toast.LENGTH_SHORT).show();
            return;
        }
        System.out.println("Ghtryhyrtyhryujytuj" + croppedBitmap);
        File dir = new ContextWrapper(eraserActivity.getApplicationContext()).getDir("EraserActivity", Context.MODE_PRIVATE);
        File file = new File(dir, "temp_img_era.png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing usable was written, so no result is returned.
            UiUtils.tintButton(eraserActivity, R.color.transparent_clr, eraserActivity.doneButton);
            TextColorUtils.setTextColorRes(eraserActivity, R.color.unselected, eraserActivity.doneText);
            Toast.makeText(eraserActivity, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // imagePath holds the directory, not the file, so the caller receives only the directory
        // path.
        eraserActivity.imagePath = dir.getAbsolutePath();
        try {
            ActivityManager activityManager = (ActivityManager) eraserActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is asked for; if its top activity belongs to another
            // package, the result is not delivered.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(eraserActivity.getPackageName())) {
                otherAppOnTop = true;
            }
        } catch (Exception e) {
        }
        if (otherAppOnTop) {
            UiUtils.tintButton(eraserActivity, R.color.transparent_clr, eraserActivity.doneButton);
            TextColorUtils.setTextColorRes(eraserActivity, R.color.unselected, eraserActivity.doneText);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("erase_image", eraserActivity.imagePath);
        eraserActivity.setResult(7, intent);
        eraserActivity.finish();
    }

    public EraserSaveTask(final EraserActivity eraserActivity) {
        this.activity = eraserActivity;
    }
}
