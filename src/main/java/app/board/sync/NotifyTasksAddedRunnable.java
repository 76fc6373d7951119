/*
 * Runnable that calls onTasksMoved on each listener in TaskReorderer.reorderListeners, passing the
 * same added tasks and target list to every listener.
 */
package app.board.sync;

import java.util.List;

import app.model3.Board2;

import kotlin.jvm.internal.Intrinsics;

public final class NotifyTasksAddedRunnable
        implements Runnable {
    public final List addedTasks;
    public final Board2 listObject;

    public NotifyTasksAddedRunnable(List addedTasks, Board2 listObject) {
        this.addedTasks = addedTasks;
        this.listObject = listObject;
    }

    @Override
    public final void run() {
        List tasks = this.addedTasks;
        Board2 list = this.listObject;
        Intrinsics.checkNotNullParameter(tasks, "$addedTasks");
        Intrinsics.checkNotNullParameter(list, "$listObject");
        for (TaskListActions listener : TaskReorderer.reorderListeners) {
            listener.onTasksMoved(tasks, list);
        }
    }
}
