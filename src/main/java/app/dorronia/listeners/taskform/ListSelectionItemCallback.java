/*
 * Reacts to a list chosen in the list selection view. A list that was not already selected becomes
 * the current list, and the parent is notified about the lists on every call.
 */
package app.dorronia.listeners.taskform;

import app.timeline.title.SingleChoiceAdapter;
import app.model3.Board2;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.taskform.ListSelectionView;

public final class ListSelectionItemCallback implements SingleChoiceAdapter.OnItemSelectedListener<Board2> {

    public final ListSelectionView listSelectionView;

    public ListSelectionItemCallback(final ListSelectionView listSelectionView) {
        this.listSelectionView = listSelectionView;
    }

    @Override
    public final void onItemSelected(Board2 item, int position, boolean isSelected) {
        ListSelectionView listSelectionView = this.listSelectionView;
        Board2 board2 = (Board2) item;
        Intrinsics.checkNotNullParameter(listSelectionView, "this$0");
        // When isSelected is true the current list is left as it is, but notifyParentLists still
        // runs below.
        if (!isSelected) {
            Intrinsics.checkNotNullExpressionValue(board2, "item");
            listSelectionView.updateLists(board2);
        }
        listSelectionView.notifyParentLists();
    }
}
