package app.editor;

import com.lanvirel.naturephotoeditor_bbs.EraserActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

/**
 * Posted after redo to return the redo button and its label to the unselected look.
 */
public final class EraserSecondaryColorReset implements Runnable {
    public final EraserActivity activity;

    @Override
    public final void run() {
        EraserActivity eraserActivity = this.activity;
        UiUtils.tintButton(eraserActivity, R.color.transparent_clr, eraserActivity.redoButton);
        TextColorUtils.setTextColorRes(eraserActivity, R.color.unselected, eraserActivity.redoText);
    }

    public EraserSecondaryColorReset(final EraserActivity activity) {
        this.activity = activity;
    }
}
