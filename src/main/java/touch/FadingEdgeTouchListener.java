package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger and zooms it with two, through the view's
 * translation and scale. Serves Blend's photo layer and DualFrame's two photo slots (each slot's
 * container clips the photo to the slot).
 */
public class FadingEdgeTouchListener implements View.OnTouchListener {

    // Last raw position of the dragging finger; NaN until a single finger is down again.
    public float lastX = Float.NaN, lastY = Float.NaN;
    // On-screen distance between the two fingers and the view's scale when the pinch began.
    public float startSpan, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event, view);
                // Only scaleX is read; this listener always sets X and Y together.
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Two fingers landing on one point give a zero span, which would divide by
                    // zero.
                    if (startSpan > 0) {
                        // Example: fingers 100 px apart spreading to 200 at start scale 1 give 2.
                        // The result is kept within 0.2 to 5.
                        float scale = Math.max(0.2f, Math.min(5f, startScale * span(event, view) / startSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (!Float.isNaN(lastX)) {
                    // Raw screen positions are used because the view's own coordinates shift as it
                    // is moved.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // Raw coordinates follow the first pointer, so dragging restarts once only one finger is
        // left down.
        boolean oneFinger = event.getPointerCount() == 1 && event.getActionMasked() != MotionEvent.ACTION_UP;
        lastX = oneFinger ? event.getRawX() : Float.NaN;
        lastY = oneFinger ? event.getRawY() : Float.NaN;
        return true;
    }

    // The event's coordinates are in the view's own (unscaled) space, so the view's scale turns
    // their distance into an on-screen one.
    private static float span(MotionEvent event, View view) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        // Example: 100 px apart in view space at scale 2 is 200 px on screen.
        return (float) Math.hypot(dx, dy) * view.getScaleX();
    }
}
