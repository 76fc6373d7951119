/*
 * Two shared constant int arrays: the first holds two values and the second holds one.
 */
package app.cleanup;

public final class ThemeAttrs {
    public static final int[] pairAttrs = {2130969303, 2130969329};
    public static final int[] singleAttr = {2130968817};
}
