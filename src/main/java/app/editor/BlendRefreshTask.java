package app.editor;

import com.lanvirel.naturephotoeditor_bbs.BlendActivity;

/**
 * Runnable that calls resetToolbarColors on the blend screen, for posting to a handler.
 */
public final class BlendRefreshTask implements Runnable {
    public final BlendActivity activity;

    public BlendRefreshTask(BlendActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        activity.resetToolbarColors();
    }
}
