package app.bindings;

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
}
