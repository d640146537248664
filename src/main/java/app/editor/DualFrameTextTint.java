/*
 * Sets a TextView's text colour from a colour resource id resolved through the given
 * DualFrameActivity's resources.
 */
package app.editor;

import android.content.res.Resources;
import android.widget.TextView;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;

public final class DualFrameTextTint {
    public static void applyTextColor(DualFrameActivity activity, int colorRes, TextView view) {
        Resources resources = activity.getResources();
        view.setTextColor(resources.getColor(colorRes));
    }
}
