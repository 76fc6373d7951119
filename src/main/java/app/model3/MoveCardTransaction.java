/*
 * Realm transaction that marks one Board2 archived and then swaps two entries of the board's lists
 * by index. It writes to Realm objects, so it must run inside a Realm write transaction.
 */
package app.model3;

import io.realm.Realm;

import java.util.Collections;

public final class MoveCardTransaction implements Realm.Transaction {
    public final Board board;
    public final Board2 list;
    public final int fromIndex;
    public final int toIndex;

    public MoveCardTransaction(Board board, Board2 list, int fromIndex, int toIndex) {
        this.board = board;
        this.list = list;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void execute(Realm realm) {
        Board board = this.board;
        Board2 list = this.list;
        int fromIndex = this.fromIndex;
        int toIndex = this.toIndex;
        list.setArchived(true);
        // This is a swap, not a shift: lists A, B, C with indexes 0 and 2 become C, B, A. An index
        // outside the list throws after archived has already been set.
        Collections.swap(board.lists, fromIndex, toIndex);
    }
}
