package org.garvedor.opsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import org.garvedor.dorronia.R;

/**
 * Views of layout_com_toolbar: the row the buttons are added to, and the drop-down button for the buttons that do not fit.
 */
public final class LayoutComToolbarBinding {
   public final LinearLayoutCompat root;
   public final LinearLayoutCompat buttonsLayout;
   public final AppCompatImageView dropdown;

   public LayoutComToolbarBinding(LinearLayoutCompat root, LinearLayoutCompat buttonsLayout, AppCompatImageView dropdown) {
      this.root = root;
      this.buttonsLayout = buttonsLayout;
      this.dropdown = dropdown;
   }

   /**
    * Inflates layout_com_toolbar; it is added to parent only when attachToParent is true.
    */
   public static LayoutComToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.layout_com_toolbar, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of layout_com_toolbar up in root; the first one missing is named in the exception.
    */
   public static LayoutComToolbarBinding bind(View root) {
      int missingId;
      missingId = R.id.buttonsLayout;
      LinearLayoutCompat buttonsLayout = root.findViewById(R.id.buttonsLayout);
      if (buttonsLayout != null) {
         missingId = R.id.dropdown;
         AppCompatImageView dropdown = root.findViewById(R.id.dropdown);
         if (dropdown != null) {
            return new LayoutComToolbarBinding((LinearLayoutCompat) root, buttonsLayout, dropdown);
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
