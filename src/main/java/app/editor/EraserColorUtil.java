/*
 * Tints an ImageButton with a colour resource resolved through an EraserActivity, and turns
 * message codes into names.
 */
package app.editor;

import android.widget.ImageButton;

import com.lanvirel.naturephotoeditor_bbs.EraserActivity;

public final class EraserColorUtil {
    public static void applyButtonTint(EraserActivity eraserActivity, int color, ImageButton imageButton) {
        imageButton.setColorFilter(eraserActivity.getResources().getColor(color));
    }

    /**
     * Codes other than 1, 2 and 3 give the text "null", not a null reference.
     */
    public static String messageName(int value) {
        return value == 1 ? "INITIALIZE" : value == 2 ? "SWITCH_TO_SOURCE_SERVICE" : value == 3 ? "DECODE_DATA" : "null";
    }
}
