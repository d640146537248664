/*
 * Runs the blend screen. It loads an image that an earlier screen saved as temp_img.png in a
 * directory named by the intent, scales it to the screen and shows it as an alpha-adjustable
 * overlay above a chosen background drawable, inside a layout whose edges fade. Two seek bars set
 * the fade size and the overlay alpha, a strip of thumbnail buttons swaps the background, and a
 * grid adapter lists stickers. baseBitmap holds the unfiltered image, currentBitmap the shown one,
 * and currentFilter the last chain applied. An eraser result replaces the base image and reapplies
 * that chain, and onDestroy recycles the bitmaps.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.bumptech.glide.Glide;

import app.editor.ActivityButtonClick;
import app.editor.ActivityToggleClick;
import app.editor.BlendPanelToggleListener;
import app.editor.BlendSaveClick;
import app.editor.BlendToggleClickListener;
import app.editor.FlipClickListener;
import app.editor.PhotoEditorApp;
import app.editor.StickerAddClickListener;
import app.editor.TextColorUtils;
import app.editor.UiUtils;
import app.editor.ViewActionClickListener;

import base.BaseActivity;

import geometry.Point;

import processing.FilterChain;

import subfilters.BrightnessSubFilter;
import subfilters.ColorOverlaySubFilter;
import subfilters.ContrastSubFilter;
import subfilters.SaturationSubFilter;
import subfilters.ToneCurveSubFilter;
import subfilters.VignetteSubFilter;

import touch.FadingEdgeTouchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own OnTouchListener, but onCreate installs a separate anonymous listener on
 * the root layout.
 */
