/*
 * Touch-driven editor that erases or restores parts of a bitmap layer, removes every colour close
 * to a tapped pixel, and pans or zooms the view. The constructor copies the source into
 * eraseBitmap through workCanvas, and all edits draw into that layer while originalBitmap stays as
 * it was. onDraw scales and pans the canvas, draws the original under the layer and records
 * clipBounds, which onTouch needs to map finger positions into bitmap coordinates, so touches are
 * ignored until the first draw. The behaviour of each touch follows the static mode flags of
 * EraserActivity, and each committed edit queues an UndoSaveTask that appends a Base64 PNG of the
 * layer to the static undoHistory.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lanvirel.naturephotoeditor_bbs.EraserActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EraserView extends View implements View.OnTouchListener {

    public int bitmapHeight;
    public int bitmapWidth;
    /**
     * Static, so every EraserView shares these lists and they outlive any one view; each undo
     * entry is a Base64 PNG, or null when encoding threw.
     */
    public static ArrayList<String> undoHistory = new ArrayList<>();
    public static ArrayList<String> redoHistory = new ArrayList<>();
    /**
     * Last value passed to setMode: 0 clears pixels, 1 paints the original back, 2 only hides the
     * overlay.
     */
    public int brushMode;
    /**
     * Source that resetWorkBitmap copies into the layer; auto-erase replaces it with its filtered
     * result.
     */
    public Bitmap currentBitmap;
    /**
     * Distance in bitmap pixels from the finger up to the cursor, derived from rawOffset divided
     * by zoomScale.
     */
    public int cursorOffset;
    public Rect clipBounds;
    public float cursorRadius;
    /**
     * Point where strokes and colour sampling happen, cursorOffset above the finger.
     */
    public int cursorX;
    public int cursorY;
    public Paint brushPaint;
    /**
     * Previous accepted path point, used as the control point of the next quadratic segment.
     */
    public int lastTouchX;
    public int lastTouchY;
    /**
     * Previous zoom-mode finger position divided by zoomScale, so pan deltas are in bitmap units.
     */
    public float lastPanX;
    public float lastPanY;
    /**
     * Layer size measured against the canvas in onDraw; used as the zoom pivot and as a pan limit.
     */
    public int scaledHeight;
    public int scaledWidth;
    public float panX;
    public float panY;
    /**
     * Kept between 0.7 and 4.0 by ZoomGestureListener.
     */
    public float zoomScale = 1.0f;
    /**
     * Recorded on each draw so the pan limits in onTouch match the current view size.
     */
    public int viewWidth, viewHeight;
    public Bitmap eraseBitmap;
    public Bitmap originalBitmap;
    /**
     * Paint that commits a stroke into the layer; rebuilt by initBrushPaint after every stroke and
     * configured by setMode.
     */
    public Paint erasePaint;
    public Path strokePath;
    public Paint bitmapPaint;
    /**
     * Its alpha decides how much of the original shows under the layer: 0 in modes 0 and 2, 100 in
     * mode 1.
     */
    public Paint overlayPaint;
    public int[] pixelBuffer;
    public ScaleGestureDetector scaleDetector;
    /**
     * strokeWidth is the zoom-scaled width in use; savedStrokeWidth keeps the unscaled value the
     * user chose.
     */
    public int strokeWidth;
    public int savedStrokeWidth = 30;
    public Paint pointPaint, circlePaint;
    public int touchX, touchY;
    /**
     * Unscaled finger-to-cursor offset from which cursorOffset is recomputed on every touch.
     */
    public int rawOffset;
    public Paint crosshairPaint;
    /**
     * Blur radius before it is divided by zoomScale for the mask filter.
     */
    public int blurRadius;
    /**
     * Per-channel tolerance for auto-erase, added to and subtracted from the sampled red, green
     * and blue.
     */
    public int colorThreshold;
    public Canvas workCanvas;

    public EraserView(Context context, Bitmap bitmap) {
        super(context);

        new Matrix();
        erasePaint = new Paint();
        strokePath = new Path();
        bitmapPaint = new Paint();
        overlayPaint = new Paint();
        strokeWidth = 30;
        savedStrokeWidth = 30;
        blurRadius = 15;
        colorThreshold = 20;
        cursorRadius = 5;
        cursorX = 100;
        cursorY = 100;
        cursorOffset = 100;
        rawOffset = 100;

        touchX = 100;
        touchY = 200;
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(this);

        // Both start as the same object; resetWorkBitmap copies it into a new layer, so drawing
        // never touches the bitmap passed in.
        originalBitmap = bitmap;
        currentBitmap = bitmap;

        workCanvas = new Canvas();
        // BlurMaskFilter, used for soft eraser edges, is not supported with hardware acceleration,
        // so the view renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initBrushPaint();
        // Needs workCanvas created above, since it binds that canvas to the new layer.
        resetWorkBitmap();


        // Drawn into the layer while a finger moves; setMode makes it transparent in modes 0 and
        // 1, so those draws leave the pixels unchanged until the stroke is committed.
        brushPaint = new Paint();
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setXfermode(null);
        brushPaint.setAntiAlias(true);

        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener());

        // Records the unedited layer as the first undo entry; AsyncTask.execute runs tasks one at
        // a time in order, so snapshots are appended in the order they are queued.
        new UndoSaveTask().execute();

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.RED);
        pointPaint.setStrokeWidth(5);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);


        circlePaint = new Paint();
        circlePaint.setColor(Color.BLUE);
        circlePaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(5);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);


        crosshairPaint = new Paint();
        crosshairPaint.setColor(Color.RED);
        crosshairPaint.setAntiAlias(true);
        crosshairPaint.setStrokeWidth(2);
        crosshairPaint.setStyle(Paint.Style.STROKE);
        crosshairPaint.setStrokeJoin(Paint.Join.ROUND);
        crosshairPaint.setStrokeCap(Paint.Cap.ROUND);
        invalidate();
    }

    /**
     * Turns an undo entry back into a bitmap; returns null when the string is null, is not valid
     * Base64 or does not decode to an image.
     */
    public static Bitmap decodeBitmap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Keeps the on-screen gap constant while zooming: rawOffset 100 at zoom 2 gives an offset of
     * 50 bitmap pixels, so cursorY = touchY - 50.
     */
    public void updateCursorPosition() {
        cursorOffset = rawOffset;
        cursorOffset = (int) (cursorOffset / zoomScale);
        cursorY = touchY - cursorOffset;
        invalidate();
    }

    /**
     * On show: auto-erase shows threshold and offset; eraser shows offset and smoothness and hides
     * threshold; repair shows offset only; with no mode set nothing changes. On hide, all three
     * panels are hidden.
     */
    public void setControlsVisible(boolean show) {
        if (show) {
            if (EraserActivity.autoEraseMode) {
                EraserActivity.thresholdLayout.setVisibility(VISIBLE);
            } else if (EraserActivity.eraserMode) {
                EraserActivity.thresholdLayout.setVisibility(INVISIBLE);
                EraserActivity.brushOffsetLayout.setVisibility(VISIBLE);
                EraserActivity.smoothnessLayout.setVisibility(VISIBLE);
                return;
            } else if (!EraserActivity.repairMode) {
                return;
            } else {
                EraserActivity.thresholdLayout.setVisibility(INVISIBLE);
            }
            EraserActivity.brushOffsetLayout.setVisibility(VISIBLE);
        } else {
            EraserActivity.thresholdLayout.setVisibility(INVISIBLE);
            EraserActivity.brushOffsetLayout.setVisibility(INVISIBLE);
        }
        EraserActivity.smoothnessLayout.setVisibility(INVISIBLE);
    }

    /**
     * true shows the blue ring and red dot with no crosshair; false hides the ring and shows the
     * dot and crosshair only when the preview flag is set.
     */
    public void updateCursorColors(boolean isEraserVisible, boolean isEraserPreviewVisible) {
        if (isEraserVisible) {
            circlePaint.setColor(Color.BLUE);
            pointPaint.setColor(Color.RED);
            crosshairPaint.setColor(Color.TRANSPARENT);
        } else {
            circlePaint.setColor(Color.TRANSPARENT);
            pointPaint.setColor(isEraserPreviewVisible ? Color.RED : Color.TRANSPARENT);
            crosshairPaint.setColor(isEraserPreviewVisible ? Color.RED : Color.TRANSPARENT);
        }
        invalidate();
    }


    /**
     * Snapshots the layer off the UI thread and appends it to undoHistory.
     */
    public class UndoSaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Bitmap bitmap = EraserView.this.getBitmap();
            String encoded;
            // Stores the current layer as a Base64-encoded PNG
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect and restored pixels match
                // exactly.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.getMessage();
                encoded = null;
            }
            undoHistory.add(encoded);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            System.out.println("%%%%%% AutoErase_undo.size " + undoHistory.size());
        }

    }

    /**
     * Copies the layer's pixels into a new ARGB_8888 bitmap so later strokes do not change the
     * snapshot; also overwrites bitmapWidth, bitmapHeight and pixelBuffer, allocating one int per
     * pixel.
     */
    public Bitmap getBitmap() {
        bitmapWidth = eraseBitmap.getWidth();
        bitmapHeight = eraseBitmap.getHeight();
        pixelBuffer = new int[bitmapWidth * bitmapHeight];
        eraseBitmap.getPixels(pixelBuffer, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return Bitmap.createBitmap(pixelBuffer, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Replaces the layer with a fresh copy of currentBitmap; erasePaint must have no CLEAR
     * xfermode here or the copy would clear rather than draw.
     */
    public void resetWorkBitmap() {
        eraseBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        workCanvas.setBitmap(eraseBitmap);
        workCanvas.drawBitmap(currentBitmap, 0, 0, erasePaint);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        scaledWidth = eraseBitmap.getScaledWidth(canvas);
        scaledHeight = eraseBitmap.getScaledHeight(canvas);

        float scale = zoomScale;
        // Scales about the layer's centre, and the later translate is multiplied by the scale, so
        // a pan of 10 at zoom 2 moves 20 screen pixels.
        canvas.scale(scale, scale, scaledWidth / 2, scaledHeight / 2);
        canvas.translate(panX, panY);

        // Original first, layer on top: the original shows only where the layer is transparent and
        // overlayPaint's alpha is above zero.
        canvas.drawBitmap(originalBitmap, 0, 0, overlayPaint);

        canvas.drawBitmap(eraseBitmap, 0, 0, bitmapPaint);

        // In bitmap coordinates after scale and translate, so left and top give the bitmap point
        // at the view's top-left corner for onTouch's mapping.
        clipBounds = canvas.getClipBounds();
        // Shows the stroke in progress on screen; it reaches the layer only at ACTION_UP.
        canvas.drawPath(strokePath, erasePaint);

        // Auto-erase draws a crosshair instead of the ring: with strokeWidth 30, each arm runs
        // from 2 to 15 pixels from the cursor, inside a circle of radius 15.
        if (EraserActivity.autoEraseMode) {
            circlePaint.setColor(Color.TRANSPARENT);
            int left = cursorX - (strokeWidth / 2);
            int top = cursorY;
            int gap = 2;
            canvas.drawLine(left, top, cursorX - gap, cursorY, crosshairPaint);
            canvas.drawLine(cursorX + gap, cursorY, cursorX + (strokeWidth / 2), cursorY, crosshairPaint);
            canvas.drawLine(cursorX, cursorY - (strokeWidth / 2), cursorX, cursorY - gap, crosshairPaint);
            canvas.drawLine(cursorX, cursorY + gap, cursorX, cursorY + (strokeWidth / 2), crosshairPaint);
            canvas.drawCircle(cursorX, cursorY, strokeWidth / 2, crosshairPaint);
        }
        // Red dot marks the finger, and the ring, strokeWidth across, marks where the stroke
        // lands.
        canvas.drawCircle(touchX, touchY, cursorRadius, pointPaint);
        canvas.drawCircle(cursorX, cursorY, (strokeWidth / 2), circlePaint);
        viewWidth = getWidth();
        viewHeight = getHeight();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // Reapplies the current mode on every event so the blur radius follows the current zoom.
        setMode(brushMode);
        // Without a first draw there is no mapping, so the event is left unconsumed.
        if (clipBounds == null) return false;
        // Screen to bitmap: at zoom 2 with clip left 50, a touch at x 200 maps to 200 / 2 + 50 =
        // 150.
        touchX = (int) (event.getX() / zoomScale + clipBounds.left);
        touchY = (int) (event.getY() / zoomScale + clipBounds.top);
        cursorX = touchX;
        cursorY = touchY - cursorOffset;

        // Rescales width and offset for the current zoom; updateCursorPosition then recomputes
        // cursorY with the new offset.
        updateStrokeWidth();
        updateCursorPosition();
        if (EraserActivity.eraserMode || EraserActivity.repairMode) {
            erasePaint.setStrokeWidth(strokeWidth);
            circlePaint.setColor(Color.BLUE);
            pointPaint.setColor(Color.RED);
            crosshairPaint.setColor(Color.TRANSPARENT);

            // The action is not masked, so second-finger down and up events fall to default and go
            // unconsumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setControlsVisible(false);
                    strokePath.reset();
                    strokePath.moveTo(cursorX, cursorY);
                    lastTouchX = cursorX;
                    lastTouchY = cursorY;
                    workCanvas.drawPath(strokePath, brushPaint);
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(cursorX - lastTouchX);
                    float dy = Math.abs(cursorY - lastTouchY);
                    // Ignores moves under 4 pixels in both axes; from (100,100) to (110,104) the
                    // curve uses (100,100) as control and ends at the midpoint (105,102).
                    if (dx >= 4 || dy >= 4) {
                        strokePath.quadTo(lastTouchX, lastTouchY, (cursorX + lastTouchX) / 2, (cursorY + lastTouchY) / 2);
                        lastTouchX = cursorX;
                        lastTouchY = cursorY;
                        workCanvas.drawPath(strokePath, brushPaint);
                    }
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    setControlsVisible(true);
                    strokePath.lineTo(cursorX, cursorY);
                    // Commits the whole path into the layer: CLEAR in mode 0 removes pixels, the
                    // original-bitmap shader in mode 1 paints them back.
                    workCanvas.drawPath(strokePath, erasePaint);
                    // Drops the xfermode, shader and mask filter; the next touch's setMode
                    // reinstalls them.
                    initBrushPaint();
                    strokePath.reset();
                    new UndoSaveTask().execute();
                    invalidate();
                    break;

                default:
                    return false;
            }

            invalidate();
            return true;
        }

        if (EraserActivity.autoEraseMode) {
            circlePaint.setColor(Color.TRANSPARENT);
            pointPaint.setColor(Color.RED);
            crosshairPaint.setColor(Color.RED);
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                setControlsVisible(false);
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // getPixel throws for points outside the layer, and the catch below makes such a
                // tap do nothing.
                if (cursorY > eraseBitmap.getHeight()) {
                    System.out.println("     ");
                }
                try {
                    int clickedPixelColor = eraseBitmap.getPixel(cursorX, cursorY);
                    int red = Color.red(clickedPixelColor);
                    int green = Color.green(clickedPixelColor);
                    int blue = Color.blue(clickedPixelColor);
                    System.out.println("### r g b " + red + " " + green + " " + blue);
                    // Example: pixel (120,200,80) with threshold 20 matches red 100 to 140, green
                    // 180 to 220, blue 60 to 100.
                    int fromR = red - colorThreshold;
                    int toR = red + colorThreshold;
                    int fromG = green - colorThreshold;
                    int toG = green + colorThreshold;
                    int fromB = blue - colorThreshold;
                    int toB = blue + colorThreshold;
                    // Pure black is skipped, which covers fully transparent pixels already erased,
                    // since their value is 0.
                    if (!(red == 0 && green == 0 && blue == 0)) {
                        // The undo snapshot is queued once the new layer is in place.
                        currentBitmap = removeColorRange(eraseBitmap, fromR, toR, fromG, toG, fromB, toB, Color.TRANSPARENT);
                        // resetWorkBitmap copies with erasePaint, so the xfermode must be cleared
                        // first or the copy would wipe the layer.
                        erasePaint.setXfermode(null);
                        resetWorkBitmap();
                        bitmapPaint.setAlpha(255);
                        workCanvas.drawBitmap(eraseBitmap, 0, 0, bitmapPaint);
                        new UndoSaveTask().execute();
                        invalidate();
                    }
                } catch (Exception e) {
                }
                setControlsVisible(true);
            }
        } else if (EraserActivity.zoomMode) {
            // Every event goes to the pinch detector, which updates zoomScale through
            // ZoomGestureListener.
            scaleDetector.onTouchEvent(event);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastPanX = (event.getX() - 0.0f) / zoomScale; // Calculate adjusted position
                    lastPanY = (event.getY() - 0.0f) / zoomScale; // Calculate adjusted position
                    break;

                case MotionEvent.ACTION_MOVE:
                    float x = (event.getX() - 0.0f) / zoomScale; // Adjust position
                    float y = (event.getY() - 0.0f) / zoomScale; // Adjust position

                    // Panning pauses during a pinch so zoom and pan do not fight.
                    if (!scaleDetector.isInProgress()) {
                        // Calculate delta for panning
                        panX += (x - lastPanX);
                        panY += (y - lastPanY);

                        // Pan limits: x from minus half the layer width to half the view width; y
                        // from minus half the layer height to 0.35 of the view height above zoom
                        // 2.2, else 0.55, so height 1000 at zoom 3 caps panY at 350.
                        if (panX <= -scaledWidth * 0.5) panX = -(float) (scaledWidth * 0.5);
                        if (panY <= -scaledHeight * 0.5) panY = -(float) (scaledHeight * 0.5);
                        if (panX >= viewWidth * 0.5) panX = (float) (viewWidth * 0.5);
                        if (panY >= ((zoomScale > 2.2) ? (viewHeight * 0.35) : (viewHeight * 0.55))) {
                            panY = (zoomScale > 2.2) ? (float) (viewHeight * 0.35) : (float) (viewHeight * 0.55);
                        }

                        invalidate(); // Request redraw with updated pan translation
                    }
                    // Updated even during a pinch, so panning does not jump when the pinch ends.
                    lastPanX = x;
                    lastPanY = y;
                    break;

                case MotionEvent.ACTION_UP:
                    event.getX();
                    event.getY();
                    lastPanX = 0.0f;
                    lastPanY = 0.0f;
                    invalidate();
                    break;
            }
        }
        invalidate();
        return true;
    }

    public void initBrushPaint() {
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setAlpha(0);
        erasePaint.setColor(Color.WHITE);
        erasePaint.setStrokeWidth(strokeWidth);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setAntiAlias(true);
    }

    /**
     * Sets every pixel whose red, green and blue each lie within the inclusive bounds to newColor,
     * ignoring alpha; bounds below 0 or above 255 just widen the match. Returns a new bitmap and
     * leaves the input unchanged.
     */
    public Bitmap removeColorRange(Bitmap bitmap, int rLower, int rUpper, int gLower, int gUpper, int bLower, int bUpper, int newColor) {
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        int[] allpixels = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(allpixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        for (int i = 0; i < bitmapHeight; i++) {
            for (int j = 0; j < bitmapWidth; j++) {
                final int index = i * bitmapWidth + j;
                if (Color.red(allpixels[index]) >= rLower && Color.red(allpixels[index]) <= rUpper
                        && Color.green(allpixels[index]) >= gLower && Color.green(allpixels[index]) <= gUpper
                        && Color.blue(allpixels[index]) >= bLower && Color.blue(allpixels[index]) <= bUpper) {
                    allpixels[index] = newColor;
                }
            }

        }
        Bitmap bm = Bitmap.createBitmap(allpixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        return bm;
    }

    /**
     * Scales for zoom from the saved width: 30 at zoom 2 gives 15, and the dot radius becomes 10 /
     * 2 = 5.
     */
    public void updateStrokeWidth() {
        cursorRadius = 10 / zoomScale;
        strokeWidth = savedStrokeWidth;
        strokeWidth = (int) (strokeWidth / zoomScale);
        erasePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Zoom changes reach stroke width, cursor offset and blur on the next touch, when onTouch
     * recomputes them.
     */
    public class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomScale *= detector.getScaleFactor(); // Update zoom factor based on pinch gesture
            zoomScale = Math.max(0.7f, Math.min(zoomScale, 4.0f)); // Limit zoom factor within the range of 0.7 to 4.0
            invalidate();
            return true;
        }
    }

    /**
     * Mode 2 and unknown modes return before invalidate; unknown modes only record brushMode.
     */
    public void setMode(int mode) {
        brushMode = mode;
        switch (mode) {
            case 0:
                overlayPaint.setAlpha(0);
                erasePaint.setColor(Color.WHITE);
                // CLEAR makes the stroke remove pixels, and the blur softens its edge by
                // blurRadius / zoomScale, 15 / 2 = 7.5 at zoom 2.
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                erasePaint.setMaskFilter(new BlurMaskFilter(blurRadius / zoomScale, BlurMaskFilter.Blur.NORMAL));
                brushPaint.setAlpha(0);
                brushPaint.setColor(Color.TRANSPARENT);

                break;
            case 1:
                overlayPaint.setAlpha(100);
                // Set the brush mode to bitmap
                erasePaint.setXfermode(null);
                erasePaint.setMaskFilter(null);
                brushPaint.setAlpha(0);
                erasePaint.setColor(Color.WHITE);
                // The layer and original share coordinates, so the clamped shader paints back the
                // original's pixels exactly where the stroke passes.
                BitmapShader shader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                erasePaint.setShader(shader);
                break;

            case 2:
                overlayPaint.setAlpha(0);
                return;

            default:
                return;
        }
        invalidate();
    }

    /**
     * strokeWidth set here is at once replaced by the saved width divided by zoom in
     * updateStrokeWidth.
     */
    public void setPaintStrokeWidth(int width) {
        strokeWidth = width;
        savedStrokeWidth = width;
        updateStrokeWidth();
        erasePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Takes effect at once, and setMode reapplies it on the next touch in mode 0; in mode 1
     * setMode removes the mask filter.
     */
    public void setSmoothness(int size) {
        blurRadius = size;
        erasePaint.setMaskFilter(new BlurMaskFilter(blurRadius / zoomScale, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    /**
     * Read only on the next auto-erase tap, when the colour range is built.
     */
    public void sethresoldSize(int size) {
        colorThreshold = size;
        invalidate();

    }



}
