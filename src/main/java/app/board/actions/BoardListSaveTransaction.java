package app.board.actions;

import app.repository.BoardRepository;

import app.model.u;

import g.h.b.Intrinsics;

import java.util.ArrayList;

/**
 * Holds the caller's list by reference, so changes made to it before the transaction runs are what
 * get saved.
 */
public final class BoardListSaveTransaction implements u.a {
    public final ArrayList boards;

    @Override
    public final void a(u realm) {
        ArrayList arrayList = this.boards;
        Intrinsics.e(arrayList, "$boards");
        // The list's current order is passed as it stands to setBoardPositions.
        BoardRepository.INSTANCE.setBoardPositions(arrayList);
    }

    public BoardListSaveTransaction(ArrayList arrayList) {
        this.boards = arrayList;
    }
}
