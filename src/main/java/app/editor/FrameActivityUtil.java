package app.editor;

import android.os.RemoteException;
import android.widget.ImageButton;

import app.logging.ErrorLog;

import com.lanvirel.naturephotoeditor_bbs.FrameActivity;

/**
 * Helpers for the frame screen.
 */
public final class FrameActivityUtil {
    public static void applyButtonTint(FrameActivity frameActivity, int color, ImageButton imageButton) {
        imageButton.setColorFilter(frameActivity.getResources().getColor(color));
    }

    /**
     * Logs the message and cause, then returns a fresh RemoteException that carries neither of
     * them.
     */
    public static RemoteException createRemoteException(String message, Throwable cause) {
        ErrorLog.log(message, cause);
        return new RemoteException();
    }
}
