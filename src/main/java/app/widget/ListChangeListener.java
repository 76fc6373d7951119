/*
 * Realm object listener that removes the launcher shortcuts tied to one id whenever the watched
 * object changes.
 */
package app.widget;

import io.realm.ObjectChangeSet;
import io.realm.RealmModel;
import io.realm.RealmObjectChangeListener;

import kotlin.collections.CollectionsKt;

public final class ListChangeListener implements RealmObjectChangeListener {

    public final Object id;

    public ListChangeListener(Object id) {
        this.id = id;
    }

    @Override
    public final void onChange(RealmModel object, ObjectChangeSet objectChangeSet) {
        // The id is stored as Object but must be a String, because any other type fails this cast.
        final String id = (String) this.id;
        ListWidgetManager.INSTANCE.removeShortcuts(CollectionsKt.listOf(id));
    }
}
