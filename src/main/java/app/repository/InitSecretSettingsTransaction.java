/*
 * Writes initial secret settings into three string fields whose names are given at construction: a
 * fixed literal secret, the transformation string of CipherSpec.AES_GCM, and the hyphen name of
 * HashAlgorithm.SHA_1.
 */
package app.repository;

import app.security.encryption.CipherSpec;

import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm;

public final class InitSecretSettingsTransaction implements io.realm.RealmObjectSchema.Function {
    public final String encryptionAlgorithmField;
    public final String hashAlgorithmField;
    public final String secretField;

    public InitSecretSettingsTransaction(String secretField, String encryptionAlgorithmField, String hashAlgorithmField) {
        this.secretField = secretField;
        this.encryptionAlgorithmField = encryptionAlgorithmField;
        this.hashAlgorithmField = hashAlgorithmField;
    }

    @Override
    public final void apply(io.realm.DynamicRealmObject dynamicRealmObject) {
        String str = this.secretField;
        String str2 = this.encryptionAlgorithmField;
        String str3 = this.hashAlgorithmField;
        // All three names are required; a null one throws NullPointerException before any field is
        // written.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$secret");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "$encryptionAlgorithm");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "$hashAlgorithm");
        dynamicRealmObject.setString(str, "YOUR_SECRET_KEY");
        dynamicRealmObject.setString(str2, CipherSpec.AES_GCM.getTransformation());
        // This stores toHyphenName(), while DefaultSecretSettingsTransaction stores SHA_1.name(),
        // so code that reads this field must expect whichever form was written.
        dynamicRealmObject.setString(str3, HashAlgorithm.SHA_1.toHyphenName());
    }
}
