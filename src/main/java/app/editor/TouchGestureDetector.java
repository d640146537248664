package app.editor;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Routes each touch to one of two handlers depending on whether a gesture is active, keeping
 * copies of events for comparison.
 */
public abstract class TouchGestureDetector {

    // Owning context
    public final Context context;

    // The previous and current motion events
    public MotionEvent previousEvent;
    public MotionEvent currentEvent;

    // Current and previous touch pressure
    public float currentPressure;
    public float previousPressure;

    // Selects which event callback handles touches
    public boolean active;

    public TouchGestureDetector(Context context) {
        this.context = context;
    }

    public abstract void onActiveEvent(int action, MotionEvent event);

    public abstract void onInactiveEvent(int action, MotionEvent event);

    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so pointer-down and pointer-up arrive as plain
        // action codes.
        int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
        if (!active) {
            onInactiveEvent(eventAction, event);
        } else {
            onActiveEvent(eventAction, event);
        }
        // Always reports the event as consumed, whichever handler ran.
        return true;
    }

    /**
     * Resets the current state.
     */
    public void reset() {
        // Events obtained with MotionEvent.obtain must be recycled; this frees both copies and
        // ends any active gesture.
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        active = false;
    }

    public void rememberEvent(MotionEvent event) {
        // previousEvent must be non-null here, since its time and pressure are read without a
        // check.
        MotionEvent tmpEvent = previousEvent;
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        // The copy is stored as currentEvent while previousEvent is left untouched.
        currentEvent = MotionEvent.obtain(event);
        long time = event.getEventTime();
        long timePrev = tmpEvent.getEventTime();
        currentPressure = event.getPressure(event.getActionIndex());
        previousPressure = tmpEvent.getPressure(tmpEvent.getActionIndex());
    }

}
