package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

/**
 * Gives "pass" to x2 for the caller-supplied field on every object, whatever its current value.
 */
public final class AuthModeInitializer implements RealmObjectSchema.Function {
    public final String $authenticationModeField;

    public AuthModeInitializer(String str) {
        this.$authenticationModeField = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$authenticationModeField;
        Intrinsics.e(str, "$authenticationModeField");
        dynamicRealmObject.x2(str, "pass");
    }
}
