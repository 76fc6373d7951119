/*
 * Holds the sync encryption settings: an on/off flag, the cipher spec, the hash algorithm and a
 * password. A new instance starts with encryption off, AES/GCM/NoPadding, SHA_1 and a random
 * alphanumeric password. toString writes the flag and both algorithms as key=value lines, and the
 * password is left out.
 */
package app.security.encryption;

import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import app.sync.util.Hex;

import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm;

public class EncryptionSettings {
    public boolean encrypt = false;
    public CipherSpec encryptAlgorithm;
    public HashAlgorithm hashAlgorithm;
    public boolean initialized;
    public String password;

    public EncryptionSettings() {
        this.initialized = false;
        char[] hexDigits = Hex.HEX_DIGITS;
        SecureRandom secureRandom;
        // Prefers the SHA1PRNG generator. Where the platform lacks it, the default SecureRandom is
        // used instead, and a warning names its algorithm.
        try {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            secureRandom = new SecureRandom();
            Log.w("DorroniaLog", "SHA1PRNG is not supported to generate random id. We use " + secureRandom.getAlgorithm() + " instead.");
        }
        // Random password of 16 to 63 characters from [0-9a-zA-Z].
        int length = secureRandom.nextInt(48) + 16;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Index 0 to 9 is appended as a digit, 10 to 35 maps to 'a' to 'z' (97 is 'a'), and 36
            // to 61 maps to 'A' to 'Z' (65 is 'A'). For example, 12 gives 'c' and 40 gives 'E'.
            int index = secureRandom.nextInt(62);
            if (index < 10) {
                sb.append(index);
            } else if (index < 36) {
                sb.append((char) ((index - 10) + 97));
            } else {
                sb.append((char) ((index - 36) + 65));
            }
        }
        this.password = sb.toString();
        this.encryptAlgorithm = CipherSpec.AES_GCM;
        this.hashAlgorithm = HashAlgorithm.SHA_1;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("encrypt").append("=");
        builder.append(this.encrypt);
        builder.append("\n");
        builder.append("encrypt_algorithm");
        builder.append("=");
        builder.append(this.encryptAlgorithm.getTransformation());
        builder.append("\n");
        builder.append("hash_algorithm");
        builder.append("=");
        builder.append(this.hashAlgorithm.name());
        builder.append("\n");
        return builder.toString();
    }
}
