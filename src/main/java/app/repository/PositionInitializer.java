/*
 * Schema function that sets the named integer field to -1 on every object it is applied to,
 * whatever the field held before.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

public final class PositionInitializer implements RealmObjectSchema.Function {
    /**
     * Name of the integer field to reset. It is checked for null on every apply call, not at
     * construction.
     */
    public final String $positionFiled;

    public PositionInitializer(String str) {
        this.$positionFiled = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$positionFiled;
        Intrinsics.checkNotNullParameter(str, "$positionFiled");
        dynamicRealmObject.setInt(str, -1);
    }
}
