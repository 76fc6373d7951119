/*
 * Click handler that dismisses the timeline tasks fragment and then posts the task-form opening to
 * a handler on the current thread's looper, so it runs on a later pass after the dismiss call.
 */
package app.tasks.listeners;

import android.os.Handler;
import android.view.View;

import org.garvedor.dorronia.fragment.TimelineTasksFragment;

public final class TimelineTasksRefreshClickListener implements View.OnClickListener {
    public final TimelineTasksFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        fragment.dismiss();
        new Handler().post(new TimelineTasksStartRunnable(fragment));
    }

    public TimelineTasksRefreshClickListener(TimelineTasksFragment fragment) {
        this.fragment = fragment;
    }
}
