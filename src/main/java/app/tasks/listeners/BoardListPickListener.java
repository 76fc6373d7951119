/*
 * Dialog button handler that asks the board fragment to save its unsaved cards for the list object
 * captured at creation, whichever button it is attached to. Both captured references are
 * null-checked at click time, and a null one throws before anything is saved.
 */
package app.tasks.listeners;

import android.content.DialogInterface;

import app.model3.Board2;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.BoardFragment;

public final class BoardListPickListener implements DialogInterface.OnClickListener {
    public final BoardFragment fragment;
    public final Board2 listObject;

    public BoardListPickListener(BoardFragment boardFragment, Board2 boardList) {
        this.fragment = boardFragment;
        this.listObject = boardList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BoardFragment boardFragment = this.fragment;
        Board2 boardList = this.listObject;
        Intrinsics.checkNotNullParameter(boardFragment, "this$0");
        Intrinsics.checkNotNullParameter(boardList, "$listObject");
        boardFragment.saveUnsavedCards(boardList);
    }
}
