/*
 * Forwards every touch event on a view to a gesture detector and always reports the event as
 * consumed, whether or not the detector recognized a gesture.
 */
package app.tasks.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class MainContentGestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    public MainContentGestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
