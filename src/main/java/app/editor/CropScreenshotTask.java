/*
 * Draws the CropView's root layout into a bitmap and writes it as a PNG into the app-private
 * "NaturePhotoFrame" directory. If this app is still in front, it reloads the file into the output
 * preview, enables the use-image button and shakes its layout. When another app is on top, it
 * hides the ad layout and dismisses the progress dialog instead. CropView fields are the shared
 * state: imageUri gets the directory path, and the file is found again by adding the fixed name to
 * it.
 */
package app.editor;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.CropView;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropScreenshotTask implements Runnable {
    public final CropView cropView;

    @Override
    public void run() {
        Bitmap bitmap = null;
        CropView cropView = this.cropView;
        try {
            RelativeLayout relativeLayout = (RelativeLayout) cropView.findViewById(R.id.rootRelative);
            // The background is cleared before drawing, so areas without content stay transparent
            // in the PNG.
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
            // This uses the measured size, so the layout must already be measured; a zero width or
            // height makes createBitmap throw, which is caught and leaves bitmap null.
            bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            relativeLayout.draw(new Canvas(bitmap));
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        // "temp_img.png" is overwritten on each crop.
        File dir = new ContextWrapper(cropView.getApplicationContext()).getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
        File file = new File(dir, "temp_img.png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // If capture failed, bitmap is still null and this call throws, so the catch below
            // handles it as a failed save.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing usable was written, so no preview is shown.
            Toast.makeText(cropView, "Image could not be saved", Toast.LENGTH_SHORT).show();
            this.cropView.adLayout.setVisibility(View.INVISIBLE);
            return;
        } finally {
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // imageUri holds the directory, not the file; the preview step joins it with
        // "temp_img.png" again.
        cropView.imageUri = dir.getAbsolutePath();
        System.out.println("######### saved_image_path " + this.cropView.imageUri);
        boolean appInFront = !cropView.isOtherAppOnTop(cropView.getApplicationContext());
        if (appInFront) {
            if (cropView.imageUri != null) {
                ViewGroup.LayoutParams layoutParams = cropView.outputImageView.getLayoutParams();
                // The preview height is 30% of the screen width; for example, a 1080-pixel-wide
                // screen gives 324.
                layoutParams.height = (int) (cropView.screenWidth * 0.3d);
                cropView.outputImageView.requestLayout();
                File savedFile = new File(this.cropView.imageUri, "temp_img.png");
                try {
                    FileInputStream imageStream = new FileInputStream(savedFile);
                    this.cropView.outputImageView.setImageBitmap(BitmapFactory.decodeStream(imageStream));
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                this.cropView.progressText.setText("Cropped output image ");
                this.cropView.progressBar.setVisibility(View.INVISIBLE);
                this.cropView.useImageButton.setClickable(true);
                View useImageLayout = cropView.findViewById(R.id.use_image_layout);
                Animation animation = cropView.shakeAnimation;
                useImageLayout.startAnimation(animation);
            }
            // The large image view is cleared on every in-front path, whether or not a preview was
            // loaded.
            this.cropView.ourImageView.setImageBitmap(null);
            return;
        }
        // Reached only when another app is on top.
        this.cropView.adLayout.setVisibility(View.INVISIBLE);
        this.cropView.progressDialog.dismiss();
    }

    public CropScreenshotTask(final CropView cropView) {
        this.cropView = cropView;
    }
}
