/*
 * Realm collection listener that refreshes the list widgets for one id when items are added to or
 * removed from the watched results.
 */
package app.widget;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

import kotlin.collections.CollectionsKt;

public final class ListChangeSetListener implements OrderedRealmCollectionChangeListener {

    public final Object id;

    public ListChangeSetListener(Object id) {
        this.id = id;
    }

    @Override
    public final void onChange(Object result, OrderedCollectionChangeSet changeSet) {
        // only insertions or deletions refresh the widgets
        if (changeSet.getDeletions().length == 0 && changeSet.getInsertions().length == 0) {
            return;
        }
        // Changes that only modify items return early above; the id goes through as Object,
        // whereas ListChangeListener casts it to String.
        ListWidgetManager.INSTANCE.updateWidgets(CollectionsKt.listOf(id));
    }
}
