/*
 * Dialog button handler that sets the sort order of ArchiveManager.archivingList to 0 in a Realm
 * write, then resets the shared archive state.
 */
package app.board.sync;

import android.content.DialogInterface;

public final class ResetPositionAndCloseListener
        implements DialogInterface.OnClickListener {
    public static final ResetPositionAndCloseListener instance = new ResetPositionAndCloseListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArchiveManager archiveManager = ArchiveManager.INSTANCE;
        RealmProvider.getRealm().executeTransaction(ResetTaskPositionTransaction.instance);
        // Runs after the transaction, because the transaction reads ArchiveManager.archivingList.
        ArchiveManager.clearArchiveState();
    }
}
