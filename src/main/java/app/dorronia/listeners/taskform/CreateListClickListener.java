/*
 * Click handler that opens a list-creation dialog for the board the list selection view currently
 * holds, passing that board's id to the dialog.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import app.model3.Board;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.create.CreateListDialogFragment;
import org.garvedor.dorronia.view.taskform.ListSelectionView;

public final class CreateListClickListener implements View.OnClickListener {

    public final ListSelectionView listSelectionView;

    public CreateListClickListener(final ListSelectionView listSelectionView) {
        this.listSelectionView = listSelectionView;
    }

    @Override
    public final void onClick(View it) {
        ListSelectionView listSelectionView = this.listSelectionView;
        Intrinsics.checkNotNullParameter(listSelectionView, "this$0");
        Board board = listSelectionView.getBoard();
        // A board must be set on the view before this button is clicked; with none, checkNotNull
        // throws NullPointerException.
        Intrinsics.checkNotNull(board);
        String id = board.getId();
        Intrinsics.checkNotNullExpressionValue(id, "getBoard()!!.id");
        CreateListDialogFragment fragment = CreateListDialogFragment.newInstance(id);
        listSelectionView.showDialog(fragment);
    }
}
