/*
 * Realm transaction that moves every task in TaskReorderer.tasksToReorder next to a target task in
 * a destination list, either above or below it. The loop fills three output lists that the caller
 * supplies: a task dropped onto itself goes to unchangedTasks, a move within the destination goes
 * to reorderedTasks, and a move from another list is recorded as a TaskMoveInfo in moveInfo.
 * Afterwards each source list and the destination are renumbered for the archived state of the
 * first task. tasksToReorder must be set and non-empty, and the output lists must accept add.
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

public final class MoveTasksTransaction
        implements Realm.Transaction {
    public final Board2 destinationList;
    public final TaskCard destinationTask;
    public final List unchangedTasks;
    public final boolean placeAbove;
    public final List reorderedTasks;
    public final List moveInfo;

    public MoveTasksTransaction(Board2 destinationList, TaskCard destinationTask, List unchangedTasks, boolean placeAbove, List reorderedTasks, List moveInfo) {
        this.destinationList = destinationList;
        this.destinationTask = destinationTask;
        this.unchangedTasks = unchangedTasks;
        this.placeAbove = placeAbove;
        this.reorderedTasks = reorderedTasks;
        this.moveInfo = moveInfo;
    }

    @Override
    public final void execute(final Realm realm) {
        final Board2 destination = this.destinationList;
        final TaskCard targetTask = this.destinationTask;
        final List unchanged = this.unchangedTasks;
        final boolean above = this.placeAbove;
        final List reordered = this.reorderedTasks;
        final List moves = this.moveInfo;
        Intrinsics.checkNotNullParameter(destination, "$destinationList");
        Intrinsics.checkNotNullParameter(targetTask, "$destinationTask");
        Intrinsics.checkNotNullParameter(unchanged, "$unchangedTasks");
        Intrinsics.checkNotNullParameter(reordered, "$reorderedTasks");
        Intrinsics.checkNotNullParameter(moves, "$moveInfo");
        // Reading an unset tasksToReorder throws UninitializedPropertyAccessException, so
        // execution never reaches the throw null that follows.
        List<TaskCard> tasks = TaskReorderer.tasksToReorder;
        if (tasks == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tasksToReorder");
            throw null;
        }
        // The first task's archived flag decides which state every list is reindexed for. An empty
        // selection throws at get(0).
        boolean isArchived = tasks.get(0).isArchived();
        List<TaskCard> tasksForLists = TaskReorderer.tasksToReorder;
        if (tasksForLists == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tasksToReorder");
            throw null;
        }
        // The map is keyed by list id, so a list holding several moved tasks appears once. If no
        // task came from the destination, the destination is added so it is reindexed too.
        HashMap<String, Board2> listsToUpdate = AppExtensionsKt.getParentListsHashMap(tasksForLists);
        if (!listsToUpdate.containsKey(destination.getId())) {
            String id = destination.getId();
            Intrinsics.checkNotNullExpressionValue(id, "destinationList.id");
            listsToUpdate.put(id, destination);
        }
        Collection<Board2> parentsOfTasks = listsToUpdate.values();
        Intrinsics.checkNotNullExpressionValue(parentsOfTasks, "listsToUpdate.values");
        List<TaskCard> tasksToMove = TaskReorderer.tasksToReorder;
        if (tasksToMove == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tasksToReorder");
            throw null;
        }
        for (TaskCard task : tasksToMove) {
            Board2 sourceList = task.getParentList();
            Intrinsics.checkNotNull(sourceList);
            // The target's index is looked up on each pass instead of once, so each move is placed
            // against the target's current index in the destination.
            int indexOf = destination.ensureCards().indexOf(targetTask);
            // A task dropped onto itself is not moved and is only recorded as unchanged.
            if (Intrinsics.areEqual(targetTask, task)) {
                unchanged.add(task);
            } else {
                if (Intrinsics.areEqual(destination, sourceList)) {
                    // within the same list the target index shifts depending on the moving direction
                    int positionInList = targetTask.getPositionInList();
                    int taskPositionInList = task.getPositionInList();
                    // When the target sits above the task, placing below adds one to the index;
                    // when it sits at or below the task, placing above subtracts one. Example:
                    // target at index 2 and position 2, task at position 5, placeAbove false gives
                    // index 3; target at position 5, task at 2, placeAbove true gives index 1.
                    if (positionInList < taskPositionInList) {
                        if (!above) {
                            indexOf++;
                        }
                    } else if (above) {
                        indexOf--;
                    }
                    TaskCard copy = TaskReorderer.INSTANCE.moveTask(task, sourceList, destination, indexOf);
                    // The moved copy is marked visible before it is reported in reorderedTasks.
                    copy.setVisible(true);
                    reordered.add(copy);
                } else {
                    // Across lists, placing below inserts one past the target, and placing above
                    // inserts at the target's index, pushing the target down.
                    if (!above) {
                        indexOf++;
                    }
                    // Records the task returned by moveTask together with its source and
                    // destination lists.
                    moves.add(new TaskMoveInfo(TaskReorderer.INSTANCE.moveTask(task, sourceList, destination, indexOf), sourceList, destination));
                }
            }
        }
        Boolean archived = Boolean.valueOf(isArchived);
        Intrinsics.checkNotNullParameter(parentsOfTasks, "listsToUpdate");
        // Every affected list is renumbered for the same archived state, the one taken from the
        // first task.
        for (Board2 list : parentsOfTasks) {
            AppExtensionsKt.reindexTasksByState(list, archived);
        }
    }
}
