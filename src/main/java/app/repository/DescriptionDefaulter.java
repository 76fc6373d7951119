package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

/**
 * A description is written only when getString yields null, and then as an empty string.
 */
public final class DescriptionDefaulter implements RealmObjectSchema.Function {
    public static final DescriptionDefaulter INSTANCE = new DescriptionDefaulter();

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        if (dynamicRealmObject.getString("description") == null) {
            dynamicRealmObject.setString("description", "");
        }
    }
}
