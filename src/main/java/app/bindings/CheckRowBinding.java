package app.bindings;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.ui.core.common.OpsaCheckBox;

/**
 * The two text views are told apart only by position: the first becomes labelView, the second
 * valueView.
 */
public final class CheckRowBinding {
   public final AppCompatTextView labelView;
   public final OpsaCheckBox checkBox;
   public final AppCompatTextView valueView;

   public CheckRowBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, OpsaCheckBox opsaCheckBox, AppCompatTextView appCompatTextView2) {
      this.labelView = appCompatTextView;
      this.checkBox = opsaCheckBox;
      this.valueView = appCompatTextView2;
   }
}
