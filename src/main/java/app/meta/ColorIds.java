/*
 * Source-retention annotation type holding nine integer ids; allActions refers to the same array
 * object as IDS.
 */
package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ColorIds {
    public static final int[] IDS = new int[]{1, 3, 5, 2, 6, 7, 8, 9, 10};

    int[] allActions = IDS;
}
