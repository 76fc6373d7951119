/*
 * Realm list listener that rebuilds the main content pager only when items were added to or
 * removed from the list, and only if the fragment says a pager refresh is needed.
 */
package app.tasks.listeners;

import app.task.adapter.BoardPagerAdapter;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

import org.garvedor.dorronia.fragment.MainContentFragment;

public final class MainContentPagerChangeListener implements OrderedRealmCollectionChangeListener {
    public final MainContentFragment fragment;

    @Override // io.realm.OrderedRealmCollectionChangeListener
    public final void onChange(Object obj, OrderedCollectionChangeSet orderedCollectionChangeSet) {
        MainContentFragment fragment = this.fragment;
        io.realm.RealmList results = (io.realm.RealmList) obj;
        // A list that is no longer valid is skipped entirely.
        if (results.isValid()) {
            // Modifications alone leave the number of items unchanged, so they return without
            // touching the adapter. For example, 0 insertions, 0 deletions and 3 changes exit
            // here.
            if (orderedCollectionChangeSet.getInsertions().length == 0
                    && orderedCollectionChangeSet.getDeletions().length == 0) {
                return;
            }
            if (fragment.shouldRefreshPager()) {
                BoardPagerAdapter adapter = fragment.listObjectsPagerAdapter;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public MainContentPagerChangeListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }
}
