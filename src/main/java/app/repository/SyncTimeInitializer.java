package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

public final class SyncTimeInitializer implements RealmObjectSchema.Function {
    public final String $syncTime;

    public SyncTimeInitializer(String str) {
        this.$syncTime = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$syncTime;
        Intrinsics.e(str, "$syncTime");
        // Gives 0 for the supplied field on every object, with no check of the current value.
        dynamicRealmObject.w2(str, 0);
    }
}
