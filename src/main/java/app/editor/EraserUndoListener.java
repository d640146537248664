/*
 * Undo click handler for the eraser. It highlights the undo button, moves the newest encoded state
 * from the static undoHistory to redoHistory, and redraws the view from the state now on top. A
 * delayed EraserColorResetTask then clears the highlight whether or not an undo happened.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.EraserActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.util.ArrayList;

public final class EraserUndoListener implements View.OnClickListener {
    public final EraserActivity activity;

    @Override
    public final void onClick(View view) {
        EraserActivity eraserActivity = this.activity;
        UiUtils.tintButton(eraserActivity, R.color.selectedclr, eraserActivity.undoButton);
        TextColorUtils.setTextColorRes(eraserActivity, R.color.selectedclr, eraserActivity.undoText);
        EraserView eraserView = eraserActivity.eraserView;
        ArrayList<String> undoList = EraserView.undoHistory;
        System.out.println("%%%%%% AutoErase_undo.size() " + undoList.size());
        // The oldest entry is never popped, so a state always remains to restore; with one entry
        // the click only flashes the button. For example, with three entries, two remain and the
        // second one is shown.
        if (undoList.size() > 1) {
            int topIndex = EraserView.undoHistory.size() - 1;
            String poppedState = EraserView.undoHistory.get(topIndex);
            EraserView.undoHistory.remove(topIndex);
            System.out.println("%%%%%% AutoErase_undo.size()-1  ==  " + EraserView.undoHistory.size());
            EraserView.redoHistory.add(poppedState);
            if (EraserView.undoHistory.size() > 0) {
                int lastIndex = EraserView.undoHistory.size() - 1;
                String lastState = EraserView.undoHistory.get(lastIndex);
                System.out.println("%%%%%% AutoErase_undo.size()-1 show  ==  " + (EraserView.undoHistory.size() - 1));
                // History entries are strings; decodeBitmap turns the remaining top entry back
                // into the bitmap shown.
                Bitmap restored = EraserView.decodeBitmap(lastState);
                eraserView.currentBitmap = restored;
                // The erase paint's transfer mode is cleared and the bitmap paint made fully
                // opaque before the restored image is drawn onto the work canvas.
                eraserView.erasePaint.setXfermode(null);
                eraserView.resetWorkBitmap();
                eraserView.bitmapPaint.setAlpha(255);
                Canvas canvas = eraserView.workCanvas;
                Bitmap bitmap = eraserView.eraseBitmap;
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, eraserView.bitmapPaint);
                // invalidate schedules a redraw so the restored state becomes visible.
                eraserView.invalidate();
            }
        }
        Handler handler = eraserActivity.handler;
        handler.postDelayed(new EraserColorResetTask(eraserActivity), 300L);
    }

    public EraserUndoListener(final EraserActivity activity) {
        this.activity = activity;
    }
}
