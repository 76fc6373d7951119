package app.tasks.listeners;

import app.listeners2.ValueCallback;
import app.model3.Board2;
import app.task.adapter.ListCardAdapter;
import org.garvedor.dorronia.fragment.BoardFragment;

/**
 * Highlights the updated list in the board adapter and redraws only that list's row.
 */
public final class BoardItemUpdateListener implements ValueCallback {
    public final BoardFragment fragment;

    @Override // app.listeners2.ValueCallback
    public final void onItemUpdated(Object obj) {
        Board2 listObject = (Board2) obj;
        ListCardAdapter adapter = fragment.adapter;
        int index = adapter.items.indexOf(listObject);
        // Stored even when the list is absent, so -1 reaches the adapter and no row is redrawn.
        adapter.highlightedPosition = index;
        if (index != -1) {
            adapter.notifyPositionChanged(index);
        }
    }

    public BoardItemUpdateListener(BoardFragment fragment) {
        this.fragment = fragment;
    }
}
