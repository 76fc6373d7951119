/*
 * Binds the title, subtitle and edit-text views of builtin_preview_binary and keeps its root.
 * inflate inflates the layout unattached, adds it to parent on request, and hands it to bind. bind
 * checks titleView, subtitleView and editText in order and builds a binding only when all three
 * exist.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class EditRowBinding {
   public final LinearLayoutCompat root;
   public final AppCompatTextView titleView;
   public final AppCompatTextView subtitleView;
   public final AppCompatEditText editText;

   public EditRowBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatEditText appCompatEditText) {
      this.root = layoutCompat;
      this.titleView = appCompatTextView;
      this.subtitleView = appCompatTextView2;
      this.editText = appCompatEditText;
   }

   /**
    * Inflates builtin_preview_binary; it is added to parent only when attachToParent is true.
    */
   public static EditRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating unattached makes the call return the layout's root rather than parent; the root
      // is then added by hand, once.
      View root = inflater.inflate(R.layout.builtin_preview_binary, parent, false);
      // parent may be null only when attachToParent is false.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of builtin_preview_binary up in root; the first one missing is named in the exception.
    */
   public static EditRowBinding bind(View root) {
      // missingId holds the id being searched, so the exception can name the first view not found.
      int missingId;
      missingId = R.id.titleView;
      AppCompatTextView titleView = root.findViewById(R.id.titleView);
      if (titleView != null) {
         missingId = R.id.subtitleView;
         AppCompatTextView subtitleView = root.findViewById(R.id.subtitleView);
         if (subtitleView != null) {
            missingId = R.id.editText;
            AppCompatEditText editText = root.findViewById(R.id.editText);
            if (editText != null) {
               // The root must be a LinearLayoutCompat, or the cast throws.
               return new EditRowBinding((LinearLayoutCompat) root, titleView, subtitleView, editText);
            }
         }
      }
      // For example, with titleView present but subtitleView absent, editText is never looked up
      // and the message names subtitleView.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
