/*
 * Lets the user take a photo or pick an image, fits it to the screen and crops it, either freely
 * or as a square, with rotation in 90-degree steps. It writes the crop to a private PNG and, when
 * isOtherAppOnTop reports false, returns that file's folder to the caller. openCamera and
 * openGallery start other activities with request codes 1888 and 20. onActivityResult decodes the
 * returned image, scales it with scaleBitmap and loads it into cropImageView, showing cropLayout
 * only when that works. The Done handler reads the crop back from cropImageView, so an image must
 * be loaded first. cameraImageUri is shared by openCamera and the camera result, and it survives
 * activity recreation through the saved instance state.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import base.BaseActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.editor.PhotoEditorApp;
import app.editor.CropCameraClickListener;
import app.editor.CropGalleryClickListener;

public class CropActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Latest loaded image after scaling to the screen; each successful load replaces it and
     * onDestroy recycles it.
     */
    public Bitmap sourceBitmap;
    /**
     * Captured once when the activity is built and compared against KITKAT to choose how a camera
     * result is read.
     */
    public int sdkVersion = Build.VERSION.SDK_INT;
    public ImageButton cameraButton;
    public ImageButton galleryButton;
    public CropImageView cropImageView;
    public Button freeSizeButton;
    public Button squareButton;
    public Button rotateButton;
    public Button doneButton;
    public RelativeLayout cropLayout;
    /**
     * Where the camera app is told to write its full-size photo; set by openCamera and read back
     * by the 1888 branch of onActivityResult.
     */
    public Uri cameraImageUri = null;
    /**
     * Read from the "selectimage" extra in onCreate and only logged in this activity.
     */
    public String selectImage = "";
    /**
     * A new dialog is created on each Done click and dismissed at the end of that click's delayed
     * work.
     */
    public ProgressDialog progressDialog;

    public void openCamera(View view) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starts nothing when no installed app handles the capture intent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                System.out.println("#### photoFile " + photoFile);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(this, "Camera file could not be created", Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for this package, or
                // getUriForFile throws.
                cameraImageUri = FileProvider.getUriForFile(this, "com.lanvirel.naturephotoeditor_bbs.fileprovider", photoFile);
                // With EXTRA_OUTPUT set, the camera writes the full-size image to this Uri. That
                // is why the camera branch of onActivityResult reads cameraImageUri instead of the
                // returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                // 1888 is the request code that onActivityResult tests for camera results.
                startActivityForResult(takePictureIntent, 1888);
            }
        }
    }

    public final File createImageFile() throws IOException {
        // A second-resolution timestamp prefix; createTempFile appends its own unique digits, so
        // two shots in the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String prepend = "JPEG_" + timeStamp + "_";
        // The file lives in this app's external Pictures folder, which needs no storage
        // permission. If getExternalFilesDir returns null, createTempFile falls back to the
        // default temp directory.
        File imageFilePath = File.createTempFile(prepend, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        String x = imageFilePath.getAbsolutePath();
        return imageFilePath;
    }

    /**
     * Fits the bitmap inside newWidth by newHeight while keeping its aspect ratio, enlarging small
     * images as well as shrinking large ones.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        float scaledWidth = newWidth;
        float scaledHeight = newHeight;
        // When the size already matches exactly, the scale step is skipped and the requested size
        // is used as is.
        if (height != newHeight || width != newWidth) {
            // The smaller of the two ratios wins so that both sides fit. For example, 4000x3000
            // into 1080x2190 gives min(0.27, 0.73) = 0.27, which yields 1080x810.
            float scale = (scaledWidth / width < scaledHeight / height) ? scaledWidth / width : scaledHeight / height;
            scaledWidth = width * scale;
            scaledHeight = height * scale;
        }
        // The float sizes are truncated to int, so a side can lose up to one pixel. The final true
        // turns on bilinear filtering.
        return Bitmap.createScaledBitmap(bitmapToScale, (int) scaledWidth, (int) scaledHeight, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result branch; the else-if below handles everything else.
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            // Newer devices read the full-size file the camera wrote; older ones use the intent's
            // data Uri or its thumbnail.
            if (sdkVersion > Build.VERSION_CODES.KITKAT) {
                if (sdkVersion < Build.VERSION_CODES.KITKAT)
                    return;

                // Comes from the field, not from data, because the camera may return a null intent
                // when EXTRA_OUTPUT was given.
                Uri selectedImageUri = cameraImageUri;

                System.out.println("#### selectedImageUri " + cameraImageUri);

                if (selectedImageUri != null) {
                    InputStream imageStream = null;
                    try {
                        try {
                            imageStream = getContentResolver().openInputStream(selectedImageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Decodes the whole file at full resolution before scaling, so memory use
                        // follows the original photo size.
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);

                        sourceBitmap = bitmap;

                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        int phoneWidth = displayMetrics.widthPixels;
                        int phoneHeight = displayMetrics.heightPixels;
                        // 50 dp reserved for the button bar; at density 3.0 that is 150 px, so a
                        // 2340 px tall screen leaves 2190 px for the image.
                        int buttonBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
                        sourceBitmap = scaleBitmap(sourceBitmap, phoneWidth, phoneHeight - buttonBarHeight);
                        imageStream.close();

                        // Rejects images whose side is 10 px or less after scaling, hiding the
                        // crop area instead of showing a tiny image.
                        if (sourceBitmap == null || (sourceBitmap != null && sourceBitmap.getHeight() <= 10) || (sourceBitmap != null && sourceBitmap.getWidth() <= 10)) {
                            cropLayout.setVisibility(View.INVISIBLE);
                            Toast.makeText(CropActivity.this, "Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        cropLayout.setVisibility(View.VISIBLE);

                        // The crop view is sized to the scaled bitmap so its frame matches the
                        // image exactly.
                        cropImageView.getLayoutParams().width = sourceBitmap.getWidth();
                        cropImageView.getLayoutParams().height = sourceBitmap.getHeight();
                        System.out.println("###################" + sourceBitmap.getWidth() + " ### " + sourceBitmap.getHeight());
                        cropImageView.setImageBitmap(sourceBitmap);
                        // A 5:5 ratio is 1:1. It only applies once the square button turns on the
                        // fixed ratio, and each new image starts in free mode.
                        cropImageView.setAspectRatio(5, 5);
                        cropImageView.setFixedAspectRatio(false);
                        // Colors mark the free-size button as selected, matching
                        // setFixedAspectRatio(false) above.
                        squareButton.setTextColor(getResources().getColor(R.color.white));
                        freeSizeButton.setTextColor(getResources().getColor(R.color.selectedclr));
                    } catch (Exception e) {
                        // Every failure path, and most button handlers, set this app-wide flag to
                        // true.
                        PhotoEditorApp.adsEnabled = true;
                        String str = "Incompatible image try and catch";
                        cropLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(CropActivity.this, str, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PhotoEditorApp.adsEnabled = true;
                    String str = "No camera uri";
                    Toast.makeText(CropActivity.this, str, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Older devices: a full Uri if the camera gave one, otherwise the small thumbnail
                // in the "data" extra.
                Uri uri = data.getData();
                System.out.println("#### uri " + uri);
                try {
                    if (uri == null) {
                        // The thumbnail is then scaled up to the screen by scaleBitmap below, so
                        // it appears at low detail.
                        sourceBitmap = (Bitmap) data.getExtras().get("data");
                        System.out.println("#### OriginalImage " + sourceBitmap);
                    } else {
                        InputStream imageStream = null;
                        try {
                            imageStream = getContentResolver().openInputStream(uri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();

                        sourceBitmap = bitmap;
                    }
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int phoneWidth = displayMetrics.widthPixels;
                    int phoneHeight = displayMetrics.heightPixels;
                    int buttonBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
                    sourceBitmap = scaleBitmap(sourceBitmap, phoneWidth, phoneHeight - buttonBarHeight);

                    if (sourceBitmap == null || (sourceBitmap != null && sourceBitmap.getHeight() <= 10) || (sourceBitmap != null && sourceBitmap.getWidth() <= 10)) {
                        cropLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(CropActivity.this, "Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                        PhotoEditorApp.adsEnabled = true;
                        return;
                    }
                    cropLayout.setVisibility(View.VISIBLE);

                    cropImageView.getLayoutParams().width = sourceBitmap.getWidth();
                    cropImageView.getLayoutParams().height = sourceBitmap.getHeight();
                    System.out.println("###################" + sourceBitmap.getWidth() + " ### " + sourceBitmap.getHeight());
                    cropImageView.setImageBitmap(sourceBitmap);
                    cropImageView.setAspectRatio(5, 5);
                    cropImageView.setFixedAspectRatio(false);
                    squareButton.setTextColor(getResources().getColor(R.color.white));
                    freeSizeButton.setTextColor(getResources().getColor(R.color.selectedclr));

                } catch (Exception e) {
                    PhotoEditorApp.adsEnabled = true;
                    Toast.makeText(CropActivity.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            }
        } else if ((requestCode != 1888 || resultCode != RESULT_CANCELED)) {
            // Gallery result, using the code 20 that openGallery passes.
            if (requestCode == 20 && resultCode == RESULT_OK) {
                Uri uri = data.getData();

                System.out.println("@@@@ uri " + uri);

                // Without a Uri there is nothing to decode; the screen stays as it was.
                if (uri == null)
                    return;

                try {
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    sourceBitmap = bitmap;
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int phoneWidth = displayMetrics.widthPixels;
                    int phoneHeight = displayMetrics.heightPixels;
                    int buttonBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
                    sourceBitmap = scaleBitmap(sourceBitmap, phoneWidth, phoneHeight - buttonBarHeight);

                    // Same size check as the camera paths; loading a bad gallery image also hides
                    // a previously shown crop area.
                    if (sourceBitmap == null || (sourceBitmap != null && sourceBitmap.getHeight() <= 10) || (sourceBitmap != null && sourceBitmap.getWidth() <= 10)) {
                        PhotoEditorApp.adsEnabled = true;
                        cropLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(CropActivity.this, "Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cropLayout.setVisibility(View.VISIBLE);
                    cropImageView.getLayoutParams().width = sourceBitmap.getWidth();
                    cropImageView.getLayoutParams().height = sourceBitmap.getHeight();

                    System.out.println("###################" + sourceBitmap.getWidth() + " ### " + sourceBitmap.getHeight());
                    cropImageView.setImageBitmap(sourceBitmap);
                    cropImageView.setAspectRatio(5, 5);
                    cropImageView.setFixedAspectRatio(false);
                    squareButton.setTextColor(getResources().getColor(R.color.white));
                    freeSizeButton.setTextColor(getResources().getColor(R.color.selectedclr));
                } catch (Exception e) {
                    PhotoEditorApp.adsEnabled = true;
                    cropLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(CropActivity.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        PhotoEditorApp.adsEnabled = true;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes must come before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        // Replaces the process VM policy with one that has no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        cameraButton = findViewById(R.id.camera);
        galleryButton = findViewById(R.id.gallery);
        cropImageView = findViewById(R.id.CropImageView);
        cropLayout = findViewById(R.id.Crop_Activity);
        freeSizeButton = findViewById(R.id.free_size);
        squareButton = findViewById(R.id.square);
        rotateButton = findViewById(R.id.rotate);
        doneButton = findViewById(R.id.done);
        // Hidden until onActivityResult loads a usable image.
        cropLayout.setVisibility(View.INVISIBLE);

        selectImage = getIntent().getStringExtra("selectimage");
        System.out.println("CCCCCCCCCCCCCchooseimage selectimage " + selectImage);

        // The click behavior for these two buttons is supplied by the listener classes; this
        // activity is passed to them.
        galleryButton.setOnClickListener(new CropGalleryClickListener(this, 0));
        cameraButton.setOnClickListener(new CropCameraClickListener(this, 0));

        freeSizeButton.setTextColor(getResources().getColor(R.color.selectedclr));

        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Free mode lets the crop window take any shape; the colors swap to mark this
                // button as the selected one.
                PhotoEditorApp.adsEnabled = true;
                cropImageView.setFixedAspectRatio(false);
                squareButton.setTextColor(getResources().getColor(R.color.white));
                freeSizeButton.setTextColor(getResources().getColor(R.color.selectedclr));
            }
        });

        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                PhotoEditorApp.adsEnabled = true;
                // Locks the crop window to the 5:5 ratio set when the image was loaded.
                cropImageView.setFixedAspectRatio(true);
                squareButton.setTextColor(getResources().getColor(R.color.selectedclr));
                freeSizeButton.setTextColor(getResources().getColor(R.color.white));
            }
        });

        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                PhotoEditorApp.adsEnabled = true;
                // Briefly highlights the button, then resets its color 200 ms later on the main
                // thread.
                rotateButton.setTextColor(getResources().getColor(R.color.selectedclr));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotateButton.setTextColor(getResources().getColor(R.color.white));
                    }
                }, 200);
                // Rotates the image held by the crop view; sourceBitmap itself is not changed, so
                // the logged size below is the unrotated one.
                rotateImage(90);
                System.out.println("###################" + sourceBitmap.getWidth() + " ### &&&&&&&&& " + sourceBitmap.getHeight());
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                System.out.println("CCCCCCCCCCCCCchooseimage clicked done ");
                // The dialog is shown before the 400 ms delay, so it is on screen while the crop
                // and PNG write run on the main thread.
                progressDialog = ProgressDialog.show(CropActivity.this, "Please Wait", "Image is processing");

                PhotoEditorApp.adsEnabled = true;
                doneButton.setTextColor(getResources().getColor(R.color.selectedclr));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Returns the cropped area in the crop view's own bitmap, which includes
                        // any rotation applied.
                        Bitmap cropped = cropImageView.getCroppedImage();

                        ContextWrapper cw = new ContextWrapper(getApplicationContext());
                        // getDir gives an app-private folder, prefixed "app_" by the platform,
                        // which other apps cannot read.
                        File directory = cw.getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
                        // A fixed name, so each Done overwrites the previous crop.
                        File file = new File(directory, "temp_img.png");
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            // PNG is lossless and ignores the quality value of 100.
                            cropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Nothing usable was written, so no result is delivered.
                            Toast.makeText(CropActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            doneButton.setTextColor(getResources().getColor(R.color.white));
                            return;
                        } finally {
                            try {
                                // fos stays null when the constructor above threw; then nothing is
                                // closed.
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The result carries only the folder path; the file name temp_img.png is
                        // fixed in this handler.
                        String finalPath = directory.getAbsolutePath();

                        System.out.println("@@@@@@ uri " + directory.getAbsolutePath());
                        boolean otherAppOnTop = isOtherAppOnTop(getApplicationContext());

                        // The result is delivered and the activity finished only when no other
                        // package's task is on top. Otherwise the crop is written to disk and the
                        // screen stays open.
                        if (!otherAppOnTop) {
                            Intent intent = new Intent();
                            intent.putExtra("imagesel_Uri", finalPath);
                            System.out.println("CCCCCCCCCCCCCchooseimage sendingleft not null " + finalPath);
                            // 21 is the result code the caller receives along with the
                            // "imagesel_Uri" extra.
                            setResult(21, intent);
                            finish();
                        }
                        // Runs even after finish(), so the dialog is dismissed in both cases.
                        progressDialog.dismiss();
                        cropLayout.setVisibility(View.VISIBLE);
                        doneButton.setTextColor(getResources().getColor(R.color.white));
                    }
                }, 400);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory at once. Any later use of this bitmap, including by the crop
        // view, is invalid after this.
        if (sourceBitmap != null)
            sourceBitmap.recycle();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the camera target Uri if the activity was recreated while the camera app was
        // in front, so the 1888 branch can still find the photo.
        cameraImageUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "picUri" key that onRestoreInstanceState reads.
        outState.putParcelable("picUri", cameraImageUri);
    }

    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Passes the public Pictures path as a hint for where the picker should start; pickers are
        // free to ignore it.
        Uri data = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        intent.setDataAndType(data, "image/*");
        // Wrapped in a chooser so the user always picks the source app; code 20 is matched in
        // onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 20);
    }

    void rotateImage(int angle) {
        cropImageView.rotateImage(angle);
    }

    // True when the top task belongs to another package
    boolean isOtherTaskOnTop(final Context context) {
        boolean otherTaskOnTop = false;
        // Answers "is another package on top"; any failure counts as false, so
        // callers treat it as "this app is in front".
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the single most recent task. On newer platforms this call may return
            // only the caller's own tasks.
            final List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
            if (!task.isEmpty()) {
                final ComponentName componentName = task.get(0).topActivity;
                // A null top activity, or one from this package, leaves the result false.
                if (componentName != null && !componentName.getPackageName().equals(context.getPackageName())) {
                    otherTaskOnTop = true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return otherTaskOnTop;
    }
}
