/*
 * Click handler shared by two screens, with the branch chosen by the mode given at construction.
 * Mode 0 treats the target as a DualFrameActivity and starts its right-side crop. Any other mode
 * treats the target as a MainActivity and opens SelectionActivity for the background category. The
 * target is kept as an Object and cast on each click, so the mode must match the activity passed
 * in or a ClassCastException follows.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import base.BaseActivity;

import com.lanvirel.naturephotoeditor_bbs.DualFrameActivity;
import com.lanvirel.naturephotoeditor_bbs.MainActivity;
import com.lanvirel.naturephotoeditor_bbs.SelectionActivity;

public final class BackgroundMenuClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DualFrameActivity dualFrameActivity = (DualFrameActivity) target;
                dualFrameActivity.addImageSelectionLayout.setVisibility(View.INVISIBLE);
                // selectedSide is static, so every DualFrameActivity sees this value until it is
                // overwritten; it is set before the crop activity opens.
                DualFrameActivity.selectedSide = "right";
                dualFrameActivity.openCropActivity();
                dualFrameActivity.resetToolbarColors();
                return;
            default:
                MainActivity mainActivity = (MainActivity) target;
                PhotoEditorApp.adsEnabled = true;
                // Short-circuit order: the read helper runs only if the write helper returned
                // true, and the foreground check runs only if both did; any false launches
                // nothing.
                if (mainActivity.requestWritePermission(51) && mainActivity.requestReadPermission(1)
                        && !mainActivity.isOtherAppOnTop(mainActivity)) {
                    mainActivity.chosenCategory = "bg";
                    Intent intent = new Intent(mainActivity, SelectionActivity.class);
                    intent.putExtra("category", mainActivity.chosenCategory);
                    System.out.println(" BBBBBBBBB begin cat name" + mainActivity.chosenCategory);
                    mainActivity.startActivity(intent);
                }
                return;
        }
    }

    public BackgroundMenuClickListener(final BaseActivity baseActivity, final int mode) {
        this.mode = mode;
        this.target = baseActivity;
    }
}
