/*
 * Realm transaction that sets the held board's modified time to System.currentTimeMillis, which
 * counts milliseconds since the epoch.
 */
package app.board.sync;

import java.util.Objects;

import app.model3.Board;

import io.realm.Realm;

public final class UpdateTimestampTransaction
        implements Realm.Transaction {
    public final Board syncInfo;

    public UpdateTimestampTransaction(Board board) {
        this.syncInfo = board;
    }

    @Override
    public final void execute(final Realm realm) {
        // A null board throws NullPointerException before anything is written.
        Objects.requireNonNull(this.syncInfo);
        this.syncInfo.setModifiedTime(System.currentTimeMillis());
    }
}
