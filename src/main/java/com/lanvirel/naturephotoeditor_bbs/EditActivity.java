/*
 * Shows a photo read from a cache file over a chosen background, and lets the user move, zoom and
 * rotate it, recolour it with preset filters, and swap the background. onCreate decodes
 * temp_img.png from the directory named by the "image_Uri" extra, scales it to the screen and
 * builds the background option row. Each touch on the top image feeds four gesture detectors whose
 * listeners update scale, rotation and focus; onTouch then rebuilds the image matrix from those
 * fields. applyFilter always starts from baseBitmap and stores the chain it used in filterRef, so
 * onActivityResult can re-run the same filter on an erased image. The flags filtervisible and
 * bgvisible decide which option bar reappears when a touch ends.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.editor.ActivityButtonClick;
import app.editor.EditToggleListener;
import app.editor.EditToggleListener2;
import app.editor.FlipToggleListener;
import app.editor.GridToggleListener;
import app.editor.PhotoEditorApp;
import app.editor.StickerAddListener;
import app.editor.TextColorUtils;
import app.editor.UiUtils;
import app.editor.ViewActionClickListener;

import base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import geometry.Point;
import subfilters.BrightnessSubFilter;
import subfilters.ColorOverlaySubFilter;
import subfilters.ContrastSubFilter;
import subfilters.ToneCurveSubFilter;
import subfilters.SaturationSubFilter;
import subfilters.VignetteSubFilter;
import processing.FilterChain;

/**
 * Registered as the touch listener of the top image only; the root layout has its own listener
 * that swallows its touches.
 */
public class EditActivity extends BaseActivity implements View.OnTouchListener {
    public Context activityContext = this;
    /**
     * After onCreate, originalBitmap, currentBitmap and baseBitmap all refer to one decoded
     * bitmap; applyFilter repoints only currentBitmap, and onActivityResult repoints all three.
     */
    public Bitmap originalBitmap,currentBitmap, baseBitmap, snapshotBitmap;
    public ImageButton bgButton, flipButton, effectButton, sticker_btn, done_btn, eraser_btn;
    public static RelativeLayout rootLayout, bgScrollParent;
    public int imageWidth, imageHeight;
    public String imagePath;
    public HorizontalScrollView optionsScrollLayout,filterScrollView;
    public LinearLayout backBgLayout;
    /**
     * Rebuilt from scratch on every touch from scale, rotation and the focus point, so these
     * fields, not the matrix, hold the transform state.
     */
    public Matrix matrix = new Matrix();
    /**
     * Kept between 0.1 and 10 by ZoomListener.
     */
    public float scale = 1f;
    public float rotation = 0f;
    public float mFocusX = 0f;
    public float mFocusY = 0f;
    public float mPivotX;
    public float mPivotY;
    /**
     * AlphaListener resets this to 255 after every swipe.
     */
    public int alpha = 255;
    public com.lanvirel.naturephotoeditor_bbs.RotateDetector mRotateDetector;
    public com.lanvirel.naturephotoeditor_bbs.MoveDetector mMoveDetector;
    public com.lanvirel.naturephotoeditor_bbs.AlphaDetector mAlphaDetector;
    public ImageView topImage, bottomImage;
    public int screen_width, screen_height,actionbar_height;
    /**
     * Number of option buttons populateOptionButtons builds; their icons are looked up as bg1 to
     * bg15.
     */
    public int TotalNumberofOptions = 15;
    public GridView stickerGrid;

    /**
     * Drawable name prefix: icons use Category plus a number, and the full background images use
     * Category, an underscore and the number.
     */
    public String Category = "bg";
    /**
     * When set, onTouch shows the filter bar again at the end of a touch; resetToolbarColors
     * clears it.
     */
    public boolean filtervisible = false;
    /**
     * When set, onTouch shows the background option bar again at the end of a touch; starts true
     * because the background tools are selected first.
     */
    public boolean bgvisible = true;
    /**
     * Last background option the user picked, so its highlight can be cleared when another is
     * chosen.
     */
    public ImageButton Prevbg;
    public ImageButton prevFilterButton;
    /**
     * Output of the most recent filter; an unknown button id in applyFilter shows this again.
     */
    public Bitmap filterResultingImage;
    public String stickerPrefix = "sticker";
    public TextView bgbtn_txt, sticker_btn_txt, flip_btn_txt, effect_btn_txt, done_btn_txt,eraser_btn_txt;
    /**
     * StickerAdapter shows this many cells, loading sticker_1 up to sticker_68.
     */
    public int stickerNumber = 68;
    public int selectedStickerIndex = 0;
    public Boolean edittbefore = true;
    public ArrayList<View> viewList;
    /**
     * Assigned outside this class; every touch on the image or root layout ends its edit mode when
     * it is set.
     */
    public StickerView stickerView;
    public Handler handler = new Handler();
    public ProgressDialog progressDialog;
    public String subCategory = "";
    /**
     * Chain used by the last filter, or null after Filter1; onActivityResult re-applies it to the
     * image returned by the eraser.
     */
    public FilterChain filterRef;

