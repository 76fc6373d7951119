package app.repository;

import app.security.encryption.CipherSpec;

import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm;

public final class InitSecretSettingsTransaction implements f.a.e0.c_2 {
    public final String encryptionAlgorithmField;
    public final String hashAlgorithmField;
    public final String secretField;

    public InitSecretSettingsTransaction(String secretField, String encryptionAlgorithmField, String hashAlgorithmField) {
        this.secretField = secretField;
        this.encryptionAlgorithmField = encryptionAlgorithmField;
        this.hashAlgorithmField = hashAlgorithmField;
    }

    @Override
    public final void a(f.a.i_2 dynamicRealmObject) {
        String str = this.secretField;
        String str2 = this.encryptionAlgorithmField;
        String str3 = this.hashAlgorithmField;
        g.h.b.g_2.e(str, "$secret");
        g.h.b.g_2.e(str2, "$encryptionAlgorithm");
        g.h.b.g_2.e(str3, "$hashAlgorithm");
        // Secret, cipher transformation and hash name are written together. The hash is written
        // with toHyphenName(), while DefaultSecretSettingsTransaction uses name(), so readers of
        // that field meet both spellings.
        dynamicRealmObject.x2(str, "YOUR_SECRET_KEY");
        dynamicRealmObject.x2(str2, CipherSpec.AES_GCM.getTransformation());
        dynamicRealmObject.x2(str3, HashAlgorithm.SHA_1.toHyphenName());
    }
}
