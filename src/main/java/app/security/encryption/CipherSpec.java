/*
 * Describes a cipher as algorithm, mode and padding, and turns it into an "algorithm/mode/padding"
 * transformation string; fromString parses that same slash form back. The AES_256 name stays in
 * the spec, but getCipherAlgorithm maps it to plain AES, and buildTransformation accepts either
 * name. Two specs are equal when all three parts match.
 */
package app.security.encryption;


public class CipherSpec {
    public String algorithm;
    public String mode;
    public String padding;

    public static CipherSpec AES_GCM = new CipherSpec("AES", "GCM", "NoPadding");
    public static CipherSpec AES_CTR = new CipherSpec("AES", "CTR", "PKCS5Padding");
    public static CipherSpec AES_CBC = new CipherSpec("AES", "CBC", "PKCS5Padding");
    public static CipherSpec AES256_GCM = new CipherSpec("AES_256", "GCM", "NoPadding");
    public static CipherSpec AES256_CBC = new CipherSpec("AES_256", "CBC", "PKCS5Padding");

    public CipherSpec(String algorithm, String mode, String padding) {
        this.algorithm = algorithm;
        this.mode = mode;
        this.padding = padding;
    }

    /**
     * Expects exactly the three-part slash form: "AES/GCM/NoPadding" gives algorithm AES, mode GCM
     * and padding NoPadding. Input with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static CipherSpec fromString(String str) {
        String[] split = str.split("/");
        return new CipherSpec(split[0], split[1], split[2]);
    }

    public String getCipherAlgorithm() {
        return this.algorithm.equals("AES_256") ? "AES" : this.algorithm;
    }

    public final String buildTransformation(String algorithm) {
        StringBuilder builder = new StringBuilder().append(algorithm).append("/");
        builder.append(this.mode);
        builder.append("/");
        builder.append(this.padding);
        return builder.toString();
    }

    public String getTransformation() {
        return buildTransformation(this.algorithm);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CipherSpec)) {
            return false;
        }

        CipherSpec cipherSpec = (CipherSpec) obj;
        return cipherSpec.algorithm.equals(this.algorithm) && cipherSpec.mode.equals(this.mode) && cipherSpec.padding.equals(this.padding);
    }
}
