/*
 * Binds the text and image views of builtin_preview_image and keeps its root. inflate builds the
 * layout unattached, optionally adds it to parent, then hands it to bind. bind resolves textView
 * before iconView, so a binding exists only when both are present.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class IconTextRowBinding {
   public final LinearLayoutCompat root;
   public final AppCompatTextView textView;
   public final AppCompatImageView iconView;

   public IconTextRowBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView) {
      this.root = layoutCompat;
      this.textView = appCompatTextView;
      this.iconView = appCompatImageView;
   }

   /**
    * Inflates builtin_preview_image; it is added to parent only when attachToParent is true.
    */
   public static IconTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot false returns the layout root for bind; the explicit addView attaches it
      // exactly once.
      View root = inflater.inflate(R.layout.builtin_preview_image, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of builtin_preview_image up in root; the first one missing is named in the exception.
    */
   public static IconTextRowBinding bind(View root) {
      // missingId follows the lookup in progress, so the exception names the absent view.
      int missingId;
      missingId = R.id.textView;
      AppCompatTextView textView = root.findViewById(R.id.textView);
      if (textView != null) {
         missingId = R.id.iconView;
         AppCompatImageView iconView = root.findViewById(R.id.iconView);
         if (iconView != null) {
            // The root must be a LinearLayoutCompat, or the cast throws.
            return new IconTextRowBinding((LinearLayoutCompat) root, textView, iconView);
         }
      }
      // If textView is missing, iconView is not searched and the message names textView.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
