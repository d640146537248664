/*
 * setBitmap and setInEdit only store state and ask for a redraw; onDraw places and paints, and
 * onTouchEvent turns finger positions into changes of the one matrix that maps bitmap pixels to
 * view pixels. Handle positions come from mapping the bitmap's corners through that same matrix,
 * so drawing and hit-testing agree however the sticker is moved, scaled or turned. Each gesture
 * starts on ACTION_DOWN and is tracked in mode until a finger lifts. Selection, raising and
 * removal are left to the StickerActionListener, which must be set before a touch lands on the
 * sticker or a handle.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A sticker laid over the whole editing area. Its bitmap is drawn through a matrix, centred at
 * first; one finger drags it, two fingers or the bottom-right handle scale and rotate it. In edit
 * mode it shows a border and three handles: delete (top left), bring to front (top right) and
 * resize/rotate (bottom right). Touches outside the bitmap and handles pass to the views below.
 */
public class StickerView extends AppCompatImageView {

    /**
     * Callbacks fired from ACTION_DOWN: onStickerRemoved alone for the top-left handle,
     * onStickerRaised then onStickerSelected for the top-right one, and onStickerSelected for the
     * resize handle or the bitmap itself.
     */
    public interface StickerActionListener {
        void onStickerSelected(StickerView sticker);

        void onStickerRaised(StickerView sticker);

        void onStickerRemoved();
    }

    private static final int NONE = 0, DRAG = 1, PINCH = 2, HANDLE = 3;

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    public StickerActionListener listener;

    /**
     * False until onDraw has centred the current bitmap; setBitmap clears it, so a new bitmap is
     * recentred and any earlier move, scale or turn is dropped.
     */
    private boolean centred;
    private int mode = NONE;
    /**
     * Snapshot of matrix when a pinch or handle gesture begins; every move rebuilds from it, so
     * scale and turn do not pile up across events.
     */
    private final Matrix startMatrix = new Matrix();
    private float lastX, lastY, startDistance, startAngle, pivotX, pivotY;
    /**
     * 14 dp in pixels: 14 px at density 1, giving a 2 px border, 16.8 px letters and a 21 px touch
     * reach around each handle.
     */
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(handleRadius / 7);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(handleRadius * 1.2f);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        centred = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerActionListener listener) {
        this.listener = listener;
    }

    // Corners of the bitmap on screen: top left, top right, bottom right, bottom left.
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        if (!centred) {
            // Puts the bitmap's centre on the view's centre, e.g. a 250x250 bitmap in a 320x470
            // view is moved to (35, 110).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            centred = true;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) return;
        float[] c = corners();
        for (int i = 0; i < 8; i += 2) {
            // The modulo joins the last corner back to the first, closing the outline.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], linePaint);
        }
        drawHandle(canvas, c[0], c[1], Color.RED, "X");
        drawHandle(canvas, c[2], c[3], Color.BLUE, "\u2191");
        drawHandle(canvas, c[4], c[5], Color.rgb(0, 150, 0), "\u2194");
    }

    private void drawHandle(Canvas canvas, float x, float y, int color, String letter) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        // Ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline until the glyph sits centred on y.
        canvas.drawText(letter, x, y - (letterPaint.descent() + letterPaint.ascent()) / 2, letterPaint);
    }

    private boolean nearHandle(float[] c, int index, float x, float y) {
        return Math.hypot(x - c[index], y - c[index + 1]) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels with the inverse matrix, so the test follows the
        // sticker's turned and scaled outline, not a box around it.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first and returns without selecting, so removal is the only
                // callback for this touch.
                if (inEdit && nearHandle(c, 0, x, y)) {
                    listener.onStickerRemoved();
                    return true;
                }
                if (inEdit && nearHandle(c, 2, x, y)) {
                    listener.onStickerRaised(this);
                    // Raising still selects the sticker below, but NONE keeps the following moves
                    // from dragging it.
                    mode = NONE;
                } else if (inEdit && nearHandle(c, 4, x, y)) {
                    // Scales and turns about the sticker's centre, following the handle.
                    pivotX = (c[0] + c[4]) / 2;
                    pivotY = (c[1] + c[5]) / 2;
                    startDistance = (float) Math.hypot(x - pivotX, y - pivotY);
                    startAngle = angle(pivotX, pivotY, x, y);
                    startMatrix.set(matrix);
                    mode = HANDLE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    // Returning false from ACTION_DOWN means this view gets no more events of the
                    // gesture; they go to the views beneath.
                    return false;
                }
                lastX = x;
                lastY = y;
                listener.onStickerSelected(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger counts only when the first one landed on this sticker and
                // exactly two are down.
                if (mode == NONE || event.getPointerCount() != 2) break;
                // Scales and turns about the point between the two fingers.
                pivotX = (event.getX(0) + event.getX(1)) / 2;
                pivotY = (event.getY(0) + event.getY(1)) / 2;
                startDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                // Angle of the line from finger 1 to finger 0; MOVE measures the same line, so the
                // difference is how far the pair has turned.
                startAngle = angle(event.getX(1), event.getY(1), event.getX(0), event.getY(0));
                startMatrix.set(matrix);
                mode = PINCH;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == HANDLE && startDistance > 0) {
                    transform((float) Math.hypot(x - pivotX, y - pivotY), angle(pivotX, pivotY, x, y));
                } else if (mode == PINCH && event.getPointerCount() > 1 && startDistance > 0) {
                    transform((float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)),
                            angle(event.getX(1), event.getY(1), event.getX(0), event.getY(0)));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; a finger left down does nothing until a new
                // ACTION_DOWN.
                mode = NONE;
                break;
        }
        invalidate();
        return true;
    }

    // Applies, to the matrix the gesture started with, the scale and turn from the start distance
    // and angle to these, about the pivot.
    private void transform(float distance, float angle) {
        matrix.set(startMatrix);
        // Example: a start distance of 100 px and a current one of 150 gives scale 1.5; angles of
        // 30 and 75 degrees give a 45-degree turn, both about the pivot.
        float scale = distance / startDistance;
        matrix.postScale(scale, scale, pivotX, pivotY);
        matrix.postRotate(angle - startAngle, pivotX, pivotY);
    }

    private static float angle(float fromX, float fromY, float toX, float toY) {
        // atan2 of (dy, dx) in degrees, from -180 to 180; with screen y pointing down a larger
        // angle is a clockwise turn, the same direction postRotate uses.
        return (float) Math.toDegrees(Math.atan2(toY - fromY, toX - fromX));
    }
}
