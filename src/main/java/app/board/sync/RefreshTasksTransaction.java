/*
 * Realm transaction that marks every task in ArchiveManager.tasksToArchive as archived, stamps its
 * change time, and then updates the lists those tasks belong to.
 */
package app.board.sync;

import java.util.Collection;

import app.model3.Board2;
import app.model3.TaskCard;
import app.listeners.AppExtensionsKt;

import io.realm.Realm;

public final class RefreshTasksTransaction
        implements Realm.Transaction {
    public static final RefreshTasksTransaction instance = new RefreshTasksTransaction();

    @Override
    public final void execute(Realm realm) {
        // The parent lists are collected before the loop changes any flags, from the same tasks
        // the loop then updates.
        Collection<Board2> parentsOfTasks = AppExtensionsKt.getParentLists(ArchiveManager.tasksToArchive);
        for (TaskCard task : ArchiveManager.tasksToArchive) {
            task.changeArchived(true);
            task.updateChangeTime();
        }
        TaskReorderer.INSTANCE.updateLists(parentsOfTasks, null);
    }
}
