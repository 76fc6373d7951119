package app.bindings;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.ui.core.common.OpsaComboBox;

public final class ComboEditBinding {
   public final LinearLayoutCompat rootView;
   public final OpsaComboBox comboBox;
   public final AppCompatTextView labelView;
   public final AppCompatEditText editText;

   /**
    * Holds the combo box, label and edit field of one row; fields are final and never reassigned.
    */
   public ComboEditBinding(LinearLayoutCompat layoutCompat, OpsaComboBox opsaComboBox, AppCompatTextView appCompatTextView, AppCompatEditText appCompatEditText) {
      this.rootView = layoutCompat;
      this.comboBox = opsaComboBox;
      this.labelView = appCompatTextView;
      this.editText = appCompatEditText;
   }
}
