/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

/**
 * Migration API only (inert): the stand-in writes its own file format and never migrates, so no
 * DynamicRealm is ever handed to a RealmMigration.
 */
public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        return new DynamicRealmObject(this);
    }
}
