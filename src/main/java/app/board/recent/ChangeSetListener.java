/*
 * Watches a Realm list and tells MenuItemsManager which menu items to disable when the list goes
 * from empty to one item or from some items to none. Each change set is checked for insertions
 * first and then for deletions, with an early return between them.
 */
package app.board.recent;

import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;

import kotlin.jvm.internal.Intrinsics;

import io.realm.OrderedCollectionChangeSet;

import java.util.Collections;
import java.util.List;

public final class ChangeSetListener implements OrderedRealmCollectionChangeListener {
    public final MenuItemsManager owner;

    public ChangeSetListener(MenuItemsManager menuItemsManager) {
        this.owner = menuItemsManager;
    }

    @Override
    public final void onChange(Object obj, OrderedCollectionChangeSet orderedCollectionChangeSet) {
        MenuItemsManager menuItemsManager = this.owner;
        RealmList items = (RealmList) obj;
        Intrinsics.checkNotNullParameter(menuItemsManager, "this$0");
        // The Realm list arrives as an untyped Object and is cast to RealmList above; the change
        // set says which indexes were inserted or deleted.
        int[] insertions = orderedCollectionChangeSet.getInsertions();
        Intrinsics.checkNotNullExpressionValue(insertions, "changeSet.insertions");
        List emptyList;
        // the first item was just added
        if (((insertions.length == 0 ? 1 : 0) ^ 1) != 0) {
            // Only a list of exactly one item after an insertion counts; for example one insertion
            // that leaves 3 items falls through to the deletion check.
            if (items.size() == 1) {
                emptyList = Collections.emptyList();
                Intrinsics.checkNotNullExpressionValue(emptyList, "emptyList()");
                // An empty list disables no items, and the return skips the deletion check for
                // this change set.
                menuItemsManager.updateDisabledItems(emptyList);
                return;
            }
        }
        int[] deletions = orderedCollectionChangeSet.getDeletions();
        Intrinsics.checkNotNullExpressionValue(deletions, "changeSet.deletions");
        // the last item was just removed
        if (((deletions.length == 0 ? 1 : 0) ^ 1) != 0) {
            if (items.isEmpty()) {
                // Emptying the list hands back the manager's default set of disabled items.
                menuItemsManager.updateDisabledItems(menuItemsManager.defaultItems());
            }
        }
    }
}
