package app.repository;

import app.security.encryption.CipherSpec;

import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm;

public final class DefaultSecretSettingsTransaction implements f.a.e0.c_2 {
    /**
     * Shared instance with hard-coded field names. The hash algorithm is written as the enum
     * name(), not the hyphenated form.
     */
    public static final DefaultSecretSettingsTransaction INSTANCE = new DefaultSecretSettingsTransaction();

    @Override
    public final void a(f.a.i_2 dynamicRealmObject) {
        dynamicRealmObject.x2("secret", "YOUR_SECRET_KEY");
        dynamicRealmObject.x2("encryptionAlgorithm", CipherSpec.AES_GCM.getTransformation());
        dynamicRealmObject.x2("hashAlgorithm", HashAlgorithm.SHA_1.name());
    }
}
