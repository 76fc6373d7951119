/*
 * Realm transaction that stores the positions of a captured list of boards through
 * BoardRepository.setBoardPositions; execute ignores its Realm argument.
 */
package app.board.actions;

import app.repository.BoardRepository;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class BoardsSaveTransaction implements Realm.Transaction {
    public final ArrayList boards;

    @Override
    public final void execute(Realm realm) {
        ArrayList arrayList = this.boards;
        // A null list fails here, before the repository is called.
        Intrinsics.checkNotNullParameter(arrayList, "$boards");
        BoardRepository.INSTANCE.setBoardPositions(arrayList);
    }

    public BoardsSaveTransaction(ArrayList arrayList) {
        this.boards = arrayList;
    }
}
