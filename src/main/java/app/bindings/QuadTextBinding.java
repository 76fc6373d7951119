/*
 * Binds four text views of layout_com_mountpointstatus within a RelativeLayout root. inflate
 * builds the layout unattached, adds it to parent on request, and calls bind. bind resolves
 * firstText, secondText, thirdText and fourthText in order and creates a binding only when all
 * four exist. Otherwise it throws a NullPointerException naming the first one absent.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class QuadTextBinding {
   public final RelativeLayout root;
   public final AppCompatTextView firstText;
   public final AppCompatTextView secondText;
   public final AppCompatTextView thirdText;
   public final AppCompatTextView fourthText;

   public QuadTextBinding(RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
      this.root = relativeLayout;
      this.firstText = appCompatTextView;
      this.secondText = appCompatTextView2;
      this.thirdText = appCompatTextView3;
      this.fourthText = appCompatTextView4;
   }

   /**
    * Inflates layout_com_mountpointstatus; it is added to parent only when attachToParent is true.
    */
   public static QuadTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // With attachToRoot false the inflater returns this layout's root, which bind casts; with
      // true it would return parent instead.
      View root = inflater.inflate(R.layout.layout_com_mountpointstatus, parent, false);
      // parent is only dereferenced on this branch, so it may be null when attachToParent is
      // false.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of layout_com_mountpointstatus up in root; the first one missing is named in the exception.
    */
   public static QuadTextBinding bind(View root) {
      // missingId is advanced to each id just before its lookup, so it always equals the view that
      // failed.
      int missingId;
      missingId = R.id.firstText;
      AppCompatTextView firstText = root.findViewById(R.id.firstText);
      if (firstText != null) {
         missingId = R.id.secondText;
         AppCompatTextView secondText = root.findViewById(R.id.secondText);
         if (secondText != null) {
            missingId = R.id.thirdText;
            AppCompatTextView thirdText = root.findViewById(R.id.thirdText);
            if (thirdText != null) {
               missingId = R.id.fourthText;
               AppCompatTextView fourthText = root.findViewById(R.id.fourthText);
               if (fourthText != null) {
                  // The root must be a RelativeLayout, or the cast throws ClassCastException.
                  return new QuadTextBinding((RelativeLayout) root, firstText, secondText, thirdText, fourthText);
               }
            }
         }
      }
      // For example, with thirdText missing, fourthText is never searched and missingId is still
      // R.id.thirdText; getResourceName renders it as package:type/entry.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
