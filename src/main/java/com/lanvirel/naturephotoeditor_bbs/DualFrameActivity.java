/*
 * Hosts the screen that places two photos side by side inside one of fifteen decorative frame
 * layouts and edits them. onCreate builds the first frame, and dualframe_method later swaps in
 * another one, carrying over whichever side images already exist. The static selectedSide field
 * decides which half loadFilterSource, applyFilter, openCropActivity and onActivityResult act on,
 * so it must be set before any of them runs. Each side keeps a working bitmap and an original:
 * photos arrive through onActivityResult into both, and filters read the original and write the
 * working copy. Toolbar buttons hand off to listener objects that receive this activity.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import editor.BackClickListener;
import app.editor.FrameTabClickListener;
import app.editor.SwapClickListener;
import app.editor.ActionClickListener;
import app.editor.PhotoEditorApp;
import app.editor.LeftImageSelectListener;
import app.editor.RightImageClickListener;
import app.editor.DualFrameToggleClickListener;
import app.editor.FlipClickListener2;
import app.editor.DualFrameOptionsClickListener;
import app.editor.DualFrameEffectsClickListener;
import app.editor.ModeSelectClick;
import app.editor.DualFrameClickListener;
import app.editor.DualFrameEffectsClickListener2;
import app.editor.DualFrameFlipClickListener;
import app.editor.DualFrameToggleClickListener2;
import app.editor.DualFrameResetClickListener;
import app.editor.UiUtils;
import app.editor.TextColorUtils;
import app.editor.StickerAddListener2;
import app.editor.BackgroundMenuClickListener;
import app.editor.FrameMenuClickListener;
import app.editor.ActionClickListener2;
import app.editor.FrameProcessListener;
import touch.FadingEdgeTouchListener;
import subfilters.ColorOverlaySubFilter;
import subfilters.VignetteSubFilter;
import subfilters.ToneCurveSubFilter;
import subfilters.SaturationSubFilter;
import subfilters.ContrastSubFilter;
import subfilters.BrightnessSubFilter;
import subfilters.SubFilter;
import geometry.Point;
import processing.FilterChain;

/**
 * Many fields are public, and two are static, because the listener classes wired in onCreate and
 * StickerAdapter reach into this activity directly. Those listeners get this instance through
 * their constructors.
 */
public class DualFrameActivity extends BaseActivity {
    /**
     * Static, so it is shared across every instance of the activity; onCreate assigns it from the
     * layout.
     */
    public static HorizontalScrollView filterScrollView;
    /**
     * Holds "left" or "right". Comparisons use equals("left"), so any other non-null value counts
     * as right. A null value throws in loadFilterSource, applyFilter and onActivityResult.
     */
    public static String selectedSide;
    public RelativeLayout effectsPanel;
    public RelativeLayout exitLayout;
    public ImageButton dualFrameButton;
    public Button exitYesButton;
    public ImageButton changeImageButton;
    public Button exitNoButton;
    public ImageButton flipButton;
    public ImageButton filterButton;
    public ImageButton stickerButton;
    public ImageButton doneButton;
    public ImageButton swapButton;
    public TextView dualFrameText;
    public TextView changeImageText;
    public TextView flipText;
    public TextView swapText;
    public TextView filterText;
    public TextView stickerText;
    public TextView doneText;
    public ImageButton backBtn;
    public ImageButton selectedFrameButton;
    public ImageButton addLeftButton;
    public ImageButton addRightButton;
    public ImageButton backButton;
    public Button firstFlipButton;
    public Button secondFlipButton;
    public Button firstFilterButton;
    public Button secondFilterButton;
    public Button cancelButton;
    public ImageButton firstImageButton;
    /**
     * The chain behind the current filter of the selected side. applyFilter replaces it on each
     * filter tap and sets it to null for the plain Filter1 choice.
     */
    public FilterChain currentFilterChain;
    public ImageButton secondImageButton;
    public View frameView;
    /**
     * The decorative frame image for the active layout, already scaled to the screen by
     * scaleToFit. Its size also sets the size of the resize layout.
     */
    public Bitmap frameBitmap;
    /**
     * The last photo decoded and scaled in onActivityResult. It is then shared by reference with
     * that side's working and original fields.
     */
    public Bitmap loadedBitmap;
    /**
     * Working images for each half. They hold the filtered result or the loaded photo, and
     * dualframe_method reads them to refill a newly chosen frame.
     */
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;
    /**
     * Unfiltered images for each half. loadFilterSource resets the view to these, so each new
     * filter starts from the photo as loaded rather than from an earlier filter's result.
     */
    public Bitmap leftOriginalBitmap;
    public Bitmap rightOriginalBitmap;
    /**
     * A fresh ARGB_8888 copy drawn from the original by loadFilterSource. Filters read from this
     * copy, so the original bitmap is never passed to a filter.
     */
    public Bitmap filterSourceBitmap;
    /**
     * The output of the latest filter. For Filter1 it is the same object as filterSourceBitmap.
     */
    public Bitmap filteredBitmap;
    public Bitmap swapBitmap;
    /**
     * Display size in pixels, read once in onCreate. It is the fit box for frames and loaded
     * photos, and its width sets the sticker cell size.
     */
    public int screenWidth;
    public int screenHeight;
    public ImageView leftImage;
    public ImageView rightImage;
    /**
     * Created empty in onCreate. Nothing in this class adds to it.
     */
    public ArrayList<View> stickerViews;
    /**
     * The sticker in edit mode, or null. Toolbar resets, frame changes and touches on the root
     * layouts all call setInEdit(false) on it, after a null check.
     */
    public StickerView selectedSticker;
    public RelativeLayout rootParentLayout;
    public GridView stickerGrid;
    public RelativeLayout rootLayout;
    public RelativeLayout frameScrollParent;
    public ProgressDialog progressDialog;
    public RelativeLayout resizeLayout;
    public RelativeLayout addImageSelectionLayout;
    public RelativeLayout flipPanel;
    public Boolean firstToggle;
    /**
     * A chained assignment: firstToggle is set to TRUE first, and secondToggle takes that same
     * value.
     */
    public Boolean secondToggle = firstToggle = Boolean.TRUE;
    /**
     * StickerAdapter joins this prefix, an underscore and a 1-based position to look up drawable
     * names, so renaming it breaks every sticker lookup.
     */
    public String stickerPrefix = "sticker";
    /**
     * The number of sticker cells StickerAdapter reports. The names it builds run from prefix_1 up
     * to prefix_68, so a drawable must exist for each number.
     */
    public int stickerCount = 68;
    public int placedStickerCount = 0;
    /**
     * Created while the activity is constructed on the main thread, so it posts to that thread's
     * looper.
     */
    public Handler handler = new Handler();

