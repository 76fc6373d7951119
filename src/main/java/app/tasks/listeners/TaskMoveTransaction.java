/*
 * Moves the task being edited from its source list to the end of a destination list in one realm
 * transaction, after first writing the form's current values into the task.
 */
package app.tasks.listeners;

import app.board.sync.TaskReorderer;
import app.model3.Board2;
import app.model3.TaskCard;
import app.sync.model2.ListId;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskMoveTransaction implements io.realm.Realm.Transaction {
    public final TaskFormFragment fragment;
    public final Board2 srcList;
    public final Board2 destList;

    public TaskMoveTransaction(TaskFormFragment taskFormFragment, Board2 board2, Board2 destList) {
        this.fragment = taskFormFragment;
        this.srcList = board2;
        this.destList = destList;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        TaskFormFragment taskFormFragment = this.fragment;
        Board2 board2 = this.srcList;
        Board2 destList = this.destList;
        Intrinsics.checkNotNullParameter(taskFormFragment, "this$0");
        Intrinsics.checkNotNullParameter(board2, "$srcList");
        taskFormFragment.applyFormToTask(taskFormFragment.getTask());
        TaskCard task = taskFormFragment.getTask();
        Intrinsics.checkNotNullExpressionValue(destList, "destList");
        board2.getOrCreateCards().remove(task);
        destList.getOrCreateCards().add(task);
        // The task records the source list's id as a card location before both lists are reordered
        // together.
        task.addCardLocation(new ListId(board2.getUuid3()));
        // Both lists are passed so positions are refreshed on the side that lost the task and on
        // the side that gained it.
        TaskReorderer.INSTANCE.updateLists(kotlin.collections.CollectionsKt.listOf(new Board2[]{board2, destList}), null);
    }
}
