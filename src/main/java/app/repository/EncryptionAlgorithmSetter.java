/*
 * Schema function that writes the string "ASK" into the field named at construction on every
 * object it is applied to. It replaces the current value without reading it.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

public final class EncryptionAlgorithmSetter implements RealmObjectSchema.Function {
    public final String $encryptionAlgorithm;

    public EncryptionAlgorithmSetter(String str) {
        this.$encryptionAlgorithm = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$encryptionAlgorithm;
        // A null field name makes this throw before anything is written.
        Intrinsics.checkNotNullParameter(str, "$encryptionAlgorithm");
        dynamicRealmObject.setString(str, "ASK");
    }
}
