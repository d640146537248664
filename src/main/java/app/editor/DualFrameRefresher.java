package app.editor;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;

/**
 * Runs resetToolbarColors on the given activity, for posting to a handler.
 */
public final class DualFrameRefresher implements Runnable {

    public final DualFrameActivity activity;

    public DualFrameRefresher(DualFrameActivity dualFrameActivity) {
        this.activity = dualFrameActivity;
    }

    @Override
    public final void run() {
        DualFrameActivity dualFrameActivity = this.activity;
        dualFrameActivity.resetToolbarColors();
    }
}
