package app.editor;

import android.view.View;

import app.base.BaseActivity;
import com.lanvirel.naturephotoeditor_bbs.CropActivity;
import com.lanvirel.naturephotoeditor_bbs.EraserActivity;
import com.lanvirel.naturephotoeditor_bbs.R;

import java.util.ArrayList;

/**
 * Listener class. Type 0 opens the gallery from a CropActivity. Any other value performs a redo
 * step on an EraserActivity.
 */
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
                    // The flag is cleared before the gallery opens.
                    AppState.adsEnabled = false;
                    activity.openGallery(view);
                    return;
                }
            default:
                {
                    EraserActivity activity = (EraserActivity) target;
                    // The redo button is highlighted even when nothing can be redone.
                    activity.redoButton.setColorFilter(activity.getResources().getColor(R.color.selectedclr));
                    activity.redoText.setTextColor(activity.getResources().getColor(R.color.selectedclr));
                    EraserView eraserView = activity.eraserView;
                    System.out.println("%%%%%% AutoErase_redo.size() " + EraserView.redoList.size());
                    // With an empty redo list, nothing is redrawn and only the delayed runnable
                    // runs.
                    if (EraserView.redoList.size() > 0) {
                        // move the last redo entry back onto the undo list and redraw it
                        ArrayList<String> list = EraserView.redoList;
                        String entry = list.remove(list.size() - 1);
                        System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + EraserView.redoList.size());
                        // The entry is added to the end of the undo list, so a later undo takes it
                        // first.
                        EraserView.undoList.add(entry);
                        System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (EraserView.redoList.size() - 1));
                        // The canvas is rebuilt from the decoded entry. The paint is set to fully
                        // opaque before baseBitmap is drawn at the origin.
                        eraserView.currentBitmap = EraserView.decodeEntry(entry);
                        eraserView.resetCanvas();
                        eraserView.paint.setAlpha(255);
                        eraserView.canvas.drawBitmap(eraserView.baseBitmap, 0.0F, 0.0F, eraserView.paint);
                        eraserView.invalidate();
                    }
                    // The follow-up runnable runs 300 ms later, whether or not a redo happened.
                    activity.eraserLayout.postDelayed(new EraserRedoRunnable(activity), 300L);
                    return;
                }
        }
    }
}
