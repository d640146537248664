/*
 * Sets a TextView's text colour from a colour resource id resolved through the given
 * FrameActivity's resources.
 */
package app.editor;

import android.content.res.Resources;
import android.widget.TextView;

import com.lanvirel.naturephotoeditor_bbs.FrameActivity;

public final class FrameTextTint {
    public static void applyTextColor(FrameActivity activity, int color, TextView view) {
        Resources resources = activity.getResources();
        view.setTextColor(resources.getColor(color));
    }
}
