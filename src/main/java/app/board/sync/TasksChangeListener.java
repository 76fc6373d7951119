/*
 * Realm change listener that forwards each change set to every listener in
 * BoardSelection.pendingSubscriptions, but only while the selected board passes isValidBoard. Each
 * forwarded call receives the selected board's cards instead of the collection that changed,
 * together with the original change set.
 */
package app.board.sync;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;

import app.model3.Board;
import app.listeners.AppExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TasksChangeListener
        implements OrderedRealmCollectionChangeListener {
    public static final TasksChangeListener instance = new TasksChangeListener();

    @Override
    public final void onChange(Object obj, OrderedCollectionChangeSet orderedCollectionChangeSet) {
        RealmList results = (RealmList) obj;
        if (AppExtensionsKt.isValidBoard(BoardSelection.selectedBoard)) {
            for (OrderedRealmCollectionChangeListener listener : BoardSelection.pendingSubscriptions) {
                Board board = BoardSelection.selectedBoard;
                Intrinsics.checkNotNull(board);
                listener.onChange(board.getOrCreateCards(), orderedCollectionChangeSet);
            }
        }
    }
}
