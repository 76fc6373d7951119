package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

public final class SyncByFileEnabler implements RealmObjectSchema.Function {
    public final String $isSyncByFileEnabled;

    public SyncByFileEnabler(String str) {
        this.$isSyncByFileEnabled = str;
    }

    /**
     * The same false value goes to every object, whatever it held before. The column name comes
     * from the constructor.
     */
    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$isSyncByFileEnabled;
        Intrinsics.e(str, "$isSyncByFileEnabled");
        // writes false into the named column of the object's row
        dynamicRealmObject.a_4.e.b();
        long columnIndex = dynamicRealmObject.a_4.c.r(str);
        dynamicRealmObject.a_4.c.i(columnIndex, false);
    }
}
