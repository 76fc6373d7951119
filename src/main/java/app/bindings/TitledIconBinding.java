/*
 * Binds the title, icon, subtitle and note views of item_pref_singlevalue. There is no inflate:
 * bind takes an existing root and searches titleView, iconView, subtitleView and noteView in
 * order. It builds a binding only when all four exist, and otherwise throws naming the first one
 * absent.
 */
package app.bindings;

import android.view.View;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class TitledIconBinding {
   public final AppCompatTextView titleView;
   public final AppCompatImageView iconView;
   public final AppCompatTextView subtitleView;
   public final AppCompatTextView noteView;

   /**
    * The root layout is accepted but not stored, so the binding offers no path back to the row.
    */
   public TitledIconBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
      this.titleView = appCompatTextView;
      this.iconView = appCompatImageView;
      this.subtitleView = appCompatTextView2;
      this.noteView = appCompatTextView3;
   }

   /**
    * Looks the views of item_pref_singlevalue up in root; the first one missing is named in the exception.
    */
   public static TitledIconBinding bind(View root) {
      // missingId always holds the id of the current lookup, so the message names the failing
      // view.
      int missingId;
      missingId = R.id.titleView;
      AppCompatTextView titleView = root.findViewById(R.id.titleView);
      if (titleView != null) {
         missingId = R.id.iconView;
         AppCompatImageView iconView = root.findViewById(R.id.iconView);
         if (iconView != null) {
            missingId = R.id.subtitleView;
            AppCompatTextView subtitleView = root.findViewById(R.id.subtitleView);
            if (subtitleView != null) {
               missingId = R.id.noteView;
               AppCompatTextView noteView = root.findViewById(R.id.noteView);
               if (noteView != null) {
                  // The root must be a LinearLayoutCompat; otherwise the cast throws.
                  return new TitledIconBinding((LinearLayoutCompat) root, titleView, iconView, subtitleView, noteView);
               }
            }
         }
      }
      // For example, with noteView absent, three lookups succeed and the message names noteView.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
