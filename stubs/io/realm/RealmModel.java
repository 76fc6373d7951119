/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

/** Marker interface of Realm model classes. */
public interface RealmModel {
}
