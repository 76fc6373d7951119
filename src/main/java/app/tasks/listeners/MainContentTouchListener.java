/*
 * Passes every touch event to a gesture detector and returns true, so the view claims the whole
 * touch sequence even when no gesture is detected.
 */
package app.tasks.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class MainContentTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    public MainContentTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
