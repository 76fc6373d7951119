/*
 * Schema function that writes the path given at construction into each object's localFilePath
 * string field. Unlike the other setters, it has no null check on its value.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

public final class LocalFilePathSetter implements RealmObjectSchema.Function {
    public final String $path;

    public LocalFilePathSetter(String str) {
        this.$path = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        dynamicRealmObject.setString("localFilePath", this.$path);
    }
}
