/*
 * Binds an animation icon, an item container and a title text within a RelativeLayout root. bind
 * searches iconView, itemView and titleView in that order and throws for the first one that is
 * absent. root and rootView then point at the same layout.
 */
package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;

import org.garvedor.dorronia.R;

public final class IconTitleBinding {
   public final RelativeLayout root;
   /** The same root, under the name the toolbar dropdown reads. */
   public final RelativeLayout rootView;
   public final LottieAnimationView iconView;
   public final LinearLayoutCompat itemView;
   public final AppCompatTextView titleView;

   public IconTitleBinding(RelativeLayout relativeLayout, LottieAnimationView lottieAnimationView, LinearLayoutCompat linearLayoutCompat, AppCompatTextView appCompatTextView) {
      this.root = relativeLayout;
      this.rootView = relativeLayout;
      this.iconView = lottieAnimationView;
      this.itemView = linearLayoutCompat;
      this.titleView = appCompatTextView;
   }

   public static IconTitleBinding bind(View view) {
      // missingId is set before each lookup, so the message names the one that failed.
      int missingId = R.id.iconView;
      LottieAnimationView iconView = (LottieAnimationView)view.findViewById(R.id.iconView);
      if (iconView != null) {
         missingId = R.id.itemView;
         LinearLayoutCompat itemView = (LinearLayoutCompat)view.findViewById(R.id.itemView);
         if (itemView != null) {
            missingId = R.id.titleView;
            AppCompatTextView titleView = (AppCompatTextView)view.findViewById(R.id.titleView);
            if (titleView != null) {
               // The root view must be a RelativeLayout; the three found views are passed in
               // lookup order.
               return new IconTitleBinding((RelativeLayout)view, iconView, itemView, titleView);
            }
         }
      }

      // For example, a root lacking itemView leaves missingId at R.id.itemView, and titleView is
      // never looked up.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }
}
