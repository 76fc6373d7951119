/*
 * On refresh, clears the selection in the board fragment's adapter. The adapter field is read on
 * each call, so whatever adapter the fragment holds at that moment is used.
 */
package app.tasks.listeners;

import app.listeners2.Refreshable;
import app.task.adapter.CardRealmAdapter;
import org.garvedor.dorronia.fragment.BoardFragment;

public final class BoardRefreshListener implements Refreshable {
    public final BoardFragment fragment;

    @Override // app.listeners2.Refreshable
    public final void refresh() {
        CardRealmAdapter adapter = fragment.adapter;
        adapter.clearSelection();
    }

    public BoardRefreshListener(BoardFragment fragment) {
        this.fragment = fragment;
    }
}