    static {
        // Runs once when the class is initialised, before any instance is created or any filter
        // runs.
        System.loadLibrary("NativeImageProcessor");
    }

    public EditActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        PhotoEditorApp.adsEnabled = true;

        System.out.println("SDFdgrwtgrtg");

        PhotoEditorApp.currentCategory = "edit";

        topImage = (ImageView) findViewById(R.id.top_image);
        bottomImage = (ImageView) findViewById(R.id.bottom_image);
        rootLayout = (RelativeLayout) findViewById(R.id.root_lyt);


        bgButton = (ImageButton) findViewById(R.id.bg_btn);
        bgScrollParent = (RelativeLayout) findViewById(R.id.bgscroll_parent);
        optionsScrollLayout = (HorizontalScrollView) findViewById(R.id.bgscroll_lyt);
        backBgLayout = (LinearLayout) findViewById(R.id.backbgLayout);

        flipButton = (ImageButton) findViewById(R.id.flip_btn);
        effectButton = (ImageButton) findViewById(R.id.effect_btn);
        filterScrollView = (HorizontalScrollView) findViewById(R.id.filterScrollView);

        done_btn = (ImageButton) findViewById(R.id.done_btn);

        eraser_btn = (ImageButton) findViewById(R.id.eraser_btn);

        sticker_btn = (ImageButton) findViewById(R.id.sticker_btn);
        bgbtn_txt = (TextView) findViewById(R.id.bg_btn_text);
        eraser_btn_txt = (TextView) findViewById(R.id.eraser_btn_text);
        sticker_btn_txt = (TextView) findViewById(R.id.sticker_btn_text);
        flip_btn_txt = (TextView) findViewById(R.id.flip_btn_text);
        effect_btn_txt = (TextView) findViewById(R.id.effect_btn_text);
        done_btn_txt = (TextView) findViewById(R.id.done_btn_text);
        stickerGrid = (GridView) findViewById(R.id.stckergrid);

        viewList = new ArrayList<View>();
        StickerAdapter adapter = new StickerAdapter(this);
        stickerGrid.setAdapter(adapter);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screen_width = metrics.widthPixels;
        screen_height = metrics.heightPixels;

        TypedValue tv = new TypedValue();
        activityContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        actionbar_height = getResources().getDimensionPixelSize(tv.resourceId);
        System.out.println("@@@@@@@@@@@@@@ actionbar height "+actionbar_height);


        subCategory = getIntent().getStringExtra("sub_category");

        // The extra is a directory path; the file name is fixed. If the extra is null, File treats
        // the child name alone as the path.
        String image_uri = getIntent().getStringExtra("image_Uri");

        try {
            File f = new File(image_uri, "temp_img.png");
            FileInputStream imageStream = new FileInputStream(f);
            originalBitmap = BitmapFactory.decodeStream(imageStream);
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }
        // The screen closes when the file is missing or cannot be decoded.
        if (originalBitmap == null) {
            finish();
            return;
        }

        // Fits the photo inside the screen while keeping its shape; a 1000x2000 photo on a
        // 1080x1920 screen uses the smaller ratio 0.96 and becomes 960x1920.
        originalBitmap = scaleBitmapToFit(originalBitmap, screen_width, screen_height);

        topImage.getLayoutParams().width = screen_width;
        topImage.getLayoutParams().height = screen_height;
        rootLayout.getLayoutParams().width = screen_width;
        rootLayout.getLayoutParams().height = screen_height;

        topImage.setImageBitmap(originalBitmap);
        // No copy is made, so all three fields share the scaled bitmap until a filter or the
        // eraser replaces one.
        currentBitmap = originalBitmap;
        baseBitmap = currentBitmap;
        // Matches the first option button, which populateOptionButtons highlights by default.
        bottomImage.setImageResource(R.drawable.bg_1);

