/*
 * Holds a tasks fragment for use as the scrolling recycler view's double-tap-outside listener; it
 * declares only the fragment field and the constructor.
 */
package app.tasks.listeners;

import org.garvedor.dorronia.fragment.TasksFragment;
import org.garvedor.dorronia.view.HandlingScrollRecyclerView;

public final class TasksScrollListener implements HandlingScrollRecyclerView.DoubleTapOutsideListener {
    public final TasksFragment fragment;

    public TasksScrollListener(TasksFragment fragment) {
        this.fragment = fragment;
    }
}
