/*
 * Finishes a crop on the CropView: it crops the image, schedules CropScreenshotTask half a second
 * later and dismisses the progress dialog. If cropImage throws, the user is asked to crop properly
 * and the ad layout is hidden, and the dialog is still dismissed.
 */
package app.editor;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.CropView;

public class CropCompleteTask implements Runnable {
    public final CropView cropView;

    @Override
    public void run() {
        System.out.println("boolean_valuetrue");
        try {
            this.cropView.cropImage(true);
            CropView cropView = this.cropView;
            // A no-argument Handler binds to the current thread's looper, so this task must run on
            // a looper thread such as the main thread.
            new Handler().postDelayed(new CropScreenshotTask(cropView), 500L);
            this.cropView.adLayout.setVisibility(View.VISIBLE);
            this.cropView.progressDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(this.cropView, "Please crop it properly", Toast.LENGTH_SHORT).show();
            this.cropView.adLayout.setVisibility(View.INVISIBLE);
            this.cropView.progressDialog.dismiss();
        }
    }

    public CropCompleteTask(final CropView cropView) {
        this.cropView = cropView;
    }
}
