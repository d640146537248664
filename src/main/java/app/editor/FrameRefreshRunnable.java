package app.editor;

import com.lanvirel.naturephotoeditor_bbs.FrameActivity;

/**
 * Resets the toolbar colors of the frame screen.
 */
public final class FrameRefreshRunnable implements Runnable {
    public final FrameActivity activity;

    public FrameRefreshRunnable(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resetToolbarColors();
    }
}
