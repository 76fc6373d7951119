package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

public final class CreatingUserCopier implements RealmObjectSchema.Function {
    public final String $authorField;

    public CreatingUserCopier(String str) {
        this.$authorField = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$authorField;
        Intrinsics.e(str, "$authorField");
        // Whatever v2 yields for the author field, null included, is passed to x2 under
        // creatingUser.
        dynamicRealmObject.x2("creatingUser", dynamicRealmObject.v2(str));
    }
}
