/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
    /** @throws IndexOutOfBoundsException when empty */
    E first();

    E first(E defaultValue);

    /** @throws IndexOutOfBoundsException when empty */
    E last();

    E last(E defaultValue);
}
