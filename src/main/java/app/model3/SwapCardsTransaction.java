package app.model3;

import io.realm.Realm;

import java.util.Collections;

public final class SwapCardsTransaction implements Realm.Transaction {
    public final Board board;
    public final BoardList list;
    public final int fromIndex;
    public final int toIndex;

    public SwapCardsTransaction(Board board, BoardList list, int fromIndex, int toIndex) {
        this.board = board;
        this.list = list;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void execute(Realm realm) {
        Board board = this.board;
        BoardList list = this.list;
        int fromIndex = this.fromIndex;
        int toIndex = this.toIndex;
        list.u(true);
        // Swaps two of the board's lists (b1), so both indices refer to lists; an index out of
        // range throws IndexOutOfBoundsException.
        Collections.swap(board.b1(), fromIndex, toIndex);
    }
}
