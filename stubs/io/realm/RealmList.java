/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain list while unmanaged. Managed (the list field of a managed object) it is that object's
 * live list: adding an unmanaged object copies it into the realm, changes need a transaction.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final List<E> items = new CopyOnWriteArrayList<>();
    RealmStore store;
    private RealmObject owner;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        items.addAll(Arrays.asList(objects));
    }

    void attach(RealmStore store, RealmObject owner) {
        this.store = store;
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    private E copyIn(E element) {
        if (store == null) {
            return element;
        }
        store.checkInTransaction();
        return element instanceof RealmObject ? (E) store.copyIn((RealmObject) element, true, new IdentityHashMap<>()) : element;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, copyIn(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, copyIn(element));
    }

    @Override
    public E remove(int index) {
        if (store != null) {
            store.checkInTransaction();
        }
        return items.remove(index);
    }

    @Override
    public void clear() {
        if (store != null) {
            store.checkInTransaction();
        }
        items.clear();
    }

    /** Moves the element at from to position to, shifting the elements between. */
    public void move(int from, int to) {
        add(to, remove(from));
    }

    @Override
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    @Override
    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    @Override
    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    @Override
    public E last(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    /** A query over the elements of this list (live results). */
    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, () -> new ArrayList<>(items));
    }

    @Override
    public boolean isValid() {
        return store == null || owner == null || owner.isValid();
    }

    @Override
    public boolean isManaged() {
        return store != null;
    }

    /** Deletes the managed elements from the realm (which also unlinks them from this list). */
    @Override
    public boolean deleteAllFromRealm() {
        List<RealmObject> managed = new ArrayList<>();
        for (E item : items) {
            if (item instanceof RealmObject && ((RealmObject) item).isManaged()) {
                managed.add((RealmObject) item);
            }
        }
        if (!managed.isEmpty()) {
            managed.get(0).realmStore.delete(managed);
        }
        if (store == null) {
            items.clear();
        }
        return !managed.isEmpty();
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        if (store != null) {
            store.addCollectionListener(this, () -> isValid() ? new ArrayList<>(items) : new ArrayList<>(), listener);
        }
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        if (store != null) {
            store.removeCollectionListener(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.removeCollectionListener(this, null);
        }
    }
}
