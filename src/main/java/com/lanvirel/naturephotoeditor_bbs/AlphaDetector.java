package com.lanvirel.naturephotoeditor_bbs;

import android.content.Context;
import android.view.MotionEvent;

import app.editor.EdgeTouchTracker;

/**
 * Two-finger vertical swipe detector. It reports how far the midpoint of the first two pointers
 * moves along y.
 */
public class AlphaDetector extends EdgeTouchTracker {
    public final SwipeListener listener;
    public boolean edgeTouch;
    public float previousMidY;
    public float currentMidY;

    public static abstract class AlphaGestureListener implements SwipeListener {

    }

    public interface SwipeListener {
        boolean onSwipe(AlphaDetector detector);
    }

    public AlphaDetector(Context context, SwipeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onActiveEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // recompute states
                rememberEvent(event);

                // check if pressure changed reasonably and the vertical movement is large enough,
                // and switch events if the listener accepts it
                if (
                        (currentPressure / previousPressure > 0.67F)
                                && Math.abs(verticalDelta()) > 0.5F
                                && listener.onSwipe(this)
                ) {
                    // Moves of 0.5 px or less never switch events, so small steps add up against
                    // the stored event until they pass the threshold.
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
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
        // Zeroed so verticalDelta returns 0 until the next recorded event.
        previousMidY = 0;
        currentMidY = 0;
    }

    /** {@inheritDoc} */
    @Override
    public void rememberEvent(MotionEvent event) {
        super.rememberEvent(event);

        // get current and previous events
        MotionEvent prev = this.previousEvent;

        // save vertical positions of fingers
        float y1 = prev.getY(0);
        // Reads pointers 0 and 1 from both events, so each event must carry at least two pointers.
        float y2 = prev.getY(1);
        // Example: fingers at y 100 and 300 give a midpoint of 200.
        this.previousMidY = (y1 + y2) / 2;
        y1 = event.getY(0);
        y2 = event.getY(1);
        this.currentMidY = (y1 + y2) / 2;
    }

    @Override
    public boolean isEdgeTouch(MotionEvent event) {
        boolean nearEdge = super.isEdgeTouch(event);
        // 2.79 rad is about π - 0.35, so the accepted bands mirror each other around horizontal.
        // Example: a span of (100, 20) is about 0.20 rad and is not an edge touch.
        if (nearEdge) return true;

        // check angle of touches
        double angle = Math.abs(Math.atan2(currentSpanY, currentSpanX));
        // only a nearly horizontal pair of fingers counts as a valid swipe
        return !((0.0 < angle && angle < 0.35F) || (2.79F < angle && angle < Math.PI));
    }

    /**
     * Positive when the fingers move down the screen, because view y grows downward. Example: a
     * midpoint going from 200 to 210 gives 10.
     */
    public float verticalDelta() {
        return this.currentMidY - this.previousMidY;
    }

}