        UiUtils.tintButton(this, R.color.selectedclr,bgButton);
        TextColorUtils.setTextColorRes(this, R.color.selectedclr, bgbtn_txt);

        int mWidth = originalBitmap.getWidth();
        int mHeight = originalBitmap.getHeight();

        matrix.reset();
        // The focus starts at the bitmap centre; the translation below is derived from it.
        mFocusX = mWidth / 2.0f;
        mFocusY = mHeight / 2.0f;

        System.out.println("##### mFocusX : ++++ " + mFocusX + " mFocusY : ++++ " + mFocusY);

        ImageView imageView = (ImageView) findViewById(R.id.top_image);
        imageView.setOnTouchListener(this);


        imageWidth = mWidth;
        imageHeight = mHeight;

        System.out.println("##### " + imageWidth + " mFocusY : ++++ " + imageHeight);

        // Pivot values are computed for the log line only; onTouch recomputes its own pivot.
        mPivotX = imageWidth * scale / 2f;
        mPivotY = imageHeight * scale / 2f;

        matrix.reset();
        matrix.postScale(scale, scale);

        // With the focus at the centre the offset is half the size minus size/2.5, i.e. 10
        // percent; a 960x1920 image starts at (96, 192).
        matrix.postTranslate(mFocusX - (imageWidth * scale) / 2.5f, mFocusY - (imageHeight * scale) / 2.5f);

