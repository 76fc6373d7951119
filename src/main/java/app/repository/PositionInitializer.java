package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

public final class PositionInitializer implements RealmObjectSchema.Function {
    public final String $positionFiled;

    public PositionInitializer(String str) {
        this.$positionFiled = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$positionFiled;
        Intrinsics.e(str, "$positionFiled");
        // Gives -1 for the field named by $positionFiled on every object, with no check of the
        // current value.
        dynamicRealmObject.w2(str, -1);
    }
}
