/*
 * Loads a photo from a temp file, scales it to fit the screen and shows it beneath a frame
 * overlay, where the user can move, zoom and rotate it by touch, choose another frame from a
 * generated button strip, apply a filter chain and browse a sticker grid. Touches on the photo go
 * to four gesture detectors whose listeners update shared fields (mScaleFactor, angle, mFocusX,
 * mFocusY), and onTouch then rebuilds mMatrix from those fields. Every filter starts from
 * captureBase, which copies basemap into bottmImg, so a new filter replaces the previous one
 * instead of stacking on it. Choosing a frame calls centerImage, which resets scale and rotation
 * and places the photo for that frame. onDestroy recycles the bitmaps and deletes the cache
 * directory.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import app.editor.FlipClickListener;
import app.editor.StickerClickListener;
import app.editor.FrameTabClickListener;
import app.editor.SwapClickListener;
import app.editor.ActionClickListener;
import app.editor.PhotoEditorApp;
import app.editor.DualFrameEffectsClickListener2;
import app.editor.DualFrameToggleClickListener2;
import app.editor.UiUtils;
import app.editor.TextColorUtils;
import app.editor.FrameProcessListener;

import processing.FilterChain;
import geometry.Point;
import subfilters.BrightnessSubFilter;
import subfilters.ColorOverlaySubFilter;
import subfilters.ContrastSubFilter;
import subfilters.SaturationSubFilter;
import subfilters.ToneCurveSubFilter;
import subfilters.VignetteSubFilter;

/**
 * Implements OnTouchListener so that it can receive touches on the bottom photo view; onCreate
 * registers it there.
 */
public class FrameActivity extends BaseActivity implements View.OnTouchListener {
    // Matrix for saving the user's transformations to the image
	public Matrix mMatrix = new Matrix();
    // This is the scale factor by which we transform the image
    public float mScaleFactor = 1.0f;
    /**
     * Rotation in degrees, as Matrix.postRotate expects. RotationListener accumulates it and
     * centerImage sets it back to 0.
     */
    public float angle = 0.0f;
    /**
     * Point in view pixels that the photo is positioned around. PanListener keeps it within [0,
     * screenWidth] and [0, screenHeight - 200], and centerImage sets it for each frame.
     */
    public float mFocusX = 0.0f;
    public float mFocusY = 0.0f;
    /**
     * Opacity value that OpacityListener keeps within 0..255.
     */
    public int alpha = 255;
    /**
     * Set in onCreate from DisplayMetrics and the theme's actionBarSize. They bound the scaled
     * photo and the pan range.
     */
    public int screenWidth, screenHeight, actionbarHeight;
    public Handler mHandler = new Handler();
    public Context context = this;
    public Button yesButton, noButton;
    public RelativeLayout exitLayout;
    public ImageButton backButton;
    public ImageView bottomImageview;
    public ImageView topImageView;
    /**
     * Scaled, unfiltered photo that captureBase redraws as the source for every filter.
     */
    public Bitmap basemap;
    public ProgressDialog saveProgressDialog;
    /**
     * Built by loadFrameButtons. Each button's index, tag and view id are the same number.
     */
    public ImageButton frameButtons[];
    /**
     * Starts at 1 to match frame_1, which onCreate shows before any frame button is pressed.
     */
    public int selectedFrameId = 1;
    public String imagePath;
    public ImageButton backbtn;
    public RelativeLayout framescroll_parent;
    public HorizontalScrollView framescroll_lyt;
    /**
     * After onCreate, Originalimage, basemap and cBitmap refer to the same scaled photo.
     * Framebitmap1 is the first frame, scaled to the screen, and its size sets the view sizes.
     */
    public Bitmap Originalimage, Framebitmap1, filteredBitmap;
    public Bitmap cBitmap;
    public ImageButton selectedFrameBtn,selectedFilterBtn;
    public LinearLayout frame_lyt;
    public ArrayList<View> stickerViews;
    /**
     * Frame thumbnails are looked up as name plus number (e.g. "frame1"), while the full overlay
     * is looked up as name, underscore and number (e.g. "frame_1").
     */
    public int image_count = 15;
    public String imgname = "frame";
    public ImageButton singleFrameButton, flipbtn, effectbtn, doneBtn,stckerbtn;
    public Boolean frameFlag = true;
    public GridView stickerGrid;
    /**
     * Mutable ARGB_8888 copy of basemap made by captureBase. It is the input to activeFilter.
     */
    public Bitmap bottmImg;
    public HorizontalScrollView filterScrollView;
    public TextView singleframetext,doneTxt,effectTxt,flipTxt,stckrTxt;
    public StickerView selectedSticker;
    public AlphaDetector alphaDetector;
    /**
     * The last chosen chain, or null for no filter. onActivityResult applies it again to a
     * replaced photo.
     */
    public FilterChain activeFilter;
    public ScaleGestureDetector scaleDetector;
    public RotateDetector rotationDetector;
    public MoveDetector moveDetector;
	public RelativeLayout rootlyt ;

