package org.garvedor.opsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.airbnb.lottie.LottieAnimationView;
import org.garvedor.dorronia.R;

/**
 * Views of layout_com_toolbar: the row the buttons are added to, and the drop-down button (with its
 * animated icon) for the buttons that do not fit.
 */
public final class LayoutComToolbarBinding {
   public final LinearLayoutCompat root;
   public final LinearLayoutCompat buttonsLayout;
   public final FrameLayout dropdown;
   public final LottieAnimationView dropdownIcon;

   public LayoutComToolbarBinding(LinearLayoutCompat root, LinearLayoutCompat buttonsLayout, FrameLayout dropdown, LottieAnimationView dropdownIcon) {
      this.root = root;
      this.buttonsLayout = buttonsLayout;
      this.dropdown = dropdown;
      this.dropdownIcon = dropdownIcon;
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
         FrameLayout dropdown = root.findViewById(R.id.dropdown);
         if (dropdown != null) {
            missingId = R.id.dropdownIcon;
            LottieAnimationView dropdownIcon = root.findViewById(R.id.dropdownIcon);
            if (dropdownIcon != null) {
               return new LayoutComToolbarBinding((LinearLayoutCompat) root, buttonsLayout, dropdown, dropdownIcon);
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
