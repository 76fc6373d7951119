/*
 * Sends each touch on the timeline to a gesture detector and returns whatever the detector
 * returns, so events it does not handle are not consumed.
 */
package app.tasks.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TimelineGestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public TimelineGestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
