/*
 * Copies a view's drawing cache into a new bitmap. The cache is set by the first flag before the
 * copy and by the second flag after it.
 */
package app.editor;

import android.graphics.Bitmap;
import android.view.View;

public final class ViewCapture {

    public static Bitmap captureView(View view, boolean enable, boolean restore) {
        view.setDrawingCacheEnabled(enable);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(restore);
        return bitmap;
    }
}
