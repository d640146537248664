/*
 * Lets the user trace a freehand outline over a photo and cut out either the traced region or
 * everything outside it. onCreate loads temp_img.png from the folder named in the intent, scales
 * it to fit the screen, sizes the crop layout to match and places a CropView2 on it. The traced
 * points are read from the static CropView2.points list, which this class shares with that view.
 * The done button checks how many points were traced, and for more than 15 it shows a progress
 * dialog and posts a CropCompleteTask. cropImage masks the bitmap with the blurred path and trims
 * the result to its non-transparent bounds. The use-image button forwards imageUri and the
 * sub-category to EditActivity or BlendActivity, onResume and onPause start and stop a timer that
 * keeps requesting portrait orientation, and onDestroy recycles the bitmaps and empties the cache
 * directory.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import app.editor.CropCompleteTask;
import app.editor.CropView2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CropView extends BaseActivity {
	/**
	 * subCategory comes from the "sub_category" extra and picks the next screen in the use-image
	 * handler. imageUri is passed on as "image_Uri" and must be non-null by the time that handler
	 * runs, since toString is called on it.
	 */
	public String subCategory = "", imageUri;
	public CropView2 cropDrawView;
	public RelativeLayout exitLayout;
	public RelativeLayout cropLayout,closeViewLayout,rootLayout, adLayout, magnifierLayout;
	public ImageButton resetButton, doneButton, closeButton;
	public TextView resetText,  doneText;
	/**
	 * After onCreate, originalBitmap holds the screen-fitted photo, not the decoded file.
	 * croppedBitmap is the screen-sized canvas built by cropImage. Both are recycled in onDestroy.
	 */
	public Bitmap originalBitmap, croppedBitmap;
	public int screenWidth, screenHeight;
	/**
	 * Created during field initialisation, so it is bound to the thread that constructs the
	 * activity, the main thread, and every delayed post below runs there.
	 */
	public Handler uiHandler = new Handler();
	public ProgressDialog progressDialog;	
	public Button noButton, yesButton;	
	public ImageView ourImageView, outputImageView, magnifierImage;
	public Button useImageButton, cropAgainButton;
	public TextView progressText;
	public ProgressBar progressBar;
	public Animation shakeAnimation;
	public int animationDelay = 2200;
	public Handler animationHandler = new Handler();
	public String manufacturer;
	public Timer orientationTimer;
	
	/**
	 * Once posted to animationHandler, it posts itself again every animationDelay ms, so it
	 * repeats until removed with removeCallbacks.
	 */
	public Runnable animationRunnable = new Runnable() {
		public void run() {
			try {
				findViewById(R.id.use_image_layout).startAnimation(
						shakeAnimation);

			} finally {
				// reschedule even if starting the animation throws
				animationHandler.postDelayed(animationRunnable,
						animationDelay);
			}
		}
	};

	/**
	 * Draws the traced path as a blurred mask, composites originalBitmap against it, then scans
	 * for the smallest box holding non-transparent pixels and shows that region in ourImageView.
	 * With fillBackground true the inside of the outline is kept; with false the outside is kept.
	 */
	public void cropImage(boolean fillBackground) {
		System.out.println("ImageCrop=-=-=-=-=-");

		// The canvas is screen-sized, while both path and bitmap are drawn from the origin. Any
		// area beyond the bitmap stays transparent and is dropped by the bound scans.
		croppedBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				originalBitmap.getConfig());
		Canvas canvas = new Canvas(croppedBitmap);

		Paint paint = new Paint();

		// A blur radius of 40 feathers the mask edge, so the cut-out fades out rather than ending
		// sharply. The blur also spreads the mask outward, which widens the bounds found below.
		paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
		paint.setAntiAlias(true);

		// The path opens with a moveTo; without it the path starts at (0,0), and the outline
		// always includes a segment from the top-left corner to the first traced point.
		Path path = new Path();
		// get(0) throws on an empty list. The done button only reaches processing with more than
		// 15 points.
		path.moveTo(CropView2.points.get(0).x, CropView2.points.get(0).y);
		for (int i = 0; i < CropView2.points.size(); i++) {
			path.lineTo(CropView2.points.get(i).x, CropView2.points.get(i).y);

		}

		System.out.println("points" + CropView2.points.size());

		// The first draw lays down the mask with the paint's default fill style, so the whole
		// enclosed area counts. The Xfermode is set only after this draw, so it affects just the
		// bitmap draw that follows.
		canvas.drawPath(path, paint);
		// SRC_IN keeps photo pixels where the mask has alpha, and SRC_OUT keeps them where it has
		// none. The blurred mask's partial alpha scales the result along the edge.
		if (fillBackground)
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		else
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		canvas.drawBitmap(originalBitmap, 0, 0, paint);

		// Zero means "not found yet" in the four scans below. A real edge at column 0 or row 0
		// still stops its scan: the labelled break leaves both loops and keeps that column or
		// row.
		int leftBound = 0;
	    int rightBound = 0;
	    int topBound = 0;
	    int bottomBound = 0;
	    Bitmap bmap = croppedBitmap;

	    int imgHeight = bmap.getHeight();
	    int imgWidth  = bmap.getWidth();

	    //-- [1] left bound --
	    leftScan:
	    for(int x = 0; x < imgWidth && leftBound == 0; x++){
	        for(int y = 0; y < imgHeight; y++){
	            if(bmap.getPixel(x, y) != Color.TRANSPARENT){
	                leftBound = x;
	                break leftScan;
	            }
	        }
	    }

	    //-- [2] right bound --
	    for(int x = imgWidth-1; x >= 0 && rightBound == 0; x--){
	        for(int y = 0; y < imgHeight; y++){
	            if(bmap.getPixel(x, y) != Color.TRANSPARENT){
	                rightBound = x;
	                break;
	            }
	        }
	    }

	    //-- [3] top bound --
	    topScan:
	    for(int y = 0; y < imgHeight && topBound == 0; y++){
	        for(int x = 0; x < imgWidth; x++){
	            if(bmap.getPixel(x, y) != Color.TRANSPARENT){
	                topBound = y;
	                break topScan;
	            }
	        }
	    }

	    //-- [4] bottom bound --
	    for(int y = imgHeight-1; y >= 0 && bottomBound == 0; y--){
	        for(int x = 0; x < imgWidth; x++){
	            if(bmap.getPixel(x, y) != Color.TRANSPARENT){
	                bottomBound = y;
	                break;
	            }
	        }
	    }
	    
	    // Example: content spanning columns 10 to 90 and rows 20 to 200 gives BLeft 10, BTop 20,
	    // BWidth 80 and BHeight 180, so the copy covers columns 10 to 89 and rows 20 to 199. If no
	    // pixel is opaque, all bounds stay 0 and Bitmap.createBitmap throws
	    // IllegalArgumentException for the zero width.
	    int BLeft = leftBound;
	    int BTop  = topBound;
	    int BWidth = rightBound  - leftBound;
	    int BHeight = bottomBound - topBound;

	    //-- copying operation -------------------
	    Bitmap resultBmap = Bitmap.createBitmap(bmap,BLeft,BTop,BWidth,BHeight);
	    // Only the trimmed copy is displayed; croppedBitmap keeps the full screen size.
	    ourImageView.setImageBitmap(resultBmap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature before setContentView, so this order must
		// stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop_view);
		manufacturer =Build.MANUFACTURER;
		System.out.println("manufacturer" + manufacturer);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		cropLayout = (RelativeLayout) findViewById(R.id.crop_it);

		resetButton = (ImageButton) findViewById(R.id.reset);
		doneButton = (ImageButton) findViewById(R.id.done);

		closeViewLayout = (RelativeLayout) findViewById(R.id.closeView);
		closeButton = (ImageButton) findViewById(R.id.CloseView);
		ImageView showView=(ImageView) findViewById(R.id.show);
	
		ourImageView = (ImageView) findViewById(R.id.our_image);
		
		resetText=(TextView)findViewById(R.id.reset_text);
		doneText=(TextView)findViewById(R.id.done_text);

		adLayout = (RelativeLayout) findViewById(R.id.crop_activity_ad_layout);
		// The ad layout starts hidden. Its visibility decides which branch onBackPressed takes.
		adLayout.setVisibility(View.INVISIBLE);
		useImageButton = (Button) findViewById(R.id.use_image);
		cropAgainButton = (Button) findViewById(R.id.crop_again);
		progressText = (TextView) findViewById(R.id.progress_text);
		progressBar = (ProgressBar) findViewById(R.id.progressesbar);

		outputImageView = (ImageView) findViewById(R.id.show_out_put_image);
		// The output preview is collapsed to zero height until a result is placed in it.
		outputImageView.getLayoutParams().height = 0;

		rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
		rootLayout.setVisibility(View.INVISIBLE);

		magnifierImage = (ImageView) findViewById(R.id.imageview_magnifire);
		magnifierLayout = (RelativeLayout) findViewById(R.id.magnifire_layout);
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		float density = getResources().getDisplayMetrics().density;
		System.out.println("************" + density);
		// The 40dp and 100dp margins are converted to pixels. Example: a 1080x1920 screen at
		// density 3 gives a 960x1620 fitting area.
		int maxWidth = screenWidth - (int) (40 * density);
		int maxHeight = screenHeight - (int) (100 * density);

		getIntent().getStringExtra("category");
		subCategory = getIntent().getStringExtra("sub_category");
		String imageFolder = getIntent().getStringExtra("imagesel_Uri");
		
		try {
			// If the file is missing, the exception is only printed, originalBitmap stays null and
			// the activity finishes below.
			File f=new File(imageFolder,"temp_img.png");
			FileInputStream imageStream = new FileInputStream(f);
			originalBitmap=BitmapFactory.decodeStream(imageStream);
			try {
				imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (originalBitmap == null) {

			// Returning here keeps the layout sizing and listeners from touching a null bitmap.
			super.finish();
			return;

		}
		Bitmap fittedBitmap = originalBitmap;
		try {
			// Scale the bitmap to fit the available area, keeping its aspect ratio
			int bitWid=fittedBitmap.getWidth();
			int bitHei=fittedBitmap.getHeight();
			float scaledWidth = maxWidth;
			float scaledHeight = maxHeight;
		    // The smaller ratio is used so both dimensions fit. Example with a 960x1620 area: a
		    // 2000x1000 image gives 0.48 against 1.62, so it becomes 960x480. A 400x300 image
		    // gives 2.4 against 5.4, so it is enlarged to 960x720.
		    if (bitHei!=maxHeight || bitWid!=maxWidth) {
	    	float scaleFactor;
	    	float sLand =(float)maxWidth/(float)bitWid;
	    	float sPort =(float)maxHeight/(float)bitHei;
		    if (sLand<sPort) {
		    	scaleFactor=sLand;
		    } else {
		    	scaleFactor=sPort;
		    }
		    scaledHeight = bitHei*scaleFactor;
		    scaledWidth = bitWid*scaleFactor;
		    }
		  		
			fittedBitmap = Bitmap.createScaledBitmap(fittedBitmap,(int)scaledWidth ,(int)scaledHeight, true);
					
		} catch (Exception e) {

		}
		// From here on, the crop layout, CropView2, resetCropView and cropImage all work with the
		// fitted bitmap's size.
		originalBitmap = fittedBitmap;
		shakeAnimation=AnimationUtils.loadAnimation(this, R.anim.shake_animation_ad);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropLayout
				.getLayoutParams();
		// The crop layout takes exactly the bitmap's pixel size, the same sizing resetCropView
		// applies.
		params.height = originalBitmap.getHeight();
		params.width = originalBitmap.getWidth();
		cropLayout.setLayoutParams(params);
		cropDrawView = new CropView2(CropView.this, originalBitmap,
				magnifierImage, magnifierLayout);
		cropLayout.addView(cropDrawView);

		resetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button and its label stay highlighted for 300 ms, then revert to white.
				resetButton.setColorFilter(getResources().getColor(R.color.selectedclr));
				resetText.setTextColor(getResources().getColor(R.color.selectedclr));
				
				
				resetCropView();
				uiHandler.postDelayed(new Runnable(){

					@Override
					public void run() {
						resetButton.setColorFilter(getResources().getColor(R.color.white));
						resetText.setTextColor(getResources().getColor(R.color.white));
						
					}},300);
				
				
				
			}
		});

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeViewLayout.setVisibility(View.INVISIBLE);
			}
		});

		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doneButton.setColorFilter(getResources().getColor(R.color.selectedclr));
				doneText.setTextColor(getResources().getColor(R.color.selectedclr));
				// rootLayout is shown before the point check, so it becomes visible even when the
				// crop is rejected.
				rootLayout.setVisibility(View.VISIBLE);
				// Zero points only prompts; 1 to 15 points prompts and discards the tracing; 16 or
				// more starts processing.
				int pointCount = CropView2.points.size();
				if (pointCount == 0) {
					Toast.makeText(CropView.this, "Please crop it",
							Toast.LENGTH_SHORT).show();
				} else if(pointCount<=15){

					Toast.makeText(CropView.this, "Please crop it properly",
							Toast.LENGTH_SHORT).show();
					resetCropView();
				}else
				{

					
					findViewById(R.id.use_image_layout).clearAnimation();
					
					
					
					// The use-image button is disabled and the previous output is cleared.
					// CropCompleteTask then runs on the main thread 500 ms later, after the dialog
					// is already showing.
					progressDialog = ProgressDialog.show(CropView.this,
							 "Please Wait", "Image is processing");
					useImageButton.setClickable(false);
					outputImageView.setImageURI(null);
					outputImageView.getLayoutParams().height = 0;
					progressText.setText("Image is processing...");
					progressBar.setVisibility(View.VISIBLE);
					uiHandler.postDelayed(new CropCompleteTask(
							CropView.this), 500);
				}
				
				// The highlight reset runs in every branch above.
				uiHandler.postDelayed(new Runnable(){

					@Override
					public void run() {
						doneButton.setColorFilter(getResources().getColor(R.color.white));
						doneText.setTextColor(getResources().getColor(R.color.white));
						
					}},300);
				
			}
		});

		ImageButton draw_on_image = (ImageButton) findViewById(R.id.draw_on_image);

		draw_on_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(CropView.this, "Draw on Image ",
						Toast.LENGTH_SHORT).show();

			}
		});

		useImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(CropView.this,
						 "Please Wait", "Image is processing");
				

						// After 300 ms, navigation happens only if isOtherAppOnTop returns false.
						// The dialog is dismissed either way.
						uiHandler.postDelayed(new Runnable(){

							@Override
							public void run() {
								if (!isOtherAppOnTop(getApplicationContext())) {

									// Only the exact value "background" leads to EditActivity; any
									// other value leads to BlendActivity with the same extras.
									// subCategory must be non-null here.
									if(subCategory.equals("background"))
									 {
									Intent intent = new Intent(CropView.this,
											EditActivity.class);

									intent.putExtra("image_Uri", imageUri.toString());
									intent.putExtra("sub_category", subCategory);
									
									System.out
											.println("############ use_image saved_image_path "
													+ imageUri);
									startActivity(intent);
									}else
									{
										Intent intent = new Intent(CropView.this,
												BlendActivity.class);

										intent.putExtra("image_Uri", imageUri
												.toString());
										intent.putExtra("sub_category", subCategory);
										
										System.out
												.println("############ use_image saved_image_path "
														+ imageUri);
										startActivity(intent);
										
									}
									// This activity is not finished, so returning from the next
									// screen comes back here with the ad hidden and the shake
									// stopped.
									adLayout.setVisibility(View.INVISIBLE);
									shakeAnimation.reset();
									shakeAnimation.cancel();
								
								}
								progressDialog.dismiss();
							}},300);

			}
		});

		cropAgainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adLayout.setVisibility(View.INVISIBLE);
				// Crop again discards the current tracing by rebuilding the drawing view.
				resetCropView();
				shakeAnimation.reset();
				shakeAnimation.cancel();

			}
		});
		noButton = (Button) findViewById(R.id.no);
		yesButton = (Button) findViewById(R.id.yes);
		exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
		exitLayout.setVisibility(View.INVISIBLE);
		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitLayout.setVisibility(View.INVISIBLE);
			}
		});

		yesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitLayout.setVisibility(View.INVISIBLE);
				// Yes confirms the exit prompt opened by onBackPressed.
				finish();

			}
		});
	}
	@Override
	public void onDestroy() {
		
		// Bitmaps are recycled and nulled before the explicit finalization and gc calls. Anything
		// still holding them afterwards must not draw them.
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (croppedBitmap != null) {
			croppedBitmap.recycle();
			croppedBitmap = null;
		}
		try {
            // This removes the cache directory itself along with its contents. Exceptions are
            // swallowed so super.onDestroy always runs.
            deleteRecursive(getCacheDir());
        } catch (Exception e) {
        	
        }
		Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
		   super.onDestroy();
		}
	/**
	 * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
	 * directory. It stops at the first failed deletion and returns false, leaving any later
	 * entries in place. It also returns false for null or for a path that is neither file nor
	 * directory.
	 */
	public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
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
	 * Replaces the drawing view with a fresh CropView2 sized to originalBitmap and clears the
	 * result preview. It reads originalBitmap, so it must not run after onDestroy has nulled it.
	 */
	public void resetCropView() {
		cropLayout.removeAllViews();
		ourImageView.setImageBitmap(null);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropLayout
				.getLayoutParams();
		params.height = originalBitmap.getHeight();
		params.width = originalBitmap.getWidth();
		cropLayout.setLayoutParams(params);
		cropDrawView = new CropView2(CropView.this, originalBitmap,
				magnifierImage, magnifierLayout);
		cropLayout.addView(cropDrawView);

	}

	@Override
	public void onBackPressed() {
		// With the ad hidden, only the exit prompt opens. Otherwise the ad is hidden, the prompt
		// shown and the tracing reset.
		if(adLayout.getVisibility()==View.INVISIBLE)
		{
			exitLayout.setVisibility(View.VISIBLE);
			shakeAnimation.reset();
			shakeAnimation.cancel();
		}else
		{
			adLayout.setVisibility(View.INVISIBLE);
			exitLayout.setVisibility(View.VISIBLE);
			resetCropView();
		}

	}
	@Override
	public void onResume() {
		// A new Timer is created on every resume and cancelled in onPause, so no resume adds
		// another task that keeps running. setRequestedOrientation is called here from the timer
		// thread, not from the UI thread.
		Timer t = new Timer();
		orientationTimer = t;
		 
		//Set the schedule function and rate
		t.scheduleAtFixedRate(new TimerTask() {
 
		    @Override
		    public void run() {
		        //Called every 300 milliseconds (the period parameter)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		    }
 
		},
		//Set how long before to start calling the TimerTask (in milliseconds)
		0,
		//Set the amount of time between each execution (in milliseconds)
		300);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Cancelling stops all future runs of this resume's task. The next onResume creates a
		// fresh Timer, since a cancelled one cannot be rescheduled.
		orientationTimer.cancel();
		super.onPause();
	}

}
