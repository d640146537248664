/*
 * Tints an image button on the dual frame screen. It resolves a color resource through the
 * activity and applies the result as the button's color filter.
 */
package app.editor;

import android.widget.ImageButton;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;

public final class DualFrameUiUtils {

    public static void tintButton(DualFrameActivity activity, int colorRes, ImageButton button) {
        int resolvedColor = activity.getResources().getColor(colorRes);
        button.setColorFilter(resolvedColor);
    }
}
