/*
 * Realm transaction that first moves a set of unsaved cards into every list of one board, then
 * removes that board and renumbers the remaining board positions.
 */
package app.board.actions;

import app.model3.Board;
import app.model3.Board2;

import app.repository.BoardRepository;
import app.repository.ListObjectRepository;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BoardSaveTransaction implements Realm.Transaction {
    public final Board board;
    public final List unsavedCards;

    public BoardSaveTransaction(Board board, List list) {
        this.board = board;
        this.unsavedCards = list;
    }

    @Override
    public final void execute(Realm realm) {
        Board board = this.board;
        List list = this.unsavedCards;
        Intrinsics.checkNotNullParameter(board, "$board");
        Intrinsics.checkNotNullParameter(list, "$unsavedCards");
        // getOrCreateLists gives an empty list rather than null, so a board without lists goes
        // straight to removal.
        for (Board2 boardList : board.getOrCreateLists()) {
            Intrinsics.checkNotNullExpressionValue(boardList, "list");
            ListObjectRepository.saveUnsavedCardsToList(boardList, list);
        }
        BoardRepository boardRepository = BoardRepository.INSTANCE;
        // Removal comes after the card saves, which walk the board's lists, and renumbering comes
        // last so the gap the board leaves is closed.
        boardRepository.removeBoard(board);
        boardRepository.updateBoardPositions();
    }
}
