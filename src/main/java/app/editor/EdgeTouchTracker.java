package app.editor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Adds screen-edge detection and two-pointer span tracking to TouchGestureDetector.
 */
public abstract class EdgeTouchTracker extends TouchGestureDetector {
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
     * Returns true when pointer 0 or pointer 1 lies within edgeSlop pixels of any screen border.
     */
    public boolean isEdgeTouch(MotionEvent event) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float edge = edgeSlop;
        final float rightSlopEdge = metrics.widthPixels - edge;
        final float bottomSlopEdge = metrics.heightPixels - edge;

        final float edgeX = event.getRawX();
        final float edgeY = event.getRawY();

        // Pointer 1 has no raw coordinates of its own. Its screen position is estimated by adding
        // pointer 0's raw-minus-local offset to pointer 1's local coordinates.
        final float edgeX2 = calculateSecond(event.getRawX() - event.getX(), 1, event.getPointerCount(), event::getX);
        final float edgeY2 = calculateSecond(event.getRawY() - event.getY(), 1, event.getPointerCount(), event::getY);

        boolean p1 = false, p2 = false;
        if (edgeX < edge || edgeY < edge || edgeX > rightSlopEdge || edgeY > bottomSlopEdge) {
            p1 = true;
        }
        // With a single pointer, edgeX2 and edgeY2 are 0, which is below edgeSlop. In that case
        // this method always returns true.
        if (edgeX2 < edge || edgeY2 < edge || edgeX2 > rightSlopEdge || edgeY2 > bottomSlopEdge) {
            p2 = true;
        }

        if (p1 && p2) {
            return true;
        } else if (p1) {
            return true;
        } else if (p2) {
            return true;
        }

        return false;
    }

    /**
     * Returns 0 when index is not below pointerCount.
     */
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
        // The edge slop is scaled for screen density, in pixels.
        edgeSlop = config.getScaledEdgeSlop();
    }

    @Override
    public void rememberEvent(MotionEvent previousEvent) {
        // The super call runs first, so currentEvent is read after TouchGestureDetector has
        // handled the event.
        super.rememberEvent(previousEvent);
        {
            final MotionEvent prev = currentEvent;
            final float px0 = prev.getX(0);
            final float py0 = prev.getY(0);
            // Both events must carry at least two pointers, because index 1 is read.
            final float px1 = prev.getX(1);
            final float py1 = prev.getY(1);
            // A span is the difference between pointer 1 and pointer 0. For example, x positions
            // 100 and 300 give a span of 200.
            previousSpanX = px1 - px0;
            previousSpanY = py1 - py0;
        }

        {
            final float cx0 = previousEvent.getX(0);
            final float cy0 = previousEvent.getY(0);
            final float cx1 = previousEvent.getX(1);
            final float cy1 = previousEvent.getY(1);

            currentSpanX = cx1 - cx0;
            currentSpanY = cy1 - cy0;
        }
    }
}
