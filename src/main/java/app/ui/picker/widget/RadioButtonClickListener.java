/*
 * Selects a radio button when it is clicked. Unlike the checkbox toggle, it only ever sets the
 * state to checked, so a second click leaves it selected.
 */
package app.ui.picker.widget;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.ui.core.common.OpsaCheckBox;
import org.garvedor.opsa.ui.core.common.OpsaRadioButton;

public final class RadioButtonClickListener implements View.OnClickListener {
    public final OpsaRadioButton radioButton;

    public RadioButtonClickListener(OpsaRadioButton opsaRadioButton) {
        this.radioButton = opsaRadioButton;
    }

    @Override
    public final void onClick(View view) {
        // The radio button is held through its OpsaCheckBox supertype, whose setChecked does the
        // work.
        OpsaCheckBox opsaCheckBox = this.radioButton;
        Intrinsics.checkNotNullParameter(opsaCheckBox, "this$0");
        opsaCheckBox.setChecked(true);
    }
}
