/*
 * Returns EraserActivity's undo button and label to their unselected colours; EraserUndoListener
 * posts this 300 ms after each click, so the highlight shows briefly.
 */
package app.editor;

import com.lanvirel.naturephotoeditor_bbs.EraserActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class EraserColorResetTask implements Runnable {
    public final EraserActivity activity;

    @Override
    public final void run() {
        EraserActivity eraserActivity = this.activity;
        UiUtils.tintButton(eraserActivity, R.color.transparent_clr, eraserActivity.undoButton);
        TextColorUtils.setTextColorRes(eraserActivity, R.color.unselected, eraserActivity.undoText);
    }

    public EraserColorResetTask(final EraserActivity activity) {
        this.activity = activity;
    }
}
