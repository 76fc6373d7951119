/*
 * Holds typed references to the picker, description text and contents views of
 * builtin_preview_archive, so callers need no lookups of their own. inflate builds the layout
 * without attaching it, adds it to parent if asked, and passes the result to bind. bind checks
 * each required view in a fixed order and casts the root. bind never returns a binding with a null
 * field, because it builds one only after every lookup succeeds.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.handler.builtin.preview.view.base.archive.ArchiveContentsView;
import org.garvedor.opsa.ui.core.common.OpsaComboBox;

public final class ArchivePreviewBinding {
   public final LinearLayoutCompat root;
   public final OpsaComboBox comboBox;
   public final AppCompatTextView titleView;
   public final ArchiveContentsView contentsView;

   public ArchivePreviewBinding(LinearLayoutCompat layoutCompat, OpsaComboBox opsaComboBox, AppCompatTextView appCompatTextView, ArchiveContentsView archiveContentsView) {
      this.root = layoutCompat;
      this.comboBox = opsaComboBox;
      this.titleView = appCompatTextView;
      this.contentsView = archiveContentsView;
   }

   /**
    * Inflates builtin_preview_archive; it is added to parent only when attachToParent is true.
    */
   public static ArchivePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false makes the inflater return the layout's own root instead of parent, which
      // bind needs; the view is then added at most once, by hand.
      View root = inflater.inflate(R.layout.builtin_preview_archive, parent, false);
      if (attachToParent) {
         // parent is only dereferenced here, so a null parent is allowed only when attachToParent
         // is false.
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of builtin_preview_archive up in root; the first one missing is named in the exception.
    */
   public static ArchivePreviewBinding bind(View root) {
      // missingId is set before each lookup, so when a lookup returns null it already holds that
      // view's id for the message.
      int missingId;
      missingId = R.id.archiveTypePicker;
      OpsaComboBox archiveTypePicker = root.findViewById(R.id.archiveTypePicker);
      if (archiveTypePicker != null) {
         missingId = R.id.descriptionText;
         AppCompatTextView descriptionText = root.findViewById(R.id.descriptionText);
         if (descriptionText != null) {
            missingId = R.id.previewArchiveContent;
            ArchiveContentsView previewArchiveContent = root.findViewById(R.id.previewArchiveContent);
            if (previewArchiveContent != null) {
               // The root must be a LinearLayoutCompat or the cast throws ClassCastException;
               // descriptionText is stored as titleView.
               return new ArchivePreviewBinding((LinearLayoutCompat) root, archiveTypePicker, descriptionText, previewArchiveContent);
            }
         }
      }
      // For example, if descriptionText is absent, missingId was set to R.id.descriptionText just
      // before, previewArchiveContent is never searched, and getResourceName gives the
      // package:type/entry form.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
