/*
 * Schema function that stores false in the boolean field named at construction, on every object
 * passed to apply, without reading the old value.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

public final class SyncByFileEnabler implements RealmObjectSchema.Function {
    public final String $isSyncByFileEnabled;

    public SyncByFileEnabler(String str) {
        this.$isSyncByFileEnabled = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$isSyncByFileEnabled;
        // A null field name throws here on each call.
        Intrinsics.checkNotNullParameter(str, "$isSyncByFileEnabled");
        // writes false into the named column of the object's row
        dynamicRealmObject.setBoolean(str, false);
    }
}
