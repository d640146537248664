// Stand-in for com.bosphere.fadingedgelayout.FadingEdgeLayout (Android-FadingEdgeLayout): a
// FrameLayout whose children fade to transparent on the chosen edges over the given sizes.
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Children draw into an offscreen layer; each enabled edge then masks a band of its size with a
 * DST_IN gradient, alpha rising from zero at the edge to full inward. Setters just store values
 * and redraw.
 */
public class FadingEdgeLayout extends FrameLayout {
    private boolean top, left, bottom, right;
    private int topSize, leftSize, bottomSize, rightSize;
    private final Paint mask = new Paint();

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        invalidate();
    }

    /** Fade lengths in pixels. */
    public void setFadeSizes(int top, int left, int bottom, int right) {
        topSize = top;
        leftSize = left;
        bottomSize = bottom;
        rightSize = right;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        if (top) fade(canvas, 0, 0, 0, topSize, 0, 0, w, topSize);
        if (bottom) fade(canvas, 0, h, 0, h - bottomSize, 0, h - bottomSize, w, h);
        if (left) fade(canvas, 0, 0, leftSize, 0, 0, 0, leftSize, h);
        if (right) fade(canvas, w, 0, w - rightSize, 0, w - rightSize, 0, w, h);
        canvas.restoreToCount(layer);
    }

    /** Keeps the drawn pixels of rect l,t,r,b from none at the edge x0,y0 to all at x1,y1. */
    private void fade(Canvas canvas, int x0, int y0, int x1, int y1, int l, int t, int r, int b) {
        if (x0 == x1 && y0 == y1) return;
        mask.setShader(new LinearGradient(x0, y0, x1, y1, 0, 0xff000000, Shader.TileMode.CLAMP));
        canvas.drawRect(l, t, r, b, mask);
    }
}
