/*
 * Holds a horizontal scroll view, a separator view and an OpsaMRUInput; the RelativeLayout root
 * passed in is not stored, and with no inflate or bind the caller supplies every view.
 */
package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;

import org.garvedor.opsa.ui.core.common.OpsaMRUInput;
import org.garvedor.opsa.ui.core.common.OpsaNonFocusingHorzScrollView;

public final class ScrollInputBinding {
   public final OpsaNonFocusingHorzScrollView scrollView;
   public final View separatorView;
   public final OpsaMRUInput mruInput;

   public ScrollInputBinding(RelativeLayout relativeLayout, OpsaNonFocusingHorzScrollView opsaNonFocusingHorzScrollView, View view, OpsaMRUInput opsaMRUInput) {
      this.scrollView = opsaNonFocusingHorzScrollView;
      this.separatorView = view;
      this.mruInput = opsaMRUInput;
   }
}
