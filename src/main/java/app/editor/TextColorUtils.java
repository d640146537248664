/*
 * Resolves a color resource through the given context and sets it as a TextView's text color.
 */
package app.editor;

import android.content.Context;
import android.widget.TextView;

public final class TextColorUtils {

    public static void setTextColorRes(Context context, int colorRes, TextView textView) {
        textView.setTextColor(context.getResources().getColor(colorRes));
    }
}
