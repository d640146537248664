/*
 * Extends TouchGestureDetector with two pieces of two-finger state. An edge test reports whether
 * either of the first two pointers lies within the system edge slop of any screen side. Span
 * fields hold the signed x and y distance from pointer 0 to pointer 1 for the previous and the
 * current event. rememberEvent refreshes both span pairs after the superclass has handled the
 * event, so subclasses can compare previous and current spans.
 */
package app.editor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class EdgeTouchTracker extends TouchGestureDetector {
    /**
     * Edge margin in pixels, taken from ViewConfiguration.getScaledEdgeSlop and fixed at
     * construction.
     */
    public final float edgeSlop;

    /**
     * x-span of the previous motion event.
     */
    public float previousSpanX;

    /**
     * y-span of the previous motion event.
     */
    public float previousSpanY;

    /**
     * x-span of latest motion event.
     */
    public float currentSpanX;

    /**
     * y-span of latest motion event.
     */
    public float currentSpanY;

    /**
     * Raw screen coordinates are compared against the display metrics. For example, on a
     * 1080-pixel-wide display with an edgeSlop of 24, a raw x below 24 or above 1056 counts as
     * near the edge.
     */
    public boolean isEdgeTouch(MotionEvent event) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float edge = edgeSlop;
        final float rightSlopEdge = metrics.widthPixels - edge;
        final float bottomSlopEdge = metrics.heightPixels - edge;

        final float rawX0 = event.getRawX();
        final float rawY0 = event.getRawY();

        // getRawX minus getX gives pointer 0's offset between view and screen coordinates. Adding
        // that offset to pointer 1's view x estimates pointer 1's raw x.
        final float rawX1 = calculateSecond(event.getRawX() - event.getX(), 1, event.getPointerCount(), event::getX);
        final float rawY1 = calculateSecond(event.getRawY() - event.getY(), 1, event.getPointerCount(), event::getY);

        boolean pointer0NearEdge = false, pointer1NearEdge = false;
        if (rawX0 < edge || rawY0 < edge || rawX0 > rightSlopEdge || rawY0 > bottomSlopEdge) {
            pointer0NearEdge = true;
        }
        // With a single pointer, rawX1 and rawY1 are 0, which is below edgeSlop. In that case
        // this method always returns true.
        if (rawX1 < edge || rawY1 < edge || rawX1 > rightSlopEdge || rawY1 > bottomSlopEdge) {
            pointer1NearEdge = true;
        }

        // Each of the three branches returns true, so the result is simply whether either pointer
        // is near an edge.
        if (pointer0NearEdge && pointer1NearEdge) {
            return true;
        } else if (pointer0NearEdge) {
            return true;
        } else if (pointer1NearEdge) {
            return true;
        }

        return false;
    }

    private float calculateSecond(float offset, int index, int pointerCount, PointerValues values) {
        float second = 0.0f;

        if (index < pointerCount) {
            second = values.getValue(index) + offset;
        }

        return second;
    }

    private interface PointerValues {
        float getValue(int index);
    }

    public EdgeTouchTracker(Context context) {
        super(context);
        final ViewConfiguration config = ViewConfiguration.get(context);
        edgeSlop = config.getScaledEdgeSlop();
    }

    @Override
    public void rememberEvent(MotionEvent event) {
        // The super call runs first, so previousEvent is read after TouchGestureDetector has
        // handled the event.
        super.rememberEvent(event);
        {
            final MotionEvent prev = previousEvent;
            final float px0 = prev.getX(0);
            final float py0 = prev.getY(0);
            final float px1 = prev.getX(1);
            final float py1 = prev.getY(1);
            // Spans are signed, so a pointer 1 lying left of pointer 0 gives a negative
            // previousSpanX.
            previousSpanX = px1 - px0;
            previousSpanY = py1 - py0;
        }

        {
            final float cx0 = event.getX(0);
            final float cy0 = event.getY(0);
            final float cx1 = event.getX(1);
            final float cy1 = event.getY(1);

            currentSpanX = cx1 - cx0;
            currentSpanY = cy1 - cy0;
        }
    }
}
