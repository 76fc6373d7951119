/*
 * SHA variants, with conversions between enum names, hyphenated digest names and Hmac algorithm
 * names.
 */
package org.garvedor.dorronia.synclib.setting.base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.listeners.AppExtensionsKt;

public enum HashAlgorithm {
    @Deprecated SHA_1,
    SHA_256,
    SHA_384,
    SHA_512;

    /**
     * Accepts both forms: "HmacSHA256" loses its Hmac prefix and becomes SHA_256, and "SHA-384"
     * becomes SHA_384; other names make valueOf throw IllegalArgumentException.
     */
    public static HashAlgorithm fromName(String name) {
        if(name.startsWith("Hmac"))
            return valueOf(name.substring(4).replace("SHA", "SHA_"));

        return valueOf(name.replace('-', '_'));
    }

    public String toHyphenName() {
        return name().replace('_', '-');
    }

    public String toHmacName() {
        return "Hmac" + name().replace("_", "");
    }

    /**
     * Looks up MessageDigest by the hyphen name, so SHA_256 asks for "SHA-256" and returns 32
     * bytes.
     */
    public int getDigestLength2() {
        try {
            return MessageDigest.getInstance(toHyphenName()).getDigestLength();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // failUnexpected never returns normally
            AppExtensionsKt.failUnexpected();
            throw null;
        }
    }
}
