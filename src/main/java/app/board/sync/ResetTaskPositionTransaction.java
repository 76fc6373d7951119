/*
 * Realm transaction that sets the sort order of ArchiveManager.archivingList to 0.
 */
package app.board.sync;

import app.model3.Board2;

import io.realm.Realm;

public final class ResetTaskPositionTransaction
        implements Realm.Transaction {
    public static final ResetTaskPositionTransaction instance = new ResetTaskPositionTransaction();

    @Override
    public final void execute(Realm realm) {
        Board2 list = ArchiveManager.archivingList;
        // When no archiving list is set, nothing is written and the transaction commits with no
        // changes.
        if (list != null) {
            list.updateSortOrder(0);
        }
    }
}
