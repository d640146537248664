/*
 * Freehand crop view: the user traces an outline over the bitmap, touches inside the image bounds
 * are stored in the static points list, and onDraw paints the bitmap with a dashed curve through
 * them. The outline closes when a touch comes back near the first point once ten points exist, or
 * when a finger lift ends a stroke of more than twelve points. Either way the first point is
 * appended and active turns false, after which touches only hide the preview. While tracing, a
 * preview ImageView shows a square patch of the R.id.crop_it view around the finger, refreshed
 * only on touches that follow a redraw.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvirel.naturephotoeditor_bbs.R;

import java.util.ArrayList;
import java.util.List;

public class CropView2 extends View implements View.OnTouchListener {
    /**
     * Static, so every instance shares it, and each constructor replaces it with an empty list.
     */
    public static List<Point> points;
    public Paint paint;
    public Bitmap bitmap;
    public ImageView imageView;
    public RelativeLayout rel_lyt;
    /**
     * Float touch coordinates, capped at the image size and then reused as the top-left corner of
     * the preview patch.
     */
    public float X, Y;
    /**
     * True while the outline is open; once it is false, touches only hide the preview and redraw.
     */
    public boolean active = true;
    /**
     * Canvas scale applied in onDraw; ScaleListener keeps it between 0.1 and 5.
     */
    public float zoom = 1.0f;
    public int imgH;
    public int imgW;
    public int scnH;
    public Matrix identityMatrix;
    public Canvas crop_canvas;
    public Bitmap crop_bitmap;
    /**
     * Side of the square preview patch in pixels; crop_offset is half of it so the patch centres
     * on the finger, and the constructor replaces both according to screen width.
     */
    public int crop_size=300;
    public int crop_offset=150;

    /**
     * Start of the outline; a later touch close to it closes the shape.
     */
    public Point t_fisrt_point = null;
    public boolean first_point=false;
    /**
     * Set by onDraw and cleared after every active touch, so the preview updates at most once per
     * redraw.
     */
    public boolean crop_check=false;

    public Point last_point = null;


    public CropView2(Context context, Bitmap bitmap, ImageView imageView, RelativeLayout ptlayout) {
        super(context);
        new Paint();
        identityMatrix=new Matrix();

        this.bitmap = bitmap;
        this.imageView = imageView;
        rel_lyt = ptlayout;
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(INVISIBLE);
        Canvas c = new Canvas();

        imgW = bitmap.getWidth();
        imgH = bitmap.getHeight();
        System.out.println("img_width"+imgW+"img_height"+imgH);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        scnH = dm.heightPixels;

        // Example: a 720-pixel-wide screen falls in the second band, giving a 200-pixel patch
        // offset by 100.
        if (w < 500) {
            crop_size=100;
            crop_offset=50;
        }
        else if (w < 800) {
            crop_size=200;
            crop_offset=100;
        }
        else if (w < 1100) {
            crop_size=300;
            crop_offset=150;
        }
        else {
            crop_size=400;
            crop_offset=200;
        }

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // White 5-pixel stroke with dashes 5 on and 10 off at phase 3, plus a translucent black
        // shadow offset 6 pixels down and right.
        paint.setPathEffect(new DashPathEffect(new float[]{5, 10}, 3));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        paint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);
        new ViewGroup.LayoutParams(this.bitmap.getWidth(), this.bitmap.getHeight());
        setOnTouchListener(this);
        points = new ArrayList<>();
        first_point=false;

        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());

        // Off-screen bitmap the size of the source image; crop_it is drawn into it to cut preview
        // patches, and on cancel it replaces the displayed bitmap.
        crop_bitmap=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.RGB_565);
        crop_canvas=new Canvas(crop_bitmap);

    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Point point = new Point();
        // point keeps the raw truncated coordinates for bounds checks and storage, while X and Y
        // are capped only at the upper end.
        point.x = (int) (motionEvent.getX());
        point.y = (int) (motionEvent.getY());
        imageView.setVisibility(View.VISIBLE);
        X = motionEvent.getX();
        Y = motionEvent.getY();

        if(X>=imgW)
            X=imgW;
        if(Y>=imgH)
            Y=imgH;

        if (active) {

            if(first_point) {
                // Closing reuses the exact first point rather than the touch point, so the path
                // ends where it began.
                if (isCloseEnough(t_fisrt_point,point)) {
                    points.add(t_fisrt_point);
                    active = false;
                } else if(point.x>=0 && point.y>=0 && point.x<=imgW && point.y <=imgH){
                    points.add(point);

                }
            }
            else
            {
                if(point.x>=0 && point.y>=0 && point.x<=imgW && point.y <=imgH){
                    points.add(point);
                }
            }

            // The first touch becomes the start even if it fell outside the image and was not
            // added.
            if(!first_point) {
                t_fisrt_point = point;
                first_point=true;
            }

            Log.e("Hi  ==>","Size: " + point.x + " " + point.y);

            if(crop_check){
                if(X>0 && Y>=0 && X<=imgW && Y<=imgH) {
                    // Centre the patch on the finger, then clamp it inside the image. Example:
                    // imgW 1000, crop_size 300, X 950 gives 800, and since 1100 reaches the width
                    // it becomes max(0, 700) = 700.
                    X = (X - crop_offset);
                    Y = (Y - crop_offset);
                    if (X <= 0)
                        X = 0;
                    if (Y <= 0)
                        Y = 0;
                    if ((X + crop_size) >= imgW)
                        X = Math.max(0, imgW - crop_size);
                    if ((Y + crop_size) >= imgH)
                        Y = Math.max(0, imgH - crop_size);
                    View v2 = getRootView().findViewById(R.id.crop_it);
                    v2.draw(crop_canvas);

                    // Math.min keeps the patch no larger than a small bitmap.
                    Bitmap second_bitmap = Bitmap.createBitmap(crop_bitmap,
                            (int)(X),(int)(Y),
                            Math.min(crop_size, imgW),Math.min(crop_size, imgH), identityMatrix,true);


                    imageView.setImageBitmap(second_bitmap);
                    RelativeLayout.LayoutParams params;
                    // When the patch lies in the top-left area, the preview container moves near
                    // the screen bottom. Example: scnH 1920, crop_offset 200, density 3 gives
                    // topMargin 1920 - 730 = 1190; otherwise it sits at the top-left.
                    if (X >= 0 && X <= crop_size && Y <= crop_size) {
                        params = (RelativeLayout.LayoutParams) rel_lyt.getLayoutParams();
                        params.leftMargin = 1;

                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        float density = metrics.density;

                        int topMargin = (int) (scnH-(130+(crop_offset*density)));
                        params.topMargin=topMargin;
                    }
                    else {
                        params = (RelativeLayout.LayoutParams) rel_lyt.getLayoutParams();
                        params.leftMargin = 1;
                        params.topMargin = 1;
                    }
                    rel_lyt.setLayoutParams(params);
                }
                else
                    imageView.setVisibility(View.INVISIBLE);

            }
            // Cleared on every active touch, so a fresh preview needs another onDraw first.
            crop_check=false;

        }
        else {
            imageView.setVisibility(View.INVISIBLE);
        }
        invalidate();

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Log.d("Action up*******~~~~~~~>>>>", "called");

            last_point = point;

            // The size check exceeds isCloseEnough's ten-point minimum, so only a lift that did
            // not land near the start adds the closing point here.
            if (active && points.size() > 12 && !isCloseEnough(t_fisrt_point, last_point)) {
                active = false;
                points.add(t_fisrt_point);
            }

            imageView.setVisibility(View.INVISIBLE);
        }
        // On cancel, the current crop_it view is rendered into crop_bitmap, which then becomes the
        // bitmap onDraw paints.
        if ((motionEvent.getAction() == MotionEvent.ACTION_CANCEL)){
            View v2 = getRootView().findViewById(R.id.crop_it);
            v2.draw(crop_canvas);
            bitmap=crop_bitmap;
        }

        return true;
    }

    // check whether the first point lies within 3 pixels of the last point
    public final boolean isCloseEnough(Point first, Point last) {
        // The bounds are exclusive, so each coordinate may differ by at most 2: with last at
        // (100,100), first.x from 98 to 102 passes. Even then it returns false until points holds
        // ten entries.
        int top = last.y - 3;
        int bottom = last.y + 3;
        int left = last.x - 3;
        int right = last.x + 3;

        if ((left < first.x) && (first.x < right)) {
            if ((top < first.y) && (first.y < bottom)) {
                return points.size() >= 10;
            }
        }
        return false;
    }

    public boolean getBooleanValue() {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        boolean first = true;

        // Scaling before drawing makes both the bitmap and the outline follow zoom.
        canvas.scale(zoom, zoom);
        canvas.drawBitmap(bitmap, 0, 0, null);


        // Walks the points two at a time: the first starts the path, later pairs form a quadratic
        // curve through point i to i+1, and an unpaired last point gets a straight line and is
        // stored in last_point. Example: five points give moveTo(p0), quadTo(p2,p3), lineTo(p4).
        for (int i = 0; i < points.size(); i += 2) {
            Point point = points.get(i);
            if (first) {
                first = false;
                path.moveTo(point.x, point.y);
            } else if (i < points.size() - 1) {
                Point next = points.get(i + 1);
                path.quadTo(point.x, point.y, next.x, next.y);
            } else {
                last_point = points.get(i);

                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, paint);
        // Lets the next active touch refresh the preview.
        crop_check=true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies in the pinch factor, clamps the result to 0.1–5, then redraws.
            zoom *= detector.getScaleFactor();
            zoom = Math.max(0.1f, Math.min(zoom, 5.0f));
            invalidate();
            return true;
        }
    }
}