    /** Restores the selected side's original image and copies it as the source for filtering. */
    public void loadFilterSource() {
        // The selected side's original must already be set. If it is not, the view holds no
        // drawable and the size read on the next lines fails.
        System.out.println("@@@@@@@@@@@@@@ choose " + selectedSide);
        if (selectedSide.equals("left")) {
            this.leftImage.setImageBitmap(this.leftOriginalBitmap);
            Drawable drawable = this.leftImage.getDrawable();
            // Draws the drawable into a new bitmap of its intrinsic size, producing a separate
            // copy. Filtering that copy leaves the original bitmap untouched.
            this.filterSourceBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.filterSourceBitmap);
            drawable.draw(canvas);
            return;
        }
        // This branch covers every value other than "left", using the right-hand view and
        // original.
        this.rightImage.setImageBitmap(this.rightOriginalBitmap);
        Drawable rightDrawable = this.rightImage.getDrawable();
        this.filterSourceBitmap = Bitmap.createBitmap(rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas rightCanvas = new Canvas(this.filterSourceBitmap);
        rightDrawable.draw(rightCanvas);
    }

    /**
     * Request code 7 is the value onActivityResult checks. The side travels under the
     * "selectimage" extra so the crop screen knows which half it serves.
     */
    public void openCropActivity() {
        startActivityForResult(new Intent(this, CropActivity.class).putExtra("selectimage", selectedSide), 7);
    }

    /**
     * Clears every toolbar highlight. It first ends sticker editing so no selection box stays
     * visible, then paints all seven toolbar buttons and their labels white.
     */
    public void resetToolbarColors() {
        StickerView stickerView = this.selectedSticker;
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        // Each button and its label are tinted as a pair, so a new toolbar entry needs both calls
        // added here.
        UiUtils.tintButton(this, R.color.white, this.dualFrameButton);
        TextColorUtils.setTextColorRes(this, R.color.white, this.dualFrameText);
        UiUtils.tintButton(this, R.color.white, this.changeImageButton);
        TextColorUtils.setTextColorRes(this, R.color.white, this.changeImageText);
        UiUtils.tintButton(this, R.color.white, this.flipButton);
        TextColorUtils.setTextColorRes(this, R.color.white, this.flipText);
        UiUtils.tintButton(this, R.color.white, this.swapButton);
        TextColorUtils.setTextColorRes(this, R.color.white, this.swapText);
        UiUtils.tintButton(this, R.color.white, this.filterButton);
        TextColorUtils.setTextColorRes(this, R.color.white, this.filterText);
        UiUtils.tintButton(this, R.color.white, this.stickerButton);
        TextColorUtils.setTextColorRes(this, R.color.white, this.stickerText);
        UiUtils.tintButton(this, R.color.white, this.doneButton);
        TextColorUtils.setTextColorRes(this, R.color.white, this.doneText);
    }

