/*
 * Keeps only the second of its two combo boxes, also returned by getFilterSelector; the first is
 * discarded.
 */
package app.bindings;

import org.garvedor.opsa.ui.core.common.OpsaComboBox;

public final class ComboPairBinding {
   public final OpsaComboBox comboBox;

   public ComboPairBinding(OpsaComboBox opsaComboBox, OpsaComboBox opsaComboBox2) {
      this.comboBox = opsaComboBox2;
   }

   public OpsaComboBox getFilterSelector() {
      return comboBox;
   }
}
