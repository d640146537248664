package app.editor;

import android.widget.TextView;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;

public final class TextColorUtils {

    /**
     * Resolves a color resource id and applies it as the text color.
     */
    public static void setTextColorRes(EditActivity activity, int colorRes, TextView textView) {
        textView.setTextColor(activity.getResources().getColor(colorRes));
    }
}
