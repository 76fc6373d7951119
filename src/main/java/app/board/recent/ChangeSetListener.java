package app.board.recent;

import app.model.r;
import app.model.y;

import g.h.b.Intrinsics;

import io.realm.OrderedCollectionChangeSet;

import java.util.Collections;
import java.util.List;

/**
 * Switches the owner's visible menu items as the observed collection goes from empty to one item
 * and back to empty.
 */
public final class ChangeSetListener implements r {
    public final MenuItemsManager owner;

    public ChangeSetListener(MenuItemsManager menuItemsManager) {
        this.owner = menuItemsManager;
    }

    @Override
    public final void a(Object obj, OrderedCollectionChangeSet orderedCollectionChangeSet) {
        MenuItemsManager menuItemsManager = this.owner;
        y items = (y) obj;
        Intrinsics.e(menuItemsManager, "this$0");
        // When a change set has both insertions and deletions, the insertion branch returns early
        // if it matches.
        int[] insertions = orderedCollectionChangeSet.e();
        Intrinsics.d(insertions, "changeSet.insertions");
        List emptyList;
        // the first item was just added
        if (((insertions.length == 0 ? 1 : 0) ^ 1) != 0) {
            // Only the move from empty to one item clears the items; later insertions change
            // nothing.
            if (items.size() == 1) {
                emptyList = Collections.emptyList();
                Intrinsics.d(emptyList, "emptyList()");
                menuItemsManager.setVisibleItems(emptyList);
                return;
            }
        }
        int[] deletions = orderedCollectionChangeSet.c();
        Intrinsics.d(deletions, "changeSet.deletions");
        // the last item was just removed
        if (((deletions.length == 0 ? 1 : 0) ^ 1) != 0) {
            // A deletion that leaves items in place keeps the current visible items.
            if (items.isEmpty()) {
                menuItemsManager.setVisibleItems(menuItemsManager.defaultItems());
            }
        }
    }
}