    /**
     * Deletes a file or a whole directory tree, depth first, and returns true only if every delete
     * succeeded.
     */
    public static boolean deleteRecursive(File file) {
        // Children are removed before their parent, because a directory has to be empty before
        // delete can succeed on it.
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                // The first child that fails stops the walk and returns false. Entries not yet
                // visited, and the directory itself, are left in place.
                if (!deleteRecursive(new File(file, list[i]))) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            // Null, a path that does not exist, or anything that is neither a file nor a directory
            // returns false without touching the disk.
            return false;
        }
    }

    /** Mode 1 flips vertically, mode 2 horizontally; any other mode returns null. */
    public Bitmap flipBitmap(Bitmap bitmap, int mode) {
        // A scale of -1 on one axis mirrors the image across the other axis. Pre-scaling on a
        // fresh matrix makes that mirror the whole transform.
        Matrix matrix = new Matrix();
        if (mode == 1) {
            // Mode 1 negates y, so the top and bottom rows trade places.
            matrix.preScale(1.0f, -1.0f);
        } else if (mode == 2) {
            // Mode 2 negates x, so the left and right edges trade places.
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        // createBitmap puts the mirrored pixels back at non-negative coordinates, and passing true
        // filters the result. The output is a new bitmap the same size as the input.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Scales the bitmap to fit within the given size, keeping its aspect ratio. */
    public Bitmap scaleToFit(Bitmap bitmap, int targetWidth, int targetHeight) {
        // A null bitmap closes the activity and returns null, so callers must expect null.
        if (bitmap == null) {
            super.finish();
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float fitWidth = targetWidth;
        float fitHeight = targetHeight;
        // When the bitmap already matches the target exactly, the target size is kept and no
        // factor is computed.
        if (!(height == targetHeight && width == targetWidth)) {
            float srcWidth = width;
            float scale = fitWidth / srcWidth;
            float srcHeight = height;
            float heightScale = fitHeight / srcHeight;
            // Takes the smaller of the two ratios so both sides fit inside the box. For example,
            // 1000x500 into 1080x1920 gives 1.08 for width and 3.84 for height, so 1.08 wins and
            // the result is 1080x540.
            if (!(scale < heightScale)) {
                scale = heightScale;
            }
            fitHeight = srcHeight * scale;
            fitWidth = srcWidth * scale;
        }
        // Casting to int truncates, so a side can come out one pixel short; 333.9 becomes 333.
        // Filtered scaling smooths the resized image.
        return Bitmap.createScaledBitmap(bitmap, (int) fitWidth, (int) fitHeight, true);
    }

    /**
     * Handles a tap on one of the twenty filter buttons by view id. Each case reloads the
     * untouched source for the selected side before filtering, so filters never stack. The result
     * goes to that side's working bitmap and view, while its original stays the same.
     */
    public void applyFilter(View view) {
        Bitmap bitmap;
        FilterChain filterChain;
        SubFilter subFilter;
        switch (view.getId()) {
            // Filter1 applies no chain. The fresh copy of the original is shown as it is, which
            // undoes any earlier filter.
            case R.id.Filter1:
                loadFilterSource();
                this.currentFilterChain = null;
                this.filteredBitmap = this.filterSourceBitmap;
                break;
            case R.id.Filter10:
                loadFilterSource();
                // The other cases all follow one pattern: a new FilterChain(4), a single
                // sub-filter with its own settings, and apply on the fresh source copy. Adding a
                // filter means adding a case of this shape with a matching button id.
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.5f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter11:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter12:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.0f, 0.0f, 1.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter13:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter14:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.3f, 0.0f, 0.8f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter15:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                // The vignette filter is the only one here that needs a Context. It gets the
                // application context.
                subFilter = new VignetteSubFilter(getApplicationContext(), 200);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter16:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                // Only the first curve argument is given here; the other three are null.
                subFilter = new ToneCurveSubFilter(new Point[]{new Point(0.0f, 0.0f), new Point(100.0f, 159.0f), new Point(255.0f, 255.0f)}, null, null, null);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter17:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter18:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.0f, 0.6f, 0.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter19:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ToneCurveSubFilter(new Point[]{new Point(0.0f, 0.0f), new Point(100.0f, 200.0f), new Point(255.0f, 255.0f)}, null, null, null);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter2:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.7f, 0.0f, 1.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter20:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new SaturationSubFilter(4.3f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter3:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter4:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ContrastSubFilter(1.2f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter5:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new BrightnessSubFilter(30);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter6:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.0f, 0.4f, 1.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter7:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.5f, 0.5f, 0.5f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter8:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.1f, 1.0f, 0.8f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
            case R.id.Filter9:
                loadFilterSource();
                this.currentFilterChain = new FilterChain(4);
                filterChain = this.currentFilterChain;
                subFilter = new ColorOverlaySubFilter(100, 0.3f, 0.5f, 0.0f);
                filterChain.filters.add(subFilter);
                bitmap = this.currentFilterChain.apply(this.filterSourceBitmap);
                this.filteredBitmap = bitmap;
                break;
        }
        // This runs for every id, including ones no case matches. For such an id, filteredBitmap
        // keeps its previous value and is assigned again to the selected side.
        if (selectedSide.equals("left")) {
            this.leftBitmap = this.filteredBitmap;
            this.leftImage.setImageBitmap(this.filteredBitmap);
            return;
        }
        // Any side other than "left" receives the result on the right-hand view.
        this.rightBitmap = this.filteredBitmap;
        this.rightImage.setImageBitmap(this.filteredBitmap);
    }

    /**
     * Replaces the current frame layout with the one whose button was tapped. It inflates that
     * frame's layout, decodes and scales its frame image, and refills its image slots from the
     * existing working bitmaps, so photos survive a frame change.
     */
    public void dualframe_method(View view) {
        StickerView stickerView = this.selectedSticker;
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        // The old frame view is removed first, so the new one added at the end is the only frame
        // inside rootLayout.
        this.rootLayout.removeView(this.frameView);
        // If the id matches no case, frameView and frameBitmap keep their old values, so the
        // previous frame is scaled again and added back.
        switch (view.getId()) {
            case R.id.dual_btn1:
                System.out.println("Dfghdhgftgyjhyujgyuikj");
                // Moves the selection highlight: the previous button loses its background, and the
                // tapped one becomes selectedFrameButton and gets the highlight.
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton1 = (ImageButton) findViewById(R.id.dual_btn1);
                this.selectedFrameButton = frameButton1;
                frameButton1.setBackgroundResource(R.drawable.selectedbutton);
                // Each frame layout is inflated without a parent. rootLayout.addView below
                // attaches it.
                View frameView1 = getLayoutInflater().inflate(R.layout.frame01, null);
                this.frameView = frameView1;
                // Each case decodes its own frame drawable at full resource size. Scaling to the
                // screen happens once after the switch.
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_1);
                LinearLayout leftLayout1 = (LinearLayout) frameView1.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout1 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn10:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton10 = (ImageButton) findViewById(R.id.dual_btn10);
                this.selectedFrameButton = frameButton10;
                frameButton10.setBackgroundResource(R.drawable.selectedbutton);
                View frameView10 = getLayoutInflater().inflate(R.layout.frame010, null);
                this.frameView = frameView10;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_10);
                LinearLayout leftLayout10 = (LinearLayout) frameView10.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout10 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn11:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton11 = (ImageButton) findViewById(R.id.dual_btn11);
                this.selectedFrameButton = frameButton11;
                frameButton11.setBackgroundResource(R.drawable.selectedbutton);
                View frameView11 = getLayoutInflater().inflate(R.layout.frame011, null);
                this.frameView = frameView11;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_11);
                LinearLayout leftLayout11 = (LinearLayout) frameView11.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout11 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn12:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton12 = (ImageButton) findViewById(R.id.dual_btn12);
                this.selectedFrameButton = frameButton12;
                frameButton12.setBackgroundResource(R.drawable.selectedbutton);
                View frameView12 = getLayoutInflater().inflate(R.layout.frame012, null);
                this.frameView = frameView12;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_12);
                LinearLayout leftLayout12 = (LinearLayout) frameView12.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout12 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn13:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton13 = (ImageButton) findViewById(R.id.dual_btn13);
                this.selectedFrameButton = frameButton13;
                frameButton13.setBackgroundResource(R.drawable.selectedbutton);
                View frameView13 = getLayoutInflater().inflate(R.layout.frame013, null);
                this.frameView = frameView13;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_13);
                LinearLayout leftLayout13 = (LinearLayout) frameView13.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout13 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn14:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton14 = (ImageButton) findViewById(R.id.dual_btn14);
                this.selectedFrameButton = frameButton14;
                frameButton14.setBackgroundResource(R.drawable.selectedbutton);
                View frameView14 = getLayoutInflater().inflate(R.layout.frame014, null);
                this.frameView = frameView14;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_14);
                LinearLayout leftLayout14 = (LinearLayout) frameView14.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout14 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn15:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton15 = (ImageButton) findViewById(R.id.dual_btn15);
                this.selectedFrameButton = frameButton15;
                frameButton15.setBackgroundResource(R.drawable.selectedbutton);
                View frameView15 = getLayoutInflater().inflate(R.layout.frame015, null);
                this.frameView = frameView15;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_15);
                LinearLayout leftLayout15 = (LinearLayout) frameView15.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout15 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn2:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton2 = (ImageButton) findViewById(R.id.dual_btn2);
                this.selectedFrameButton = frameButton2;
                frameButton2.setBackgroundResource(R.drawable.selectedbutton);
                View frameView2 = getLayoutInflater().inflate(R.layout.frame02, null);
                this.frameView = frameView2;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_2);
                LinearLayout leftLayout2 = (LinearLayout) frameView2.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout2 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn3:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton3 = (ImageButton) findViewById(R.id.dual_btn3);
                this.selectedFrameButton = frameButton3;
                frameButton3.setBackgroundResource(R.drawable.selectedbutton);
                View frameView3 = getLayoutInflater().inflate(R.layout.frame03, null);
                this.frameView = frameView3;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_3);
                LinearLayout leftLayout3 = (LinearLayout) frameView3.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout3 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn4:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton4 = (ImageButton) findViewById(R.id.dual_btn4);
                this.selectedFrameButton = frameButton4;
                frameButton4.setBackgroundResource(R.drawable.selectedbutton);
                View frameView4 = getLayoutInflater().inflate(R.layout.frame04, null);
                this.frameView = frameView4;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_4);
                LinearLayout leftLayout4 = (LinearLayout) frameView4.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout4 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn5:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton5 = (ImageButton) findViewById(R.id.dual_btn5);
                this.selectedFrameButton = frameButton5;
                frameButton5.setBackgroundResource(R.drawable.selectedbutton);
                View frameView5 = getLayoutInflater().inflate(R.layout.frame05, null);
                this.frameView = frameView5;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_5);
                LinearLayout leftLayout5 = (LinearLayout) frameView5.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout5 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn6:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton6 = (ImageButton) findViewById(R.id.dual_btn6);
                this.selectedFrameButton = frameButton6;
                frameButton6.setBackgroundResource(R.drawable.selectedbutton);
                View frameView6 = getLayoutInflater().inflate(R.layout.frame06, null);
                this.frameView = frameView6;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_6);
                LinearLayout leftLayout6 = (LinearLayout) frameView6.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout6 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn7:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton7 = (ImageButton) findViewById(R.id.dual_btn7);
                this.selectedFrameButton = frameButton7;
                frameButton7.setBackgroundResource(R.drawable.selectedbutton);
                View frameView7 = getLayoutInflater().inflate(R.layout.frame07, null);
                this.frameView = frameView7;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_7);
                LinearLayout leftLayout7 = (LinearLayout) frameView7.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout7 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn8:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton8 = (ImageButton) findViewById(R.id.dual_btn8);
                this.selectedFrameButton = frameButton8;
                frameButton8.setBackgroundResource(R.drawable.selectedbutton);
                View frameView8 = getLayoutInflater().inflate(R.layout.frame08, null);
                this.frameView = frameView8;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_8);
                LinearLayout leftLayout8 = (LinearLayout) frameView8.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout8 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
            case R.id.dual_btn9:
                this.selectedFrameButton.setBackgroundResource(0);
                ImageButton frameButton9 = (ImageButton) findViewById(R.id.dual_btn9);
                this.selectedFrameButton = frameButton9;
                frameButton9.setBackgroundResource(R.drawable.selectedbutton);
                View frameView9 = getLayoutInflater().inflate(R.layout.frame09, null);
                this.frameView = frameView9;
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_9);
                LinearLayout leftLayout9 = (LinearLayout) frameView9.findViewById(R.id.layoutLeft);
                LinearLayout rightLayout9 = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
                break;
        }
        // The frame is fitted to the screen box, keeping its proportions. The new frame view's
        // image views and add buttons are then looked up, because the old references point into
        // the view that was just removed.
        Bitmap scaledFrame = scaleToFit(this.frameBitmap, this.screenWidth, this.screenHeight);
        this.frameBitmap = scaledFrame;
        this.leftImage = (ImageView) this.frameView.findViewById(R.id.left_image);
        this.rightImage = (ImageView) this.frameView.findViewById(R.id.right_image);
        ((ImageView) this.frameView.findViewById(R.id.frame_image_frame1)).setImageBitmap(scaledFrame);
        this.resizeLayout = (RelativeLayout) this.frameView.findViewById(R.id.resize_layout);
        // Sizing the resize layout to the scaled frame keeps the photo area the same size as the
        // visible frame.
        this.resizeLayout.getLayoutParams().width = this.frameBitmap.getWidth();
        this.resizeLayout.getLayoutParams().height = this.frameBitmap.getHeight();
        this.addLeftButton = (ImageButton) this.frameView.findViewById(R.id.add_left);
        this.addRightButton = (ImageButton) this.frameView.findViewById(R.id.add_right);
        Bitmap leftSaved = this.leftBitmap;
        // This branch runs when only the left image exists. It shows that image, hides the left
        // add button and selects the left side.
        if (!(leftSaved == null || this.rightBitmap != null)) {
            this.leftImage.setImageBitmap(leftSaved);
            // The add button is hidden but still takes up its space in the layout.
            this.addLeftButton.setVisibility(View.INVISIBLE);
            selectedSide = "left";
        } else {
            Bitmap rightSaved = this.rightBitmap;
            // The mirror case, when only the right image exists, shows it and selects the right
            // side.
            if (!(rightSaved == null || this.leftBitmap != null)) {
                this.rightImage.setImageBitmap(rightSaved);
                this.addRightButton.setVisibility(View.INVISIBLE);
                selectedSide = "right";
            } else if (!(this.leftBitmap == null || this.rightBitmap == null)) {
                this.leftImage.setImageBitmap(leftSaved);
                this.rightImage.setImageBitmap(this.rightBitmap);
                this.addLeftButton.setVisibility(View.INVISIBLE);
                this.addRightButton.setVisibility(View.INVISIBLE);
            }
        }
        // Each new image view gets its own touch listener, because the views come from a freshly
        // inflated layout.
        this.leftImage.setOnTouchListener(new FadingEdgeTouchListener());
        this.rightImage.setOnTouchListener(new FadingEdgeTouchListener());
        // In a new frame the add buttons get ModeSelectClick and DualFrameClickListener with code
        // 0, not the listeners onCreate sets on the first frame.
        this.addLeftButton.setOnClickListener(new ModeSelectClick(this, 0));
        this.addRightButton.setOnClickListener(new DualFrameClickListener(this, 0));
        // Adding the frame last means it appears fully filled and wired.
        this.rootLayout.addView(this.frameView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs the base class handling first, then acts only on the crop request's own result.
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println("############## req " + requestCode + "    res " + resultCode);
        // Only request code 7, from openCropActivity, with result code 21 loads a photo. Any other
        // pair is ignored.
        if (requestCode == 7 && resultCode == 21) {
            String imageDir = intent.getStringExtra("imagesel_Uri");
            try {
                // Reads temp_img.png from the directory named in the "imagesel_Uri" extra. If the
                // file is missing, nothing is placed and loadedBitmap keeps whatever
                // it held before. If decoding returns null, scaleToFit finishes the activity.
                FileInputStream imageStream = new FileInputStream(new File(imageDir, "temp_img.png"));
                this.loadedBitmap = BitmapFactory.decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap decoded = this.loadedBitmap;
                int width = this.screenWidth;
                int height = this.screenHeight;
                // The decoded photo is fitted to the screen box. For example, a 3000x2000 photo on
                // a 1080x1920 screen becomes 1080x720.
                this.loadedBitmap = scaleToFit(decoded, width, height);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            // The side read here is whatever selectedSide holds when the result arrives, not a
            // value returned by the crop screen.
            if (selectedSide.equals("left")) {
                this.addLeftButton.setVisibility(View.INVISIBLE);
                this.leftImage.setImageBitmap(this.loadedBitmap);
                Bitmap leftSelected = this.loadedBitmap;
                this.leftBitmap = leftSelected;
                // The working and original fields both point to the new photo, so the next filter
                // starts from this photo.
                this.leftOriginalBitmap = leftSelected;
                // Clears the toolbar highlight left from opening the picker, once the photo is in
                // place.
                resetToolbarColors();
                this.leftImage.setOnTouchListener(new FadingEdgeTouchListener());
                return;
            }
            // Any side other than "left" puts the photo in the right half, in the same steps.
            this.addRightButton.setVisibility(View.INVISIBLE);
            this.rightImage.setImageBitmap(this.loadedBitmap);
            Bitmap rightSelected = this.loadedBitmap;
            this.rightBitmap = rightSelected;
            this.rightOriginalBitmap = rightSelected;
            resetToolbarColors();
            this.rightImage.setOnTouchListener(new FadingEdgeTouchListener());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the add-image panel and restores its button tint. Only when that
        // panel is not showing does back bring up the exit confirmation.
        if (this.addImageSelectionLayout.getVisibility() == View.VISIBLE) {
            this.addImageSelectionLayout.setVisibility(View.INVISIBLE);
            UiUtils.tintButton(this, R.color.white, this.changeImageButton);
            TextColorUtils.setTextColorRes(this, R.color.white, this.changeImageText);
            return;
        }
        this.exitLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Builds the screen, fits the first frame to the display and wires every control. The
        // frame view must exist before the add buttons inside it can be looked up and given
        // listeners.
        super.onCreate(bundle);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen hides the status bar, so the screen size read below is the space the frame
        // can fill.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dual_frame);
        // Sets shared app-wide state on PhotoEditorApp before any other setup.
        PhotoEditorApp.adsEnabled = true;
        PhotoEditorApp.currentCategory = "dualframe";
        // With the status bar hidden, these pixel sizes serve as the fit box for frames and
        // photos.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        ImageButton cameraButton = (ImageButton) findViewById(R.id.camera);
        ImageButton galleryButton = (ImageButton) findViewById(R.id.gallery);
        this.addImageSelectionLayout = (RelativeLayout) findViewById(R.id.selectAddImageSelection);
        this.firstImageButton = (ImageButton) findViewById(R.id.firstimage);
        this.secondImageButton = (ImageButton) findViewById(R.id.secondimage);
        // Both side-choice buttons are tinted black.
        this.firstImageButton.setColorFilter(Color.parseColor("#000000"));
        this.secondImageButton.setColorFilter(Color.parseColor("#000000"));
        this.flipPanel = (RelativeLayout) findViewById(R.id.flipImageSelection);
        this.firstFlipButton = (Button) findViewById(R.id.firstflip);
        this.secondFlipButton = (Button) findViewById(R.id.secondflip);
        this.effectsPanel = (RelativeLayout) findViewById(R.id.filterImageSelection);
        filterScrollView = (HorizontalScrollView) findViewById(R.id.filterScrollView);
        this.firstFilterButton = (Button) findViewById(R.id.filtert1stimg);
        this.secondFilterButton = (Button) findViewById(R.id.filter2ndimg);
        this.backButton = (ImageButton) findViewById(R.id.back);
        this.stickerButton = (ImageButton) findViewById(R.id.sticker_btn);
        this.stickerGrid = (GridView) findViewById(R.id.stckergrid);
        this.rootParentLayout = (RelativeLayout) findViewById(R.id.rootLayout_parent);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.button_lyt);
        this.dualFrameButton = (ImageButton) findViewById(R.id.dualframe_btn);
        this.changeImageButton = (ImageButton) findViewById(R.id.changeimg_btn);
        ImageButton eraserButton = (ImageButton) findViewById(R.id.eraser_btn);
        this.flipButton = (ImageButton) findViewById(R.id.flip_btn);
        this.swapButton = (ImageButton) findViewById(R.id.swap_btn);
        this.filterButton = (ImageButton) findViewById(R.id.filter_btn);
        this.doneButton = (ImageButton) findViewById(R.id.done_btn);
        this.dualFrameText = (TextView) findViewById(R.id.dualframe_btn_text);
        this.changeImageText = (TextView) findViewById(R.id.changeimg_btn_text);
        this.flipText = (TextView) findViewById(R.id.flip_btn_text);
        this.swapText = (TextView) findViewById(R.id.swap_btn_text);
        this.filterText = (TextView) findViewById(R.id.filter_btn_text);
        this.stickerText = (TextView) findViewById(R.id.sticker_btn_text);
        this.doneText = (TextView) findViewById(R.id.done_btn_text);
        this.cancelButton = (Button) findViewById(R.id.cancel01);
        this.frameScrollParent = (RelativeLayout) findViewById(R.id.dualframescroll_parent);
        this.backBtn = (ImageButton) findViewById(R.id.backbtn);
        HorizontalScrollView dualFrameScroll = (HorizontalScrollView) findViewById(R.id.dualframescroll_lyt);
        LinearLayout dualFrameLayout = (LinearLayout) findViewById(R.id.dualframeLayout);
        // The first frame button starts as the selected one, so dualframe_method has a previous
        // button to clear on its first call.
        ImageButton firstFrameButton = (ImageButton) findViewById(R.id.dual_btn1);
        this.selectedFrameButton = firstFrameButton;
        firstFrameButton.setBackgroundResource(R.drawable.selectedbutton);
        // The first frame starts as dual_frame_1 with layout frame01, the same pair
        // dualframe_method uses for dual_btn1.
        this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dual_frame_1);
        // If decoding fails, scaleToFit finishes the activity and returns null.
        this.frameBitmap = scaleToFit(this.frameBitmap, this.screenWidth, this.screenHeight);
        // The frame tool starts highlighted, using the same color that resetToolbarColors later
        // turns back to white.
        UiUtils.tintButton(this, R.color.selectedclr, this.dualFrameButton);
        this.dualFrameText.setTextColor(getResources().getColor(R.color.selectedclr));
        View frameView = getLayoutInflater().inflate(R.layout.frame01, null);
        this.frameView = frameView;
        this.leftImage = (ImageView) frameView.findViewById(R.id.left_image);
        this.rightImage = (ImageView) this.frameView.findViewById(R.id.right_image);
        LinearLayout leftLayout = (LinearLayout) this.frameView.findViewById(R.id.layoutLeft);
        LinearLayout rightLayout = (LinearLayout) this.frameView.findViewById(R.id.layoutRight);
        ((ImageView) this.frameView.findViewById(R.id.frame_image_frame1)).setImageBitmap(this.frameBitmap);
        this.resizeLayout = (RelativeLayout) this.frameView.findViewById(R.id.resize_layout);
        this.resizeLayout.getLayoutParams().width = this.frameBitmap.getWidth();
        this.resizeLayout.getLayoutParams().height = this.frameBitmap.getHeight();
        // Only here is the outer parent sized to the frame. dualframe_method resizes just the
        // inner resize layout.
        this.rootParentLayout.getLayoutParams().width = this.frameBitmap.getWidth();
        this.rootParentLayout.getLayoutParams().height = this.frameBitmap.getHeight();
        this.addLeftButton = (ImageButton) this.frameView.findViewById(R.id.add_left);
        this.addRightButton = (ImageButton) this.frameView.findViewById(R.id.add_right);
        // The first frame is attached only after its image and size are set.
        this.rootLayout.addView(this.frameView);
        // The sticker list and grid adapter are set up once and survive frame changes.
        this.stickerViews = new ArrayList<>();
        // The adapter is an inner class, so it reads stickerCount, stickerPrefix and screenWidth
        // from this activity when it builds cells.
        this.stickerGrid.setAdapter(new StickerAdapter(this));
        this.exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        this.exitYesButton = (Button) findViewById(R.id.yes);
        this.exitNoButton = (Button) findViewById(R.id.no);
        // Yes closes the activity. No only hides the confirmation panel that onBackPressed showed.
        this.exitYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DualFrameActivity.this.finish();
            }
        });
        this.exitNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DualFrameActivity.this.exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        // From here each control gets a listener that receives this activity. Several also take a
        // code, 0 in every call here.
        this.dualFrameButton.setOnClickListener(new DualFrameToggleClickListener(this));
        this.backBtn.setOnClickListener(new FrameProcessListener(this, 0));
        this.addLeftButton.setOnClickListener(new LeftImageSelectListener(this));
        this.addRightButton.setOnClickListener(new RightImageClickListener(this));
        this.changeImageButton.setOnClickListener(new DualFrameOptionsClickListener(this));
        this.firstImageButton.setOnClickListener(new DualFrameResetClickListener(this, 0));
        this.secondImageButton.setOnClickListener(new BackgroundMenuClickListener(this, 0));
        this.cancelButton.setOnClickListener(new FrameMenuClickListener(this, 0));
        this.flipButton.setOnClickListener(new ActionClickListener2(this, 0));
        this.firstFlipButton.setOnClickListener(new DualFrameFlipClickListener(this, 0));
        this.secondFlipButton.setOnClickListener(new FlipClickListener2(this));
        this.filterButton.setOnClickListener(new DualFrameEffectsClickListener(this));
        this.firstFilterButton.setOnClickListener(new DualFrameEffectsClickListener2(this, 0));
        this.secondFilterButton.setOnClickListener(new DualFrameToggleClickListener2(this, 0));
        this.backButton.setOnClickListener(new BackClickListener(this, 0));
        this.stickerButton.setOnClickListener(new FrameTabClickListener(this, 0));
        this.swapButton.setOnClickListener(new SwapClickListener(this, 0));
        this.doneButton.setOnClickListener(new ActionClickListener(this, 0));
        // Touching the outer area takes the selected sticker out of edit mode. Returning false
        // lets the view's own touch handling run as well.
        this.rootParentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                StickerView stickerView = DualFrameActivity.this.selectedSticker;
                if (stickerView == null) {
                    return false;
                }
                stickerView.setInEdit(false);
                return false;
            }
        });
        // The inner root layout does the same, so a touch on the frame area also ends sticker
        // editing.
        this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                StickerView stickerView = DualFrameActivity.this.selectedSticker;
                if (stickerView == null) {
                    return false;
                }
                stickerView.setInEdit(false);
                return false;
            }
        });
    }

    /**
     * Recycles every bitmap field that is not null, after the base class has run. Several fields
     * can reference the same bitmap, such as a side's working and original copy after a load, or
     * the filter source and output after Filter1.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bitmap frame = this.frameBitmap;
        if (frame != null) {
            frame.recycle();
        }
        Bitmap loaded = this.loadedBitmap;
        if (loaded != null) {
            loaded.recycle();
        }
        Bitmap left = this.leftBitmap;
        if (left != null) {
            left.recycle();
        }
        Bitmap right = this.rightBitmap;
        if (right != null) {
            right.recycle();
        }
        Bitmap leftOriginal = this.leftOriginalBitmap;
        if (leftOriginal != null) {
            leftOriginal.recycle();
        }
        Bitmap rightOriginal = this.rightOriginalBitmap;
        if (rightOriginal != null) {
            rightOriginal.recycle();
        }
        Bitmap source = this.filterSourceBitmap;
        if (source != null) {
            source.recycle();
        }
        Bitmap filtered = this.filteredBitmap;
        if (filtered != null) {
            filtered.recycle();
        }
        // swapBitmap is released in the same way as the others when it is set.
        Bitmap output = this.swapBitmap;
        if (output != null) {
            output.recycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A progress dialog started before leaving the screen is closed when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Supplies one sticker thumbnail per cell of the grid. Each cell shows a drawable found by
     * name and, when tapped, hands the adapter and the position to StickerAddListener2.
     */
    public class StickerAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        /**
         * Keeps a direct reference to the enclosing activity for code that gets the adapter.
         */
        public DualFrameActivity activity = DualFrameActivity.this;

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The inflater comes from the given context, which onCreate passes as the activity.
         */
        public StickerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the activity's field on every call, so changing stickerCount changes the grid
            // size at the next refresh.
            return DualFrameActivity.this.stickerCount;
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position, boxed.
            return Integer.valueOf(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call, and the recycled view passed in is not reused.
            View cellView = this.inflater.inflate(R.layout.crd_view, null);
            ImageView imageView = (ImageView) cellView.findViewById(R.id.displayImage);
            // Cells are square at one fifth of the screen width; on a 1080-pixel-wide screen each
            // is 216 by 216.
            imageView.getLayoutParams().width = DualFrameActivity.this.screenWidth / 5;
            imageView.getLayoutParams().height = DualFrameActivity.this.screenWidth / 5;
            System.out.println("width of IMAGEVIEW " + imageView.getLayoutParams().width);
            System.out.println("########height " + imageView.getLayoutParams().height);
            // Looks up the drawable by name, so position 0 becomes sticker_1 and position 67
            // becomes sticker_68. getIdentifier returns 0 when no drawable has that name.
            int identifier = this.context.getApplicationContext().getResources().getIdentifier(DualFrameActivity.this.stickerPrefix + "_" + (position + 1), "drawable", this.context.getApplicationContext().getPackageName());
            // Glide loads the drawable by resource id into the cell asynchronously.
            Glide.with(this.context).load(identifier).into(imageView);
            // The listener receives the position, not the resource id, so it must build the same
            // name for the sticker to match.
            imageView.setOnClickListener(new StickerAddListener2(this, position));
            return cellView;
        }
    }

    static {
        // Loads the native library when the class is first initialized, before any instance
        // exists. If the library is missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }
}
