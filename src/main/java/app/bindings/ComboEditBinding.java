/*
 * Binds the charset picker, description text and editable text views of builtin_preview_text.
 * inflate creates the layout without attaching it, adds it to parent on request and delegates to
 * bind. bind resolves charsetPicker, descriptionText and previewText in that order and throws on
 * the first one that is missing.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.ui.core.common.OpsaComboBox;

public final class ComboEditBinding {
   public final LinearLayoutCompat rootView;
   public final OpsaComboBox comboBox;
   public final AppCompatTextView labelView;
   public final AppCompatEditText editText;

   public ComboEditBinding(LinearLayoutCompat layoutCompat, OpsaComboBox opsaComboBox, AppCompatTextView appCompatTextView, AppCompatEditText appCompatEditText) {
      this.rootView = layoutCompat;
      this.comboBox = opsaComboBox;
      this.labelView = appCompatTextView;
      this.editText = appCompatEditText;
   }

   /**
    * Inflates builtin_preview_text; it is added to parent only when attachToParent is true.
    */
   public static ComboEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false returns the new root itself; with true the inflater
      // would return parent, which bind would then search and cast instead.
      View root = inflater.inflate(R.layout.builtin_preview_text, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of builtin_preview_text up in root; the first one missing is named in the exception.
    */
   public static ComboEditBinding bind(View root) {
      // missingId tracks the id being looked up, so it names the failing view when the chain
      // breaks.
      int missingId;
      missingId = R.id.charsetPicker;
      OpsaComboBox charsetPicker = root.findViewById(R.id.charsetPicker);
      if (charsetPicker != null) {
         missingId = R.id.descriptionText;
         AppCompatTextView descriptionText = root.findViewById(R.id.descriptionText);
         if (descriptionText != null) {
            missingId = R.id.previewText;
            AppCompatEditText previewText = root.findViewById(R.id.previewText);
            if (previewText != null) {
               // The root is cast to LinearLayoutCompat, and a different root type fails here with
               // ClassCastException. descriptionText is stored as labelView and previewText as
               // editText.
               return new ComboEditBinding((LinearLayoutCompat) root, charsetPicker, descriptionText, previewText);
            }
         }
      }
      // For example, a layout lacking previewText passes the first two checks, leaves missingId at
      // R.id.previewText, and the message ends with that resource's name.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
