/*
 * Click listener that cancels the dialog it was given, for use as a close button.
 */
package app.editor;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
