/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
