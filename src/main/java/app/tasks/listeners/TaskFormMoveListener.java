/*
 * Realm transaction that copies the task shown in a task form into a destination list, points the
 * form at the copy and rebinds it, then hands the source and destination lists together to
 * TaskReorderer.updateLists.
 */
package app.tasks.listeners;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.model3.Board2;
import app.model3.TaskCard;
import app.board.sync.TaskReorderer;
import app.repository.TaskRepository;
import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskFormMoveListener implements io.realm.Realm.Transaction {
    public final TaskFormFragment fragment;
    public final io.realm.Realm realm;
    public final Board2 destList;
    public final Board2 srcList;

    @Override // io.realm.Realm.Transaction
    public final void execute(io.realm.Realm transactionRealm) {
        TaskFormFragment fragment = this.fragment;
        // The destination list's current task count is passed as the position, so a list holding 4
        // tasks receives the copy at index 4.
        TaskCard movedTask = TaskRepository.INSTANCE.copyTaskToList(realm, fragment.getTask(), destList, destList.getTasks().size());
        // The form has to hold the copy before bindTask, because the task to bind is read back
        // through getTask().
        fragment.setTask(movedTask);
        fragment.bindTask(fragment.getTask());
        List list = CollectionsKt.listOf(new Board2[]{srcList, destList});
        TaskReorderer.updateLists(list, null);
    }

    public TaskFormMoveListener(TaskFormFragment fragment, io.realm.Realm realm, Board2 destList, Board2 srcList) {
        this.fragment = fragment;
        this.realm = realm;
        this.destList = destList;
        this.srcList = srcList;
    }
}
