/*
 * One listener class is shared by the crop screen's gallery button (type 0) and the eraser
 * screen's redo button (any other type). The redo path works on two static string lists on
 * EraserView, redoHistory and undoHistory, which act as stacks. An entry leaves the end of one
 * list and is appended to the other. The canvas is then rebuilt from that entry through
 * EraserView.decodeBitmap.
 */
package app.editor;

import android.view.View;

import base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.CropActivity;
import com.lanvirel.naturephotoeditor_bbs.EraserActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.util.ArrayList;

public final class CropGalleryClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public CropGalleryClickListener(BaseActivity activity, int type) {
        this.type = type;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    CropActivity activity = (CropActivity) target;
                    PhotoEditorApp.adsEnabled = false;
                    activity.openGallery(view);
                    return;
                }
            default:
                {
                    EraserActivity activity = (EraserActivity) target;
                    // The tint is applied before any history check, so the button lights up even
                    // when there is nothing to redo.
                    activity.redoButton.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                    activity.redoText.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                    EraserView eraserView = activity.eraserView;
                    System.out.println("%%%%%% AutoErase_redo.size() " + EraserView.redoHistory.size());
                    // With an empty redo list nothing is moved or redrawn. Only the tint and the
                    // delayed task below happen.
                    if (EraserView.redoHistory.size() > 0) {
                        // move the last redo entry back onto the undo list and redraw it
                        ArrayList<String> list = EraserView.redoHistory;
                        // Taking the last index gives the most recent entry. For example, with
                        // redo [a, b], b moves to undo, redo becomes [a] and undo now ends in b.
                        String entry = list.remove(list.size() - 1);
                        System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + EraserView.redoHistory.size());
                        EraserView.undoHistory.add(entry);
                        System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (EraserView.redoHistory.size() - 1));
                        // The canvas is rebuilt from the decoded entry, with the xfermode cleared so
                        // it paints instead of erasing. The paint is set to fully opaque before
                        // eraseBitmap is drawn at the origin.
                        eraserView.currentBitmap = EraserView.decodeBitmap(entry);
                        eraserView.erasePaint.setXfermode(null);
                        eraserView.resetWorkBitmap();
                        eraserView.bitmapPaint.setAlpha(255);
                        eraserView.workCanvas.drawBitmap(eraserView.eraseBitmap, 0.0F, 0.0F, eraserView.bitmapPaint);
                        eraserView.invalidate();
                    }
                    // The task is posted 300 ms later on every redo tap, whether or not an entry
                    // was moved.
                    activity.handler.postDelayed(new EraserSecondaryColorReset(activity), 300L);
                    return;
                }
        }
    }
}
