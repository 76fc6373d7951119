/*
 * Holds the views of the breadcrumbs layout so callers reach them as fields instead of finding
 * each by id. inflate creates the layout detached, adds it to parent when asked, and passes its
 * root to bind. bind looks up six child views by id in a fixed order and builds the holder only
 * when every one is found. The root itself must be a FrameLayout, because bind casts it.
 */
package org.garvedor.opsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaMRUInput;
import org.garvedor.opsa.ui.core.common.OpsaNonFocusingHorzScrollView;

/**
 * Views of breadcrumbs: the path segments in a horizontal scroller, and the path input row.
 */
public final class BreadcrumbsBinding {
   /**
    * The top view of the layout; bind casts the given root to FrameLayout, so a root of another
    * type throws ClassCastException there.
    */
   public final FrameLayout root;
   public final OpsaNonFocusingHorzScrollView horzScrollView;
   public final AppCompatImageButton inputCancel;
   public final LinearLayoutCompat inputLayout;
   public final AppCompatImageButton inputOK;
   public final LinearLayoutCompat linearPathItems;
   public final OpsaMRUInput pathInput;

   public BreadcrumbsBinding(FrameLayout root, OpsaNonFocusingHorzScrollView horzScrollView, AppCompatImageButton inputCancel, LinearLayoutCompat inputLayout, AppCompatImageButton inputOK, LinearLayoutCompat linearPathItems, OpsaMRUInput pathInput) {
      this.root = root;
      this.horzScrollView = horzScrollView;
      this.inputCancel = inputCancel;
      this.inputLayout = inputLayout;
      this.inputOK = inputOK;
      this.linearPathItems = linearPathItems;
      this.pathInput = pathInput;
   }

   /**
    * Inflates breadcrumbs; it is added to parent only when attachToParent is true.
    */
   public static BreadcrumbsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false returns the layout's own root instead of parent, which
      // is the view bind needs; adding it afterwards keeps that result.
      View root = inflater.inflate(R.layout.breadcrumbs, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of breadcrumbs up in root; the first one missing is named in the exception.
    */
   public static BreadcrumbsBinding bind(View root) {
      // Each id is stored here just before its lookup, so a failed lookup leaves it holding that
      // id; e.g. if horzScrollView and inputCancel are found but inputLayout is not, the exception
      // names inputLayout.
      int missingId;
      missingId = R.id.horzScrollView;
      OpsaNonFocusingHorzScrollView horzScrollView = root.findViewById(R.id.horzScrollView);
      if (horzScrollView != null) {
         missingId = R.id.inputCancel;
         AppCompatImageButton inputCancel = root.findViewById(R.id.inputCancel);
         if (inputCancel != null) {
            missingId = R.id.inputLayout;
            LinearLayoutCompat inputLayout = root.findViewById(R.id.inputLayout);
            if (inputLayout != null) {
               missingId = R.id.inputOK;
               AppCompatImageButton inputOK = root.findViewById(R.id.inputOK);
               if (inputOK != null) {
                  missingId = R.id.linearPathItems;
                  LinearLayoutCompat linearPathItems = root.findViewById(R.id.linearPathItems);
                  if (linearPathItems != null) {
                     missingId = R.id.pathInput;
                     OpsaMRUInput pathInput = root.findViewById(R.id.pathInput);
                     if (pathInput != null) {
                        // All six lookups returned views; only now is the holder built.
                        return new BreadcrumbsBinding((FrameLayout) root, horzScrollView, inputCancel, inputLayout, inputOK, linearPathItems, pathInput);
                     }
                  }
               }
            }
         }
      }
      // Reached only when a lookup returned null; getResourceName turns the stored id into its
      // full resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
