/*
 * Loads a PNG named temp_img1.png from the directory given in the "img_uri" extra, places it in an
 * EraserView at the back of rootLayout, and wires the toolbar buttons and four seek bars to that
 * view. Each of the four tool buttons clears every button's tint, highlights itself, sets one of
 * the four static mode flags to true and the other three to false, and shows the panels that tool
 * uses. onStart repeats the zoom selection, so the screen opens in zoom mode. A back press only
 * reveals a confirm box, and its yes button sets result 95 and passes the back press on. onDestroy
 * recycles the bitmap, clears EraserView's static undo and redo history, and empties the cache
 * directory.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.CropCameraClickListener;
import app.editor.CropGalleryClickListener;
import app.editor.EraserUndoListener;
import app.editor.EraserView;
import app.editor.TextColorUtils;
import app.editor.UiUtils;
import base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class EraserActivity extends BaseActivity {

    public EraserView eraserView;
    public Bitmap bitmap;
    public ImageButton autoEraserButton, eraserButton, repairButton, zoomButton,undoButton, redoButton, doneButton,backgroundButton;
    public TextView autoEraseText, eraserText, zoomText, repairText,undoText, redoText, doneText,backgroundText;
    /**
     * These flags are static, so they belong to the class rather than to one screen instance. Each
     * tool handler and onStart sets exactly one of them to true.
     */
    public static boolean eraserMode = true, autoEraseMode = false, repairMode = false,zoomMode = false;
    /**
     * The panels are held statically, unlike the other views. onCreate reassigns them every time
     * the screen is built.
     */
    public static LinearLayout brushOffsetLayout;
    public static RelativeLayout thresholdLayout, smoothnessLayout;
    public RelativeLayout rootLayout;
    public RelativeLayout mainLayout;
    public SeekBar brushSeekBar, offsetSeekBar, thresholdSeekBar, smoothnessSeekBar;
    public String imagePath;
    public RelativeLayout dialogBoxLayout;
    public Button noButton;
    public Button yesButton;

    @Override
    public void onDestroy() {
        Runtime.getRuntime().gc();
        // recycle frees the pixel memory. Nulling the field stops later code from reaching a
        // recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative12);
        rootLayout.removeAllViews();

        // The histories are static on EraserView, so they outlive this activity. Without clearing
        // them, strokes from this image would remain for the next session.
        EraserView.undoHistory.clear();
        EraserView.redoHistory.clear();

        // Any failure during cache cleanup is swallowed, so super.onDestroy still runs.
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Deletes a file, or a directory depth-first: each directory's children are removed before the
     * directory itself, because File.delete cannot remove a non-empty directory. It returns false
     * as soon as one child fails, leaving the remaining entries in place. A null path, or one that
     * is neither a file nor a directory, returns false.
     */
    public boolean deleteRecursively(File dir) {
        if (dir!=null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir,
                        children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Returns all eight toolbar buttons and their labels to the unselected look. Click handlers
     * call this first and then tint only their own button and label.
     */
    public void resetButtonColors() {
        UiUtils.tintButton(this, R.color.transparent_clr, autoEraserButton);
        TextColorUtils.setTextColorRes(this, R.color.unselected, autoEraseText);
        UiUtils.tintButton(this, R.color.transparent_clr, eraserButton);
        TextColorUtils.setTextColorRes(this, R.color.unselected, eraserText);
        UiUtils.tintButton(this, R.color.transparent_clr, repairButton);
        TextColorUtils.setTextColorRes(this, R.color.unselected, repairText);
        UiUtils.tintButton(this, R.color.transparent_clr, zoomButton);
        TextColorUtils.setTextColorRes(this, R.color.unselected, zoomText);
        UiUtils.tintButton(this, R.color.transparent_clr, backgroundButton);
        TextColorUtils.setTextColorRes(this, R.color.unselected, backgroundText);
        UiUtils.tintButton(this, R.color.transparent_clr, doneButton);
        TextColorUtils.setTextColorRes(this, R.color.unselected, doneText);
        UiUtils.tintButton(this, R.color.transparent_clr, redoButton);
        TextColorUtils.setTextColorRes(this, R.color.unselected, redoText);
        UiUtils.tintButton(this, R.color.transparent_clr, undoButton);
        TextColorUtils.setTextColorRes(this, R.color.unselected, undoText);
    }

    /**
     * Back never leaves the screen directly. It only shows the confirm box, and leaving happens
     * through that box's yes button.
     */
    @Override
    public void onBackPressed() {
        dialogBoxLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature has to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar, so the editing view can use the whole display.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);

        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative12);
        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        rootLayout = ((RelativeLayout) findViewById(R.id.rootLayout));
        ImageView suit_image = ((ImageView) findViewById(R.id.suit_image));
        undoButton = (ImageButton) findViewById(R.id.undo);
        redoButton= (ImageButton) findViewById(R.id.redo);
        doneButton= (ImageButton) findViewById(R.id.done_eraser);
        undoText =  (TextView) findViewById(R.id.undo_text);
        redoText =  (TextView) findViewById(R.id.redo_text);
        doneText =  (TextView) findViewById(R.id.done_eraser_text);
        brushOffsetLayout = (LinearLayout) findViewById(R.id.brush_offset_layout);
        thresholdLayout = (RelativeLayout) findViewById(R.id.threshold_layout);
        smoothnessLayout = (RelativeLayout) findViewById(R.id.smoothness_layout);
        brushSeekBar = (SeekBar) findViewById(R.id.seek_brush);
        offsetSeekBar = (SeekBar) findViewById(R.id.seek_offset);
        thresholdSeekBar = (SeekBar) findViewById(R.id.seek_threshold);
        smoothnessSeekBar = (SeekBar) findViewById(R.id.seek_smoothness);
        autoEraserButton = (ImageButton) findViewById(R.id.auto_eraser);
        eraserButton = (ImageButton) findViewById(R.id.eraser);
        repairButton = (ImageButton) findViewById(R.id.repair);
        zoomButton = (ImageButton) findViewById(R.id.zoom);
        autoEraseText =  (TextView) findViewById(R.id.auto_erase_text);
        eraserText =  (TextView) findViewById(R.id.eraser_text);
        zoomText =  (TextView) findViewById(R.id.zoom_text);
        repairText =  (TextView) findViewById(R.id.repair_text);
        backgroundButton = (ImageButton) findViewById(R.id.backgroundButton);
        backgroundText = (TextView) findViewById(R.id.backgroundText);

        Intent intent = getIntent();
        intent.getStringExtra("category");
        // The extra names a directory, not a file. The image inside it must be called
        // temp_img1.png.
        String imagePath = getIntent().getStringExtra("img_uri");

        InputStream is;
        try {
            File file1 = new File(imagePath, "temp_img1.png");
            is = new FileInputStream(file1);
            // decodeStream returns null when the data is not a decodable image. That case reaches
            // the same null check below as a missing file.
            bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // finish() does not return from onCreate, so the setup stops here when there is no bitmap.
        if(bitmap == null){
            finish();
            return;
        }
        eraserView = new EraserView(EraserActivity.this, bitmap);

        // Index 0 makes the editing view the first child, so rootLayout's other children are drawn
        // over it.
        rootLayout.addView(eraserView, 0);
        // Both cursor flags start false, which matches the zoom mode chosen just below.
        eraserView.updateCursorColors(false, false);

        // The screen opens in zoom mode. onStart sets this same state again.
        eraserMode = false;
        repairMode = false;
        autoEraseMode = false;
        zoomMode = true;

        // Undo, redo and done hand their work to listener classes that receive this activity. Redo
        // and done also receive the argument 1.
        undoButton.setOnClickListener(new EraserUndoListener(EraserActivity.this));
        redoButton.setOnClickListener(new CropGalleryClickListener(EraserActivity.this,1));
        doneButton.setOnClickListener(new CropCameraClickListener(EraserActivity.this,1));
        autoEraserButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        resetButtonColors();
                        UiUtils.tintButton(EraserActivity.this, R.color.selectedclr, autoEraserButton);
                        TextColorUtils.setTextColorRes(EraserActivity.this, R.color.selectedclr, autoEraseText);

                        autoEraseMode = true;
                        eraserMode = false;
                        repairMode = false;
                        zoomMode = false;

                        // The mode numbers used here are 2 for auto erase, 0 for the eraser and 1
                        // for repair. Auto erase is the only tool that passes true as the second
                        // cursor flag and shows the threshold panel.
                        eraserView.setMode(2);
                        eraserView.updateCursorColors(false, true);

                        thresholdLayout.setVisibility(View.VISIBLE);
                        brushOffsetLayout.setVisibility(View.VISIBLE);
                        smoothnessLayout.setVisibility(View.INVISIBLE);

                    }
                }
        );

        eraserButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        resetButtonColors();
                        UiUtils.tintButton(EraserActivity.this, R.color.selectedclr, eraserButton);
                        TextColorUtils.setTextColorRes(EraserActivity.this, R.color.selectedclr, eraserText);

                        autoEraseMode = false;
                        eraserMode = true;
                        repairMode = false;
                        zoomMode = false;

                        // The eraser is the only tool that shows the smoothness panel.
                        eraserView.setMode(0);
                        eraserView.updateCursorColors(true, false);

                        thresholdLayout.setVisibility(View.INVISIBLE);
                        brushOffsetLayout.setVisibility(View.VISIBLE);
                        smoothnessLayout.setVisibility(View.VISIBLE);

                    }
                }
        );

        repairButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        resetButtonColors();
                        UiUtils.tintButton(EraserActivity.this, R.color.selectedclr, repairButton);
                        TextColorUtils.setTextColorRes(EraserActivity.this, R.color.selectedclr, repairText);

                        autoEraseMode = false;
                        eraserMode = false;
                        repairMode = true;
                        zoomMode = false;

                        // Repair uses the same cursor flags as the eraser, but it hides both the
                        // threshold and smoothness panels.
                        eraserView.setMode(1);
                        eraserView.updateCursorColors(true, false);

                        thresholdLayout.setVisibility(View.INVISIBLE);
                        brushOffsetLayout.setVisibility(View.VISIBLE);
                        smoothnessLayout.setVisibility(View.INVISIBLE);

                    }
                }
        );


        zoomButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        resetButtonColors();
                        UiUtils.tintButton(EraserActivity.this, R.color.selectedclr, zoomButton);
                        TextColorUtils.setTextColorRes(EraserActivity.this, R.color.selectedclr, zoomText);

                        autoEraseMode = false;
                        eraserMode = false;
                        repairMode = false;
                        zoomMode = true;

                        // Zoom does not call setMode, so EraserView keeps the last drawing mode
                        // number. Only the cursor flags, the static flags and the panels change.
                        eraserView.updateCursorColors(false, false);

                        thresholdLayout.setVisibility(View.INVISIBLE);
                        brushOffsetLayout.setVisibility(View.INVISIBLE);
                        smoothnessLayout.setVisibility(View.INVISIBLE);

                    }
                }
        );


        backgroundButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The label shows the selected colour briefly. The handler turns it back
                        // to unselected 300 ms later, while the button itself is never tinted.
                        TextColorUtils.setTextColorRes(EraserActivity.this, R.color.selectedclr, backgroundText);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TextColorUtils.setTextColorRes(EraserActivity.this, R.color.unselected, backgroundText);
                            }
                        }, 300);
                        // backgroundToggled flips on each click. The first click shows
                        // transparent_2 behind mainLayout and transparent1 on the button, and the
                        // second click switches to transparent_1 and transparent2.
                        if (!backgroundToggled) {
                            backgroundToggled = true;
                            backgroundButton.setImageResource(R.drawable.transparent1);
                            mainLayout.setBackgroundResource(R.drawable.transparent_2);

                        }else {
                            backgroundToggled = false;
                            backgroundButton.setImageResource(R.drawable.transparent2);
                            mainLayout.setBackgroundResource(R.drawable.transparent_1);
                        }
                    }
                }
        );

        // All three panels start hidden, which matches the initial zoom mode.
        thresholdLayout.setVisibility(View.INVISIBLE);
        brushOffsetLayout.setVisibility(View.INVISIBLE);
        smoothnessLayout.setVisibility(View.INVISIBLE);

        // The bar runs from 0 to 100, and the listener adds 8. So the stroke width ranges from 8
        // to 108, and the default 30 corresponds to 38.
        brushSeekBar.setMax(100);
        brushSeekBar.setProgress(30);
        brushSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        brushSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        brushSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The +8 keeps the stroke at least 8 wide even at progress 0.
                        eraserView.setPaintStrokeWidth(progress + 8);
                    }
                }
        );

        // With the +70 below, the range 0 to 200 gives offsets of 70 to 270. The default 100 gives
        // 170.
        offsetSeekBar.setMax(200);
        offsetSeekBar.setProgress(100);
        offsetSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        EraserView view = eraserView;
                        // As an example, progress 100 gives an offset of 170. With touchY at 500,
                        // the cursor is placed at y 330.
                        int offset = progress + 70;
                        view.cursorOffset = offset;
                        // Both offset fields receive the same value.
                        view.rawOffset = offset;
                        // place the cursor above the pointer by the new offset
                        view.cursorX = view.touchX;
                        view.cursorY = view.touchY - offset;
                        // invalidate forces a redraw, so the cursor moves while the bar is dragged
                        // instead of waiting for the next touch.
                        view.updateCursorPosition();
                        view.invalidate();
                    }
                }
        );

        // The threshold goes to the view unchanged, from 0 to 50, with 20 as the default.
        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(20);
        thresholdSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        thresholdSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        thresholdSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        eraserView.sethresoldSize(progress);
                    }
                }
        );

        // With the +2 below, the range 0 to 40 gives smoothness values of 2 to 42. The default 15
        // gives 17.
        smoothnessSeekBar.setMax(40);
        smoothnessSeekBar.setProgress(15);
        smoothnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        smoothnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        smoothnessSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        eraserView.setSmoothness(progress + 2);
                    }
                }
        );

        noButton= (Button) findViewById(R.id.no);
        yesButton= (Button) findViewById(R.id.yes);
        dialogBoxLayout = (RelativeLayout) findViewById(R.id.DialogBoxLayout);

        // The confirm box starts hidden, and only a back press shows it.
        dialogBoxLayout.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBoxLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBoxLayout.setVisibility(View.INVISIBLE);
                // The result is set before the activity finishes, so the caller receives 95. The
                // back press then goes through the dispatcher rather than this class's
                // onBackPressed, which would only show the box again.
                setResult(95);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // This runs on every return to the foreground, so done is clickable again even if it was
        // turned off while the screen was away.
        doneButton.setClickable(true);
        super.onResume();
    }

    /**
     * onStart runs after onCreate and again whenever the activity comes back from being stopped.
     * Each restart therefore drops the tool chosen earlier, selects zoom and hides every panel.
     */
    @Override
    public void onStart() {
        resetButtonColors();
        UiUtils.tintButton(this, R.color.selectedclr, zoomButton);
        TextColorUtils.setTextColorRes(EraserActivity.this, R.color.selectedclr, zoomText);

        autoEraseMode = false;
        eraserMode = false;
        repairMode = false;
        zoomMode = true;

        eraserView.updateCursorColors(false, false);

        thresholdLayout.setVisibility(View.INVISIBLE);
        brushOffsetLayout.setVisibility(View.INVISIBLE);
        smoothnessLayout.setVisibility(View.INVISIBLE);

        super.onStart();
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so it uses that
     * thread's looper. The delayed label reset therefore runs on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * This stays false until the first background click, and each click flips it.
     */
    public boolean backgroundToggled = false;
}
