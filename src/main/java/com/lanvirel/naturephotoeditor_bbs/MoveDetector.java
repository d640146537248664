/*
 * Tracks a one-or-more-finger drag and reports movement of the fingers' average position to a
 * listener. A down event stores a copy of itself as the baseline, and the first move after it
 * activates the detector. Each active move recomputes current and previous centroids, a per-step
 * delta and a running total. The stored baseline advances only when pressure stays steady and the
 * listener accepts the move. Up or cancel resets the detector.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.editor.TouchGestureDetector;

public class MoveDetector extends TouchGestureDetector {
    public final ScaleListener listener;
    public PointF currentFocus;
    /**
     * Shared static value used as the delta whenever the finger count changes between the two
     * events.
     */
    public static final PointF ZERO_POINT = new PointF();
    public PointF previousFocus;
    /**
     * Running sum of every delta computed by rememberEvent.
     */
    public PointF totalTranslation = new PointF();
    public PointF translationDelta = new PointF();

    public static abstract class MoveDetectorListener implements ScaleListener {
    }

    public interface ScaleListener {
        boolean onMove(MoveDetector detector);
    }

    public MoveDetector(Context context, ScaleListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onActiveEvent(int action, MotionEvent event) {
        boolean needReset = false;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // set up new event state
                rememberEvent(event);
                // if the pressure change looks reasonable, send move to listener and switch events
                if (
                    currentPressure / previousPressure > 0.67F
                    && listener.onMove(this)
                ) {
                    // When the listener returns false, the old baseline is kept, so the next delta
                    // spans every move since the last accepted one.
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                needReset = true;
                break;
        }

        if (needReset) {
            reset();
        }
    }

    @Override
    public void onInactiveEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // reset and start tracking from this event
                reset();
                previousEvent = MotionEvent.obtain(event);
                rememberEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // The down event only records the baseline. Tracking is active from the first
                // move.
                active = true;
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void rememberEvent(MotionEvent event) {
        super.rememberEvent(event);

        // get current and previous events
        MotionEvent prev = previousEvent;

        // compute focal points
        currentFocus = computeCentroid(event);
        // Uses the stored previousEvent, so ACTION_DOWN must have set it before any move arrives.
        previousFocus = computeCentroid(prev);

        // if finger count has changed, focal points are meaningless
        boolean numberOfPointersChanged = prev.getPointerCount() != event.getPointerCount();
        // For example, a focus going from (10,20) to (13,16) gives a delta of (3,-4). Going from
        // one finger to two gives ZERO_POINT instead, because the centroid jumps without real
        // movement.
        translationDelta = numberOfPointersChanged
                ? ZERO_POINT
                : new PointF(currentFocus.x - previousFocus.x, currentFocus.y - previousFocus.y);
        totalTranslation.x += translationDelta.x;
        totalTranslation.y += translationDelta.y;
    }

    public final PointF computeCentroid(MotionEvent event) {
        int numOfPointers = event.getPointerCount();

        float x = 0, y = 0;
        for (int i = 0; i < numOfPointers; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }

        // Two pointers at (0,0) and (4,8) give the centroid (2,4).
        return new PointF(x / numOfPointers, y / numOfPointers);
    }

}
