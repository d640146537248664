/*
 * Tints an ImageButton with a colour resource resolved through a FrameActivity, and logs an error
 * under the "Ads" tag before handing back a RemoteException.
 */
package app.editor;

import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageButton;

import com.lanvirel.naturephotoeditor_bbs.FrameActivity;

public final class FrameActivityUtil {
    public static void applyButtonTint(FrameActivity frameActivity, int color, ImageButton imageButton) {
        imageButton.setColorFilter(frameActivity.getResources().getColor(color));
    }

    public static RemoteException createRemoteException(String message, Throwable cause) {
        Log.e("Ads", message, cause);
        // The returned exception carries neither the message nor the cause; those appear only in
        // the log.
        return new RemoteException();
    }
}
