/*
 * Hands touch events to the task-creation gesture detector and returns the detector's own result,
 * so the view consumes an event only when the detector handles it.
 */
package app.tasks.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TasksGestureTouchListener implements View.OnTouchListener {
    public final GestureDetector createTaskGestureDetector;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return createTaskGestureDetector.onTouchEvent(motionEvent);
    }

    public TasksGestureTouchListener(GestureDetector createTaskGestureDetector) {
        this.createTaskGestureDetector = createTaskGestureDetector;
    }
}
