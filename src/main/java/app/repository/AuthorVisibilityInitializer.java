/*
 * Schema function that changes the named string field from "auto" to "from_parent" on each object
 * it is applied to. Any other stored value is left unchanged.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorVisibilityInitializer implements RealmObjectSchema.Function {
    public final String $authorVisibilityString;

    public AuthorVisibilityInitializer(String str) {
        this.$authorVisibilityString = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$authorVisibilityString;
        Intrinsics.checkNotNullParameter(str, "$authorVisibilityString");
        // areEqual accepts null, so a null stored value fails the match and the method returns
        // without writing.
        if (!Intrinsics.areEqual(dynamicRealmObject.getString(str), "auto")) {
            return;
        }
        dynamicRealmObject.setString(str, "from_parent");
    }
}
