/*
 * Runnable that reports the results of a move to each listener in TaskReorderer.reorderListeners.
 * Cross-list moves go through onCopiesCreated and same-list reorders through onTasksChanged.
 */
package app.board.sync;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NotifyTasksMovedRunnable
        implements Runnable {
    public final List moveInfo;
    public final List reorderedTasks;

    public NotifyTasksMovedRunnable(List moveInfo, List reorderedTasks) {
        this.moveInfo = moveInfo;
        this.reorderedTasks = reorderedTasks;
    }

    @Override
    public final void run() {
        List moves = this.moveInfo;
        List reordered = this.reorderedTasks;
        Intrinsics.checkNotNullParameter(moves, "$moveInfo");
        Intrinsics.checkNotNullParameter(reordered, "$reorderedTasks");
        for (TaskListActions taskListActions : TaskReorderer.reorderListeners) {
            // Empty lists are skipped, so a listener hears only about the kinds of change that
            // happened. When both lists are empty, no callback fires.
            if (!moves.isEmpty()) {
                taskListActions.onCopiesCreated(moves);
            }
            if (!reordered.isEmpty()) {
                taskListActions.onTasksChanged(reordered);
            }
        }
    }
}
