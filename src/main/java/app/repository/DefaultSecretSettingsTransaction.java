/*
 * Fills each object's secret settings with fixed values under hard-coded field names: a literal
 * secret, the AES_GCM transformation and a hash algorithm name.
 */
package app.repository;

import app.security.encryption.CipherSpec;

import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm;

public final class DefaultSecretSettingsTransaction implements io.realm.RealmObjectSchema.Function {
    public static final DefaultSecretSettingsTransaction INSTANCE = new DefaultSecretSettingsTransaction();

    @Override
    public final void apply(io.realm.DynamicRealmObject dynamicRealmObject) {
        dynamicRealmObject.setString("secret", "YOUR_SECRET_KEY");
        dynamicRealmObject.setString("encryptionAlgorithm", CipherSpec.AES_GCM.getTransformation());
        // name() returns the enum constant's own name, "SHA_1", not the toHyphenName() form that
        // InitSecretSettingsTransaction writes.
        dynamicRealmObject.setString("hashAlgorithm", HashAlgorithm.SHA_1.name());
    }
}
