/*
 * Realm transaction that moves every task in TaskReorderer.tasksToReorder to the top or the bottom
 * of a destination list. Tasks already at that spot go to unchangedTasks, tasks moved within the
 * destination go to reorderedTasks, and tasks taken from another list are recorded as TaskMoveInfo
 * entries in moveInfo. Afterwards each source list and the destination are renumbered for the
 * archived state of the first task. tasksToReorder must be set and non-empty, and the output lists
 * must accept add.
 */
package app.board.sync;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.ui.contextmenu.TaskMoveInfo;
import app.model3.Board2;
import app.model3.TaskCard;
import app.listeners.AppExtensionsKt;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class ReorderTasksTransaction
        implements Realm.Transaction {
    public final Board2 destinationList;
    public final boolean moveToBottom;
    public final List unchangedTasks;
    public final List moveInfo;
    public final List reorderedTasks;

    public ReorderTasksTransaction(Board2 destinationList, boolean moveToBottom, List unchangedTasks, List moveInfo, List reorderedTasks) {
        this.destinationList = destinationList;
        this.moveToBottom = moveToBottom;
        this.unchangedTasks = unchangedTasks;
        this.moveInfo = moveInfo;
        this.reorderedTasks = reorderedTasks;
    }

    @Override
    public final void execute(final Realm realm) {
        final Board2 destination = this.destinationList;
        final boolean toBottom = this.moveToBottom;
        final List unchanged = this.unchangedTasks;
        final List moves = this.moveInfo;
        final List reordered = this.reorderedTasks;
        Intrinsics.checkNotNullParameter(destination, "$destinationList");
        Intrinsics.checkNotNullParameter(unchanged, "$unchangedTasks");
        Intrinsics.checkNotNullParameter(moves, "$moveInfo");
        Intrinsics.checkNotNullParameter(reordered, "$reorderedTasks");
        // An unset tasksToReorder throws UninitializedPropertyAccessException, so execution never
        // reaches the throw null that follows.
        List<TaskCard> tasks = TaskReorderer.tasksToReorder;
        if (tasks == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tasksToReorder");
            throw null;
        }
        // The first task's archived flag sets the state that every list is reindexed for. An empty
        // selection throws here.
        boolean isArchived = tasks.get(0).isArchived();
        List<TaskCard> tasksForLists = TaskReorderer.tasksToReorder;
        if (tasksForLists == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tasksToReorder");
            throw null;
        }
        // The map is keyed by list id, so each list appears once. The destination is added when no
        // task came from it.
        HashMap<String, Board2> listsToUpdate = AppExtensionsKt.getParentListsHashMap(tasksForLists);
        if (!listsToUpdate.containsKey(destination.getId())) {
            String id = destination.getId();
            Intrinsics.checkNotNullExpressionValue(id, "destinationList.id");
            listsToUpdate.put(id, destination);
        }
        Collection<Board2> values = listsToUpdate.values();
        Intrinsics.checkNotNullExpressionValue(values, "listsToUpdate.values");
        List<TaskCard> tasksToMove = TaskReorderer.tasksToReorder;
        if (tasksToMove == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tasksToReorder");
            throw null;
        }
        for (TaskCard task : tasksToMove) {
            Board2 sourceList = task.getParentList();
            Intrinsics.checkNotNull(sourceList);
            // target index: end of the destination list (not counting the task itself) or its top
            int size = toBottom ? destination.ensureCards().size() : 0;
            if (Intrinsics.areEqual(sourceList, destination)) {
                // Example with 5 cards in the destination: for the bottom, a task from another
                // list targets index 5, and a task already in the list targets 4, the last slot
                // once the task itself is not counted. For the top, the target is 0 in both cases.
                size = toBottom ? size - 1 : 0;
            }
            // A same-list task already at the target index is left where it is. A task from
            // another list is always moved.
            if (!Intrinsics.areEqual(destination, sourceList) || destination.ensureCards().indexOf(task) != size) {
                TaskCard copy = TaskReorderer.INSTANCE.moveTask(task, sourceList, destination, size);
                if (!Intrinsics.areEqual(sourceList, destination)) {
                    moves.add(new TaskMoveInfo(copy, sourceList, destination));
                } else {
                    // Same-list moves report the original task, while the cross-list branch
                    // records the copy returned by moveTask.
                    reordered.add(task);
                }
            } else {
                unchanged.add(task);
            }
        }
        Boolean archived = Boolean.valueOf(isArchived);
        Intrinsics.checkNotNullParameter(values, "listsToUpdate");
        // Each list is renumbered for the single archived state taken from the first task.
        for (Board2 list : values) {
            AppExtensionsKt.reindexTasksByState(list, archived);
        }
    }
}
