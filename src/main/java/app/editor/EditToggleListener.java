/*
 * Click handler for EditActivity's background button. It highlights the button and its label,
 * hides the sticker grid and filter strip, then toggles the background panel. A hidden panel is
 * shown together with the options strip, and bgvisible is set true. A visible panel is hidden and
 * the toolbar colours are reset, which undoes the highlight just applied.
 */
package app.editor;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lanvirel.naturephotoeditor_bbs.EditActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

public final class EditToggleListener implements View.OnClickListener {
    public final EditActivity activity;

    @Override
    public final void onClick(View view) {
        EditActivity editActivity = this.activity;
        editActivity.resetToolbarColors();
        int colorRes = R.color.selectedclr;
        UiUtils.tintButton(editActivity, colorRes, editActivity.bgButton);
        TextColorUtils.setTextColorRes(editActivity, colorRes, editActivity.bgbtn_txt);
        GridView gridView = editActivity.stickerGrid;
        int hidden = View.INVISIBLE;
        gridView.setVisibility(hidden);
        editActivity.filterScrollView.setVisibility(hidden);
        // bgScrollParent is static, so this toggle reads and changes a panel shared by every
        // EditActivity instance.
        RelativeLayout relativeLayout = EditActivity.bgScrollParent;
        int shown = View.VISIBLE;
        if (relativeLayout.getVisibility() == hidden) {
            editActivity.bgvisible = true;
            EditActivity.bgScrollParent.setVisibility(shown);
            editActivity.optionsScrollLayout.setVisibility(shown);
            return;
        }
        EditActivity.bgScrollParent.setVisibility(hidden);
        editActivity.resetToolbarColors();
    }

    public EditToggleListener(final EditActivity editActivity) {
        this.activity = editActivity;
    }
}
