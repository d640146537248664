/*
 * Captures the parent_rel view of the effects screen as a PNG, stores it in shared storage, and
 * opens the share screen with its Uri. From Android Q onward it inserts a MediaStore entry under
 * Pictures/NaturePhotoFrame and writes through the resolver. Below Q it writes a file in a
 * NaturePhotoFrame folder on external storage and then registers it with MediaStore. Either branch
 * leaves savedImageUri null on failure, which leads to a toast instead of the share screen. The
 * progress dialog opened by SaveClickListener is dismissed on every path.
 */
package app.editor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.naturephotoeditor_bbs.EffectsActivity;
import com.lanvirel.naturephotoeditor_bbs.R;
import com.lanvirel.naturephotoeditor_bbs.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public final class ShareImageSaveTask implements Runnable {
    public final EffectsActivity activity;

    public ShareImageSaveTask(EffectsActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        boolean isInBackground = false;

        View content = activity.findViewById(R.id.parent_rel);
        // The capture supplies only the dimensions; the saved pixels come from drawing content
        // into finalBitmap.
        Bitmap screenShot = ViewCapture.captureView(content, true, false);
        Bitmap finalBitmap = Bitmap.createBitmap(screenShot.getWidth(), screenShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        content.draw(canvas);

        Random num = new Random();
        // k ranges from 0 to 9999 and becomes part of the file name, for example
        // NaturePhotoFrame42.png on Q and later or NaturePhotoFrame_42.png below Q.
        int k = num.nextInt(10000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ContentResolver resolver = activity.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "NaturePhotoFrame" + k + ".png");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // RELATIVE_PATH places the entry in a NaturePhotoFrame folder inside the public
            // Pictures collection.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "NaturePhotoFrame");

            activity.savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // savedImageUri now holds the Uri in scoped storage

            try {
                // Any exception thrown while opening or writing the stream lands in the catch
                // below.
                FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(activity.savedImageUri);
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved, so the empty entry goes and the share screen is not opened.
                if (activity.savedImageUri != null)
                    resolver.delete(activity.savedImageUri, null, null);
                activity.savedImageUri = null;
            }
            System.out.println("#### savedImageUri >Q " + activity.savedImageUri);

        } else {
            // below Android Q the file is written to external storage directly
            if (finalBitmap != null && !finalBitmap.isRecycled()) {
                File dir = new File(Environment.getExternalStorageDirectory() + "/NaturePhotoFrame");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, String.format("%s_%d.png", "NaturePhotoFrame", k));
                // An existing file with the same name is deleted and recreated empty before it is
                // written.
                if (file.exists()) {
                    if (file.delete()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    ContentValues imageValues = new ContentValues(3);
                    imageValues.put(MediaStore.Images.Media.TITLE, "NaturePhotoFrame");
                    imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    imageValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    // savedImageUri is set to a file Uri before the MediaStore insert; if the
                    // insert throws, the catch clears it again.
                    activity.savedImageUri = Uri.fromFile(file.getAbsoluteFile());
                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.savedImageUri = null;
                }
            }
        }

        Uri imageUri = activity.savedImageUri;
        Context context = activity.getApplicationContext();
        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the topmost task is read; if its top activity belongs to another package, the
            // app counts as in the background and the share screen is not started.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            if (!runningTaskInfo.isEmpty()) {
                ComponentName componentName = runningTaskInfo.get(0).topActivity;
                if (!componentName.getPackageName().equals(context.getPackageName())) {
                    isInBackground = true;
                }
            }
        } catch (Exception e) {
            // Any failure of the check counts as foreground, so the share screen still opens.
            isInBackground = false;
        }
        if (imageUri == null) {
            Toast.makeText(activity, "Image could not be saved", Toast.LENGTH_SHORT).show();
        } else if (!isInBackground) {
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("imageToShare-uri", imageUri.toString());
            System.out.println("Image sending" + imageUri);
            // REORDER_TO_FRONT brings an existing ShareActivity in the task to the front instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
        // These run after every outcome, including the background case where no screen opens.
        activity.progressDialog.dismiss();
        activity.resetToolbarColors();
    }
}
