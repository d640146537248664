/*
 * Wraps an editing activity so that running it calls that activity's resetToolbarColors, letting
 * the reset be scheduled as a Runnable.
 */
package app.editor;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;

public final class EditRefreshRunnable implements Runnable {
    public final EditActivity activity;

    public EditRefreshRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditActivity activity = this.activity;
        activity.resetToolbarColors();
    }
}
