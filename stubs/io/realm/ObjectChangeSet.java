/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

public interface ObjectChangeSet {
    boolean isDeleted();

    String[] getChangedFields();

    boolean isFieldChanged(String fieldName);
}
