/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

/** Migration API only: a row of a DynamicRealm as named values, see DynamicRealm. */
public class DynamicRealmObject extends RealmObject {
    private final transient DynamicRealm realm;
    private final transient Map<String, Object> values = new HashMap<>();

    DynamicRealmObject(DynamicRealm realm) {
        this.realm = realm;
    }

    public DynamicRealm getDynamicRealm() {
        return realm;
    }

    public String getString(String fieldName) {
        return (String) values.get(fieldName);
    }

    public int getInt(String fieldName) {
        Object value = values.get(fieldName);
        // A field that was never set reads as 0 in this stub, where Realm throws for a field name
        // its schema lacks.
        return value == null ? 0 : ((Number) value).intValue();
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        return (RealmList<DynamicRealmObject>) values.computeIfAbsent(fieldName, k -> new RealmList<DynamicRealmObject>());
    }

    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        values.put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        values.put(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        values.put(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        values.put(fieldName, value);
    }
}
