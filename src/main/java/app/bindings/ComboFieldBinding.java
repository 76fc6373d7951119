/*
 * Holds only the combo box of a row; the root layout passed in is discarded and no lookup is done.
 */
package app.bindings;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.ui.core.common.OpsaComboBox;

public final class ComboFieldBinding {
   public final OpsaComboBox comboBox;

   public ComboFieldBinding(LinearLayoutCompat layoutCompat, OpsaComboBox opsaComboBox) {
      this.comboBox = opsaComboBox;
   }
}
