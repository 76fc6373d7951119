/*
 * Runnable that, when run, opens a Realm write transaction setting the given board's modified time
 * to the current clock time.
 */
package app.board.sync;

import app.model3.Board;

public final class PostUpdateRunnable
        implements Runnable {
    public final Board board;

    public PostUpdateRunnable(Board board) {
        this.board = board;
    }

    @Override
    public final void run() {
        RealmProvider.getRealm().executeTransaction(new UpdateTimestampTransaction(this.board));
    }
}