        imageView.setImageMatrix(matrix);


        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "New x" + (mFocusX - mPivotX) + "New Y:" + (mFocusY - mPivotY));

        // onTouch feeds every event to these four detectors, and each listener writes one field
        // that the matrix is rebuilt from.
        scaleDetector = new ScaleGestureDetector(this, new ZoomListener());
        mRotateDetector = new com.lanvirel.naturephotoeditor_bbs.RotateDetector(this, new RotateListener());
        mMoveDetector = new com.lanvirel.naturephotoeditor_bbs.MoveDetector(this, new PanListener());
        mAlphaDetector = new AlphaDetector(this, new AlphaListener());


        // The background category is loaded first, matching the highlighted bg button.
        TotalNumberofOptions = 15;
        Category = "bg";
        backBgLayout.removeAllViews();
        optionsScrollLayout.removeAllViews();
        populateOptionButtons(TotalNumberofOptions, Category);


        bgButton.setOnClickListener(new EditToggleListener(this));
        sticker_btn.setOnClickListener(new EditToggleListener2(this));
        flipButton.setOnClickListener(new FlipToggleListener(this));
        effectButton.setOnClickListener(new GridToggleListener(this));
        eraser_btn.setOnClickListener(new ViewActionClickListener(this, 1));
        done_btn.setOnClickListener(new ActivityButtonClick(this, 1));

        // Returning true consumes every touch on the background area, so it only ends sticker
        // editing and does nothing else.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (stickerView != null)
                    stickerView.setInEdit(false);
                return true;
            }
        });

    }


    @Override
    public void onDestroy() {

        // Each bitmap field is recycled and cleared before the activity goes away.
        if (null != originalBitmap) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (null != currentBitmap) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        if (null != baseBitmap) {
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (null != snapshotBitmap) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }
        if (null != filterResultingImage ) {
            filterResultingImage.recycle();
            filterResultingImage = null;
        }

        // Deletes the whole cache directory, including files such as the one read in onCreate; any
        // exception is ignored so teardown continues.
        try {
            File cacheDir = getCacheDir();
            deleteRecursive(cacheDir);
        } catch (Exception ex) {

        }
        // Asks the runtime to finalize and collect, after the bitmaps have been dropped, before
        // the superclass finishes teardown.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        super.onDestroy();
    }

    /**
     * Returns a new mirrored bitmap: type 1 mirrors top to bottom, type 2 mirrors left to right,
     * and any other type returns null without touching the source.
     */
    public static Bitmap flipBitmap(Bitmap source, int type) {
        Matrix matrix = new Matrix();
        switch (type) {
            case 1:
                matrix.preScale(1.0f, -1.0f);
                break;
            case 2:
                matrix.preScale(-1.0f, 1.0f);
                break;

            default:
                return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Every known button first redraws baseBitmap into snapshotBitmap, so filters never stack on
     * each other's output; each then builds a fresh chain holding one subfilter, keeps it in
     * filterRef and shows the result.
     */
    public void applyFilter(View clickedFilterButton) {
        switch (clickedFilterButton.getId()) {
            case R.id.Filter1:
                // The first button shows the unfiltered image and clears filterRef, so
                // onActivityResult will not re-filter.
                snapshotTopImage();
                filterRef = null;
                filterResultingImage = snapshotBitmap;
                break;

            case R.id.Filter2:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter1 = new ColorOverlaySubFilter(100, 0.7f, 0.0f, 1f);
                filterRef.filters.add(filter1);
                filterResultingImage = filterRef.apply(snapshotBitmap);
                break;


            case R.id.Filter3:
                snapshotTopImage();

                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter2 = new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.0f);
                filterRef.filters.add(filter2);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter4:
                snapshotTopImage();

                filterRef = new FilterChain(4);
                ContrastSubFilter filter3 = new ContrastSubFilter(1.2f);
                filterRef.filters.add(filter3);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter5:
                snapshotTopImage();

                filterRef = new FilterChain(4);
                BrightnessSubFilter filter4 = new BrightnessSubFilter(30);
                filterRef.filters.add(filter4);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter6:
                snapshotTopImage();

                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter5 = new ColorOverlaySubFilter(100, 0.0f, 0.4f, 1f);
                filterRef.filters.add(filter5);
                filterResultingImage = filterRef.apply(snapshotBitmap);
                break;

            case R.id.Filter7:
                snapshotTopImage();

                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter6 = new ColorOverlaySubFilter(100, 0.5f, 0.5f, 0.5f);
                filterRef.filters.add(filter6);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter8:
                snapshotTopImage();

                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter7 = new ColorOverlaySubFilter(100, 0.1f, 1f, 0.8f);
                filterRef.filters.add(filter7);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter9:
                snapshotTopImage();

                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter8 = new ColorOverlaySubFilter(100, 0.3f, 0.5f, 0.0f);
                filterRef.filters.add(filter8);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter10:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter9 = new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.5f);
                filterRef.filters.add(filter9);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter11:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter10 = new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f);
                filterRef.filters.add(filter10);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter12:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter11 = new ColorOverlaySubFilter(100, 0.0f, 0.0f, 1f);
                filterRef.filters.add(filter11);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter13:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter12 = new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f);
                filterRef.filters.add(filter12);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter14:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter13 = new ColorOverlaySubFilter(100, 0.3f, 0.0f, 0.8f);
                filterRef.filters.add(filter13);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter15:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                VignetteSubFilter vf =  new VignetteSubFilter(getApplicationContext(), 200);
                filterRef.filters.add(vf);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter16:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                Point[] rgbKnots={new Point(0, 0), new Point(100, 159), new Point(255, 255)};
                ToneCurveSubFilter curveFilter =new ToneCurveSubFilter(rgbKnots,null,null,null);
                filterRef.filters.add(curveFilter);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter17:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter14 = new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.0f);
                filterRef.filters.add(filter14);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter18:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                ColorOverlaySubFilter filter15 = new ColorOverlaySubFilter(100, 0.0f, 0.6f, 0.0f);
                filterRef.filters.add(filter15);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter19:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                // Same shape as the Filter16 curve, but the middle knot's output is raised from
                // 159 to 200.
                Point[] brightRgbKnots={new Point(0, 0), new Point(100, 200), new Point(255, 255)};
                ToneCurveSubFilter curveFilter1 =new ToneCurveSubFilter(brightRgbKnots,null,null,null);
                filterRef.filters.add(curveFilter1);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            case R.id.Filter20:
                snapshotTopImage();
                filterRef = new FilterChain(4);
                SaturationSubFilter sf = new SaturationSubFilter(4.3f);
                filterRef.filters.add(sf);
                filterResultingImage = filterRef.apply(snapshotBitmap);

                break;

            // An unknown id leaves filterResultingImage as it was, so the previous result is shown
            // again while the clicked button is still highlighted.
            default:
                break;
        }
        // currentBitmap always follows the displayed result, including the unchanged one from the
        // default branch.
        currentBitmap = filterResultingImage;

        topImage.setImageBitmap(currentBitmap);

        // Moves the highlight from the previously clicked filter button to this one.
        if (null != prevFilterButton) {
            prevFilterButton.setBackgroundResource(0);
        }
        prevFilterButton = (ImageButton) clickedFilterButton;
        prevFilterButton.setBackgroundResource(R.drawable.effects_background);
    }


    /**
     * Puts baseBitmap back on the top image and copies its drawable into a new ARGB_8888 bitmap of
     * the drawable's intrinsic size. The top image shows baseBitmap until the caller sets the
     * filtered result, and baseBitmap must be set or getDrawable has nothing to return.
     */
    public void snapshotTopImage() {

        topImage.setImageBitmap(baseBitmap);


        Drawable drawable = topImage.getDrawable();
        snapshotBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(snapshotBitmap);
        drawable.draw(bitmapCanvas);

    }


    /**
     * Clears both bar flags and paints all six toolbar buttons and labels white, and ends sticker
     * editing.
     */
    public void resetToolbarColors() {

        if (stickerView != null)
            stickerView.setInEdit(false);

        filtervisible = false;
        bgvisible = false;

        UiUtils.tintButton(this, R.color.white,bgButton);
        TextColorUtils.setTextColorRes(this, R.color.white,bgbtn_txt);

        UiUtils.tintButton(this, R.color.white,eraser_btn);
        TextColorUtils.setTextColorRes(this, R.color.white,eraser_btn_txt);

        UiUtils.tintButton(this, R.color.white,flipButton);
        TextColorUtils.setTextColorRes(this, R.color.white,flip_btn_txt);

        UiUtils.tintButton(this, R.color.white,effectButton);
        TextColorUtils.setTextColorRes(this, R.color.white,effect_btn_txt);

        UiUtils.tintButton(this, R.color.white,sticker_btn);
        TextColorUtils.setTextColorRes(this, R.color.white,sticker_btn_txt);

        UiUtils.tintButton(this, R.color.white,done_btn);
        TextColorUtils.setTextColorRes(this, R.color.white,done_btn_txt);

    }


    /**
     * Replaced on every call to populateOptionButtons; the click listener clears index 0's
     * highlight.
     */
    public ImageButton[] optionsButtons;

    /**
     * Builds one horizontal row of numberofButtons image buttons, each 100dp wide and 60dp high,
     * and puts it into the options scroll view in place of whatever was there.
     */
    public void populateOptionButtons(int numberofButtons, String buttonCategory) {

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        optionsScrollLayout.removeAllViews();        // to remove all views

        int sizeInDp = 100;
        final float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with the screen density; at density 2.0 the width is 200px and the
        // height 60*2+0.5 = 120.5, truncated to 120.
        int dpWidthInPx = (int) (sizeInDp * scale);

        LinearLayout layout = new LinearLayout(getApplicationContext());
        int buttonHeightPx = (int) (60 * scale + 0.5f);

        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeightPx));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        optionsButtons = new ImageButton[numberofButtons];
        LinearLayout.LayoutParams buttonLayoutParams;

        for (int i = 0; i < numberofButtons; i++) {
            buttonLayoutParams = new LinearLayout.LayoutParams(dpWidthInPx, buttonHeightPx);
            System.out.println("$$$$$$$$ i value " + i);
            optionsButtons[i] = new ImageButton(getApplicationContext());
            optionsButtons[i].setLayoutParams(buttonLayoutParams);
            optionsButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            optionsButtons[i].setBackgroundColor(Color.TRANSPARENT);
            optionsButtons[i].setPadding(5, 7, 7, 5);
            // The click listener reads the index back from the tag to pick the matching
            // background.
            optionsButtons[i].setTag(i);
            optionsButtons[i].setId(i);

            // Icon names have no underscore, e.g. bg1; getIdentifier returns 0 when no drawable
            // has that name.
            int rd = getResources().getIdentifier((buttonCategory + (i + 1)), "drawable", getPackageName());
            System.out.println("jnrienrienrievgwnri" + buttonCategory + (i + 1));
            optionsButtons[i].setImageResource(rd);
            // Only the first button starts highlighted, matching the bg_1 background that onCreate
            // shows.
            if (i == 0) {
                optionsButtons[i].setBackgroundResource(R.drawable.transparency_bg);
                System.out.println("oikytigjmcxmmcxmmf");
            } else
                optionsButtons[i].setBackgroundResource(0);

            optionsButtons[i].setOnClickListener(optionClickListener);

            // Add buttons to LinearLayout
            layout.addView(optionsButtons[i]);

        }

        optionsScrollLayout.addView(layout);
        // Scrolls the row back to its start so a rebuilt list does not keep an old offset.
        optionsScrollLayout.fullScroll(HorizontalScrollView.FOCUS_UP);
        optionsScrollLayout.smoothScrollTo(0, 0);

    }


    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // Index 0 is cleared by hand because its initial highlight is not tracked in Prevbg.
            optionsButtons[0].setBackgroundResource(0);
            ImageButton clicked = (ImageButton) v;
            System.out.println("@@@@CCCCCCclicking here " + clicked);
            int optionIndex = (int) clicked.getTag();

            // Full images use an underscore, e.g. bg_1 for the first button, so each option index
            // needs a matching Category_n drawable.
            String bgDrawableName = Category + "_" + (optionIndex + 1);
            int resId = activityContext.getResources().getIdentifier(bgDrawableName, "drawable", activityContext.getPackageName());


            Bitmap newResultBitmap = BitmapFactory.decodeResource(getResources(), resId);

            // Both bounds are screen_width, so the background fits a square; a 1080x1920 image on
            // a 1080-wide screen uses ratio 0.5625 and becomes 607x1080.
            newResultBitmap = scaleBitmapToFit(newResultBitmap, screen_width, screen_width);


            bottomImage.setImageBitmap(newResultBitmap);

            if (null != Prevbg) {
                Prevbg.setBackgroundResource(0);
            }
            Prevbg = clicked;
            Prevbg.setBackgroundResource(R.drawable.transparency_bg);


        }
    };

    // Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio
    public Bitmap scaleBitmapToFit(Bitmap bm, int maxWidth, int maxHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float finalWidth = maxWidth;
        float finalHeight = maxHeight;
        // When the size already equals the bounds the ratio is skipped; otherwise the smaller of
        // the two ratios is used, which can also enlarge a small bitmap.
        if (height != maxHeight || width != maxWidth) {

            float ratioWidth = maxWidth / (float) width;
            float ratioHeight = maxHeight / (float) height;
            float ratio = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
            finalHeight = height * ratio;
            finalWidth = width * ratio;
        }
        // Sizes are truncated to whole pixels, so 607.5 becomes 607.
        return Bitmap.createScaledBitmap(bm, (int) finalWidth, (int) finalHeight, true);
    }

    /**
     * Deletes children depth first and stops at the first one that fails; returns false for null
     * or for a path that is neither a file nor a directory.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            return fileOrDirectory.delete();
        }
        if (fileOrDirectory != null && fileOrDirectory.isFile()) return fileOrDirectory.delete();
        return false;
    }

    // True when the top running task belongs to another package
    public boolean isAppInBackground(Context context) {
        try {
            // Asks for at most one task; any exception from the service makes the method report
            // false.
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(1);
            if (!runningTasks.isEmpty()
                    && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Only request code 1 with result code 7 is handled; the extra names a directory holding
     * temp_img_era.png.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            if (resultCode == 7) {

                String erase_path = data.getStringExtra("erase_image");

                try {
                    // If the file is missing, originalBitmap keeps its previous bitmap and the
                    // rest of the method runs with it.
                    File f = new File(erase_path, "temp_img_era.png");
                    FileInputStream imageStream = new FileInputStream(f);
                    originalBitmap = BitmapFactory.decodeStream(imageStream);
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                }
                // The erased image becomes the new base for later filters; unlike onCreate it is
                // not passed through scaleBitmapToFit.
                baseBitmap = originalBitmap;
                currentBitmap = baseBitmap;
                imageWidth = originalBitmap.getWidth();
                imageHeight = originalBitmap.getHeight();

                topImage.getLayoutParams().width = screen_width;
                topImage.getLayoutParams().height = screen_height;
                rootLayout.getLayoutParams().width = screen_width;
                rootLayout.getLayoutParams().height = screen_height;

                // Re-runs the last chosen filter on the new base so the visible filter stays the
                // same after erasing.
                if(filterRef !=null){
                    snapshotTopImage();
                    System.out.println(" FFFFFFFFFFFFF filter not null" + filterRef);
                    currentBitmap = filterRef.apply(snapshotBitmap);

                    topImage.setImageBitmap(currentBitmap);
                }
                else{
                    topImage.setImageBitmap(currentBitmap);
                }

            }
        }

    }

    /**
     * Feeds the sticker grid: stickerNumber cells whose item and id are both the position, each
     * showing the drawable sticker_n for position n-1.
     */
    public class StickerAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;
        /**
         * Refers to the enclosing activity instance.
         */
        public EditActivity editActivity = EditActivity.this;

        public StickerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return stickerNumber;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new cell on every call rather than reusing convertView.
            View vi = inflater.inflate(R.layout.crd_view, null);

            ImageView image_view = (ImageView) vi.findViewById(R.id.displayImage);
            // Cells are a fifth of the screen width on each side, e.g. 216px on a 1080-wide
            // screen.
            image_view.getLayoutParams().width = screen_width / 5;
            image_view.getLayoutParams().height = screen_width / 5;
            System.out.println("width of IMAGEVIEW " + image_view.getLayoutParams().width);
            System.out.println("########height " + image_view.getLayoutParams().height);

            String stickerName = stickerPrefix + "_" + (position + 1);
            int resId = context.getApplicationContext().getResources()
                    .getIdentifier(stickerName, "drawable", context.getApplicationContext().getPackageName());


            Glide.with(context).load(resId).into(image_view);

            // The listener receives this adapter and the position of the tapped sticker.
            image_view.setOnClickListener(new StickerAddListener(this, position));


            return vi;

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Closes any progress dialog left open when the user comes back to this screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the eraser button tappable again whenever the screen returns to the foreground.
        eraser_btn.setClickable(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Assigned in onCreate, together with the other three detectors onTouch uses.
     */
    public ScaleGestureDetector scaleDetector;

    public class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            scale *= scaleGestureDetector.getScaleFactor();
            // Clamps the running scale to 0.1..10; at 8 a factor of 1.5 gives 12, which is cut to
            // 10.
            scale = Math.max(0.1f, Math.min(scale, 10.0f));
            return true;
        }
    }


    public class AlphaListener extends AlphaDetector.AlphaGestureListener {
        @Override
        public boolean onSwipe(AlphaDetector detector) {
            // Adds the vertical swipe distance and clamps it to 0..255 before the override below.
            alpha += detector.verticalDelta();
            if(alpha > 255){
                alpha = 255;
            }
            else if(alpha < 0){
                alpha = 0;
            }
            // alpha is kept fully opaque regardless of the gesture
            alpha = 255;
            return true;
        }
    }

    public class RotateListener extends RotateDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateDetector detector) {

            // The angle is subtracted and later passed to postRotate, which takes degrees.
            rotation -= detector.rotationAngle();
            return true;
        }
    }

    public class PanListener extends MoveDetector.MoveDetectorListener {
        @Override
        public boolean onMove(MoveDetector detector) {

            // The focus moves by the drag delta, and onTouch's translation moves the image by the
            // same amount.
            PointF p = detector.translationDelta;
            mFocusX += p.x;
            mFocusY += p.y;

            return true;
        }
    }


    /**
     * Feeds the event to all four detectors, rebuilds the matrix from their fields, and toggles
     * the option bars; returning true keeps the rest of the gesture coming to this listener after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (stickerView != null)
            stickerView.setInEdit(false);

        ImageView view = (ImageView) v;


        scaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mAlphaDetector.onTouchEvent(event);

        // Order matters: scale first, then rotate around the scaled centre, then translate, so the
        // pivot is in scaled coordinates; a 960x1920 image at scale 1 rotates about (480, 960).
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation, imageWidth * scale / 2f, imageHeight * scale / 2f);

        // The offset divides by 2.5 while the pivot divides by 2, so zooming shifts the image; at
        // scale 2 with focus 480 the left offset is 480 - 768 = -288.
        matrix.postTranslate(mFocusX - (imageWidth * scale) / 2.5f, mFocusY - (imageHeight * scale) / 2.5f);
        view.setImageMatrix(matrix);


        // Option bars are hidden while a finger is down or moving and reappear on release only for
        // the tool whose flag is set.
        switch (event.getAction()) {

            case (MotionEvent.ACTION_UP): {


                if (filtervisible) {
                    filterScrollView.setVisibility(View.VISIBLE);
                }

                if (bgvisible) {
                    bgScrollParent.setVisibility(View.VISIBLE);
                    optionsScrollLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case (MotionEvent.ACTION_MOVE):
            case (MotionEvent.ACTION_DOWN):
                bgScrollParent.setVisibility(View.INVISIBLE);
                optionsScrollLayout.setVisibility(View.INVISIBLE);
                filterScrollView.setVisibility(View.INVISIBLE);

                break;

            default:
                break;
        }
        return true;
    }
}
