/*
 * Small static helpers: a formula that scales a value about an origin, a three-part string
 * builder, and the button tint used by the blend screens.
 */
package app.editor;

import android.content.Context;
import android.widget.ImageButton;

public final class UiUtils {

    public static float scaleOffset(float value, float origin, float factor, float offset) {
        // For example, value 10, origin 4, factor 2 and offset 1 give (10-4)*2+1 = 13.
        return (value - origin) * factor + offset;
    }

    public static String concatValues(int capacity, String first, long center, String last) {
        // capacity only presizes the builder. A longer result still builds correctly.
        return new StringBuilder(capacity).append(first).append(center).append(last).toString();
    }

    public static void tintButton(Context context, int colorRes, ImageButton button) {
        int resolvedColor = context.getResources().getColor(colorRes);
        button.setColorFilter(resolvedColor);
    }
}
