/*
 * When run, opens the main activity's task form with no task and the fragment's selected board and
 * list. These are read at run time, not when the runnable is created.
 */
package app.tasks.listeners;

import org.garvedor.dorronia.fragment.TimelineTasksFragment;
import org.garvedor.dorronia.ui.main.MainActivity;

public final class TimelineTasksStartRunnable implements Runnable {
    public final TimelineTasksFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        fragment.getMainActivity().openTaskForm(null, fragment.getSelectedBoard(),
                fragment.getSelectedList());
    }

    public TimelineTasksStartRunnable(TimelineTasksFragment fragment) {
        this.fragment = fragment;
    }
}
