/*
 * Adds a Board2 to a Board's card list inside a Realm write transaction. Both objects are fixed at
 * construction, and execute works only through them, not through the Realm it is handed.
 */
package app.repository;

import io.realm.Realm;

import app.model3.Board;
import app.model3.Board2;

import kotlin.jvm.internal.Intrinsics;

public final class AddListToBoardTransaction implements Realm.Transaction {
    public final Board $board;
    public final Board2 $listObject;

    public AddListToBoardTransaction(Board board, Board2 listObject) {
        this.$board = board;
        this.$listObject = listObject;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        Board board = this.$board;
        Board2 listObject = this.$listObject;
        // If either captured object was null, these checks throw before anything is written.
        Intrinsics.checkNotNullParameter(board, "$board");
        Intrinsics.checkNotNullParameter(listObject, "$listObject");
        board.getOrCreateCards().add(listObject);
    }
}
