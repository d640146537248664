package app.editor;

import android.os.RemoteException;
import android.util.Log;

/**
 * Helpers for the frame screen.
 */
public final class FrameActivityUtil {
    /**
     * Logs the message and cause, then returns a fresh RemoteException that carries neither of
     * them.
     */
    public static RemoteException createRemoteException(String message, Throwable cause) {
        Log.e("Ads", message, cause);
        return new RemoteException();
    }
}
