/*
 * Holds the views of the builtin_preview_apk layout as fields. inflate creates the layout
 * detached, adds it to parent when asked, and hands its root to bind. bind looks up the icon and
 * both info columns in that order and returns the holder only when all three exist. The root must
 * be a ScrollView, since bind casts it.
 */
package org.garvedor.opsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import org.garvedor.dorronia.R;

/**
 * Views of builtin_preview_apk: the app icon and two columns the info rows are added to.
 */
public final class BuiltinPreviewApkBinding {
   public final ScrollView root;
   public final AppCompatImageView previewApkIcon;
   public final LinearLayoutCompat previewApkInfo1;
   public final LinearLayoutCompat previewApkInfo2;

   public BuiltinPreviewApkBinding(ScrollView root, AppCompatImageView previewApkIcon, LinearLayoutCompat previewApkInfo1, LinearLayoutCompat previewApkInfo2) {
      this.root = root;
      this.previewApkIcon = previewApkIcon;
      this.previewApkInfo1 = previewApkInfo1;
      this.previewApkInfo2 = previewApkInfo2;
   }

   /**
    * No parent and no attaching: the caller gets the detached root and adds it where needed.
    */
   public static BuiltinPreviewApkBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Inflates builtin_preview_apk; it is added to parent only when attachToParent is true.
    */
   public static BuiltinPreviewApkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.builtin_preview_apk, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of builtin_preview_apk up in root; the first one missing is named in the exception.
    */
   public static BuiltinPreviewApkBinding bind(View root) {
      int missingId;
      // missingId follows the id being looked up, so the exception names the first absent view;
      // e.g. a layout lacking previewApkInfo2 fails naming that id.
      missingId = R.id.previewApkIcon;
      AppCompatImageView previewApkIcon = root.findViewById(R.id.previewApkIcon);
      if (previewApkIcon != null) {
         missingId = R.id.previewApkInfo1;
         LinearLayoutCompat previewApkInfo1 = root.findViewById(R.id.previewApkInfo1);
         if (previewApkInfo1 != null) {
            missingId = R.id.previewApkInfo2;
            LinearLayoutCompat previewApkInfo2 = root.findViewById(R.id.previewApkInfo2);
            if (previewApkInfo2 != null) {
               // A root that is not a ScrollView throws ClassCastException at this cast.
               return new BuiltinPreviewApkBinding((ScrollView) root, previewApkIcon, previewApkInfo1, previewApkInfo2);
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
