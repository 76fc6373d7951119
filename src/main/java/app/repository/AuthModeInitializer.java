package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gives "pass" to setString for the caller-supplied field on every object, whatever its current
 * value.
 */
public final class AuthModeInitializer implements RealmObjectSchema.Function {
    public final String $authenticationModeField;

    public AuthModeInitializer(String str) {
        this.$authenticationModeField = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$authenticationModeField;
        Intrinsics.checkNotNullParameter(str, "$authenticationModeField");
        dynamicRealmObject.setString(str, "pass");
    }
}
