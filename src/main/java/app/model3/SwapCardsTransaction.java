/*
 * Realm transaction that flags one Board2 as archived and exchanges the entries at two indexes of
 * the board's lists; its Realm argument is not used.
 */
package app.model3;

import io.realm.Realm;

import java.util.Collections;

public final class SwapCardsTransaction implements Realm.Transaction {
    public final Board board;
    public final Board2 list;
    public final int fromIndex;
    public final int toIndex;

    public SwapCardsTransaction(Board board, Board2 list, int fromIndex, int toIndex) {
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
        // The entries between the two indexes stay put: swapping 1 and 2 in A, B, C gives A, C, B.
        // An index out of range throws once the archived flag is already written.
        Collections.swap(board.lists, fromIndex, toIndex);
    }
}
