package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

/**
 * A description is written only when v2 yields null, and then as an empty string.
 */
public final class DescriptionDefaulter implements RealmObjectSchema.Function {
    public static final DescriptionDefaulter INSTANCE = new DescriptionDefaulter();

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        if (dynamicRealmObject.v2("description") == null) {
            dynamicRealmObject.x2("description", "");
        }
    }
}
