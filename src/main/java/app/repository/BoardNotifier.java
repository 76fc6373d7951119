/*
 * Runnable that tells every board-added listener in BoardRepository about one board and its
 * position. Both values are fixed at construction and are handed unchanged to each listener in the
 * list's iteration order.
 */
package app.repository;

import app.model3.Board;

import kotlin.jvm.internal.Intrinsics;

public final class BoardNotifier implements Runnable {
    public final Board $board;
    public final int $position;

    public BoardNotifier(Board board, int i) {
        this.$board = board;
        this.$position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Board board = this.$board;
        int i = this.$position;
        BoardRepository boardRepository = BoardRepository.instance;
        Intrinsics.checkNotNullExpressionValue(board, "board");
        // Holds the BoardRepository instance's lock for the whole loop, so code that changes the
        // list under that same lock cannot do it mid-iteration.
        synchronized (boardRepository) {
            for (BoardRepository.OnBoardAddedListener onBoardAddedListener : BoardRepository.boardAddedListeners) {
                onBoardAddedListener.onBoardAdded(board, i);
            }
        }
    }
}
