/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

/** Called after a commit that changed or deleted the object. */
public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, ObjectChangeSet changeSet);
}
