package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

public final class AuthorVisibilityInitializer implements RealmObjectSchema.Function {
    public final String $authorVisibilityString;

    public AuthorVisibilityInitializer(String str) {
        this.$authorVisibilityString = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$authorVisibilityString;
        Intrinsics.e(str, "$authorVisibilityString");
        // Only "auto" is rewritten, to "from_parent". Any other value, including null, returns
        // early.
        if (!Intrinsics.areEqual(dynamicRealmObject.v2(str), "auto")) {
            return;
        }
        dynamicRealmObject.x2(str, "from_parent");
    }
}
