/*
 * Binds the two animation views of layout_com_favloc. inflate builds the layout unattached,
 * optionally adds it to parent, and bind resolves listButton, then button. Every binding bind
 * returns therefore has both primaryAnimation and secondaryAnimation non-null.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;

public final class DualAnimationBinding {
   public final LottieAnimationView primaryAnimation;
   public final LottieAnimationView secondaryAnimation;

   /**
    * The root layout is not stored.
    */
   public DualAnimationBinding(LinearLayoutCompat layoutCompat, LottieAnimationView lottieAnimationView, LottieAnimationView lottieAnimationView2) {
      this.primaryAnimation = lottieAnimationView;
      this.secondaryAnimation = lottieAnimationView2;
   }

   /**
    * Inflates layout_com_favloc; it is added to parent only when attachToParent is true.
    */
   public static DualAnimationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot false returns the layout's root for bind; the addView below is what attaches
      // it.
      View root = inflater.inflate(R.layout.layout_com_favloc, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of layout_com_favloc up in root; the first one missing is named in the exception.
    */
   public static DualAnimationBinding bind(View root) {
      int missingId;
      missingId = R.id.listButton;
      LottieAnimationView listButton = root.findViewById(R.id.listButton);
      if (listButton != null) {
         missingId = R.id.button;
         LottieAnimationView button = root.findViewById(R.id.button);
         if (button != null) {
            // listButton becomes primaryAnimation and button becomes secondaryAnimation; the root
            // must be a LinearLayoutCompat for the cast.
            return new DualAnimationBinding((LinearLayoutCompat) root, listButton, button);
         }
      }
      // If listButton is absent, button is never looked up and the message names listButton.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
