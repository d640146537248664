/*
 * Lets the user pick a base look for a photo and tune its saturation, brightness and contrast with
 * three seek bars. The base is either the original or one of eleven library filter results.
 * onCreate reads temp_img.png from the directory given in the frame_image extra and makes a scaled
 * working copy. It then computes the eleven filter results on a background thread and shows them
 * as thumbnails. selectedPreset picks the base for every rebuild of editedBitmap (0 for the
 * original, 1 to 11 for the effects). When a drag starts, a seek bar rebuilds editedBitmap from
 * that base with the other two adjustments baked in; on release it draws its own adjustment over
 * that bitmap for display only.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.editor.ActivityToggleClick;
import app.editor.BlendSaveClick;
import app.editor.EffectPresetElevenClickListener;
import app.editor.EffectPresetNineClickListener;
import app.editor.EffectPresetOneClickListener;
import app.editor.EffectPresetTenClickListener;
import app.editor.EffectPresetThreeClickListener;
import app.editor.EffectPresetTwoClickListener;
import app.editor.EffectsPreset5Click;
import app.editor.EffectsPreset6Click;
import app.editor.EffectsPreset7Click;
import app.editor.EffectsPreset8Click;
import app.editor.FilterPreviewClickListener;
import app.editor.FilterTileClickListener;
import app.editor.SaveClickListener;

import net.alhazmy13.imagefilter.ImageFilter;

/**
 * Keeps its views, bitmaps, flags and selection in public fields, and every listener object
 * created in onCreate is handed this activity as an argument.
 */
public class EffectsActivity extends BaseActivity {

    /**
     * Value of selectedPreset for the unfiltered original; the rebuild switches treat 0 this way
     * and 1 to 11 as effectOne to effectEleven.
     */
    public final static int ORIGINAL_PRESET = 0;

    public ImageButton filterButton, adjustButton, saveButton, resetButton;
    public TextView filterText, adjustText, saveText, resetText;
    /**
     * Closed in onRestart and onResume when it is non-null; no method of this class assigns it.
     */
    public ProgressDialog progressDialog;
    /**
     * Shown at the start of onCreate and closed on one of two paths: when the image could not be
     * loaded, or once the UI thread has set all eleven effect thumbnails.
     */
    public ProgressDialog loadingDialog;
    public ImageView mainImageView;

    // Which of the seek bars have been touched since the last rebuild of the edited bitmap
    public boolean saturationTouched = false;
    public boolean brightnessTouched = false;
    public boolean contrastTouched = false;


    public RelativeLayout adjustLayout;
    public RelativeLayout parentLayout;
    public HorizontalScrollView filterScroll;
    public ImageView thumbZero, thumbOne, thumbTwo, thumbThree, thumbFour, thumbFive, thumbSix, thumbSeven, thumbEight, thumbNine, thumbTen;
    public ImageView thumbEleven;

    /**
     * Pixels per density-independent unit; it turns the 60-unit side margin into pixels when the
     * working bitmap is fitted to the screen.
     */
    public float density;
    public SeekBar seekContrast, seekSaturation, seekBrightness;
    /**
     * In this class originalBitmap is only read and copied, never drawn on. editedBitmap is the
     * working copy that reset and drag starts rebuild, and that the seek bar releases draw over.
     */
    public Bitmap originalBitmap, editedBitmap;
    /**
     * Filter results of the full-size original, assigned by the loader thread; they stay null
     * until that thread reaches them. The rebuild switches copy them instead of drawing on them,
     * so each can serve as a base any number of times.
     */
    public Bitmap effectOne, effectTwo, effectThree, effectFour, effectFive, effectSix, effectSeven, effectEight, effectNine, effectTen, effectEleven;

