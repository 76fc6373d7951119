/*
 * Schema function that replaces the integer in the named field with that value's index in the
 * supplied list. A value that is not in the list is left as it is.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ColorIndexUpdater implements RealmObjectSchema.Function {
    public final String $color;
    public final List $colors;

    public ColorIndexUpdater(String str, List list) {
        this.$color = str;
        this.$colors = list;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$color;
        List list = this.$colors;
        Intrinsics.checkNotNullParameter(str, "$color");
        Intrinsics.checkNotNullParameter(list, "$colors");
        // getInt's result is boxed, so indexOf matches list elements equal to that Integer.
        // Example: with list [10, 20, 30], a stored 20 becomes 1, and a stored 40 gives -1, so
        // nothing is written.
        int indexOf = list.indexOf(dynamicRealmObject.getInt(str));
        if (indexOf >= 0) {
            dynamicRealmObject.setInt(str, indexOf);
        }
    }
}
