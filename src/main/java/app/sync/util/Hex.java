/*
 * Lowercase hexadecimal digit table in which index n gives the digit for value n, e.g. 11 gives
 * 'b'.
 */
package app.sync.util;

public class Hex {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
}