    public Handler mHandler = new Handler();
    public int screenWidth;
    public int screenHeight;
    public Uri savedImageUri;
    /**
     * Thumbnail that carries the transparency background as the selection mark; it is set to
     * thumbZero once all thumbnails are loaded.
     */
    public ImageView selectedPresetView;
    /**
     * Chooses the base bitmap for every rebuild; it starts on the original.
     */
    public int selectedPreset = ORIGINAL_PRESET;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before setContentView, so the title removal and
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_effects);
        // Blocks the screen with a dialog while the image loads and the thumbnails are computed.
        loadingDialog = ProgressDialog.show(EffectsActivity.this, "Please Wait", "Loading...");

        adjustLayout = (RelativeLayout) findViewById(R.id.Adjust_seekBar_layout);
        filterScroll = (HorizontalScrollView) findViewById(R.id.filter_H_Scroll);

        LinearLayout buttonBottomLyt = findViewById(R.id.button_bottom_lyt);

        parentLayout = (RelativeLayout) findViewById(R.id.parent_rel);
        mainImageView = (ImageView) findViewById(R.id.imageView);

        filterButton = (ImageButton) findViewById(R.id.filter_btn);
        adjustButton = (ImageButton) findViewById(R.id.adjust_btn);
        saveButton = (ImageButton) findViewById(R.id.save_btn);

        filterText = (TextView) findViewById(R.id.filter_btn_text);
        adjustText = (TextView) findViewById(R.id.adjust_btn_text);
        saveText = (TextView) findViewById(R.id.save_btn_text);

        seekSaturation = (SeekBar) findViewById(R.id.saturationseek);
        seekContrast = (SeekBar) findViewById(R.id.contrastseek);
        seekBrightness = (SeekBar) findViewById(R.id.brightseek);
        resetButton = (ImageButton) findViewById(R.id.reset);
        resetText = (TextView) findViewById(R.id.reset_text);


        // Screen size in pixels bounds the working bitmap; density converts the side margin.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;

        // The filter strip stays hidden until the loader thread has filled every thumbnail.
        filterScroll.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        String imagepath = intent.getStringExtra("frame_image");

        System.out.println("########IIIIIIII image notnull" + imagepath);

        try {
            // Expects a directory path in the "frame_image" extra and reads temp_img.png from it.
            // If the file is missing or cannot be decoded, the screen closes.
            File f = new File(imagepath, "temp_img.png");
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
        // originalBitmap is still null if the file could not be opened or decodeStream returned
        // null. The dialog is then closed and the method returns before any view or thread uses
        // the bitmap.
        if (originalBitmap == null) {
            loadingDialog.dismiss();
            finish();
            return;
        }

        // copy with isMutable true yields a separate bitmap, so scaling and later edits do not
        // write into originalBitmap.
        editedBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

        System.out.println("########IIIIIIII image notnull" + editedBitmap);

        // Fit the working copy into the available area, keeping its aspect ratio
        int maxWidth = (int) (screenWidth - (60 * density));
        int maxHeight = screenHeight;
        int bitmapWidth = editedBitmap.getWidth();
        int bitmapHeight = editedBitmap.getHeight();
        float finalWidth = maxWidth;
        float finalHeight = maxHeight;
        // Scaling runs whenever either dimension differs from the box, so small images are
        // enlarged as well as large ones reduced; the smaller ratio keeps both sides inside the
        // box.
        if (bitmapHeight != maxHeight || bitmapWidth != maxWidth) {
            float widthRatio = finalWidth / bitmapWidth;
            float heightRatio = finalHeight / bitmapHeight;
            float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
            finalHeight = bitmapHeight * ratio;
            finalWidth = bitmapWidth * ratio;
        }
        // Filtered scaling; the casts truncate, so a computed 674.9 becomes 674 pixels.
        editedBitmap = Bitmap.createScaledBitmap(editedBitmap, (int) finalWidth, (int) finalHeight, true);


        // The view starts on the full-size original; the scaled editedBitmap is only displayed
        // after a reset or seek bar drag.
        mainImageView.setImageBitmap(originalBitmap);

        thumbZero = (ImageView) findViewById(R.id.idIVZero);
        thumbOne = (ImageView) findViewById(R.id.idIVOne);
        thumbTwo = (ImageView) findViewById(R.id.idIVTwo);
        thumbThree = (ImageView) findViewById(R.id.idIVThree);
        thumbFour = (ImageView) findViewById(R.id.idIVFour);
        thumbFive = (ImageView) findViewById(R.id.idIVFive);
        thumbSix = (ImageView) findViewById(R.id.idIVSix);
        thumbSeven = (ImageView) findViewById(R.id.idIVSeven);
        thumbEight = (ImageView) findViewById(R.id.idIVEight);
        thumbNine = (ImageView) findViewById(R.id.idIVNine);
        thumbTen = (ImageView) findViewById(R.id.idIVTen);
        thumbEleven = (ImageView) findViewById(R.id.idIV11);

        // The first tile shows the unfiltered original and is ready at once, unlike the effect
        // tiles.
        thumbZero.setImageBitmap(originalBitmap);

        // Every filter is computed from the full-size original off the UI thread, so the effect
        // fields are null until this thread has assigned them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                effectOne = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.GRAY);
                effectTwo = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.AVERAGE_BLUR, 10);
                effectThree = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.OIL);
                // After this line effectFour holds the TV result; effectSeven is replaced by the
                // LIGHT result two lines down.
                effectFour = effectSeven = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.TV);
                effectFive = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.OLD);
                effectSix = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.SHARPEN);
                effectSeven = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.LIGHT);
                effectEight = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.LOMO);
                effectNine = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.HDR);
                effectTen = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.SOFT_GLOW);
                effectEleven = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.GOTHAM);
                // Thumbnail and dialog updates are posted back to the UI thread, because views may
                // only be changed there.
                EffectsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbOne.setImageBitmap(effectOne);
                        thumbTwo.setImageBitmap(effectTwo);
                        thumbThree.setImageBitmap(effectThree);
                        thumbFour.setImageBitmap(effectFour);
                        thumbFive.setImageBitmap(effectFive);
                        thumbSix.setImageBitmap(effectSix);
                        thumbSeven.setImageBitmap(effectSeven);
                        thumbEight.setImageBitmap(effectEight);
                        thumbNine.setImageBitmap(effectNine);
                        thumbTen.setImageBitmap(effectTen);
                        thumbEleven.setImageBitmap(effectEleven);


                        // The loading dialog closes only after all eleven thumbnails are set, so
                        // the tiles cannot be tapped while any is still empty.
                        loadingDialog.dismiss();
                        filterScroll.setVisibility(View.VISIBLE);
                        // Marks the filter tab as active, matching the now visible filter strip.
                        filterButton.setColorFilter(getResources().getColor(R.color.selectedclr));
                        filterText.setTextColor(getResources().getColor(R.color.selectedclr));
                        // The original tile is marked as selected, in line with selectedPreset
                        // starting at 0.
                        selectedPresetView = thumbZero;
                        selectedPresetView.setBackgroundResource(R.drawable.transparency_bg);
                    }
                });
            }
        }).start();
        // Resets all three bars to their midpoints and rebuilds the edited image from the current
        // base with those neutral-ish values.
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                resetText.setTextColor(getResources().getColor(R.color.selectedclr));
                resetButton.setColorFilter(getResources().getColor(R.color.selectedclr));

                // Flashes the reset icon and label: they turn back to white 500 ms later, while
                // the reset itself runs at once.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                resetText.setTextColor(getResources().getColor(R.color.white));
                                resetButton.setColorFilter(getResources().getColor(R.color.white));
                            }
                        }, 500);

                // These are the midpoints of the 512, 50 and 100 ranges. setProgress calls
                // onProgressChanged but not the tracking callbacks, so no rebuild starts from
                // here; the rebuild below does it.
                seekSaturation.setProgress(256);
                seekBrightness.setProgress(25);
                seekContrast.setProgress(50);

                // Rebuilds the working bitmap from the base chosen by selectedPreset, which is 0 for
                // the original and 1..11 for the effect thumbnails. Any other value keeps the
                // current editedBitmap. The effect bitmaps are filled on a background thread, so
                // cases 1..11 need that thread to have finished first.
                switch (selectedPreset) {
                    case 0:
                        editedBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                        break;
                    case 1:
                        editedBitmap = effectOne.copy(effectOne.getConfig(), true);
                        break;
                    case 2:
                        editedBitmap = effectTwo.copy(effectTwo.getConfig(), true);
                        break;
                    case 3:
                        editedBitmap = effectThree.copy(effectThree.getConfig(), true);
                        break;
                    case 4:
                        editedBitmap = effectFour.copy(effectFour.getConfig(), true);
                        break;
                    case 5:
                        editedBitmap = effectFive.copy(effectFive.getConfig(), true);
                        break;
                    case 6:
                        editedBitmap = effectSix.copy(effectSix.getConfig(), true);
                        break;
                    case 7:
                        editedBitmap = effectSeven.copy(effectSeven.getConfig(), true);
                        break;
                    case 8:
                        editedBitmap = effectEight.copy(effectEight.getConfig(), true);
                        break;
                    case 9:
                        editedBitmap = effectNine.copy(effectNine.getConfig(), true);
                        break;
                    case 10:
                        editedBitmap = effectTen.copy(effectTen.getConfig(), true);
                        break;
                    case 11:
                        editedBitmap = effectEleven.copy(effectEleven.getConfig(), true);
                        break;
                    default:
                        break;
                }
                // Maps contrast progress 0..100 to a scale of 0.75..1.25. The integer division by
                // 2 runs before the cast, so progress 37 gives 18 + 75 = 93, a scale of 0.93; the
                // default 50 gives exactly 1.0.
                float progressVal = (float) (seekContrast.getProgress() / 2) + 75;

                // Order here is contrast, saturation, brightness. The contrast pass passes a
                // brightness term of 1, so it also adds one level to each colour channel.
                editedBitmap = applyBrightnessContrast(editedBitmap, progressVal / 100, 1);
                // Saturation progress 0..512 divided by 256 gives 0..2; the default 256 gives 1,
                // which leaves colours unchanged, and 0 gives gray.
                editedBitmap = applySaturation(editedBitmap, (float) seekSaturation.getProgress() / 256);
                // Brightness progress 0..50 halved gives an offset of 0..25 added to R, G and B on
                // the 0..255 scale; the default 25 adds 12.5.
                editedBitmap = applyBrightnessContrast(editedBitmap, 1, seekBrightness.getProgress() / 2.0F);

                mainImageView.setImageBitmap(editedBitmap);
            }
        });

        filterButton.setOnClickListener(new BlendSaveClick(this,1));

        adjustButton.setOnClickListener(new ActivityToggleClick(this,1));


        // Sizes the image container to the scaled bitmap's pixel size before the first layout
        // pass, so the first layout already uses it.
        parentLayout.getLayoutParams().width = editedBitmap.getWidth();
        parentLayout.getLayoutParams().height = editedBitmap.getHeight();

        // The listener unregisters itself on the first global layout and does nothing else.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        // Range 0..512 with 256 in the middle, so the slider's centre maps to saturation 1.
        seekSaturation.setMax(512);
        seekSaturation.setProgress(256);
        seekSaturation.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekSaturation.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Rebuilds only when brightness or contrast was dragged since the last rebuild;
                // otherwise editedBitmap is used as it stands.
                saturationTouched = true;
                if (contrastTouched || brightnessTouched) {

                    switch (selectedPreset) {
                        case 0:
                            editedBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                            break;
                        case 1:
                            editedBitmap = effectOne.copy(effectOne.getConfig(), true);
                            break;
                        case 2:
                            editedBitmap = effectTwo.copy(effectTwo.getConfig(), true);
                            break;
                        case 3:
                            editedBitmap = effectThree.copy(effectThree.getConfig(), true);
                            break;
                        case 4:
                            editedBitmap = effectFour.copy(effectFour.getConfig(), true);
                            break;
                        case 5:
                            editedBitmap = effectFive.copy(effectFive.getConfig(), true);
                            break;
                        case 6:
                            editedBitmap = effectSix.copy(effectSix.getConfig(), true);
                            break;
                        case 7:
                            editedBitmap = effectSeven.copy(effectSeven.getConfig(), true);
                            break;
                        case 8:
                            editedBitmap = effectEight.copy(effectEight.getConfig(), true);
                            break;
                        case 9:
                            editedBitmap = effectNine.copy(effectNine.getConfig(), true);
                            break;
                        case 10:
                            editedBitmap = effectTen.copy(effectTen.getConfig(), true);
                            break;
                        case 11:
                            editedBitmap = effectEleven.copy(effectEleven.getConfig(), true);
                            break;
                        default:
                            break;
                    }
                    float progressVal = (float) (seekContrast.getProgress() / 2) + 75;

                    // Contrast, then brightness, are baked into editedBitmap. Saturation is left
                    // out so it can be drawn on release without stacking.
                    editedBitmap = applyBrightnessContrast(editedBitmap, progressVal / 100, 1);
                    editedBitmap = applyBrightnessContrast(editedBitmap, 1, seekBrightness.getProgress() / 2.0F);
                    mainImageView.setImageBitmap(editedBitmap);

                    // Shows the pre-drag saturation over the rebuilt bitmap; this replaces the
                    // image set just above, and editedBitmap itself stays unsaturated.
                    mainImageView.setImageBitmap(applySaturation(editedBitmap, (float) seekSaturation.getProgress() / 256));

                    // Clearing the other flags means the next saturation drag skips the rebuild,
                    // unless another bar is dragged first.
                    brightnessTouched = false;
                    contrastTouched = false;
                }
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progr, boolean b) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Truncated to an int only for the log line; progress 300 prints 1.
                int setSaturationn = (int) (((float) seekSaturation.getProgress()) / 256);
                System.out.println("@@@@@@ progress saturation  " + setSaturationn + "  progress seekSaturation  " + seekSaturation.getProgress());

                // Each release draws the final saturation over the same editedBitmap and only
                // displays the result, so repeated drags do not compound.
                mainImageView.setImageBitmap(applySaturation(editedBitmap, ((float) seekSaturation.getProgress()) / 256));

            }
        });

        seekBrightness.setMax(50);
        seekBrightness.setProgress(25);
        seekBrightness.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekBrightness.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Clearing the other two flags below records that this bar made the latest
                // rebuild.
                brightnessTouched = true;
                // Always rebuilt without brightness: a tile tap or reset leaves it in editedBitmap.
                {


                    switch (selectedPreset) {
                        case 0:
                            editedBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                            break;
                        case 1:
                            editedBitmap = effectOne.copy(effectOne.getConfig(), true);
                            break;
                        case 2:
                            editedBitmap = effectTwo.copy(effectTwo.getConfig(), true);
                            break;
                        case 3:
                            editedBitmap = effectThree.copy(effectThree.getConfig(), true);
                            break;
                        case 4:
                            editedBitmap = effectFour.copy(effectFour.getConfig(), true);
                            break;
                        case 5:
                            editedBitmap = effectFive.copy(effectFive.getConfig(), true);
                            break;
                        case 6:
                            editedBitmap = effectSix.copy(effectSix.getConfig(), true);
                            break;
                        case 7:
                            editedBitmap = effectSeven.copy(effectSeven.getConfig(), true);
                            break;
                        case 8:
                            editedBitmap = effectEight.copy(effectEight.getConfig(), true);
                            break;
                        case 9:
                            editedBitmap = effectNine.copy(effectNine.getConfig(), true);
                            break;
                        case 10:
                            editedBitmap = effectTen.copy(effectTen.getConfig(), true);
                            break;
                        case 11:
                            editedBitmap = effectEleven.copy(effectEleven.getConfig(), true);
                            break;
                        default:
                            break;
                    }

                    float progressVal = (float) (seekContrast.getProgress() / 2) + 75;

                    // Contrast, then saturation, are baked in here; brightness is applied only to
                    // the displayed copy.
                    editedBitmap = applyBrightnessContrast(editedBitmap, progressVal / 100, 1);
                    editedBitmap = applySaturation(editedBitmap, (float) seekSaturation.getProgress() / 256);
                    // Shows the pre-drag brightness so the image does not jump when the drag
                    // begins.
                    mainImageView.setImageBitmap(applyBrightnessContrast(editedBitmap, 1, seekBrightness.getProgress() / 2.0F));

                    // The next contrast or saturation drag will then see that brightness made the
                    // latest rebuild.
                    contrastTouched = false;
                    saturationTouched = false;

                }
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progr, boolean b) {
                int setBright = progr;
                // Logs only; the image is not redrawn while dragging, only on release.
                System.out.println("@@@@@@ progress brightness  " + setBright / 2 + "  progress seekBrightness " + progr);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Draws the final brightness over editedBitmap for display only, so releasing the
                // same bar several times never adds brightness twice.
                mainImageView.setImageBitmap(applyBrightnessContrast(editedBitmap, 1, seekBrightness.getProgress() / 2.0F));
            }
        });


        seekContrast.setMax(100);
        seekContrast.setProgress(50);
        seekContrast.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekContrast.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Clearing brightness and saturation below marks this bar as the author of the
                // latest rebuild.
                contrastTouched = true;
                // Always rebuilt without contrast: a tile tap or reset leaves it in editedBitmap.
                {

                    switch (selectedPreset) {
                        case 0:
                            editedBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                            break;
                        case 1:
                            editedBitmap = effectOne.copy(effectOne.getConfig(), true);
                            break;
                        case 2:
                            editedBitmap = effectTwo.copy(effectTwo.getConfig(), true);
                            break;
                        case 3:
                            editedBitmap = effectThree.copy(effectThree.getConfig(), true);
                            break;
                        case 4:
                            editedBitmap = effectFour.copy(effectFour.getConfig(), true);
                            break;
                        case 5:
                            editedBitmap = effectFive.copy(effectFive.getConfig(), true);
                            break;
                        case 6:
                            editedBitmap = effectSix.copy(effectSix.getConfig(), true);
                            break;
                        case 7:
                            editedBitmap = effectSeven.copy(effectSeven.getConfig(), true);
                            break;
                        case 8:
                            editedBitmap = effectEight.copy(effectEight.getConfig(), true);
                            break;
                        case 9:
                            editedBitmap = effectNine.copy(effectNine.getConfig(), true);
                            break;
                        case 10:
                            editedBitmap = effectTen.copy(effectTen.getConfig(), true);
                            break;
                        case 11:
                            editedBitmap = effectEleven.copy(effectEleven.getConfig(), true);
                            break;
                        default:
                            break;
                    }

                    // Saturation, then brightness, are baked in first and contrast is drawn last.
                    // This differs from the order used by reset and the other bars, which start
                    // with contrast.
                    editedBitmap = applySaturation(editedBitmap, (float) seekSaturation.getProgress() / 256);
                    editedBitmap = applyBrightnessContrast(editedBitmap, 1, seekBrightness.getProgress() / 2.0F);

                    float progressVal = (float) (seekContrast.getProgress() / 2) + 75;

                    // Shows the pre-drag contrast, using the same 0.75..1.25 mapping as in the
                    // reset handler.
                    mainImageView.setImageBitmap(applyBrightnessContrast(editedBitmap, progressVal / 100, 1));

                    // The next saturation drag will rebuild, because contrastTouched stays true.
                    brightnessTouched = false;
                    saturationTouched = false;

                }
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progr, boolean b) {
                int setContrast = progr;
                System.out.println("@@@@@@ progress contrast  " + (setContrast / 5.0F) + " progress seekContrast " + progr);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same mapping as elsewhere: for example, progress 100 gives 50 + 75 = 125, a
                // scale of 1.25. The result is drawn over editedBitmap for display only.
                float progressVal = (float) (seekContrast.getProgress() / 2) + 75;
                mainImageView.setImageBitmap(applyBrightnessContrast(editedBitmap, progressVal / 100, 1));
            }
        });


        saveButton.setOnClickListener(new SaveClickListener(this));

        // Each tile gets its own listener object built with this activity; thumbZero is the
        // original tile.
        thumbZero.setOnClickListener(new FilterTileClickListener(this));

        thumbOne.setOnClickListener(new EffectPresetOneClickListener(this));


        thumbTwo.setOnClickListener(new EffectPresetTwoClickListener(this));

        thumbThree.setOnClickListener(new EffectPresetThreeClickListener(this));

        thumbFour.setOnClickListener(new FilterPreviewClickListener(this));

        thumbFive.setOnClickListener(new EffectsPreset5Click(this));

        thumbSix.setOnClickListener(new EffectsPreset6Click(this));


        thumbSeven.setOnClickListener(new EffectsPreset7Click(this));

        thumbEight.setOnClickListener(new EffectsPreset8Click(this));

        thumbNine.setOnClickListener(new EffectPresetNineClickListener(this));

        thumbTen.setOnClickListener(new EffectPresetTenClickListener(this));

        thumbEleven.setOnClickListener(new EffectPresetElevenClickListener(this));

    }

    /**
     * Whitens the filter, adjust and save icons and labels; the reset button is not included,
     * since its click handler restores its own colour after 500 ms.
     */
    public  void resetToolbarColors() {
        filterButton.setColorFilter(getResources().getColor(R.color.white));
        filterText.setTextColor(getResources().getColor(R.color.white));
        adjustButton.setColorFilter(getResources().getColor(R.color.white));
        adjustText.setTextColor(getResources().getColor(R.color.white));
        saveButton.setColorFilter(getResources().getColor(R.color.white));
        saveText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Builds a 4x5 colour matrix that multiplies R, G and B by contrast and adds brightness to
     * each, leaving alpha unchanged. The drawing goes into a new bitmap of the same size and
     * config, so the input is left as it was. Example: contrast 1.1 and brightness 1 turn a red
     * value of 100 into 111; the colour filter clamps results to 0..255.
     */
    public static Bitmap applyBrightnessContrast(Bitmap original,
                                                 float contrast, float brightness) {
        ColorMatrix cm = new ColorMatrix(new float[]{contrast, 0, 0, 0,
                brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0,
                brightness, 0, 0, 0, 1, 0});
        Bitmap ret = Bitmap.createBitmap(original.getWidth(),
                original.getHeight(), original.getConfig());
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(original, 0, 0, paint);
        return ret;
    }

    /**
     * setSaturation(0) gives gray, 1 leaves colours unchanged and values above 1 strengthen them.
     * The result is always ARGB_8888, whatever the config of src, and src itself is not drawn on.
     */
    public final Bitmap applySaturation(Bitmap src, float saturation) {


        System.out.println("@@@@@@ settingSat " + saturation);

        Bitmap saturatedBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(saturatedBitmap);
        Paint paint = new Paint();
        ColorMatrix colorsaturation = new ColorMatrix();
        colorsaturation.setSaturation(saturation);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorsaturation);
        paint.setColorFilter(colorFilter);
        c.drawBitmap(src, 0, 0, paint);
        return saturatedBitmap;
    }

    /**
     * Recycles only the eleven effect bitmaps and skips any still null because the loader thread
     * had not reached it. originalBitmap and editedBitmap are not recycled here.
     */
    @Override
    public  void onDestroy() {
        super.onDestroy();
        if (effectOne != null)
            effectOne.recycle();
        if (effectTwo != null)
            effectTwo.recycle();
        if (effectThree != null)
            effectThree.recycle();
        if (effectFour != null)
            effectFour.recycle();
        if (effectFive != null)
            effectFive.recycle();
        if (effectSix != null)
            effectSix.recycle();
        if (effectSeven != null)
            effectSeven.recycle();
        if (effectEight != null)
            effectEight.recycle();
        if (effectNine != null)
            effectNine.recycle();
        if (effectTen != null)
            effectTen.recycle();
        if (effectEleven != null)
            effectEleven.recycle();
    }


    @Override
    public  void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Closes progressDialog, if one has been set, when the screen restarts; onResume repeats
        // the check, so the dialog is gone by the time the screen is shown again.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public  void onResume() {
        super.onResume();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