public class BlendActivity extends BaseActivity implements
		OnTouchListener {

	/**
	 * Root layout, resized to the full screen in onCreate; its touch listener ends sticker
	 * editing.
	 */
	public RelativeLayout rlt;
	public Context context = this;
	/**
	 * Number of background thumbnails built by populateBlendBgs, each named from blendBgPrefix
	 * plus an index starting at 1.
	 */
	public int blendBgCount = 15;
	public int placedStickerCount = 0;
	public String blendBgPrefix = "blend_bg";
	Matrix matrix = new Matrix();
	/**
	 * Static flags shared by every instance; resetToolbarColors sets both to false.
	 */
	public static boolean blendPanelShown = false;
	public static boolean effectsShown = true;
	public ArrayList<View> stickerViews;
	public Bitmap originalBmp;
	public Bitmap blendBgBitmap;
	/**
	 * These panels are static so they can be reached without an instance; each onCreate reassigns
	 * them from the new layout.
	 */
	public static HorizontalScrollView blendScrollLayout;
	public static RelativeLayout opacitySeekbarLayout;
	public static RelativeLayout relOpacitySeekbar;
	public static RelativeLayout optionsPanel;
	public static HorizontalScrollView filterScrollView;
	public LinearLayout blendBgLayout;
	public ImageButton blendBgButtons[];
	public FadingEdgeLayout fadingEdgeLayout;


	/**
	 * fadeSeekBar sets the fade edge size, and seekBarAlpha sets the overlay opacity.
	 */
	public SeekBar fadeSeekBar,seekBarAlpha;

	public String framePath;
	public ImageView overlayImage;


	public int screenWidth;
	public int screenHeight;
	/**
	 * Grid size of the sticker adapter; cells load drawables named sticker_1 through sticker_68.
	 */
	public int stickerCount=68;
	public String stickerPrefix = "sticker";
	public float density;
	public int actionBarHeight;
	public Handler handler = new Handler();
	public ImageButton blendButton;
	public ImageButton stickerButton;
	public ImageButton flipButton;
	public ImageButton effectButton;
	public ImageButton eraserButton;
	public ImageButton doneButton;

	public TextView blendBtnText;
	public TextView eraserBtnText;
	public TextView stickerBtnText;
	public TextView flipBtnText;
	public TextView effectBtnText;
	public TextView doneBtnText;

	public ImageButton backButton;

	/**
	 * Currently highlighted background button; its highlight is removed when another button is
	 * picked.
	 */
	public ImageButton selectedBlendBg;
	public ImageView bottomImage;

	/**
	 * Filter button that currently shows the selection background.
	 */
	public ImageButton selectedFilter;
	public Boolean isFlipped = true;

	public GridView stckergrid;

	/**
	 * filteredBitmap is the last filter output, sourceBitmap the copy the filters read, baseBitmap
	 * the unfiltered image, and currentBitmap what the overlay displays.
	 */
	public Bitmap filteredBitmap, sourceBitmap, baseBitmap, currentBitmap;
	/**
	 * Chain used by the last applyFilter call; null means no filter, which is how the first filter
	 * button resets.
	 */
	public FilterChain currentFilter;

	public ProgressDialog progressDialog;
	public String subCategory = "";

	static {
		// Loads the native library when the class is first initialized; if it cannot be found,
		// class loading fails with UnsatisfiedLinkError before any instance exists.
		System.loadLibrary("NativeImageProcessor");
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title must be removed before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_blend);

		PhotoEditorApp.currentCategory = "blend";
		rlt = (RelativeLayout) findViewById(R.id.root_lyt);
		bottomImage = (ImageView) findViewById(R.id.bottom_image);

		blendButton = (ImageButton) findViewById(R.id.blend_btn);

		opacitySeekbarLayout = (RelativeLayout) findViewById(R.id.opacitySeekbar);
		relOpacitySeekbar = (RelativeLayout) findViewById(R.id.rel_opacitySeekbar);
		optionsPanel = (RelativeLayout) findViewById(R.id.blendscroll_parent);
		backButton = (ImageButton) findViewById(R.id.backbtn);
		blendScrollLayout = (HorizontalScrollView) findViewById(R.id.blendscroll_lyt);
		blendBgLayout = (LinearLayout) findViewById(R.id.blendbgLayout);

		fadingEdgeLayout = (FadingEdgeLayout)findViewById(R.id.fading_edge_layout);

		fadeSeekBar = (SeekBar) findViewById(R.id.opacity);
		overlayImage = (ImageView) findViewById(R.id.img);
		seekBarAlpha = (SeekBar) findViewById(R.id.opacitseek);
		stckergrid = (GridView) findViewById(R.id.stckergrid);

		stickerViews = new ArrayList<View>();
		StickerAdapter adapter = new StickerAdapter(this);
		stckergrid.setAdapter(adapter);

		stickerButton = (ImageButton) findViewById(R.id.sticker_btn);
		flipButton = (ImageButton) findViewById(R.id.flip_btn);
		effectButton = (ImageButton) findViewById(R.id.effect_btn);
		filterScrollView = (HorizontalScrollView) findViewById(R.id.filterScrollView);
		doneButton = (ImageButton) findViewById(R.id.done_btn);

		blendBtnText=(TextView)findViewById(R.id.blend_btn_text);
		eraserBtnText=(TextView)findViewById(R.id.eraser_btn_text);
		stickerBtnText=(TextView)findViewById(R.id.sticker_btn_text);
		flipBtnText=(TextView)findViewById(R.id.flip_btn_text);
		effectBtnText=(TextView)findViewById(R.id.effect_btn_text);
		doneBtnText=(TextView)findViewById(R.id.done_btn_text);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;

		TypedValue tv = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
		// Pixel height of the theme's action bar size attribute, resolved from its dimension
		// resource.
		actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
		System.out.println("@@@@@@@@@@@@@@ actionbar height "+actionBarHeight);

		subCategory = getIntent().getStringExtra("sub_category");

		// The extra is a directory path, not a file; the image is read from temp_img.png inside
		// it.
		String path =getIntent().getStringExtra("image_Uri");
		try {
			File f=new File(path, "temp_img.png");
			FileInputStream imageStream = new FileInputStream(f);
			originalBmp= BitmapFactory.decodeStream(imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The screen closes when the file is missing or cannot be decoded.
		if (originalBmp == null) {
			finish();
			return;
		}
		// Fits the image inside the screen with its aspect ratio kept; for example, 4000x3000 on a
		// 1080x1920 screen becomes 1080x810.
		originalBmp = scaleToFit(originalBmp, screenWidth,screenHeight);
		overlayImage.setImageBitmap(originalBmp);
		currentBitmap = baseBitmap = originalBmp;
		// The starting background is blend_bg_1, fitted to the screen width less 60 dp; at 1080 px
		// wide and density 3 that bound is 900 px.
		blendBgBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.blend_bg_1);
		blendBgBitmap = scaleToFit(blendBgBitmap,(int)(screenWidth - (density * 60)),screenHeight);
		bottomImage.setImageBitmap(blendBgBitmap);

		// The blend tool starts highlighted; resetToolbarColors returns every tool to white.
		UiUtils.tintButton(this,R.color.selectedclr,blendButton);
		TextColorUtils.setTextColorRes(this,R.color.selectedclr,blendBtnText);

		blendBgLayout.removeAllViews();
		blendScrollLayout.removeAllViews();

		// Builds the thumbnail strip; the block at the end of onCreate clears it and builds it
		// again with the same values.
		populateBlendBgs(blendBgCount, blendBgPrefix);

		backButton.setOnClickListener(new ViewActionClickListener(this, 0));
		blendButton.setOnClickListener(new ActivityButtonClick(this, 0));
		// enable fading on all four edges


		fadingEdgeLayout.setFadeEdges(true, true, true, true);
		// All four edges start at a fade size of 80; the fade seek bar later replaces that size.
		FadingEdgeTouchListener touch = new FadingEdgeTouchListener();
		fadingEdgeLayout.setOnTouchListener(touch);
		fadingEdgeLayout.setFadeSizes(80, 80, 80, 80);

		overlayImage.setImageBitmap(originalBmp);

		rlt.getLayoutParams().width = screenWidth;
		rlt.getLayoutParams().height = screenHeight;

		fadeSeekBar.setProgress(40);

		// The progress is set while the default maximum still applies, and the maximum becomes 120
		// after that.
		fadeSeekBar.setMax(120);
		fadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

				// The float arithmetic yields about progress + 20, so the fade runs from about 20
				// dp at 0 to about 140 dp at 120.
				int fadeDp = (int) ((float)(arg1 + 20)/100 * 100.0f);


				// Converts dp to pixels with the display density; for example, progress 40 gives
				// 60 dp, which is 120 px at density 2.
				int scalePixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,fadeDp,getResources().getDisplayMetrics());
				fadeLength = scalePixels;
				System.out.println("@@@@@@@@ len "+fadeLength);
				fadingEdgeLayout.setFadeSizes(fadeLength, fadeLength, fadeLength, fadeLength);

			}
		});
		// The offset of 70 maps progress 0 to 185 onto image alpha 70 to 255, so the overlay never
		// drops below alpha 70 and starts fully opaque.
		seekBarAlpha.setMax(185);
		seekBarAlpha.setProgress(185);

		seekBarAlpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,boolean arg2) {
				int seekvalue=70+arg1;
				overlayImage.setImageAlpha(seekvalue);
				System.out.println("$$$$$$$$$$$$$seekvalue"+seekvalue);
			}

		});


		stickerButton.setOnClickListener(new BlendToggleClickListener(this));
		flipButton.setOnClickListener(new FlipClickListener(this));
		effectButton.setOnClickListener(new BlendPanelToggleListener(this));
		// eraserButton is looked up only here, after the other views, so onResume depends on
		// onCreate having reached this point.
		eraserButton=(ImageButton)findViewById(R.id.eraser_btn);
		eraserButton.setOnClickListener(new BlendSaveClick(this, 0));
		doneButton.setOnClickListener(new ActivityToggleClick(this, 0));

		// touching the root layout ends sticker editing and consumes the touch
		rlt.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event)
			{
				if(stickerView!=null)
				{
					stickerView.setInEdit(false);
				}
				// Returning true consumes the touch, so views behind the root layout never receive
				// it.
				return true;
			}
		});

		blendBgCount = 15;
		blendBgPrefix = "blend_bg";

		blendBgLayout.removeAllViews();
		blendScrollLayout.removeAllViews();

		populateBlendBgs(blendBgCount, blendBgPrefix);

	}


	/**
	 * Deletes depth first and stops at the first child that fails, leaving the rest in place; it
	 * returns false for null or for a path that is neither a directory nor a file.
	 */
	public static boolean deleteRecursive(File fileOrDir) {
		if (fileOrDir != null && fileOrDir.isDirectory()) {
			String[] children = fileOrDir.list();

			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(fileOrDir, children[i]));
				if (!success) {
					return false;
				}
			}
			return fileOrDir.delete();
		} else if(fileOrDir!= null && fileOrDir.isFile()) {

			return fileOrDir.delete();
		} else {
			return false;
		}
	}


	/**
	 * Uses the smaller of the two axis ratios so the result fits both limits with the aspect ratio
	 * kept, enlarging small images as well. If both dimensions already equal the limits, no scale
	 * is computed and the same size is requested. Note the comparison uses the int limits while
	 * the division uses their float copies.
	 */
	public Bitmap scaleToFit(Bitmap bitmap, int widthLimit, int heightLimit) {
		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();
		float targetWidth = (float) widthLimit;
		float targetHeight = (float) heightLimit;
		if (sourceHeight != heightLimit || sourceWidth != widthLimit) {
			float scale = Math.min(targetWidth / ((float) sourceWidth), targetHeight / ((float) sourceHeight));
			targetWidth = ((float) sourceWidth) * scale;
			targetHeight = ((float) sourceHeight) * scale;
		}
		return Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
	}


	@Override
	public void onResume() {
		// Makes the eraser tool tappable again each time the screen returns to the foreground.
		eraserButton.setClickable(true);

		super.onResume();
	}


	/**
	 * Clears both static panel flags and tints all six toolbar buttons and their labels white, so
	 * a caller can then highlight just one tool.
	 */
	public void resetToolbarColors()
	{
		blendPanelShown=false;
		effectsShown=false;
		UiUtils.tintButton(this, R.color.white, blendButton);
		TextColorUtils.setTextColorRes(this,R.color.white,blendBtnText);
		UiUtils.tintButton(this, R.color.white, eraserButton);
		TextColorUtils.setTextColorRes(this,R.color.white,eraserBtnText);
		UiUtils.tintButton(this, R.color.white, stickerButton);
		TextColorUtils.setTextColorRes(this,R.color.white,stickerBtnText);
		UiUtils.tintButton(this, R.color.white, flipButton);
		TextColorUtils.setTextColorRes(this,R.color.white,flipBtnText);
		UiUtils.tintButton(this, R.color.white, effectButton);
		TextColorUtils.setTextColorRes(this,R.color.white,effectBtnText);
		UiUtils.tintButton(this, R.color.white, doneButton);
		TextColorUtils.setTextColorRes(this,R.color.white,doneBtnText);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Ends sticker edit mode before the touched view is handled.
		if(stickerView!=null)
		{
			stickerView.setInEdit(false);
		}
		ImageView touchedView =(ImageView)v;
		// touches routed here always end in an exception
		throw null;
	}


	/**
	 * Sticker currently tracked for editing; both touch handlers turn off its edit mode when it is
	 * not null.
	 */
	public StickerView stickerView;
	/**
	 * Adapter for the sticker grid; its cells load sticker drawables by name and hand clicks to
	 * StickerAddClickListener.
	 */
	public class StickerAdapter extends BaseAdapter
	{
		/**
		 * Reference to the enclosing activity, available to whoever holds this adapter.
		 */
		public BlendActivity activity = BlendActivity.this;
		public Context context;
		public LayoutInflater inflater;

		public StickerAdapter(Context context){
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 *
		 * @return the number of sticker resources
		 */
		@Override
		public int getCount() {
			return stickerCount;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call and convertView is ignored, so no recycled
			// view is reused.
			convertView = inflater.inflate(R.layout.crd_view, null);
			final ImageView imageView = (ImageView)convertView.findViewById(R.id.displayImage);


			// Cells are square at one fifth of the screen width, for example 216 px on a 1080 px
			// screen.
			imageView.getLayoutParams().width = (screenWidth/5);
			imageView.getLayoutParams().height = (screenWidth/5);

			System.out.println("width of IMAGEVIEW "+imageView.getLayoutParams().width);
			System.out.println("########height " + imageView.getLayoutParams().height);

			// Position 0 maps to sticker_1; getIdentifier returns 0 when no drawable has that
			// name.
			String imgName = stickerPrefix + "_" + (position+1);
			int resourceId =context.getApplicationContext().getResources().getIdentifier(imgName,"drawable", context.getApplicationContext().getPackageName());
			Glide.with(context).load(resourceId).into(imageView);

			// The click listener gets the adapter and the zero-based position, not the resource
			// id.
			imageView.setOnClickListener(new StickerAddClickListener(this,position));
			return convertView;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 2 with result code 7 is handled; that result carries a directory
		// holding temp_img_era.png.
		if(requestCode == 2){
			if(resultCode ==7){

				String path =data.getStringExtra("erase_image");
				try {
					File f=new File(path, "temp_img_era.png");
					FileInputStream imageStream = new FileInputStream(f);
					originalBmp= BitmapFactory.decodeStream(imageStream);
					try {
						imageStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The erased image becomes the new base at its decoded size, without the
				// scaleToFit step that onCreate applies.
				baseBitmap = currentBitmap = originalBmp;

				// Reapplies the last chosen filter so the erased image keeps the look that was on
				// screen; with no filter, the raw image is shown.
				if(currentFilter!=null){
					captureSource();
					currentBitmap = currentFilter.apply(sourceBitmap);

				}
				overlayImage.setImageBitmap(currentBitmap);
			}
		}

	}


	/**
	 * Shows baseBitmap, then draws that drawable into a new ARGB_8888 bitmap at its intrinsic
	 * size. Filters therefore work on a separate copy and baseBitmap stays unfiltered. As a side
	 * effect the overlay shows the unfiltered image until the caller sets the result.
	 */
	public void captureSource(){
		overlayImage.setImageBitmap(baseBitmap);
		Drawable drawable = overlayImage.getDrawable();
		sourceBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sourceBitmap);
		drawable.draw(canvas);
	}



	/**
	 * The caller must pass an ImageButton whose id is one of the filter ids. Every case captures a
	 * fresh source from baseBitmap, so filters replace each other rather than stack. The chain is
	 * kept in currentFilter so an eraser result can reapply it.
	 */
	public void applyFilter(View v){
		switch (v.getId()){
			case R.id.Filter1:
				captureSource();
				currentFilter = null;
				// With no filter, the displayed image is just the fresh copy of the base.
				filteredBitmap = sourceBitmap;
				break;
			case R.id.Filter2:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0.7f,0f,1f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter3:
				captureSource();

				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0.2f,0.2f,0f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter4:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ContrastSubFilter(1.2f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter5:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new BrightnessSubFilter(30));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter6:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0f,0.4f,1f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter7:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0.5f,0.5f,0.5f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter8:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0.1f,1f,0.8f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter9:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0.3f,0.5f,0f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter10:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0.8f,0f,0.5f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter11:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,1f,0.5f,0f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter12:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0f,0f,1f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter13:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,1f,0.5f,0f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter14:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0.3f,0f,0.8f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter15:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new VignetteSubFilter(getApplicationContext(), 200));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter16:
				captureSource();
				currentFilter = new FilterChain(4);
				// The tone curve passes through (100, 159), lifting mid tones on the first curve
				// argument; the other three curve arguments are null.
				currentFilter.filters.add(new ToneCurveSubFilter(new Point[]{new Point(0, 0), new Point(100, 159), new Point(255, 255)}, null, null,null));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter17:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0.8f,0.0f,0f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter18:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ColorOverlaySubFilter(100,0f,0.6f,0f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter19:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new ToneCurveSubFilter(new Point[]{new Point(0, 0), new Point(100, 200), new Point(255, 255)}, null, null,null));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
			case R.id.Filter20:
				captureSource();
				currentFilter = new FilterChain(4);
				currentFilter.filters.add(new SaturationSubFilter(4.3f));
				filteredBitmap = currentFilter.apply(sourceBitmap);
				break;
		}
		// If the id matched no case, filteredBitmap still holds the previous output, and that is
		// shown again.
		currentBitmap = filteredBitmap;
		overlayImage.setImageBitmap(currentBitmap);

		// Moves the selection background from the previously chosen filter button to this one.
		if(selectedFilter !=null){selectedFilter.setBackgroundResource(0);}
		selectedFilter = (ImageButton) v;
		selectedFilter.setBackgroundResource(R.drawable.transparency_bg);

	}


	/**
	 * Checks whether the top activity of the most recent running task belongs to another package.
	 * Any exception, including a missing service, leaves the result false.
	 */
	public boolean isAppInBackground(Context context) {
		boolean isInBackground = false;
		try{
			ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if (!taskInfo.isEmpty()) {
				ComponentName componentInfo = taskInfo.get(0).topActivity;
				if (!componentInfo.getPackageName().equals(context.getPackageName())) {
					isInBackground = true;
				}
			}
		}catch(Exception e){

		}
		return isInBackground;
	}

	/**
	 * Builds one horizontal row of max image buttons inside blendScrollLayout, each tagged and
	 * given an id equal to its zero-based index. Thumbnails are looked up as the prefix directly
	 * followed by index + 1, with no separator.
	 */
	public void populateBlendBgs(int max,String blendBgPrefix){

		LinearLayout.LayoutParams blendScrollParams;

		// Thumbnails are 100 dp wide and 60 dp tall, with the height rounded to the nearest pixel;
		// at density 3 that is 300 x 180 px.
		int width = (int)(100 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(getApplicationContext());
		int height = (int)(60 * getResources().getDisplayMetrics().density + 0.5f);
		blendScrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
		layout.setLayoutParams(blendScrollParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		blendBgButtons = new ImageButton[max];
		blendScrollLayout.removeAllViews();
		for(int i=0;i<max;++i){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
			System.out.println("$$$$$$$$ i value "+ i);
			blendBgButtons[i] = new ImageButton(getApplicationContext());
			blendBgButtons[i].setLayoutParams(params);
			blendBgButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			blendBgButtons[i].setBackgroundColor(Color.TRANSPARENT);
			blendBgButtons[i].setPadding(5,7,7,5);
			blendBgButtons[i].setTag(i);
			blendBgButtons[i].setId(i);
			int resourceId = getResources().getIdentifier(blendBgPrefix+""+(i+1),"drawable",getPackageName());
			System.out.println("jnrienrienrievgwnri"+blendBgPrefix+""+(i+1));
			blendBgButtons[i].setImageResource(resourceId);
			// Only the first thumbnail starts with the selection background, matching the
			// blend_bg_1 background set in onCreate.
			if(i==0){
				blendBgButtons[i].setBackgroundResource(R.drawable.transparency_bg);
				System.out.println("oikytigjmcxmmcxmmf");
			}else{
				blendBgButtons[i].setBackgroundResource(0);
			}
			blendBgButtons[i].setOnClickListener(blendBgClickListener);
			layout.addView(blendBgButtons[i]);
		}
		blendScrollLayout.addView(layout);
		// Both scroll calls bring the strip back to its left start after a rebuild.
		blendScrollLayout.fullScroll(HorizontalScrollView.FOCUS_UP);
		blendScrollLayout.smoothScrollTo(0, 0);
	}

	/**
	 * Current fade size in pixels, written by the fade seek bar listener.
	 */
	public int fadeLength;
	public OnClickListener blendBgClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The first thumbnail's highlight is cleared here because it is set in
			// populateBlendBgs without being recorded in selectedBlendBg.
			blendBgButtons[0].setBackgroundResource(0);
			ImageButton ib = (ImageButton)v;
			System.out.println("@@@@CCCCCCclicking here "+ib);
			int tag = (Integer)ib.getTag();
			// The tag is the zero-based index, so tag 0 loads the drawable named with the prefix,
			// an underscore and 1.
			String blendBgNumTxt = blendBgPrefix+"_"+(tag+1);
			int resId=context.getResources().getIdentifier(blendBgNumTxt, "drawable", context.getPackageName());
			Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(),resId);
			// The new background is fitted into a square as wide as the screen, unlike the screen
			// width less 60 dp used in onCreate.
			Bitmap scaledBg = scaleToFit(bgBitmap,screenWidth,screenWidth);
			bottomImage.setImageBitmap(scaledBg);
			if(selectedBlendBg!=null){
				selectedBlendBg.setBackgroundResource(0);
			}
			selectedBlendBg = ib;
			ib.setBackgroundResource(R.drawable.transparency_bg);
		}
	};


	/**
	 * Direction 1 mirrors top to bottom and direction 2 mirrors left to right; any other value
	 * returns null without creating a bitmap.
	 */
	public static Bitmap flipBitmap(Bitmap source,int flipDrn)
	{
		Matrix matrix = new Matrix();
		if(flipDrn==1){
			matrix.preScale(1.0f, -1.0f);
		}
		else if(flipDrn==2){
			matrix.preScale(-1.0f, 1.0f);
		}else{
			return null;
		}

		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	@Override
	public void onDestroy() {
		// The fields can refer to the same bitmap, since onCreate assigns originalBmp to both
		// baseBitmap and currentBitmap, so a later check can find an already recycled bitmap; each
		// field is set to null after its recycle call.
		super.onDestroy();
		if(originalBmp != null){
			originalBmp.recycle();
			originalBmp = null;
		}
		if(blendBgBitmap != null){
			blendBgBitmap.recycle();
			blendBgBitmap = null;
		}
		if(currentBitmap != null){
			currentBitmap.recycle();
			currentBitmap = null;
		}
		if(baseBitmap != null){
			baseBitmap.recycle();
			baseBitmap = null;
		}
		if(sourceBitmap != null){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if(filteredBitmap != null){
			filteredBitmap.recycle();
			filteredBitmap = null;
		}
	}

}
