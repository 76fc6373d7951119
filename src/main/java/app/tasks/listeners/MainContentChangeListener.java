/*
 * Realm collection listener that reloads the main content fragment on every change notification.
 * It ignores both the collection and the change set, so insertions, deletions and modifications
 * all lead to the same refreshContent call.
 */
package app.tasks.listeners;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

import org.garvedor.dorronia.fragment.MainContentFragment;

public final class MainContentChangeListener implements OrderedRealmCollectionChangeListener {
    public final MainContentFragment fragment;

    @Override // io.realm.OrderedRealmCollectionChangeListener
    public final void onChange(Object obj, OrderedCollectionChangeSet orderedCollectionChangeSet) {
        fragment.refreshContent();
    }

    public MainContentChangeListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }
}
