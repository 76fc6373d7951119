/*
 * Dialog button handler that passes the board captured at construction to
 * BoardActionHandler.saveBoard; the dialog and the button index are ignored, so every button it is
 * attached to acts the same.
 */
package app.board.actions;

import android.content.DialogInterface;

import app.model3.Board;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteBoardClickListener implements DialogInterface.OnClickListener {
    public final Board board;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Board board = this.board;
        Intrinsics.checkNotNullParameter(board, "$board");
        BoardActionHandler.INSTANCE.saveBoard(board);
    }

    public DeleteBoardClickListener(Board board) {
        this.board = board;
    }
}
