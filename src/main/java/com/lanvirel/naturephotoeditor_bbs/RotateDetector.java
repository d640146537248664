/*
 * Detects a two-finger twist and reports it to a listener. The gesture arms on a second finger
 * down unless the start counts as an edge touch, in which case it arms on the first move that no
 * longer is one. While active, each move refreshes the spans. If pressure stays steady, the
 * listener receives the detector. When the listener accepts, the baseline event advances. Lifting
 * a finger or cancelling resets the state.
 */
package com.lanvirel.naturephotoeditor_bbs;

import android.content.Context;
import android.view.MotionEvent;

import app.editor.EdgeTouchTracker;

public class RotateDetector extends EdgeTouchTracker {
    public final RotationListener listener;
    public boolean edgeTouch;

    public static abstract class RotateGestureListener implements RotationListener {
    }

    public interface RotationListener {
        boolean onRotate(RotateDetector detector);
    }

    public RotateDetector(Context context, RotationListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onActiveEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // set up new event state
                rememberEvent(event);
                // if the pressure change looks reasonable, send rotation to listener and switch events
                if (
                        currentPressure / previousPressure > 0.67F
                                && listener.onRotate(this)
                ) {
                    // Keeping the old baseline on rejection makes the next angle cover the whole
                    // rotation since the last accepted step.
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The state is refreshed with the lifting event before the reset clears it.
                rememberEvent(event);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
    }

    @Override
    public void onInactiveEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // second finger down: reset and start tracking from this event
                reset();
                previousEvent = MotionEvent.obtain(event);
                rememberEvent(event);
                // A start that counts as an edge touch leaves the detector inactive until a later
                // move clears the flag.
                edgeTouch = isEdgeTouch(event);
                if (!edgeTouch) {
                    active = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // a gesture that began as an edge touch starts once it no longer is one
                if (edgeTouch && !(edgeTouch = isEdgeTouch(event))) {
                    active = true;
                }
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        edgeTouch = false;

    }

    public float rotationAngle() {
        float deltaX = previousSpanX;
        float deltaY = previousSpanY;
        // The angle of the previous finger span is measured from the x axis.
        double prevRadians = Math.atan2(deltaY, deltaX);

        deltaX = currentSpanX;
        deltaY = currentSpanY;
        double currRadians = Math.atan2(deltaY, deltaX);
        // For example, a previous span of (1,0) gives 0 rad and a current span of (0,1) gives π/2.
        // The result is then (0 − π/2)·180/π = −90 degrees.
        return (float)((prevRadians - currRadians) * 180 / Math.PI);
    }

}
