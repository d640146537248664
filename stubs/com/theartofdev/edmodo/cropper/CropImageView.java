// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper): shows its
// bitmap fitted in the view with a crop window that is dragged by its inside and resized by its corners.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private Bitmap bitmap;
    /** The crop window, in bitmap pixels. */
    private final RectF window = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int aspectX = 1, aspectY = 1;
    private boolean fixedAspectRatio;
    /** What the finger holds: corner 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, 4 the window, -1 nothing. */
    private int held = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    /** Sets the window's width:height ratio and fixes it, as the library does. */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        setFixedAspectRatio(true);
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed) resetWindow();
    }

    /** Turns the bitmap clockwise by degrees; the window starts afresh. */
    public void rotateImage(int degrees) {
        Matrix m = new Matrix();
        m.setRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        resetWindow();
    }

    /** The pixels of the (rotated) bitmap inside the window, as a new bitmap. */
    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        window.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The window at 80% of the bitmap, centred, shrunk to the ratio when that is fixed. */
    private void resetWindow() {
        if (bitmap == null) return;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight(), w = bw * 0.8f, h = bh * 0.8f;
        if (fixedAspectRatio) {
            if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
            else h = w * aspectY / aspectX;
        }
        window.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        invalidate();
    }

    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float s = scale();
        int saved = canvas.save();
        canvas.translate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.save();
        canvas.clipRect(window, Region.Op.DIFFERENCE); // dims the bitmap outside the window
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawColor(0x99000000);
        canvas.restore();
        paint.setStrokeWidth(3 / s);
        canvas.drawRect(window, paint);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float s = scale(), bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float x = (event.getX() - (getWidth() - bw * s) / 2) / s, y = (event.getY() - (getHeight() - bh * s) / 2) / s;
        float reach = 24 * getResources().getDisplayMetrics().density / s;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            held = window.contains(x, y) ? 4 : -1;
            // Only a corner or the inside can be held here; the library also lets a single side be
            // dragged.
            for (int i = 0; i < 4; i++)
                if (Math.hypot(x - (i == 1 || i == 2 ? window.right : window.left), y - (i < 2 ? window.top : window.bottom)) < reach) held = i;
            if (held < 0) return false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && held == 4) {
            window.offset(Math.max(-window.left, Math.min(bw - window.right, x - lastX)),
                    Math.max(-window.top, Math.min(bh - window.bottom, y - lastY)));
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && held >= 0) {
            // The opposite corner stays; the held one follows the finger inside the bitmap.
            int sx = held == 1 || held == 2 ? 1 : -1, sy = held < 2 ? -1 : 1;
            float ax = sx > 0 ? window.left : window.right, ay = sy > 0 ? window.top : window.bottom;
            float w = (Math.max(0, Math.min(bw, x)) - ax) * sx, h = (Math.max(0, Math.min(bh, y)) - ay) * sy;
            if (fixedAspectRatio) {
                if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
                else h = w * aspectY / aspectX;
            }
            if (w > reach && h > reach)
                window.set(Math.min(ax, ax + sx * w), Math.min(ay, ay + sy * h), Math.max(ax, ax + sx * w), Math.max(ay, ay + sy * h));
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
