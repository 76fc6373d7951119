/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

/**
 * Live results of a query (or of a backlink): re-evaluated after every commit and on every access
 * while a write transaction runs. Iterators work on a snapshot.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmStore store;
    private final Supplier<? extends List<? extends E>> query;
    private List<E> cache;
    private long cacheVersion;

    RealmResults(RealmStore store, Supplier<? extends List<? extends E>> query) {
        this.store = store;
        this.query = query;
    }

    private synchronized List<E> snapshot() {
        // Once the store is dropped, every read gives an empty list, not the IllegalStateException
        // that Realm throws for results of a closed Realm.
        if (store != null && store.dropped) {
            return Collections.emptyList();
        }
        if (cache == null || store == null || store.writeLock.isLocked() || cacheVersion != store.version) {
            cacheVersion = store == null ? 0 : store.version;
            cache = Collections.unmodifiableList(new ArrayList<>(query.get()));
        }
        return cache;
    }

    @Override
    public E get(int location) {
        return snapshot().get(location);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return snapshot().iterator();
    }

    @Override
    public E first() {
        List<E> items = snapshot();
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    @Override
    public E first(E defaultValue) {
        List<E> items = snapshot();
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    @Override
    public E last() {
        List<E> items = snapshot();
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(items.size() - 1);
    }

    @Override
    public E last(E defaultValue) {
        List<E> items = snapshot();
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    /** A query over these results. */
    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, this::snapshot);
    }

    @Override
    public boolean isValid() {
        return store == null || !store.dropped;
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public boolean deleteAllFromRealm() {
        List<E> items = snapshot();
        List<RealmObject> objects = new ArrayList<>();
        for (E item : items) {
            objects.add((RealmObject) item);
        }
        if (store != null) {
            store.delete(objects);
        }
        return !items.isEmpty();
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (store != null) {
            store.addCollectionListener(this, this::snapshot, listener);
        }
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (store != null) {
            // Here a null listener removes every listener of these results, and addChangeListener
            // accepts null; Realm throws IllegalArgumentException for a null listener in both
            // methods.
            store.removeCollectionListener(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.removeCollectionListener(this, null);
        }
    }
}
