/*
 * Groups the views of the name input layout and finds them in an inflated tree through bind. bind
 * checks the three child views one at a time and builds the binding only when all three are found.
 * Otherwise it throws a NullPointerException that carries the resource name of the first view that
 * was not found.
 */
package org.garvedor.opsa.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatTextView;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaMRUInput;

/**
 * Views of layout_com_nameinput_nameselector: the name input for one entry and the summary shown for several.
 */
public final class LayoutComNameinputNameselectorBinding {
   /**
    * The inflated view that bind was called with, cast to FrameLayout.
    */
   public final FrameLayout root;
   public final FrameLayout nameSelectorForMultiple;
   public final View nameSelectorForMultipleBack;
   public final OpsaMRUInput nameSelectorForSingle;

   public LayoutComNameinputNameselectorBinding(FrameLayout root, FrameLayout nameSelectorForMultiple, View nameSelectorForMultipleBack, OpsaMRUInput nameSelectorForSingle) {
      this.root = root;
      this.nameSelectorForMultiple = nameSelectorForMultiple;
      this.nameSelectorForMultipleBack = nameSelectorForMultipleBack;
      this.nameSelectorForSingle = nameSelectorForSingle;
   }

   /**
    * Looks the views of layout_com_nameinput_nameselector up in root; the first one missing is named in the exception.
    */
   public static LayoutComNameinputNameselectorBinding bind(View root) {
      // Set to each id just before that id's lookup, so when the throw is reached it holds the id
      // that came back null. For example, if nameSelectorForMultipleBack is absent, its id is the
      // one reported, and nameSelectorForSingle is never searched for.
      int missingId;
      missingId = R.id.nameSelectorForMultiple;
      FrameLayout nameSelectorForMultiple = root.findViewById(R.id.nameSelectorForMultiple);
      if (nameSelectorForMultiple != null) {
         missingId = R.id.nameSelectorForMultipleBack;
         View nameSelectorForMultipleBack = root.findViewById(R.id.nameSelectorForMultipleBack);
         if (nameSelectorForMultipleBack != null) {
            missingId = R.id.nameSelectorForSingle;
            OpsaMRUInput nameSelectorForSingle = root.findViewById(R.id.nameSelectorForSingle);
            if (nameSelectorForSingle != null) {
               // The cast throws ClassCastException if root is some other kind of view, even when
               // all three children are present.
               return new LayoutComNameinputNameselectorBinding((FrameLayout) root, nameSelectorForMultiple, nameSelectorForMultipleBack, nameSelectorForSingle);
            }
         }
      }
      // getResourceName gives the full "package:type/entry" form, so the message names the view
      // without a raw number.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
