/*
 * Sets one string field, named at construction, to the empty string on every object it is applied
 * to. A schema transform calls it once per object.
 */
package app.repository;

public final class ClearSyncFilePathTransaction implements io.realm.RealmObjectSchema.Function {
    public final String syncFilePath;

    public ClearSyncFilePathTransaction(String syncFilePath) {
        this.syncFilePath = syncFilePath;
    }

    @Override
    public final void apply(io.realm.DynamicRealmObject dynamicRealmObject) {
        String str = this.syncFilePath;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$syncFilePath");
        dynamicRealmObject.setString(str, "");
    }
}