	/**
	 * Handles request code 3 with result code 7. It reads temp_img_era.png from the directory
	 * passed as the "erase_image" extra. If the file is missing, the exception is printed and
	 * Originalimage keeps its earlier bitmap.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == 3 &&  resultCode == 7)) {
			String erasedImagePath = data.getStringExtra("erase_image");
			try {
				File f = new File(erasedImagePath, "temp_img_era.png");
				FileInputStream imageStream = new FileInputStream(f);
				Originalimage = BitmapFactory.decodeStream(imageStream);
				try {
					imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// Uses the same bounds as onCreate: screen width minus 60 dp, and screen height minus
			// the action bar. For example, 1080 px wide at density 3 gives 1080 - 180 = 900 px.
			Originalimage = scaleBitmapToFit(Originalimage, (int)(screenWidth-(60*density)) , screenHeight-actionbarHeight);
             System.out.println("OOOOOOOOOO Originalimage is not null"+Originalimage);
			basemap = Originalimage;
			cBitmap = Originalimage;
			// captureBase has to run first so that bottmImg holds the new photo before the current
			// filter is applied to it.
			captureBase();
            if (activeFilter != null) {
                cBitmap = activeFilter.apply(bottmImg);
                bottomImageview.setImageBitmap(cBitmap);
            } else {
                bottomImageview.setImageBitmap(Originalimage);
            }
		}
	}
	/**
	 * Multiplies the running scale by each gesture step. For example, 1.5 × 1.2 = 1.8, and the
	 * result is clamped to 0.1..10.
	 */
	public class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f,
					Math.min((mScaleFactor), (float) 10));

			return true;
		}
	}
	/**
	 * Subtracts the detector's rotation from angle. onTouch reads the new value on the same event.
	 */
	public class RotationListener extends RotateDetector.RotateGestureListener {
		@Override
		public boolean onRotate(RotateDetector detector) {
			angle -= detector.rotationAngle();
			return true;
		}
	}
	/**
	 * Adds the finger's movement to the focus point, then clamps it. For example, mFocusX 1070 +
	 * 20 = 1090 on a 1080-wide screen is cut back to 1080.
	 */
	public class PanListener extends MoveDetector.MoveDetectorListener {

		@Override
		public boolean onMove(MoveDetector detector) {

			PointF d = detector.translationDelta;
			mFocusX += d.x;
			mFocusY += d.y;
			if(mFocusX <= 0.0f)
				mFocusX=0.0f;
			if(mFocusY <= 0.0f)
				mFocusY= 0.0f;
			if(mFocusX > screenWidth)
				mFocusX=screenWidth;
			// Keeps the focus at least 200 px above the bottom edge of the screen.
			if(mFocusY > (screenHeight - 200))
				mFocusY= (screenHeight - 200);

			return true;
		}
	}
	public class OpacityListener extends AlphaDetector.AlphaGestureListener {

		@Override
		public boolean onSwipe(AlphaDetector detector) {

			alpha += detector.verticalDelta();
			if(alpha > 255){
				alpha = 255;
			}else if(alpha < 0){
				alpha = 0;
			}
			alpha=255;
			return true;
		}
	}

    
    /**
     * Every event goes to all four detectors first, so their listeners update scale, angle and
     * focus before the matrix is built. The matrix is then rebuilt from scratch, so the fields are
     * the only state that carries over between events. For example, imageWidth 900 at scale 1.5 is
     * 1350 px wide, the x offset is 1350/2.5 = 540, and a focus of 810 puts the left edge at 270.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        
        scaleDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        alphaDetector.onTouchEvent(event);	
		if(selectedSticker!=null)
			selectedSticker.setInEdit(false);
		// Order matters: scale first, then rotate around the centre of the scaled image, then
		// translate. Translating earlier would move the rotation pivot.
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postRotate(angle, imageWidth * mScaleFactor / 2,
				imageHeight * mScaleFactor / 2);
		mMatrix.postTranslate(mFocusX-(imageWidth *mScaleFactor/2.5f), mFocusY-(imageHeight *mScaleFactor/2.5f));
		view.setImageMatrix(mMatrix);
		
        // Both panels are hidden while the finger is down or moving. On release, only the panels
        // whose visibility flags are set come back.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Touch screen pressed
        	framescroll_parent.setVisibility(View.INVISIBLE);
        	filterScrollView.setVisibility(View.INVISIBLE);
            break;

        case MotionEvent.ACTION_UP:
            // Touch screen lifted
        	if(filterScrollVisible)
        		filterScrollView.setVisibility(View.VISIBLE);
                
        	if(frameScrollVisible)
        		framescroll_parent.setVisibility(View.VISIBLE);
            break;

        case MotionEvent.ACTION_MOVE:

        	framescroll_parent.setVisibility(View.INVISIBLE);
        	filterScrollView.setVisibility(View.INVISIBLE);

            break;

        }

        return true;    // indicate event was handled
    }
	/**
	 * Axis 1 negates y, which flips the image upside down. Axis 2 negates x, which mirrors it left
	 * to right. Any other axis returns null. The result is a new bitmap of the same size.
	 */
	public static Bitmap flipBitmap(Bitmap b,int axis){
		Matrix matrix = new Matrix();
		switch (axis) {  
		case 1:
			matrix.preScale(1.0f, -1.0f);
			break;  
		case 2:
			matrix.preScale(-1.0f, 1.0f);
			break;  
		default:
			return null;  
		}
		Bitmap bResult = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);  
		return bResult; 
	}
    /**
     * Set in onCreate to half the scaled photo size, using the scale that centerImage left.
     */
    public float centerX,centerY;
	public int imageWidth;
	public int imageHeight;
    public float density;
	/**
	 * Tell onTouch which panel to show again on ACTION_UP. resetToolbarColors clears both.
	 */
	public boolean filterScrollVisible=false,frameScrollVisible=true;
	/**
	 * Maps the pressed button's id to a new one-filter chain. Each case calls captureBase first,
	 * so the chain runs on a fresh copy of basemap rather than on the last result. Filter1 clears
	 * activeFilter and shows the plain copy. An id that no case matches leaves filteredBitmap as
	 * it was.
	 */
	public void applyFilter(View clickedFilterButton) {
		switch(clickedFilterButton.getId())
		{ 

		case R.id.Filter1:

			captureBase();
			activeFilter = null;

			filteredBitmap= bottmImg;
			break;
		case R.id.Filter2:
			 captureBase();
			activeFilter= new FilterChain(4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.7f, 0.0f, 1.0f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter3:
			 captureBase();
			activeFilter= new FilterChain(4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.0f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter4:
			captureBase();
			activeFilter = new FilterChain(4);

			activeFilter.filters.add(new ContrastSubFilter(1.2f));
			filteredBitmap = activeFilter.apply(bottmImg);

			break;
		case R.id.Filter5:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new BrightnessSubFilter(30));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter6:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.0f, 0.4f, 1.0f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter7:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.5f, 0.5f, 0.5f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter9:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.3f, 0.5f, 0.0f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter8:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.1f, 1.0f, 0.8f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter10:
			 captureBase();
			activeFilter = new FilterChain(
					4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.5f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;

		case R.id.Filter11:
			 captureBase();
			activeFilter = new FilterChain(
					4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;

		case R.id.Filter12:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.0f, 0.0f, 1.0f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter13:
			 captureBase();
			activeFilter = new FilterChain(
					4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f));
			filteredBitmap = activeFilter.apply(bottmImg);

			break;
		case R.id.Filter14:
			 captureBase();
			activeFilter = new FilterChain(
					4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.3f, 0.0f, 0.8f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter15:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new VignetteSubFilter(this
					.getApplicationContext(),200));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;

		case R.id.Filter16:
			 captureBase();
			activeFilter = new FilterChain(4);
			// The tone curve passes through (0,0), (100,159) and (255,255). Only the first knot
			// array is supplied, and the other three are null.
			Point[] rgbKnots;

			rgbKnots = new Point[3];
			rgbKnots[0] = new Point(0.0f, 0.0f);
			rgbKnots[1] = new Point(100.0f, 159.0f);
			rgbKnots[2] = new Point(255.0f, 255.0f);
			activeFilter.filters.add(new ToneCurveSubFilter(rgbKnots, null, null, null));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;
		case R.id.Filter17:
			 captureBase();
			activeFilter = new FilterChain(4);

			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.0f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;

		case R.id.Filter18:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new ColorOverlaySubFilter(100, 0.0f, 0.6f, 0.0f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;

		case R.id.Filter19:
			 captureBase();
			activeFilter = new FilterChain(4);
			rgbKnots = new Point[3];
			rgbKnots[0] = new Point(0.0f, 0.0f);
			rgbKnots[1] = new Point(100.0f, 200.0f);
			rgbKnots[2] = new Point(255.0f, 255.0f);
			activeFilter.filters.add(new ToneCurveSubFilter(rgbKnots, null, null, null));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;

		case R.id.Filter20:
			 captureBase();
			activeFilter = new FilterChain(4);
			activeFilter.filters.add(new SaturationSubFilter(4.3f));
			filteredBitmap = activeFilter.apply(bottmImg);
			break;

		}

        // The shown result becomes cBitmap, which onDestroy recycles.
        cBitmap = filteredBitmap;
        bottomImageview.setImageBitmap(cBitmap);
        // Moves the highlight from the previously chosen filter button to the one just pressed.
        if(selectedFilterBtn!=null){
        	selectedFilterBtn.setBackgroundResource(0);
        }
        selectedFilterBtn =((ImageButton) clickedFilterButton);
        selectedFilterBtn.setBackgroundResource(R.drawable.transparency_bg);
	}
    /**
     * Sets up the screen in this order: window flags and layout, views, screen metrics, then the
     * photo from the intent. It finishes early if the photo cannot be read. After that it sizes
     * the views to the frame, positions the photo, creates the gesture detectors, builds the frame
     * strip and attaches the toolbar listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame);
        PhotoEditorApp.adsEnabled=true;
        exitLayout=((RelativeLayout)findViewById(R.id.exit_layout));
        yesButton=((Button)findViewById(R.id.yes));
        noButton=((Button)findViewById(R.id.no));
        PhotoEditorApp.currentCategory="frame+";

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        filterScrollView=(HorizontalScrollView)findViewById(R.id.filterScrollView);
        backButton =(ImageButton)findViewById(R.id.back);
        LinearLayout buttondolyt =(LinearLayout)findViewById(R.id.button_bottom_lyt);
        singleFrameButton=(ImageButton)findViewById(R.id.singleframe_btn);
        flipbtn=(ImageButton)findViewById(R.id.flip_btn);
        effectbtn=(ImageButton)findViewById(R.id.effect_btn);
        doneBtn=(ImageButton)findViewById(R.id.done_btn);
        rootlyt =(RelativeLayout)findViewById(R.id.root_lyt);
        bottomImageview=(ImageView)findViewById(R.id.bottom_image);
        topImageView=(ImageView)findViewById(R.id.top_image);
        backbtn =(ImageButton)findViewById(R.id.backbtn);
        framescroll_parent=(RelativeLayout)findViewById(R.id.framescroll_parent);
        framescroll_lyt=(HorizontalScrollView)findViewById(R.id.framescroll_lyt);
        frame_lyt =(LinearLayout)findViewById(R.id.frameLayout);
        stckerbtn=(ImageButton)findViewById(R.id.sticker_btn);
        stickerGrid=(GridView)findViewById(R.id.stckergrid);
        singleframetext =(TextView)findViewById(R.id.singleframe_btn_text);
		stckrTxt =(TextView)findViewById(R.id.sticker_btn_text);
        flipTxt =(TextView)findViewById(R.id.flip_btn_text);
        effectTxt =(TextView)findViewById(R.id.effect_btn_text);
        doneTxt =(TextView)findViewById(R.id.done_btn_text);
            // screen dimensions
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density=metrics.density;

        final TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        // Turns the resolved actionBarSize attribute's resource id into pixels.
        actionbarHeight = getResources().getDimensionPixelSize(tv.resourceId);
        System.out.println("@@@@@@@@@@@@@@ actionbar height "+actionbarHeight);
        Intent intent = getIntent();
        String categoryname = intent.getStringExtra("category");
        String subcatname = intent.getStringExtra("sub_category");
        // The "imagesel_Uri" extra is used as a directory, and temp_img.png is read from inside
        // it.
        String uri = intent.getStringExtra("imagesel_Uri");
        try {
            String mypath="temp_img.png";

            File f = new File(uri,mypath);
            FileInputStream imageStream = new FileInputStream(f);
            Originalimage = BitmapFactory.decodeStream(imageStream);
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The screen closes when the file is missing or cannot be decoded.
        if (Originalimage == null) {
            finish();
            return;
        }
        Originalimage = scaleBitmapToFit(Originalimage, (int)(screenWidth-(60*density)) , screenHeight-actionbarHeight);
        basemap = Originalimage;
        cBitmap= Originalimage;
        bottomImageview.setImageBitmap(Originalimage);
        // The frame is scaled to the full screen. Its size is then copied to both image views and
        // the root layout, so the frame and the photo cover the same area.
        Framebitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.frame_1);
        Framebitmap1=scaleBitmapToFit(Framebitmap1, screenWidth,screenHeight);
        topImageView.getLayoutParams().width = Framebitmap1.getWidth();
        topImageView.getLayoutParams().height = Framebitmap1.getHeight();
        bottomImageview.getLayoutParams().width = Framebitmap1.getWidth();
        bottomImageview.getLayoutParams().height = Framebitmap1.getHeight();
		rootlyt.getLayoutParams().width = Framebitmap1.getWidth();
		rootlyt.getLayoutParams().height = Framebitmap1.getHeight();
        topImageView.setImageBitmap(Framebitmap1);
        // Highlights the frame tab as the one selected at start.
        UiUtils.tintButton(this, R.color.selectedclr, singleFrameButton);
        singleframetext.setTextColor(getResources().getColor(R.color.selectedclr));
		stickerViews = new ArrayList<View>();

		StickerAdapter stickerAdapter=new StickerAdapter(this);
		stickerGrid.setAdapter(stickerAdapter);
        // The focus starts at the photo's centre. centerImage below replaces it with frame 1's
        // position and sets the scale to 1.5.
        int photoWidth = Originalimage.getWidth();
        int photoHeight = Originalimage.getHeight();
        mMatrix.reset();
        mFocusX = photoWidth / 2.0f;
        mFocusY = photoHeight / 2.0f;
        System.out.println("##### mFocusX : ++++ "+mFocusX +" mFocusY : ++++ "+mFocusY);
		ImageView view = (ImageView) findViewById(R.id.bottom_image);
        centerImage();
        view.setOnTouchListener(this);

        // imageWidth and imageHeight are set only at this point. The matrix built next repeats
        // onTouch's formula with these sizes, so the first touch does not make the photo jump.
        imageWidth =photoWidth;
        imageHeight = photoHeight;
        System.out.println("##### "+imageWidth +" mFocusY : ++++ "+imageHeight);
         centerX=(imageWidth *mScaleFactor)/ 2;
		 centerY=(imageHeight *mScaleFactor)/ 2;
		 mMatrix.reset();
		 mMatrix.postScale(mScaleFactor, mScaleFactor);
		 mMatrix.postTranslate(mFocusX-(imageWidth *mScaleFactor/2.5f), mFocusY-(imageHeight *mScaleFactor/2.5f));
		 view.setImageMatrix(mMatrix);
        System.out.println("MFocus x:"+mFocusX+"MFocus y:"+mFocusY+ "New x"+(mFocusX-centerX)+"New Y:" + (mFocusY-centerY));
        // Each detector owns a listener that writes to this activity's shared transform fields.
        scaleDetector = new ScaleGestureDetector(this, new ZoomListener());
		rotationDetector = new RotateDetector(this, new RotationListener());
		moveDetector = new MoveDetector(this, new PanListener());
		alphaDetector = new AlphaDetector(this, new OpacityListener());

        frame_lyt.removeAllViews();
        framescroll_lyt.removeAllViews();
        loadFrameButtons(image_count, imgname);
        // The toolbar actions are handled by listener classes that receive this activity.
        backbtn.setOnClickListener(new DualFrameEffectsClickListener2(this, 1));
        singleFrameButton.setOnClickListener(new DualFrameToggleClickListener2(this, 1));
        flipbtn.setOnClickListener(new FlipClickListener(this, 1));
        effectbtn.setOnClickListener(new FrameTabClickListener(this, 1));
        backButton.setOnClickListener(new SwapClickListener(this, 1));
		stckerbtn.setOnClickListener(new ActionClickListener(this, 1));
        doneBtn.setOnClickListener(new FrameProcessListener(this, 1));
        image_count = 15;
        imgname = "frame";
        frame_lyt.removeAllViews();
        framescroll_lyt.removeAllViews();
        loadFrameButtons(image_count, imgname);
    }
        /**
         * Several of these fields can refer to the same Bitmap, because onCreate assigns one photo
         * to Originalimage, basemap and cBitmap. Afterwards the cache directory is deleted, and
         * any exception from that is ignored.
         */
        @Override
    public void onDestroy() {
        super.onDestroy();
            if (null != Originalimage) {
                Originalimage.recycle();
                Originalimage = null;
            }
            if (null != Framebitmap1) {
                Framebitmap1.recycle();
                Framebitmap1 = null;
            }
            if (null != cBitmap) {
                cBitmap.recycle();
                cBitmap = null;
            }
            if (null != basemap) {
                basemap.recycle();
                basemap = null;
            }
            if (null != bottmImg) {
                bottmImg.recycle();
                bottmImg = null;
            }
            if (null != filteredBitmap ) {
                filteredBitmap.recycle();
                filteredBitmap = null;
            }


            Runtime.getRuntime().gc();
            try {
                deleteRecursively(getCacheDir());
            }
            catch(Exception e){}
            System.runFinalization();
            Runtime.getRuntime().gc();
    }

    /**
     * Sets every toolbar button and label to white, takes the sticker out of edit mode, and clears
     * both panel-visibility flags.
     */
    public void resetToolbarColors() {
		
		if(selectedSticker!=null)
			selectedSticker.setInEdit(false);
        
    	filterScrollVisible=false;
		frameScrollVisible = false;
        UiUtils.tintButton(this, R.color.white, singleFrameButton);
		TextColorUtils.setTextColorRes(this, R.color.white, singleframetext);
		UiUtils.tintButton(this, R.color.white, stckerbtn);
		TextColorUtils.setTextColorRes(this, R.color.white, stckrTxt);
		UiUtils.tintButton(this, R.color.white, flipbtn);
		TextColorUtils.setTextColorRes(this, R.color.white, flipTxt);

		UiUtils.tintButton(this, R.color.white, effectbtn);
		TextColorUtils.setTextColorRes(this, R.color.white, effectTxt);
		UiUtils.tintButton(this, R.color.white, doneBtn);
		TextColorUtils.setTextColorRes(this, R.color.white, doneTxt);

    }

    /**
     * Removes the default highlight from the first button, which loadFrameButtons sets. It then
     * loads the full overlay named by the one-based number and recentres the photo. For example,
     * tag 6 loads frame_7, and centerImage puts the focus at a quarter of the screen width.
     */
    public ImageButton.OnClickListener frameClickListener = new ImageButton.OnClickListener() {

        @Override
        public void onClick(View v) {

            frameButtons[0].setBackgroundResource(0);
            // selectedFrameId is the one-based frame number (the zero-based tag + 1) that
            // centerImage and the frame_N drawable use.
            selectedFrameId = (Integer)v.getTag() + 1;
            ImageButton currentbtn=(ImageButton)v;

            System.out.println("@@@@CCCCCCclicking here " + currentbtn);
            int id;

			int framevalue = (Integer) currentbtn.getTag() + 1;
            id = context.getApplicationContext().getResources()
                    .getIdentifier(imgname+"_"+framevalue, "drawable", context.getApplicationContext().getPackageName());
            topImageView.setImageResource(id);
			centerImage();
            if(selectedFrameBtn!=null){
                selectedFrameBtn.setBackgroundResource(0);
            }
            selectedFrameBtn =currentbtn;
            selectedFrameBtn.setBackgroundResource(R.drawable.transparency_bg);
        }

    };
    /**
     * Uses one ratio for both sides, so the aspect ratio stays the same, and it can enlarge as
     * well as shrink. For example, 3000×2000 into 900×1600 gives ratios 0.3 and 0.8, so it uses
     * 0.3 and returns 900×600. The *= converts back to int, which drops the fraction.
     */
    public Bitmap scaleBitmapToFit(Bitmap toScale, int boundWidth, int boundHeight) {
        int width = toScale.getWidth();
        int height = toScale.getHeight();

        float ratio = Math.min((float) boundWidth / width, (float) boundHeight / height);

		if (height == boundHeight && width == boundWidth) {
            ratio = 1;
        }

        width *= ratio;
        height *= ratio;

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(toScale,  width, height, true);
        return scaledBitmap;
    }

    /**
     * Puts basemap into the bottom view and draws that drawable into a new mutable bitmap at its
     * intrinsic size, so filters get their own copy. basemap stays on screen until the caller
     * shows the result.
     */
    public void captureBase() {
        bottomImageview.setImageBitmap(basemap);


        Drawable d = bottomImageview.getDrawable();

        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        bottmImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bottmImg);
        d.draw(canvas);

    }



    /**
     * Gives the sticker grid stckerImageCount cells. Each call inflates a new crd_view cell a
     * fifth of the screen width square and loads drawable "sticker_" plus position + 1 with Glide.
     * For example, position 0 loads sticker_1. A tap goes to StickerClickListener with this
     * adapter and the position.
     */
    public class StickerAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        public FrameActivity activity = FrameActivity.this;

        public StickerAdapter(Context c) {
            context = c;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return stckerImageCount;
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

            View v = inflater.inflate(R.layout.crd_view, null);
            ImageView imgview = (ImageView) v.findViewById(R.id.displayImage);
            imgview.getLayoutParams().width = screenWidth / 5;
            imgview.getLayoutParams().height = screenWidth / 5;
            int	wdith =screenWidth / 5;
            int hght = screenWidth / 5;
            System.out.println("width of IMAGEVIEW "+wdith);
            System.out.println("########height "+hght);
            int id = context.getApplicationContext().getResources()
                    .getIdentifier(StickerName+"_"+(position+1), "drawable", context.getApplicationContext().getPackageName());
            Glide.with(context).load(id).into(imgview);

            imgview.setOnClickListener(new StickerClickListener(this, position));


            return v;
        }

    }

    public int placedStickerCount = 0;
    /**
     * The grid looks up sticker_1 through sticker_68.
     */
    public String StickerName = "sticker";
    public int stckerImageCount = 68;

    /**
     * Back shows the exit confirmation instead of closing: "yes" finishes the activity and "no"
     * hides the confirmation. While it is already showing, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if(exitLayout.getVisibility()==View.INVISIBLE)
            exitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the strip with count buttons, each 100 dp by 60 dp, with the height rounded. For
     * example, density 2.75 gives 275×165 px. The first button is highlighted to match the default
     * frame 1, and the strip scrolls back to its start.
     */
    public void loadFrameButtons(int count, String name) {
        framescroll_lyt.removeAllViews();
        int width = (int) (100 * getResources().getDisplayMetrics().density);

        LinearLayout buttonlayout = new LinearLayout(getApplicationContext());

        float px = 60 * (getResources().getDisplayMetrics().density);
        int height = (int) (px + 0.5f);

        buttonlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height));
        buttonlayout.setOrientation(LinearLayout.HORIZONTAL);

        frameButtons = new ImageButton[count];

        for (int i = 0; i < count; i++) {

            LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(width, height);
            System.out.println("$$$$$$$$ i value "+i);
            frameButtons[i] = new ImageButton(getApplicationContext());
            frameButtons[i].setLayoutParams(btnLayoutParam);
            frameButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);

            frameButtons[i].setBackgroundColor(Color.TRANSPARENT);
            frameButtons[i].setPadding(5, 7, 7, 5);

            frameButtons[i].setTag(i);
            frameButtons[i].setId(i);

            int id = getResources().getIdentifier(name+(i + 1), "drawable", getPackageName());
            System.out.println("jnrienrienrievgwnri" + name + (i + 1));
            frameButtons[i].setImageResource(id);

            if (i == 0){
                frameButtons[i].setBackgroundResource(R.drawable.transparency_bg);
                System.out.println("oikytigjmcxmmcxmmf");
            }else{
                frameButtons[i].setBackgroundResource(0);
            }
            frameButtons[i].setOnClickListener(frameClickListener);
            buttonlayout.addView(frameButtons[i]);
        }

        framescroll_lyt.addView(buttonlayout);
        framescroll_lyt.fullScroll(View.FOCUS_UP);
        framescroll_lyt.smoothScrollTo(0, 0);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Closes the save progress dialog, if one was created, when the activity comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (saveProgressDialog != null) {
            saveProgressDialog.dismiss();
        }
    }
    /**
     * Deletes depth-first and stops at the first entry that fails, returning false. Null or a path
     * that does not exist also returns false. On success the directory itself is removed too.
     */
    public boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Resets the scale to 1.5 and the angle to 0, and then places the focus according to
     * selectedFrameId. Frames 7, 8, 11, 12 and 13 centre the photo at a quarter of the screen
     * width, and the other listed frames at three quarters. The y position is always mid-screen
     * plus 150 px. An unlisted id keeps the previous focus. For example, on a 1080×1920 screen,
     * frame 1 gives the point (810, 1110).
     */
    public void centerImage() {
		mScaleFactor = 1.5f;
		angle = 0.0f;
		mMatrix.reset();
		mMatrix = new Matrix();
		float focusOffsetX=(imageWidth *mScaleFactor)/ 2.5f;
		float focusOffsetY=(imageHeight *mScaleFactor)/ 2.5f;
		mMatrix.postScale(mScaleFactor, mScaleFactor);
        switch (selectedFrameId) {
            case 1:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 9:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 10:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 2:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 3:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 4:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 5:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;

            case 14:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 15:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 6:
                mFocusX = screenWidth/4.0f*3.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 7:
                mFocusX = screenWidth/4.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 8:
                mFocusX = screenWidth/4.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 11:
                mFocusX = screenWidth/4.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 12:
                mFocusX = screenWidth/4.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
            case 13:
                mFocusX = screenWidth/4.0f;
                mFocusY = screenHeight/2.0f+150.0f;
                break;
        }
		// The image is offset from the focus point with the same 2.5 divisor as onTouch, so the
		// next touch does not move it.
		float newfocusxval=mFocusX-focusOffsetX;
		float newfocusyval=mFocusY-focusOffsetY;
		mMatrix.postTranslate(newfocusxval, newfocusyval);
		bottomImageview.setImageMatrix(mMatrix);
    }
    public static final int NO_FLAGS = 0;
    static {
        // Runs once when the class loads. If the native library is absent, System.loadLibrary
        // throws UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

}
