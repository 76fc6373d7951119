package app.repository;

import app.model.Realm;

import app.model3.Board;
import lib.core.app.model.entity.ListObject;

import g.h.b.Intrinsics;

public final class AddListToBoardTransaction implements Realm.Transaction {
    public final Board $board;
    public final ListObject $listObject;

    public AddListToBoardTransaction(Board board, ListObject listObject) {
        this.$board = board;
        this.$listObject = listObject;
    }

    @Override // app.model.Realm.Transaction
    public final void execute(Realm realm) {
        Board board = this.$board;
        ListObject listObject = this.$listObject;
        Intrinsics.e(board, "$board");
        Intrinsics.e(listObject, "$listObject");
        // Appends to the end of the board's lists. Nothing here checks for an existing entry, so a
        // second call adds a duplicate.
        board.getOrCreateCards().add(listObject);
    }
}
