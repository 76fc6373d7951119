/*
 * Three constant arrays of attribute ids, sorted ascending: quadAttrs extends tripleAttrs by one
 * id, and tripleAttrs' last id is singleAttrs' only one.
 */
package app.attrs;

public final class AttrIds {
   public static final int[] singleAttrs = new int[]{2130969690};
   public static final int[] tripleAttrs = new int[]{2130968924, 2130969086, 2130969690};
   public static final int[] quadAttrs = new int[]{2130968924, 2130969086, 2130969690, 2130969732};
}
