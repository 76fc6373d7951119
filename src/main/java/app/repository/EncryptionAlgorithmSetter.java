package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

public final class EncryptionAlgorithmSetter implements RealmObjectSchema.Function {
    public final String $encryptionAlgorithm;

    public EncryptionAlgorithmSetter(String str) {
        this.$encryptionAlgorithm = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$encryptionAlgorithm;
        Intrinsics.e(str, "$encryptionAlgorithm");
        // Gives "ASK" for the supplied field on every object, with no check of the current value.
        dynamicRealmObject.x2(str, "ASK");
    }
}
