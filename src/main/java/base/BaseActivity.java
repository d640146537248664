package base;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Base of every screen: the storage permission pair the menus and pickers ask for, and the check
 * whether another app's task is on top.
 */
public class BaseActivity extends AppCompatActivity {

    // True when writing is allowed; otherwise asks for it with this request code and returns false.
    // WRITE_EXTERNAL_STORAGE means nothing from API 29 on.
    public boolean requestWritePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true;
        return requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }

    // True when reading images is allowed; otherwise asks for it with this request code and
    // returns false. From API 33 on, images are read under READ_MEDIA_IMAGES.
    public boolean requestReadPermission(int requestCode) {
        return requestPermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
    }

    /**
     * The answer comes later through onRequestPermissionsResult with requestCode; false here means
     * only that the request was made.
     */
    private boolean requestPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) return true;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * Returns true only when the top running task belongs to another package. Any failure, or an
     * empty task list, counts as "not on top".
     */
    public boolean isOtherAppOnTop(Context context) {
        try {
            // Any exception, such as from a null topActivity, ends in the catch and gives false.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is always the foreground task.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty()) {
                ActivityManager.RunningTaskInfo taskTop = runningTasks.get(0);
                // Package names are compared, so any of this app's own activities on top gives
                // false.
                if (!((taskTop.topActivity.getPackageName()).equals(context.getPackageName()))) {
                    return true;
                }
            }
        } catch (Exception ex) {

        }

        return false;
    }
}
