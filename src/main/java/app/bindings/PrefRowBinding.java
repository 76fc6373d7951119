/*
 * Inflates item_pref_general and binds its description, icon and title views. inflate does the
 * lookups itself, in the order prefDescription, prefIcon, prefNav, prefTitle, and throws naming
 * the first one absent.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import org.garvedor.dorronia.R;

public final class PrefRowBinding {
   public final AppCompatTextView descView;
   public final AppCompatImageView iconView;
   public final AppCompatTextView titleView;

   /**
    * The root and the second image view, prefNav, are accepted but not stored.
    */
   public PrefRowBinding(RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView2) {
      this.descView = appCompatTextView;
      this.iconView = appCompatImageView;
      this.titleView = appCompatTextView2;
   }

   public static PrefRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Unattached inflation returns the row's own root; it is added to parent only on request,
      // before the lookups run.
      View root = inflater.inflate(R.layout.item_pref_general, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      int missingId = R.id.prefDescription;
      AppCompatTextView prefDescription = (AppCompatTextView)root.findViewById(R.id.prefDescription);
      if (prefDescription != null) {
         missingId = R.id.prefIcon;
         AppCompatImageView prefIcon = (AppCompatImageView)root.findViewById(R.id.prefIcon);
         if (prefIcon != null) {
            // prefNav is required even though the binding does not keep it; its id is recorded
            // only in the null branch.
            AppCompatImageView prefNav = (AppCompatImageView)root.findViewById(R.id.prefNav);
            if (prefNav == null) {
               missingId = R.id.prefNav;
            } else {
               missingId = R.id.prefTitle;
               AppCompatTextView prefTitle = (AppCompatTextView)root.findViewById(R.id.prefTitle);
               if (prefTitle != null) {
                  // The root must be a RelativeLayout, or the cast throws.
                  return new PrefRowBinding((RelativeLayout)root, prefDescription, prefIcon, prefNav, prefTitle);
               }
            }
         }
      }

      // For example, if prefIcon is missing, prefNav and prefTitle are never searched and the
      // message names prefIcon.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
