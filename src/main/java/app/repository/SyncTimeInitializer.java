/*
 * Schema function that writes 0 into the integer field named at construction on each object it is
 * applied to, replacing any earlier value.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

public final class SyncTimeInitializer implements RealmObjectSchema.Function {
    public final String $syncTime;

    public SyncTimeInitializer(String str) {
        this.$syncTime = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$syncTime;
        // A null field name throws here, before setInt runs.
        Intrinsics.checkNotNullParameter(str, "$syncTime");
        dynamicRealmObject.setInt(str, 0);
    }
}
