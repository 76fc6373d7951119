/*
 * Wraps a LinearLayout that has no views to reference; nothing is stored.
 */
package app.bindings;

import android.widget.LinearLayout;

public final class EmptyLayoutBinding {
   public EmptyLayoutBinding(LinearLayout linearLayout) {
   }
}
