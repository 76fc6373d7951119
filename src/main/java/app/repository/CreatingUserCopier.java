package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

public final class CreatingUserCopier implements RealmObjectSchema.Function {
    public final String $authorField;

    public CreatingUserCopier(String str) {
        this.$authorField = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$authorField;
        Intrinsics.checkNotNullParameter(str, "$authorField");
        // Whatever getString yields for the author field, null included, is passed to setString
        // under creatingUser.
        dynamicRealmObject.setString("creatingUser", dynamicRealmObject.getString(str));
    }
}
