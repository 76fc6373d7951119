package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.ui.core.common.OpsaComboBox;

public final class ComboSelectorBinding {
   public final OpsaComboBox comboBox;

   /**
    * Only the combo box is kept, as comboBox.
    */
   public ComboSelectorBinding(LinearLayoutCompat layoutCompat, OpsaComboBox opsaComboBox) {
      this.comboBox = opsaComboBox;
   }

   /**
    * Inflates layout_com_charsets; it is added to parent only when attachToParent is true.
    */
   public static ComboSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.layout_com_charsets, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of layout_com_charsets up in root; the first one missing is named in the exception.
    */
   public static ComboSelectorBinding bind(View root) {
      int missingId;
      missingId = R.id.charsetCombobox;
      OpsaComboBox charsetCombobox = root.findViewById(R.id.charsetCombobox);
      if (charsetCombobox != null) {
         return new ComboSelectorBinding((LinearLayoutCompat) root, charsetCombobox);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
