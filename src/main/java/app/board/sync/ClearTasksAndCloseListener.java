/*
 * Dialog button handler that runs RefreshTasksTransaction in one Realm write to mark the pending
 * archive tasks as archived, then resets the shared archive state.
 */
package app.board.sync;

import android.content.DialogInterface;

public final class ClearTasksAndCloseListener
        implements DialogInterface.OnClickListener {
    public static final ClearTasksAndCloseListener instance = new ClearTasksAndCloseListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArchiveManager archiveManager = ArchiveManager.INSTANCE;
        RealmProvider.getRealm().executeTransaction(RefreshTasksTransaction.instance);
        // Runs only after the transaction, because that transaction reads
        // ArchiveManager.tasksToArchive.
        ArchiveManager.clearArchiveState();
    }
}
