package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

public final class LocalFilePathSetter implements RealmObjectSchema.Function {
    public final String $path;

    public LocalFilePathSetter(String str) {
        this.$path = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        // The same path goes to every object. There is no Intrinsics check, so a null path is
        // passed on.
        dynamicRealmObject.x2("localFilePath", this.$path);
    }
}
