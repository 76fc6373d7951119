/*
 * Reacts to a board being chosen in the task form's list picker. It shows that board, picks a list
 * for it, reveals the list layout and notifies the parent about the lists. The board's first list
 * is preferred. When the board has no lists, the list adapter's current selection is reapplied if
 * there is one.
 */
package app.dorronia.listeners.taskform;

import app.timeline.title.SingleChoiceAdapter;
import app.model3.Board;
import app.model3.Board2;

import io.realm.RealmList;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.taskform.ListSelectionView;

public final class BoardSelectionCallback implements SingleChoiceAdapter.OnItemSelectedListener<Board> {

    public final ListSelectionView listSelectionView;

    public BoardSelectionCallback(final ListSelectionView listSelectionView) {
        this.listSelectionView = listSelectionView;
    }

    @Override
    public final void onItemSelected(Board item, int position, boolean isSelected) {
        ListSelectionView listSelectionView = this.listSelectionView;
        Board board = (Board) item;
        Intrinsics.checkNotNullParameter(listSelectionView, "this$0");
        Intrinsics.checkNotNull(board);
        RealmList<Board2> lists = board.getOrCreateCards();
        listSelectionView.updateBoards(board);
        // Example: a board with lists [A, B] makes A current; a board with no lists keeps the
        // previously selected list, or updates nothing when none is selected.
        if (!lists.isEmpty()) {
            Object object = lists.get(0);
            Intrinsics.checkNotNull(object);
            Intrinsics.checkNotNullExpressionValue(object, "lists[0]!!");
            listSelectionView.updateLists((Board2) object);
        } else {
            SingleChoiceAdapter listsAdapter = listSelectionView.listsAdapter;
            if (listsAdapter == null) {
                // An unset listsAdapter throws UninitializedPropertyAccessException, so the view's
                // adapters must already be built when this callback fires.
                Intrinsics.throwUninitializedPropertyAccessException("listsAdapter");
                throw null;
            }
            Object object = listsAdapter.selected;
            if (object != null) {
                Object object2 = object;
                Intrinsics.checkNotNullExpressionValue(object2, "listsAdapter.selectedItem");
                Board2 it = (Board2) object2;
                listSelectionView.updateLists(it);
            }
        }
        listSelectionView.showListObjectsLayout(true);
        listSelectionView.notifyParentLists();
    }
}
