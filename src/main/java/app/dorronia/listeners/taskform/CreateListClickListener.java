package app.dorronia.listeners.taskform;

import android.view.View;

import app.model3.Board;

import g.h.b.g_2;

import org.garvedor.dorronia.dialog.text.create.CreateListDialogFragment;
import org.garvedor.dorronia.view.taskform.ListSelectionView;

/**
 * Click handler that opens the create-list dialog for the current board.
 */
public final class CreateListClickListener implements View.OnClickListener {

    public final ListSelectionView listSelectionView;

    public CreateListClickListener(final ListSelectionView listSelectionView) {
        this.listSelectionView = listSelectionView;
    }

    @Override
    public final void onClick(View it) {
        ListSelectionView listSelectionView = this.listSelectionView;
        int defaultFlags = ListSelectionView.DEFAULT_FLAGS;
        g_2.e(listSelectionView, "this$0");
        // A board must already be set; the new list is tied to this board's id.
        Board board = listSelectionView.getBoard();
        g_2.c(board);
        String id = board.getId();
        g_2.d(id, "getBoard()!!.id");
        CreateListDialogFragment fragment = CreateListDialogFragment.newInstance(id);
        listSelectionView.showDialog(fragment);
    }
}
