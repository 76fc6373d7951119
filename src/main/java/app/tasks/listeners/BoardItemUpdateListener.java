/*
 * Marks a board item as selected in the fragment's list adapter when a value arrives, and redraws
 * only that row.
 */
package app.tasks.listeners;

import app.listeners2.ValueCallback;
import app.model3.Board2;
import app.task.adapter.ListCardAdapter;
import org.garvedor.dorronia.fragment.BoardFragment;

public final class BoardItemUpdateListener implements ValueCallback<Board2> {
    public final BoardFragment fragment;

    @Override // app.listeners2.ValueCallback
    public final void onValue(Board2 obj) {
        Board2 listObject = (Board2) obj;
        ListCardAdapter adapter = fragment.adapter;
        int index = adapter.getData().indexOf(listObject);
        // selectedPosition is set even when the item is absent, so it can hold -1. Only an index
        // that was found triggers a row refresh.
        adapter.selectedPosition = index;
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
    }

    public BoardItemUpdateListener(BoardFragment fragment) {
        this.fragment = fragment;
    }
}
