package com.lanvirel.naturephotoeditor_bbs;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.editor.ActionClickListener2;
import app.editor.CameraCaptureClickListener;
import app.editor.DualFrameClickListener;
import app.editor.DualFrameFlipClickListener;
import app.editor.GalleryPickClickListener;
import app.editor.ModeSelectClick;
import base.BaseActivity;

/**
 * Shows Background and Blend for category "bg", Single and Dual for "frame". After a choice (Dual
 * opens DualFrameActivity at once) the photo from the gallery (request 20) or the camera (request
 * 1888) is scaled to the screen, saved as temp_img.png and handed to CropView ("background",
 * "blend") or FrameActivity ("single").
 */
public class SelectionActivity extends BaseActivity {
    public String category;
    // The chosen mode: "background", "blend", "single" or "dual"; passed on as sub_category.
    public String frameMode = "";
    // The camera/gallery panel, shown once a mode is chosen.
    public View optionsLayout;
    // Where the camera writes its photo (set by CameraCaptureClickListener).
    public Uri photoUri;
    public int apiVersion = Build.VERSION.SDK_INT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        category = getIntent().getStringExtra("category");
        // Any category other than "bg", null included, shows the frame choices.
        findViewById("bg".equals(category) ? R.id.bg_layout : R.id.frame_layout).setVisibility(View.VISIBLE);
        optionsLayout = findViewById(R.id.options_layout);

        findViewById(R.id.background).setOnClickListener(new ActionClickListener2(this, 1));
        findViewById(R.id.blend).setOnClickListener(new ModeSelectClick(this, 1));
        findViewById(R.id.single).setOnClickListener(new DualFrameFlipClickListener(this, 1));
        findViewById(R.id.dual).setOnClickListener(new DualFrameClickListener(this, 1));
        findViewById(R.id.gallery).setOnClickListener(new GalleryPickClickListener(this));
        findViewById(R.id.camera).setOnClickListener(new CameraCaptureClickListener(this));
    }

    /**
     * A new, uniquely named file in the app's external Pictures folder: JPEG_<yyyyMMdd_HHmmss>_
     * plus digits chosen by createTempFile.
     */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request codes leave the screen unchanged.
        if (resultCode != RESULT_OK || (requestCode != 20 && requestCode != 1888)) return;
        try {
            Bitmap bitmap;
            // Up to API 19 the camera hands back only its "data" thumbnail.
            if (requestCode == 1888 && apiVersion <= Build.VERSION_CODES.KITKAT) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                // The gallery result carries the picked Uri; a full-size camera shot is read back
                // from photoUri.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(requestCode == 20 ? data.getData() : photoUri));
            }
            // One scale for both sides keeps the aspect ratio and fits the photo to the screen.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Example: a 4000x3000 photo on a 1080x1920 screen gives min(0.27, 0.64) = 0.27, so
            // 1080x810. Small photos are enlarged: 64x64 on 320x470 gives 5, so 320x320.
            float scale = Math.min((float) displayMetrics.widthPixels / bitmap.getWidth(), (float) displayMetrics.heightPixels / bitmap.getHeight());
            // The int casts round sizes down.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);

            File directory = new ContextWrapper(getApplicationContext()).getDir("NaturePhotoFrame", Context.MODE_PRIVATE);
            // Each new pick overwrites the same temp_img.png.
            FileOutputStream fos = new FileOutputStream(new File(directory, "temp_img.png"));
            // PNG is lossless; the quality value has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            // Only "single" goes to FrameActivity; "background" and "blend" both go to CropView.
            Intent intent = new Intent(this, frameMode.equals("single") ? FrameActivity.class : CropView.class);
            intent.putExtra("category", category);
            intent.putExtra("sub_category", frameMode);
            // The folder, not the file: the next screen appends "temp_img.png" itself.
            intent.putExtra("imagesel_Uri", directory.getAbsolutePath());
            startActivity(intent);
        } catch (Exception e) {
            // An unreadable stream gives a null bitmap, which fails at the scale step and ends
            // here. Missing result data and write failures also end here.
            Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
        }
    }
}
